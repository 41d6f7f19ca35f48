/*
 * Dialog listener whose left button runs no code here. The right button opens the security-level
 * screen from the activity that getActivity returns for the balance page.
 */
package wallet.sdk.core.listener;

import app.dialog2.MessageDialog;

import com.evvinia.sdkwallet.activity.BalanceAccountActivityNew;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;

/**
 * "Verify first" prompt: the right button opens the security-level screen.
 */
public class AuthListener implements MessageDialog.DoubleButtonListener {

    public BalanceAccountActivityNew activity;

    public AuthListener(BalanceAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        // start2 receives that returned activity, not the field itself.
        MyAuthenticationRevisionActivity.start2(BalanceAccountActivityNew.getActivity(activity));
    }
}
