/*
 * Tracks the install state of promoted apps, reports it to the server, and downloads and installs
 * their APK files. init keeps the component id and the status listener in static fields and
 * registers a package add/remove receiver once. Every status report goes through
 * NetworkManager.batchUpdateStatus under that component id and, on success, calls the listener.
 * Reports are dropped until init supplies a non-empty component id. APKs are stored as
 * packageName.apk in the app's external Downloads directory, and every path built from a package
 * name passes through resolveApkFile.
 */
package com.component.sdk.promote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.component.sdk.ComponentSDK;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.ResultBean;
import com.component.sdk.receiver.InstalledReceiver;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.Utils;
import com.ixmebex.libs.netlib.RxHttpUtils;
import com.ixmebex.libs.netlib.download.DownloadObserver;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CheckResult")
public class AppPromoteManager {
    /**
     * Created lazily on the first get(); all state here is static and shared.
     */
    private static AppPromoteManager mInstance;
    private static String mComponentId;
    private static InstalledReceiver mInstalledReceiver;
    private static OnUpdateStatusListener mOnUpdateStatusListener;

    private AppPromoteManager() {

    }

    public static AppPromoteManager get() {
        if (mInstance == null) {
            mInstance = new AppPromoteManager();
        }
        return mInstance;
    }

    /**
     * Calling init again replaces the component id and the listener but registers no second
     * receiver while one is held; exceptions are logged, not thrown.
     */
    public void init(String componentId, OnUpdateStatusListener listener) {
        try {
            mComponentId = componentId;
            mOnUpdateStatusListener = listener;

            if (mInstalledReceiver == null) {
                mInstalledReceiver = new InstalledReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry data such as package:com.example.app, so without this
                // scheme the filter would match none of them.
                filter.addDataScheme("package");
                ComponentSDK.getContext().registerReceiver(mInstalledReceiver, filter);
            }
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "AppPromoteManager init----> " + e);
        }

    }

    public void destroy() {
        LogUtils.showLogE("ComponentSDK", "AppPromoteManager destroy----> ");
        try {
            if (mInstalledReceiver != null) {
                ComponentSDK.getContext().unregisterReceiver(mInstalledReceiver);
                mInstalledReceiver = null;
            }
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "AppPromoteManager destroy----> " + e);
        }
    }

    /**
     * Builds one entry per package: status 3 if installed, 2 if its APK exists in Downloads,
     * otherwise 1, and sends them in one request. For example, if package a is installed and b.apk
     * is downloaded, the result is [{a,3},{b,2}]. An empty list sends nothing.
     */
    public void batchUpdateStatus(Context context, List<String> packageNames) {
        try {
            List<String> packageNameList = Utils.getPackageNameList(context);
            String locPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            JSONArray array = new JSONArray();
            for (String packageName : packageNames) {
                JSONObject object = new JSONObject();
                object.put("packageName", packageName);
                if (packageNameList.contains(packageName)) {
                    // 已安装
                    object.put("taskStatus", 3);
                } else {
                    // 已下载
                    File file = resolveApkFile(locPath, packageName);
                    // A null here means the name escapes the Downloads directory, so it is
                    // reported as not downloaded.
                    if (file != null && file.exists()) {
                        object.put("taskStatus", 2);
                    } else {
                        object.put("taskStatus", 1);
                    }
                }
                array.put(object);
            }

            if (array.length() == 0) {
                return;
            }

            LogUtils.showLogE("ComponentSDK", "batchUpdateStatus---> " + array.toString());

            if (TextUtils.isEmpty(mComponentId)) {
                return;
            }

            NetworkManager.get().batchUpdateStatus(mComponentId, array.toString(), new ResponseObserver<ResultBean>() {
                @Override
                protected void onSuccess(ResultBean bean) {
                    // 刷新列表
                    if (mOnUpdateStatusListener != null) {
                        mOnUpdateStatusListener.onUpdate();
                    }
                }

                @Override
                protected void onError(String msg) {
                }
            });
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "batchUpdateStatus----> " + e);
        }
    }

    /***
     *
     * @param status 1表示未下载
     *               2表示已下载
     */
    public void updateTaskStatus(String packageName, int status) {
        // Wraps a single status in a one-element array so it can reuse the batch endpoint; other
        // callers also pass 3 and 4.
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            object.put("packageName", packageName);
            object.put("taskStatus", status);
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(mComponentId)) {
            return;
        }

        NetworkManager.get().batchUpdateStatus(mComponentId, array.toString(), new ResponseObserver<ResultBean>() {
            @Override
            protected void onSuccess(ResultBean bean) {
                // 刷新列表
                if (mOnUpdateStatusListener != null) {
                    mOnUpdateStatusListener.onUpdate();
                }
            }

            @Override
            protected void onError(String msg) {
            }
        });
    }

    /**
     * Returns Downloads/packageName.apk only when its canonical path stays inside the canonical
     * base directory. For example, the package name ../x resolves above Downloads and yields null,
     * and an IOException also yields null.
     */
    private static File resolveApkFile(String locPath, String packageName) {
        try {
            File base = new File(locPath).getCanonicalFile();
            File file = new File(locPath + File.separator + packageName + ".apk");
            // Appending the separator stops a sibling directory whose name merely begins with the
            // base name from passing the prefix test.
            if (!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public void download(Context context, String packageName, String url, OnDownloadListener listener) {
        String locPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String fileName = packageName + ".apk";
        // The name is checked before any network call, so an invalid name fails at once through
        // the listener's error callback.
        if (resolveApkFile(locPath, packageName) == null) {
            LogUtils.LogE("ComponentSDK", "onDownLoadError---> invalid package name");
            if (listener != null) {
                listener.onDownLoadError("invalid package name");
            }
            return;
        }
        RxHttpUtils.downloadFile(url).subscribe(new DownloadObserver(fileName, locPath) {
            /**
             * 该变量是防止在下载过程中进度跳动不平稳（每个下载各有一份）
             * 比如：0%---50%---1%--2%--3%...
             */
            private float lastProgress = 0;

            @Override
            protected void onDownLoadProgress(float progress) {
                // Forwards progress only after a rise of at least one point. For example, starting
                // from 0, the value 0.9 is dropped and 1.2 is reported; after that, 2.0 is dropped
                // and 2.2 is reported. Any backward jump is also dropped.
                if (progress - lastProgress < 1) {
                    return;
                }
                if (listener != null) {
                    listener.onDownLoadProgress(progress);
                }
                lastProgress = progress;
            }

            @Override
            protected void onDownloadSuccess(File file) {
                LogUtils.LogE("ComponentSDK", "onDownloadSuccess---> " + file.getAbsolutePath());
                // A final 100 is pushed because the throttle may have dropped the last small
                // steps.
                lastProgress = 0;
                if (listener != null) {
                    listener.onDownLoadProgress(100);
                    listener.onDownloadSuccess(file);
                }
            }

            @Override
            protected void onDownLoadError(String msg) {
                LogUtils.LogE("ComponentSDK", "onDownLoadError---> " + msg);
                lastProgress = 0;
                if (listener != null) {
                    listener.onDownLoadError(msg);
                }
            }
        });
    }

    /**
     * Starts the installer for the downloaded APK; if the file is gone, reports status 1, the
     * not-downloaded value. Does nothing for a name that fails the path check.
     */
    public void installApk(Context context, String packageName) {
        String locPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File file = resolveApkFile(locPath, packageName);
        if (file == null) {
            return;
        }
        if (file.exists()) {
            InstallAPKUtils.startInstallApk(context, file);
        } else {
            updateTaskStatus(packageName, 1);
        }
    }

    /**
     * Reports 4 only when the app opened and autoReject is exactly "false". If it opened with any
     * other autoReject value, including null, nothing is reported; if it failed to open, 1 is
     * reported. Exceptions are swallowed.
     */
    public void openApp(Context context, String packageName, String autoReject) {
        try {
            int taskStatus;
            boolean isOpen = Utils.openApp(context, packageName);
            if (isOpen) {
                if (!TextUtils.equals(autoReject, "false")) {
                    return;
                }
                taskStatus = 4;
            } else {
                taskStatus = 1;
            }
            updateTaskStatus(packageName, taskStatus);
        } catch (Exception e) {
        }
    }
}
