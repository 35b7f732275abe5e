/*
 * Copies an input stream into a new audio file named name, placed in the shared Music folder under
 * a subfolder named after the app package. It returns a Uri for the file, or null on failure. From
 * Android Q the file is created through a MediaStore audio insert and written via the content
 * resolver. Below Q it is written straight to the public directory and the media scanner is told
 * about it. saveFile does the byte copy on both paths and closes both streams.
 */
package com.common.operator.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreUtils {

    public static Uri saveVideoToMediaStore(Context context, InputStream source, String name) {
        //兼容Android Q和以下版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //设置保存参数到ContentValues中
            ContentValues contentValues = new ContentValues();
            //设置文件名
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            //android Q中不再使用DATA字段，而用RELATIVE_PATH代替
            //RELATIVE_PATH是相对路径不是绝对路径
            //存储的是公有目录下的 公有多媒体类型目录 需要新建一个文件夹 防止多个应用产生的文件混乱
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // DATE_ADDED is stored in seconds, hence the division by 1000; RELATIVE_PATH puts the
            // file under Music/<package name>.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" + context.getPackageName());
            //插入音频信息
            Uri extenal = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri insertUri = context.getContentResolver().insert(extenal, contentValues);
            // Retries the insert once with the same values when the first attempt returns no row.
            if (insertUri == null) {
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                insertUri = context.getContentResolver().insert(extenal, contentValues);
            }
            if (insertUri == null) {
                return null;
            }
            try {
                OutputStream os = context.getContentResolver().openOutputStream(insertUri);
                boolean itemInserted = saveFile(source, os);
                if (itemInserted) {
                    return insertUri;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Reached when the output stream cannot be opened or the copy fails; deleting the row
            // keeps an empty entry out of the media library.
            context.getContentResolver().delete(insertUri, null, null);
            return null;
        }
        //Android Q以下直接写入公共音乐目录并通知媒体库扫描
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/"
                + context.getPackageName();
        File dir = new File(dirPath);
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // surfaces as an exception from FileOutputStream and the method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            File file = new File(dir, name);
            if (!saveFile(source, new FileOutputStream(file))) {
                return null;
            }
            // Without the scan the file exists on disk, but the media library does not list it
            // until a later scan.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 2048-byte chunks until read returns -1, then closes both streams, so callers must
     * not use either stream afterwards. Returns false if reading, writing, flushing or closing
     * throws an IOException.
     */
    private static boolean saveFile(InputStream is, OutputStream os) {
        boolean copied = true;
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[2048];
            int length;
            while ((length = bis.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (IOException e) {
            // 复制失败或流无法正常关闭时返回false
            copied = false;
        } finally {
            try {
                os.close();
                is.close();
                return copied;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
