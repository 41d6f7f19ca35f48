package com.zaltevio.camerasdk.adpater;

import android.os.Build;

/** The device model as the adaptation file names it: MANUFACTURER_MODEL, upper case, '_' for spaces. */
public class DeviceInstance {
    private static final DeviceInstance INSTANCE = new DeviceInstance();

    public static DeviceInstance getInstance() {
        return INSTANCE;
    }

    public String getDeviceTypeName() {
        return (Build.MANUFACTURER + "_" + Build.MODEL).replace(' ', '_').replace('-', '_').toUpperCase();
    }
}
