package app.wallet.core.common;

import app.util.AppUtils;

/**
 * The SDK facade's log and preference helpers (statics of AppUtils) under the name TlWalletSdk imports.
 */
public class CommonUtils extends AppUtils {

    public static boolean getBoolean(String key, boolean def) {
        return getValue(key, def);
    }
}
