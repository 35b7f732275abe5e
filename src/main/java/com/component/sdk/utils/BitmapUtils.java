/*
 * Downloads an image over HTTP on a new background thread and hands the decoded Bitmap back on the
 * main thread. The result is set on an ImageView or passed to an OnBitmapListener. Both load
 * overloads share requestBitmap, which returns null instead of throwing, so the callbacks run with
 * null after any failure. Each call starts its own thread and nothing is cached or cancelled.
 */
package com.component.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    public static void load(final String url, final ImageView imageView) {

        // The Handler is bound to the main looper, so the post below reaches the UI thread
        // whichever thread calls load.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = requestBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download posts null here, which clears whatever the view was
                        // showing.
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    public static void load(final String url, final OnBitmapListener listener) {

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = requestBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked only when the result arrives, so a null listener
                        // still costs a full download.
                        if (listener != null)
                            listener.onLoad(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap requestBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            // The value is -1 when the server sends no length; the branch below then falls back to
            // the default buffer size.
            int file_size = conn.getContentLength();
            conn.connect();
            // 获得图像的字节流
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            bis = file_size > 0
                    ? new BufferedInputStream(is, file_size)
                    : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            // These streams are closed again in finally; a second close on them does no harm, and
            // it covers the path where decoding throws.
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                // disconnect runs even after an exception, so the connection is released whether
                // or not a bitmap was produced.
                conn.disconnect();
            }
        }
        return bitmap;
    }


    public interface OnBitmapListener {
        void onLoad(Bitmap bitmap);
    }

}
