/*
 * Confirm button for a password popup: it dismisses the popup, reads the entered value from input
 * and passes it to callback.onInput. Any exception from these steps is shown as a short toast on
 * host and printed, instead of propagating to the click dispatcher.
 */
package app.helper;

import android.view.View;
import android.widget.PopupWindow;

import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.IMEEditText;

public final class PasswordConfirmClickListener implements View.OnClickListener {

    public final PopupWindow popup;
    public final IMEEditText input;
    public final PayPasswordController.InputCallback callback;
    public final BaseActivity2 host;

    public PasswordConfirmClickListener(PopupWindow popup, IMEEditText input, PayPasswordController.InputCallback callback, BaseActivity2 host) {
        this.popup = popup;
        this.input = input;
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onClick(View arg0) {
        try {
            popup.dismiss();
            String passwordText = input.getValue();
            callback.onInput(passwordText);

        } catch (Exception e) {
            host.showShortToast(e.toString());
            e.printStackTrace();
        }
    }
}
