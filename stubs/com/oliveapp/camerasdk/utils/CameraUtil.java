// Stand-in for the OliveApp camera SDK's CameraUtil: only its static context, which callers clear.
package com.oliveapp.camerasdk.utils;

import android.content.Context;

public class CameraUtil {
    public static Context sContext;
}
