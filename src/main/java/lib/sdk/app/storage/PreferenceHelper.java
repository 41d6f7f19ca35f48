package lib.sdk.app.storage;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class PreferenceHelper extends AppUtils {
}
