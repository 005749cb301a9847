/*
 * Converts between image Uris and Files for the media store. getFile turns any Uri into a readable
 * File. getImageContentUri finds a file in the external image store and registers it there if it
 * is absent. deleteDir removes a directory tree. Both conversions use copy, which moves bytes in 8
 * KB blocks and then closes both streams. Exceptions inside a copy are printed, and the method
 * still returns its File or Uri.
 */
package com.tortatix.wobang.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Uri 转 File：file:// 直接取路径，content:// 先查 DATA 列，查不到就把内容复制到缓存文件
     */
    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = null;
        // Asks the provider for the DATA column and reads only the first row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // A path is used only if a file exists there; otherwise the content is copied into the
        // cache.
        if (path != null && new File(path).exists()) {
            return new File(path);
        }
        // The name takes the current millis, so calls in different milliseconds get different
        // files; the extension is always .jpg, whatever the content.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // 8192-byte buffer; read returns -1 at the end, and each pass writes only the len bytes
        // actually read.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // copy owns both streams and closes them, output first, after the last block.
        out.close();
        in.close();
    }

    /**
     * 图片文件转媒体库的 content Uri，库里没有就登记一份（写入文件内容）
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Matches on the file's exact absolute path in the DATA column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Builds the item Uri from the row id, e.g. id 42 gives EXTERNAL_CONTENT_URI
                    // followed by "/42".
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        // A file that is neither in the store nor on disk gives null.
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        // Always registered as image/jpeg, whatever the file's real format.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            copy(new FileInputStream(imageFile), context.getContentResolver().openOutputStream(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 删除文件夹及其中所有文件
     */
    public static void deleteDir(String path) {
        // Depth first: children go before the directory itself, since a non-empty directory cannot
        // be deleted. listFiles gives null for a plain file, so only dir.delete runs and the file
        // itself is removed.
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
