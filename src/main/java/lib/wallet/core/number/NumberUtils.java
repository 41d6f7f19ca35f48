package lib.wallet.core.number;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class NumberUtils extends AppUtils {

    public static String formatDouble(double number, String pattern, int scale, java.math.RoundingMode mode) {
        return formatDecimal(number, pattern, scale, mode);
    }
}
