/*
 * Closes the given MessageDialog when the view is clicked, without calling any listener.
 */
package app.dialog2;

import android.view.View;

public class DialogCancelClick implements View.OnClickListener {
    public final MessageDialog dialog;

    public DialogCancelClick(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
