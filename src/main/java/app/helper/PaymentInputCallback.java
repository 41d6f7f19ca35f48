package app.helper;

import android.widget.EditText;

import app.finance.fragment.AmountKeyboard;

/**
 * Listener of the amount keyboard: the amount field when confirmed, or cancel.
 */
public interface PaymentInputCallback extends AmountKeyboard.PaymentListener {

    void onConfirm(EditText amountInput);

    void onCancel();
}
