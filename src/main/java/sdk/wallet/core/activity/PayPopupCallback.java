package sdk.wallet.core.activity;

import app.helper.PayPasswordController;

import com.evvinia.sdkwallet.activity.LCBTransferInOutActivityAip;

/**
 * Pay-password result of the LCB transfer: keeps the session key the password was encrypted with
 * (the transfer is sent with it) and goes on with the terminal check.
 */
public class PayPopupCallback implements PayPasswordController.PayResultListener {

    public LCBTransferInOutActivityAip activity;

    public PayPopupCallback(LCBTransferInOutActivityAip activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String encryptedPassword, String sessionKey) {
        activity.submitUrl = sessionKey;
        activity.showLoadingDialog();
        LCBTransferInOutActivityAip.startTerminalCheck(activity, 0);
    }
}
