package app.util;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class CommonUtils extends AppUtils {

    public static void putSharedPreference(String file, String key, String value) {
        putPreference(file, key, value);
    }
}
