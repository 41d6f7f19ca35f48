/*
 * Click listener that passes a tap to a gender-pick callback and then closes the dialog held in
 * DialogUtils.
 */
package app.helper;

import android.view.View;

import com.evvinia.sdkwallet.activity.CheckLCBOpenUserInfoActivityAip;

public final class CallbackClickListener implements View.OnClickListener {
    public final DialogUtils.ClickHandler callback;

    public final void onClick(View v) {
        DialogUtils.ClickHandler callback = this.callback;
        // The handler must be a CheckLCBOpenUserInfoActivityAip.GenderPickCallback, or this cast
        // fails.
        if (callback != null) {
            ((CheckLCBOpenUserInfoActivityAip.GenderPickCallback) callback).onOptionClicked();
        }

        // This runs even when no callback was given, so the tap still closes the shared dialog.
        DialogUtils.dismissDialog();
    }

    public CallbackClickListener(DialogUtils.ClickHandler callback) {
        this.callback = callback;
    }
}
