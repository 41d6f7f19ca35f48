/*
 * Closes the given MessageDialog on click, then calls the listener's left-button method. The
 * listener is not null-checked, so a null listener throws NullPointerException on click.
 */
package app.dialog2;

import android.view.View;

public class DialogLeftCallback implements View.OnClickListener {
    public final MessageDialog.DoubleButtonListener listener;
    public final MessageDialog dialog;

    public DialogLeftCallback(MessageDialog dialog, MessageDialog.DoubleButtonListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onLeftBtnListener();
    }
}
