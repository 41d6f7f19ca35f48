/*
 * Wraps android.util.Log with one method per level, each gated by the shared static enabled flag;
 * trace and verbose both write at verbose level. Messages pass through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.zaltevio.camerasdk.utils;

import android.util.Log;

/** android.util.Log for the camera SDK, by level. */
public class Logger {
    /**
     * Public and mutable: setting it false silences every method of this class at once.
     */
    public static boolean enabled = true;

    public static void trace(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
