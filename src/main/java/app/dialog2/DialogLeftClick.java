/*
 * Closes the given MessageDialog on click, then calls the listener's left-button method. A null
 * listener is allowed and just makes the button close the dialog.
 */
package app.dialog2;

import android.view.View;

public class DialogLeftClick implements View.OnClickListener {
    public final MessageDialog dialog;
    public final MessageDialog.DoubleButtonListener listener;

    public DialogLeftClick(MessageDialog dialog, MessageDialog.DoubleButtonListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(listener != null) {
            listener.onLeftBtnListener();
        }
    }
}
