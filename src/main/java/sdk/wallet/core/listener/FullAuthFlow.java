package sdk.wallet.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.TotalAssetsActivity;

/**
 * Open-balance prompt of TotalAssetsActivity when the conditions are met: the right button opens
 * the balance account.
 */
public class FullAuthFlow implements MessageDialog.DoubleButtonListener {

    public TotalAssetsActivity activity;

    public FullAuthFlow(TotalAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        activity.createAccount();
    }
}
