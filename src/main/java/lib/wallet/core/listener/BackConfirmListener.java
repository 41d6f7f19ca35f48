package lib.wallet.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.TlRegisterActivity;

/**
 * "go back and start again?" prompt of TlRegisterActivity: the right button stops the SMS countdown and closes the registration.
 */
public class BackConfirmListener implements MessageDialog.DoubleButtonListener {

    public TlRegisterActivity activity;

    public BackConfirmListener(TlRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        activity.resetCountdown();
        activity.finish();
    }
}
