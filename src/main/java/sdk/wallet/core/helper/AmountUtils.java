package sdk.wallet.core.helper;

import app.finance.fragment.MerchantUtils;

/**
 * Amount formatting of the wallet screens (statics of MerchantUtils) under the name these screens import.
 */
public class AmountUtils extends MerchantUtils {

    /** A limit in cents as yuan; a negative limit means none ("不限"). */
    public static String formatLimitAmount(String cents) {
        if (cents != null && cents.trim().startsWith("-")) {
            return "不限";
        }
        return formatAmountFromCents(cents);
    }
}
