/*
 * Two-button dialog listener whose right button first calls the owner's
 * verifyDelegate.onStartLoading and then createAccount; the left button does nothing.
 */
package app.ui.fragment;

import app.dialog2.MessageDialog;

public class ConfirmLoadingListener implements MessageDialog.DoubleButtonListener {

    public final WalletAssetsPresenter owner;

    public ConfirmLoadingListener(WalletAssetsPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnListener() {
    }

    @Override
    public void onRightBtnListener() {
        owner.verifyDelegate.onStartLoading();
        owner.createAccount();
    }
}
