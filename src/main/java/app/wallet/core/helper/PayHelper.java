package app.wallet.core.helper;

import app.helper.LcbRechargeHelper;

/**
 * The 理财宝 top-up of LcbRechargeHelper under the name the BYB transfer page imports.
 */
public class PayHelper extends LcbRechargeHelper {
}
