package app.helper;

import android.view.View;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final DialogUtils.ConfirmListener callback;

    public DialogConfirmClickListener(DialogUtils.ConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * Closes the dialog DialogUtils holds, then hands the confirmation to the callback.
     */
    public final void onClick(View it) {
        DialogUtils.dismissDialog();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
