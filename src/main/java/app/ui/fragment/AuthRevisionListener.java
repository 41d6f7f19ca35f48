/*
 * Two-button dialog listener whose right button opens MyAuthenticationRevisionActivity from the
 * owner's activity and whose left button does nothing.
 */
package app.ui.fragment;

import app.dialog2.MessageDialog;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;

public class AuthRevisionListener implements MessageDialog.DoubleButtonListener {

    public final WalletAssetsPresenter owner;

    public AuthRevisionListener(WalletAssetsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        MyAuthenticationRevisionActivity.start2(owner.activity);
    }
}
