package app.wallet.core.helper;

import android.view.View;

import app.helper.DialogUtils;

/**
 * "Use the account" button of the first-use guide of the payment code: closes the guide.
 */
public class TonghuaSureListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (DialogUtils.dialog != null) {
            DialogUtils.dialog.dismiss();
        }
    }
}
