/*
 * Thin info-level wrapper over android.util.Log that uses the fixed tag "mLog" unless the caller
 * passes a tag.
 */
package com.tortatix.wobang.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "mLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
