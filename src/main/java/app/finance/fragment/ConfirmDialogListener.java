/*
 * Answers a MessageDialog for AssetsFragment: the left button does nothing, and the right one
 * starts account creation.
 */
package app.finance.fragment;

import app.dialog2.MessageDialog;

public class ConfirmDialogListener implements MessageDialog.DoubleButtonListener {

    public final AssetsFragment fragment;

    public ConfirmDialogListener(AssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftBtnListener() {

    }

    @Override
    public void onRightBtnListener() {
        // Shown before the request so the user sees progress while requestCreateAccount runs.
        fragment.showLoadingDialog();
        AssetsFragment.requestCreateAccount(fragment);
    }
}
