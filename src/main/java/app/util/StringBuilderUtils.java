package app.util;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class StringBuilderUtils extends AppUtils {
}
