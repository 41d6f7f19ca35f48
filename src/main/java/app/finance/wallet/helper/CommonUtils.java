package app.finance.wallet.helper;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class CommonUtils extends AppUtils {

    /** Appends the value with a suffix, e.g. (12, "元") gives "12元". */
    public static String appendLongWithSuffix(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static void putSharedPreference(String file, String key, String value) {
        putPreference(file, key, value);
    }
}
