package wallet.sdk.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.BalanceAccountActivityNew;

/**
 * "Open the wallet balance" prompt: the right button opens the balance account.
 */
public class OpenWalletListener implements MessageDialog.DoubleButtonListener {

    public BalanceAccountActivityNew activity;

    public OpenWalletListener(BalanceAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        BalanceAccountActivityNew.startOpenAccount(activity);
    }
}
