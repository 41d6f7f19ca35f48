/*
 * Click listener that only closes the dialog held by DialogUtils.
 */
package app.helper;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final void onClick(View it) {
        DialogUtils.dismissDialog();
    }
}
