package lib.wallet.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.TlRegisterActivity;

/**
 * "already registered" prompt of TlRegisterActivity: the right button (log in) closes the registration so the host app's login takes over.
 */
public class LoginPromptListener implements MessageDialog.DoubleButtonListener {

    public TlRegisterActivity activity;

    public LoginPromptListener(TlRegisterActivity activity) {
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
