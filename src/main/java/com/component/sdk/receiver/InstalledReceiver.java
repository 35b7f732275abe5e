/*
 * Turns package install and removal broadcasts into status reports through AppPromoteManager's
 * shared instance: an added package is reported as 3 and a removed one as 2.
 */
package com.component.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.component.sdk.promote.AppPromoteManager;
import com.component.sdk.utils.LogUtils;

public class InstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.showLogE("ComponentSDK", "onReceive=======> action: " + intent.getAction());
        try {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String packageName = intent.getDataString();
                // Data such as package:com.example.app splits on the colon into ["package",
                // "com.example.app"], so the name is split[1]; a string without a colon is used
                // whole. Any exception, such as from a null action or null data, is dropped.
                String[] split = packageName.split(":");
                if (split.length == 2) {
                    AppPromoteManager.get().updateTaskStatus(split[1], 3);
                } else {
                    AppPromoteManager.get().updateTaskStatus(split[0], 3);
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                String[] split = packageName.split(":");
                if (split.length == 2) {
                    AppPromoteManager.get().updateTaskStatus(split[1], 2);
                } else {
                    AppPromoteManager.get().updateTaskStatus(split[0], 2);
                }
            }
        } catch (Exception e) {
        }
    }
}
