/*
 * Starts the system installer for an APK file. It builds an ACTION_VIEW intent with the
 * package-archive MIME type and picks the URI form by API level.
 */
package com.component.sdk.promote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer, through InstallFileProvider from Android 7 on.
 */
public class InstallAPKUtils {

    /**
     * Must equal the authority the FileProvider is declared with, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".installFileProvider";
    }

    public static void startInstallApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity Context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
