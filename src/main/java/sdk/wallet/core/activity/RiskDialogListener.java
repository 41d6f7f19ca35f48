package sdk.wallet.core.activity;

import app.risk.verify.VerifyCallback;

import com.evvinia.sdkwallet.activity.BYBTransferInOutActivityAip;
import com.evvinia.sdkwallet.activity.LCBTransferInOutActivityAip;

/**
 * Risk check of a wealth transfer (LCB or BYB page): after a face check the transfer is sent
 * again; with no risk (or a retry) LCB asks for a new code and BYB asks for the order's status.
 */
public class RiskDialogListener extends VerifyCallback {

    public LCBTransferInOutActivityAip lcbActivity;
    public BYBTransferInOutActivityAip bybActivity;

    public RiskDialogListener(LCBTransferInOutActivityAip activity) {
        this.lcbActivity = activity;
    }

    public RiskDialogListener(BYBTransferInOutActivityAip activity) {
        this.bybActivity = activity;
    }

    @Override
    public void onFaceVerifySelected() {
        if (lcbActivity != null) {
            LCBTransferInOutActivityAip.startTransferOut(lcbActivity);
        } else {
            BYBTransferInOutActivityAip.submitTransferStatic(bybActivity);
        }
    }

    @Override
    public void onVoiceVerifyRetry() {
        if (lcbActivity != null) {
            LCBTransferInOutActivityAip.startRequestSms(lcbActivity);
        } else {
            bybActivity.queryOrderStatus(bybActivity.orderNo);
        }
    }
}
