/*
 * Two-button MessageDialog listener for a PayVerifyPopup: the left button does nothing, and the
 * right one dismisses the popup and then shows a fixed toast through it.
 */
package app.helper;

import app.dialog2.MessageDialog;

public class ConfirmClickListener implements MessageDialog.DoubleButtonListener {

    public final PayVerifyPopup owner;

    public ConfirmClickListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnListener() {

    }

    @Override
    public void onRightBtnListener() {
        owner.dismissPopup();
        PayVerifyPopup.showToast(owner, "fixe me ");
    }
}
