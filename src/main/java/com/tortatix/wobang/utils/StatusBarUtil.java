/*
 * Helps screens that draw under the status bar. darkMode switches the status bar icons to dark on
 * API 23 and later. setPaddingSmart pushes a top view's content down by the status bar height,
 * read from the system dimen.
 */
package com.tortatix.wobang.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    /**
     * 状态栏文字图标设为深色（6.0 起支持）
     */
    public static void darkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs the flag in, so UI flags already set on the decor view are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 给顶部 view 加上状态栏高度的上边距，固定高度的同时加高
     */
    public static void setPaddingSmart(Context context, View view) {
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; wrap_content and match_parent are negative constants
        // and are left alone. For example, 144px plus a 72px status bar gives 216px.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        // Adds the height again on each call, so the view should get this only once.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the dimen was not found; the height is then 0 and the view is left
        // unchanged.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
