package com.calvonix.util;

import android.util.Log;

/**
 * Debug log switch for the ID-check and camera code: messages go to android.util.Log while
 * isDebug is set.
 */
public class LogUtils {
	public static boolean isDebug = true;
	/** Logcat drops the tail of a line longer than about 4 KB; d_Long writes such a message in pieces. */
	private static final int CHUNK = 3000;

	public static void i(String tag, String msg) {
		if (isDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isDebug) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isDebug) Log.e(tag, String.valueOf(msg));
	}

	public static void d_Long(String tag, String msg) {
		if (!isDebug) return;
		String text = String.valueOf(msg);
		for (int i = 0; i < text.length(); i += CHUNK) {
			Log.d(tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
		}
	}
}
