// Stand-in for the ImageShowPickerView library (com.yzs.imageshowpickerview): a row of up to four
// pictures, each with a delete mark, and an add cell while there is room.
package com.yzs.imageshowpickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImageShowPickerView extends LinearLayout {

    /**
     * The maximum of four pictures and the 80dp cell size are fixed here and XML attributes are
     * ignored, where the library takes its maximum count and picture size from attributes.
     */
    private static final int MAX = 4;
    private final List<ImageShowPickerBean> dataList = new ArrayList<>();
    private final int size;
    private ImageLoaderInterface loader;
    private ImageShowPickerListener listener;
    private boolean showAnim;
    private int shown;

    public ImageShowPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWeightSum(MAX);
        size = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setImageLoaderInterface(ImageLoaderInterface loader) {
        this.loader = loader;
    }

    public void setPickerListener(ImageShowPickerListener listener) {
        this.listener = listener;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public List<ImageShowPickerBean> getDataList() {
        return dataList;
    }

    public void addData(ImageShowPickerBean bean) {
        dataList.add(bean);
        show();
    }

    public void addData(List<? extends ImageShowPickerBean> list) {
        dataList.addAll(list);
        show();
    }

    // rebuilds the cells; newly added pictures fade in when the animation is on
    public void show() {
        removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loader.displayImage(getContext(), dataList.get(i).getImageShowPickerUrl(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.picOnClickListener(dataList, position, dataList.size());
                }
            });
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView del = new TextView(getContext());
            del.setText("×");
            del.setTextColor(Color.WHITE);
            del.setBackgroundColor(0x99000000);
            del.setGravity(Gravity.CENTER);
            del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataList.remove(position);
                    show();
                    listener.delOnClickListener(position, dataList.size());
                }
            });
            cell.addView(del, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            if (showAnim && i >= shown) {
                AlphaAnimation fade = new AlphaAnimation(0, 1);
                fade.setDuration(300);
                cell.startAnimation(fade);
            }
            addCell(cell);
        }
        if (dataList.size() < MAX) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(32);
            add.setTextColor(0xFF999999);
            add.setBackgroundColor(0xFFEEEEEE);
            add.setGravity(Gravity.CENTER);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addOnClickListener(dataList.size());
                }
            });
            addCell(add);
        }
        shown = dataList.size();
    }

    private void addCell(View cell) {
        LayoutParams lp = new LayoutParams(0, size, 1);
        lp.setMargins(size / 16, size / 16, size / 16, size / 16);
        addView(cell, lp);
    }
}
