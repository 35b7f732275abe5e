/*
 * Keeps a process-wide list of activities that callers register and unregister, so one can be
 * found by class or all finished at once. The list is wrapped with Collections.synchronizedList,
 * which locks single add, remove and clear calls.
 */
package com.telrelia.withdraw.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SDKActivityCollector {
    private static final String TAG = "SDKActivityCollector";
    public static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    public static void addActivity(Activity activity) {
        mActivitys.add(activity);
    }

    public static void removeActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    public static Activity findActivity(Class<?> cls) {
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                // Returns the first registered instance whose class is exactly cls; instances of a
                // subclass do not match.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static void finishAllActivity() {
        if (mActivitys == null) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        // The list is emptied after finishing so it keeps no references to finished activities.
        mActivitys.clear();
    }
}
