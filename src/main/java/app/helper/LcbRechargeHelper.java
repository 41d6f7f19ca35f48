package app.helper;

import app.model.FinanceProduct;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Tops up the 理财宝 balance before a purchase that needs more than it holds: the amount is paid in
 * through LcbTransferPresenter and the screen hears of success, failure or a pending order.
 */
public class LcbRechargeHelper {

    public static LcbTransferPresenter startRecharge(BaseActivity2 activity, String amount, FinanceProduct product,
                                                     LcbTransferPresenter.LcbTransferView view) {
        LcbTransferPresenter presenter = new LcbTransferPresenter(activity, product);
        presenter.transferView = view;
        presenter.startRecharge(amount);
        return presenter;
    }
}
