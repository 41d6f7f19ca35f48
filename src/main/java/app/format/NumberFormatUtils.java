package app.format;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class NumberFormatUtils extends AppUtils {

    /** A number as text with the pattern, e.g. (0.0345, "0.00%") gives "3.45%". */
    public static String format(Object number, String pattern) {
        return new java.text.DecimalFormat(pattern).format(number instanceof Number ? number : Double.valueOf(String.valueOf(number)));
    }
}
