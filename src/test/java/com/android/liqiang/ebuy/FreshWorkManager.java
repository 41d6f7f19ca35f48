package com.android.liqiang.ebuy;

import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts the app anew in one JVM, and EbuyAppLike.onCreate initializes WorkManager as a process start does;
 * WorkManager's instance is static, so the one of the test before is dropped before the next app is made; so is
 * Glide's view tag id, which the app sets once per process.
 */
public class FreshWorkManager implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        WorkManagerImpl.setDelegate(null);
        androidx.work.impl.constraints.trackers.Trackers.setInstance(null); // its network tracker watched the app before
        app.model.UserSession.sessionId = ""; // the wallet's session lives in statics: a new process has none
        app.model.UserSession.account = "";
        app.dialog2.MessageDialog.sShowing = false; // a wallet dialog left open by the test before blocks every next one
        try {
            java.lang.reflect.Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            first.setAccessible(true);
            first.set(null, null); // else initialize hands the first app's WorkManager (its context, its database) on
            java.lang.reflect.Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
