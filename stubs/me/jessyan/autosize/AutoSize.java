// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): on each activity's creation it
// sets the density so that the screen width equals the design width in dp, between the listener's
// onAdaptBefore and onAdaptAfter.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {
    private static boolean installed;

    public static synchronized void initCompatMultiProcess(Context context) {
        if (installed) return;
        installed = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Only the activity's DisplayMetrics change here, always by width; the library also updates
     * the application's metrics and can adapt by height instead.
     */
    public static void autoConvertDensity(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) listener.onAdaptBefore(activity, activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.widthPixels * 1.0f / config.getDesignWidthInDp();
        if (density > 0) {
            float scaled = density * (metrics.scaledDensity / metrics.density);
            metrics.density = density;
            metrics.scaledDensity = scaled;
            metrics.densityDpi = (int) (density * 160);
        }
        if (listener != null) listener.onAdaptAfter(activity, activity);
    }
}
