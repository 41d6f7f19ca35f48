package lib.wallet.core.util;

import android.view.View;

import app.helper.DialogUtils;

/**
 * Tap on the third line of the bottom choice dialog (DialogUtils.dialog) of
 * CheckLCBOpenUserInfoActivityAip: closes the dialog.
 */
public class ThirdLineClickListener implements View.OnClickListener {

    public DialogUtils.ClickHandler handler;

    public ThirdLineClickListener(DialogUtils.ClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        if (DialogUtils.dialog != null) {
            DialogUtils.dialog.dismiss();
        }
    }
}
