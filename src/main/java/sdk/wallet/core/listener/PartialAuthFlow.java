package sdk.wallet.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.activity.TotalAssetsActivity;

/**
 * Open-balance prompt of TotalAssetsActivity for a verified user: the right button opens the
 * security-level screen.
 */
public class PartialAuthFlow implements MessageDialog.DoubleButtonListener {

    public TotalAssetsActivity activity;

    public PartialAuthFlow(TotalAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        MyAuthenticationRevisionActivity.start2(activity);
    }
}
