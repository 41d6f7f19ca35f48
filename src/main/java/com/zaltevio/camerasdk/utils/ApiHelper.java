package com.zaltevio.camerasdk.utils;

import android.os.Build;

/** What the platform offers the camera UI. */
public class ApiHelper {
    /** TextureView previews from Ice Cream Sandwich on; a SurfaceView before. */
    public static boolean useTextureView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public static boolean supportsViewAlpha() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
