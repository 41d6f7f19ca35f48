package lib.wallet.core.storage;

import app.util.AppUtils;

/**
 * The wallet's preference and log helpers (statics of AppUtils) under the name the wallet home screens import.
 */
public class CacheUtil extends AppUtils {
}
