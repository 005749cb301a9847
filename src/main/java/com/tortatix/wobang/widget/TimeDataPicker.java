/*
 * Builds a new hour-and-minute dialog on each call to show. Two NumberPickers, 0–23 and 0–59, sit
 * side by side. The confirm button passes their values to the ResultHandler as two-digit strings.
 * Cancel closes the dialog without calling the handler.
 */
package com.tortatix.wobang.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 时、分选择对话框
 */
public class TimeDataPicker {

    public interface ResultHandler {
        /**
         * Both values arrive zero-padded, e.g. 7:05 comes as "07" and "05".
         */
        void handle(String hour, String minute);
    }

    private final Context context;
    private final ResultHandler handler;

    public TimeDataPicker(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show() {
        // Fresh pickers on every show, so no selection carries over between dialogs.
        final NumberPicker hourPicker = createPicker(23);
        final NumberPicker minutePicker = createPicker(59);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(hourPicker);
        layout.addView(minutePicker);
        new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The final pickers captured here are read when confirm is pressed, not
                        // when the dialog was built.
                        handler.handle(format(hourPicker.getValue()), format(minutePicker.getValue()));
                    }
                })
                .show();
    }

    private NumberPicker createPicker(int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // max + 1 labels cover 0 through max, e.g. max 59 gives 60 labels, one for each value the
        // picker allows.
        String[] values = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            values[i] = format(i);
        }
        picker.setDisplayedValues(values);
        return picker;
    }

    private static String format(int value) {
        // Pads single digits: 5 gives "05", 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
