package lib.wallet.core.util;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class WalletUtils extends AppUtils {

    public static void saveBoolean(android.content.Context context, String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveString(android.content.Context context, String key, String value) {
        put(key, value);
    }
}
