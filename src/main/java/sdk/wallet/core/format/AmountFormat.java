package sdk.wallet.core.format;

import app.finance.fragment.MerchantUtils;

/**
 * Amount formatting of the wallet screens (statics of MerchantUtils) under the name these screens import.
 */
public class AmountFormat extends MerchantUtils {
}
