/*
 * Listener for a two-button message dialog: the left button does nothing, and the right button
 * passes the tap to the parent TransactionCallbackHandler's success callback as an
 * OpenBalanceHandler.
 */
package app.helper;

import app.balance.OpenBalanceHandler;
import app.dialog2.MessageDialog;

public class ConfirmDialogListener implements MessageDialog.DoubleButtonListener {

    public final TransactionCallbackHandler parent;

    public ConfirmDialogListener(TransactionCallbackHandler transactionCallbackHandler) {
        this.parent = transactionCallbackHandler;
    }

    @Override
    public void onLeftBtnListener() {
        // No impl
    }

    @Override
    public void onRightBtnListener() {
        // The callback is read when the button is clicked, so a null callback makes the tap do
        // nothing.
        if (parent.callback != null) {
            ((OpenBalanceHandler) parent.callback).onRightButtonClicked();
        }
    }
}
