package shared.util.text.builder;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class StringBuilders extends AppUtils {
}
