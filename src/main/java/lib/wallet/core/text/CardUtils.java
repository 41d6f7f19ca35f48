package lib.wallet.core.text;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class CardUtils extends AppUtils {

    /** A card number shortened for display: its masked form. */
    public static String formatCardNumber(String no) {
        return maskCardNo(no);
    }
}
