package app.wallet.core.listener;

import app.risk.verify.VerifyCallback;

import com.evvinia.sdkwallet.activity.BYBTransferInOutActivityAip;

/**
 * Risk check of a BYB transfer without password: after a face check, or on a retry, the
 * password-free transfer is sent again.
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
        BYBTransferInOutActivityAip.submitNoPwdStatic(activity);
    }
}
