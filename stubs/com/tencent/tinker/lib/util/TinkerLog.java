// Stand-in for Tinker (com.tencent.tinker:tinker-android-lib, not served): its log, which Bugly's
// hot-patch glue (Beta.installTinker) writes to and plugs its own logger into.
package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Has no static v or printErrStackTrace, unlike Tinker's TinkerLog; with no logger plugged in,
 * messages go through String.format to android.util.Log.
 */
public class TinkerLog {
    private static TinkerLogImp imp;

    public interface TinkerLogImp {
        void v(String tag, String msg, Object... args);

        void i(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);

        void d(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... args);
    }

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    public static void i(String tag, String msg, Object... args) {
        if (imp != null) imp.i(tag, msg, args); else Log.i(tag, String.format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        if (imp != null) imp.w(tag, msg, args); else Log.w(tag, String.format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        if (imp != null) imp.d(tag, msg, args); else Log.d(tag, String.format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        if (imp != null) imp.e(tag, msg, args); else Log.e(tag, String.format(msg, args));
    }
}
