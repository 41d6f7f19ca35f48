// Stand-in for the OliveApp camera SDK's PhotoModule: the same camera module as the project's
// com.zaltevio.camerasdk.PhotoModule (Robolectric's camera under tests), plus the link the
// liveness VerificationController uses to find the camera of its activity.
package com.oliveapp.camerasdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class PhotoModule extends com.zaltevio.camerasdk.PhotoModule {
    private static final Map<Activity, PhotoModule> BY_ACTIVITY = new WeakHashMap<>();

    @Override
    public void init(Activity activity, View previewView) {
        super.init(activity, previewView);
        synchronized (BY_ACTIVITY) {
            BY_ACTIVITY.put(activity, this);
        }
    }

    @Override
    public void onDestory() {
        synchronized (BY_ACTIVITY) {
            BY_ACTIVITY.values().remove(this);
        }
        super.onDestory();
    }

    /** The module started for the activity, null when none is. */
    public static PhotoModule of(Activity activity) {
        synchronized (BY_ACTIVITY) {
            return BY_ACTIVITY.get(activity);
        }
    }
}
