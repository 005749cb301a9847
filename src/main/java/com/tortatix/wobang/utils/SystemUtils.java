/*
 * Reads this app's version from PackageManager and tests whether the soft keyboard is showing.
 * Both version getters share getPackageInfo, which returns null when the lookup of its own package
 * fails.
 */
package com.tortatix.wobang.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return 版本名，取不到时为 null
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * @return 版本号，取不到时为 null
     */
    public static Integer getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode is boxed to an Integer so that null can mean the lookup failed.
        return info == null ? null : info.versionCode;
    }

    /**
     * @return 软键盘是否正在显示（先试着收起，收起了说明原本在显示，再弹回来）
     */
    public static boolean isShowKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow is true only when it really hid the keyboard, so the test itself
        // hides it and then shows it again.
        if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            imm.showSoftInput(view, 0);
            return true;
        }
        return false;
    }
}
