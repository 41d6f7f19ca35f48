/*
 * Click listener that sets the gender field of the activity behind a gender-pick callback to "女",
 * then closes the DialogUtils dialog.
 */
package app.helper;

import android.view.View;

import com.evvinia.sdkwallet.activity.CheckLCBOpenUserInfoActivityAip;

public final class FemaleClickListener implements View.OnClickListener {
    public final DialogUtils.ClickHandler callback;

    public final void onClick(View v) {
        DialogUtils.ClickHandler callback = this.callback;
        if (callback != null) {
            // The callback must be a GenderPickCallback; its activity field selects the text view
            // that getSexView returns.
            CheckLCBOpenUserInfoActivityAip.getSexView(
                    ((CheckLCBOpenUserInfoActivityAip.GenderPickCallback) callback).activity).setText("女");
        }
        // Closes the dialog even when no callback was set.
        DialogUtils.dismissDialog();
    }

    public FemaleClickListener(DialogUtils.ClickHandler callback) {
        this.callback = callback;
    }
}
