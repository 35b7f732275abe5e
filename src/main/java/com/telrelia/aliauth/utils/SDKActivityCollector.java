/*
 * Keeps a shared, synchronized registry of Activity instances. Activities are added and removed
 * individually, can be looked up by exact class, or can all be finished at once, which also
 * empties the registry.
 */
package com.telrelia.aliauth.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SDKActivityCollector {

    private static final String TAG = "SDKActivityCollector";
    /**
     * Duplicates are allowed, and removeActivity drops only the first matching entry.
     */
    public static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<>());

    public static void addActivity(Activity activity) {
        mActivitys.add(activity);
    }

    public static void removeActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * Returns the first registered activity whose runtime class exactly equals the given class, so
     * subclasses don't match; returns null when none is found.
     */
    public static Activity findActivity(Class<?> activityClass) {
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(activityClass)) {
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
        // The list is cleared here, so it ends up empty whether or not each finished activity
        // removes itself.
        mActivitys.clear();
    }
}
