package com.android.liqiang.ebuy;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test starts the app anew in one JVM, and EbuyAppLike.onCreate initializes WorkManager as a process start does;
 * WorkManager's instance is static, so the one of the test before is dropped before the next app is made.
 */
public class FreshWorkManager implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        WorkManagerImpl.setDelegate(null);
    }
}
