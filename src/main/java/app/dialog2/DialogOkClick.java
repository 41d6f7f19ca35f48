/*
 * Closes the given MessageDialog on click, then calls the OK listener. The dialog is closed before
 * the callback, and a null listener only closes it.
 */
package app.dialog2;

import android.view.View;

public class DialogOkClick implements View.OnClickListener
{
    public final MessageDialog.OkButtonListener listener;
    public final MessageDialog dialog;

    public DialogOkClick(MessageDialog dialog, MessageDialog.OkButtonListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void onClick(View v)
    {
        this.dialog.dismiss();

        if(this.listener != null) {
            this.listener.onOkListener();
        }
    }
}
