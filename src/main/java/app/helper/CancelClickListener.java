/*
 * Dismisses the owning PayVerifyPopup first, then tells its alertConfig that the user cancelled.
 */
package app.helper;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final PayVerifyPopup owner;

    public CancelClickListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissPopup();
        owner.alertConfig.onCancel();
    }
}
