package com.zaltevio.camerasdk.utils;

import android.content.Context;

/** Build-time switches of the camera SDK. */
public class CameraConfig {
    /** Ask the test configuration server instead of the production one. */
    public static boolean TEST_URL = false;
    /** Read the plain-text device adaptation file from assets instead of the encrypted one. */
    public static boolean PARSE_XML_DEBUG_MODE = false;
    /** Keep the preview frame at its measured size instead of fitting it to the aspect ratio. */
    public static boolean fixedPreviewSize = false;

    public static String getCameraAdapterPrefName(Context context) {
        return context.getPackageName() + "_camera_adapter";
    }
}
