package sdk.wallet.core.activity;

import android.view.View;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.activity.LCBTransferInOutActivityAip;

/**
 * Tap on the amount field of the LCB transfer-in page: focuses it and brings up the keyboard.
 */
public class AmountInputClickListener implements View.OnClickListener {

    public LCBTransferInOutActivityAip activity;

    public AmountInputClickListener(LCBTransferInOutActivityAip activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.showSoftInput(LCBTransferInOutActivityAip.getActivity(activity), activity.etvTransferOutAmount);
    }
}
