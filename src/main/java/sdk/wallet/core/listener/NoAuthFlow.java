package sdk.wallet.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.TotalAssetsActivity;

/**
 * Open-balance prompt of TotalAssetsActivity for a user with too few cards: the right button
 * opens the add-card screen.
 */
public class NoAuthFlow implements MessageDialog.DoubleButtonListener {

    public TotalAssetsActivity activity;

    public NoAuthFlow(TotalAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        AddCardActivity.start(activity);
    }
}
