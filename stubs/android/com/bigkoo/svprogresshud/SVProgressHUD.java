// Stand-in for the SVProgressHUD library (com.bigkoo.svprogresshud): an overlay on the activity's
// content with a spinner or a mark and a status text; success and error dismiss themselves.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    public enum SVProgressHUDMaskType { Clear, Black }

    private final Context context;
    private final Handler handler = new Handler();
    private FrameLayout overlay;
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(null, status, maskType);
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        // The success and error marks are text glyphs here, where the library shows image icons.
        show("✓", status, maskType);
        handler.postDelayed(autoDismiss, 1500);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        show("✗", status, maskType);
        handler.postDelayed(autoDismiss, 1500);
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    // mark null: a spinner; otherwise the mark as large text above the status
    private void show(String mark, String status, SVProgressHUDMaskType maskType) {
        dismiss();
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (20 * d), (int) (16 * d), (int) (20 * d), (int) (16 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xDD000000);
        bg.setCornerRadius(8 * d);
        box.setBackground(bg);
        View icon;
        if (mark == null) {
            icon = new ProgressBar(context);
        } else {
            TextView t = new TextView(context);
            t.setText(mark);
            t.setTextSize(36);
            t.setTextColor(Color.WHITE);
            icon = t;
        }
        box.addView(icon);
        TextView text = new TextView(context);
        text.setText(status);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        overlay = new FrameLayout(context);
        overlay.setClickable(true);
        if (maskType == SVProgressHUDMaskType.Black) overlay.setBackgroundColor(0x66000000);
        overlay.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
    }
}
