/*
 * Dialog listener whose left button runs no code here. The right button starts the add-card screen
 * from the activity that getHostActivity returns for the balance page.
 */
package wallet.sdk.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.BalanceAccountActivityNew;

/**
 * "Add bank cards first" prompt: the right button opens the add-card screen.
 */
public class AddBankCardListener implements MessageDialog.DoubleButtonListener {

    public BalanceAccountActivityNew activity;

    public AddBankCardListener(BalanceAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        // The screen is started from that returned activity, not from the field itself.
        AddCardActivity.start(BalanceAccountActivityNew.getHostActivity(activity));
    }
}
