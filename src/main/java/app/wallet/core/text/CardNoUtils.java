package app.wallet.core.text;

import app.util.AppUtils;

/**
 * The wallet's string, amount and preference helpers (statics of AppUtils) under the name these screens import.
 */
public class CardNoUtils extends AppUtils {

    /** The last four digits of a card or account number ("6222****1234" gives "1234"). */
    public static String shortCardNo(String no) {
        return getTailNumber(no);
    }
}
