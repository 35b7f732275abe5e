package com.ixmebex.libs.netlib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to destFileDir/fileName on the thread that delivers it, and reports
 * progress (0-100), success or failure on the main thread.
 */
public abstract class DownloadObserver implements Observer<ResponseBody> {

    private final String fileName;
    private final String destFileDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadObserver(String fileName, String destFileDir) {
        this.fileName = fileName;
        this.destFileDir = destFileDir;
    }

    protected abstract void onDownLoadProgress(float percent);

    protected abstract void onDownloadSuccess(File file);

    protected abstract void onDownLoadError(String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        File file = new File(destFileDir, fileName);
        try {
            save(body, file);
        } catch (IOException e) {
            file.delete();
            postError(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        } finally {
            body.close();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadSuccess(file);
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        postError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }

    private void save(ResponseBody body, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    final float percent = written * 100f / total;
                    // Only whole-percent steps are posted, not every buffer.
                    if ((int) percent != lastPercent) {
                        lastPercent = (int) percent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDownLoadProgress(percent);
                            }
                        });
                    }
                }
            }
        }
    }

    private void postError(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownLoadError(msg);
            }
        });
    }
}
