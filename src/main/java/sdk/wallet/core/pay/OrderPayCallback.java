package sdk.wallet.core.pay;

import app.helper.PayPasswordController;

import com.evvinia.sdkwallet.activity.XLBTransferInOutActivityAip;

/**
 * Pay password for a quick redemption order of XLBTransferInOutActivityAip: keeps the encrypted
 * password with its session key and sends the redemption.
 */
public class OrderPayCallback implements PayPasswordController.PayResultListener {

    public XLBTransferInOutActivityAip activity;

    public OrderPayCallback(XLBTransferInOutActivityAip activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String encryptedPassword, String sessionKey) {
        activity.encryptedPassword = encryptedPassword;
        activity.sessionKey = sessionKey;
        XLBTransferInOutActivityAip.startQuickTransferOut(activity);
    }
}
