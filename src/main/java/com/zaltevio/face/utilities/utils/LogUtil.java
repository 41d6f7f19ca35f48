/*
 * Wraps android.util.Log behind the static LOG_ON flag, which every method checks except wtf. Null
 * messages are logged as the text null.
 */
package com.zaltevio.face.utilities.utils;

import android.util.Log;

/** android.util.Log for the face SDK, all levels at once behind one switch. */
public class LogUtil {
  public static boolean LOG_ON = true;

  public static void e(String tag, String msg) {
    if (LOG_ON) Log.e(tag, String.valueOf(msg));
  }

  public static void e(String tag, String msg, Throwable tr) {
    if (LOG_ON) Log.e(tag, String.valueOf(msg), tr);
  }

  public static void w(String tag, String msg) {
    if (LOG_ON) Log.w(tag, String.valueOf(msg));
  }

  public static void i(String tag, String msg) {
    if (LOG_ON) Log.i(tag, String.valueOf(msg));
  }

  /**
   * Logs even when LOG_ON is false.
   */
  public static void wtf(String tag, String msg) {
    Log.wtf(tag, String.valueOf(msg));
  }
}
