/*
 * Stores and reads values in the private "wobang_data" preferences file. The typed put or get is
 * chosen from the runtime class of the value or of the default. A key must be read with a default
 * of the type it was written with: put(ctx, "n", 5) is read with get(ctx, "n", 0), while a String
 * default would make getString throw ClassCastException.
 */
package com.tortatix.wobang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，按值的类型存，按默认值的类型取
 */
public class SPUtils {

    private static final String FILE_NAME = "wobang_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is saved as its toString text, e.g. a Double 2.5 becomes "2.5"; a
            // null value stores a null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply queues the write and returns at once, so a failed write is not reported here.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default is allowed and gives null for a missing key; a default of any other
        // unhandled type, such as Double, makes this cast throw ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
