/*
 * Writes a bitmap to a file path as PNG. An IOException is printed and otherwise swallowed, so the
 * caller gets no sign of failure.
 */
package com.tortatix.wobang.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 把图片以 png 保存到指定路径
     */
    public static void savePic(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
