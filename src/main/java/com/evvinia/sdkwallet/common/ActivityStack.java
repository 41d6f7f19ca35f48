/*
 * Keeps a process-wide, tag-keyed map of live activities so any screen can register itself,
 * unregister itself, or finish every registered activity at once. The map and the instance are
 * static and shared by all callers. A tag registered twice keeps only the later activity.
 */
package com.evvinia.sdkwallet.common;

import android.app.Activity;
import android.app.Application;

import app.helper.RealmExtensionsKt;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用Activity栈管理类
 * <p>
 * 用于记录Activity 方便各个Activity随时退出
 * </p>
 */
public class ActivityStack extends Application {
    /**
     * singleton instance
     */
    public static ActivityStack instance;

    public static Map<String, Activity> activities = new HashMap<String, Activity>();

    /**
     * Empties the map without finishing any of the activities in it, then returns the shared
     * instance field.
     */
    public static ActivityStack clearAndGetInstance() {
        activities.clear();

        return instance;
    }

    public static void addActivity(String activityTag, Activity activity) {
        if (RealmExtensionsKt.isBlank(activityTag) || activity == null) {
            return;
        }

        activities.put(activityTag, activity);
    }

    public static void removeActivity(String activityTag) {
        if (RealmExtensionsKt.isBlank(activityTag)) {
            return;
        }

        activities.remove(activityTag);
    }

    /**
     * Finishes each stored activity, skipping null entries, then clears the map so no finished
     * activity stays referenced.
     */
    public static void finishAll() {
        for (String activityTag : activities.keySet()) {
            Activity activity = activities.get(activityTag);

            if (activity == null) {
                continue;
            }

            activity.finish();
        }

        // clear the activity list.
        activities.clear();
    }
}
