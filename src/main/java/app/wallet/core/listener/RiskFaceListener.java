package app.wallet.core.listener;

import app.risk.verify.VerifyCallback;

import com.evvinia.sdkwallet.activity.BYBTransferInOutActivityAip;

/**
 * Risk check of a BYB transfer without password: after a face check the password-free transfer is
 * sent again; with no risk (or a retry) the order's status is asked for.
 */
public class RiskFaceListener extends VerifyCallback {

    public BYBTransferInOutActivityAip activity;

    public RiskFaceListener(BYBTransferInOutActivityAip activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceVerifySelected() {
        BYBTransferInOutActivityAip.submitNoPwdStatic(activity);
    }

    @Override
    public void onVoiceVerifyRetry() {
        activity.queryOrderStatus(activity.orderNo);
    }
}
