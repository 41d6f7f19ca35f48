/*
 * Runs when the IMEEditText reports its code complete and does the same as the confirm button: it
 * dismisses the popup and then hands input's value to callback.onInput. Exceptions are caught,
 * shown as a short toast on host and printed, so a failing callback leaves the popup already
 * dismissed.
 */
package app.helper;

import android.widget.PopupWindow;

import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.IMEEditText;

public final class PasswordInputCompleteListener implements IMEEditText.CodeListener {

    public final PopupWindow popup;
    public final IMEEditText input;
    public final PayPasswordController.InputCallback callback;
    public final BaseActivity2 host;

    public PasswordInputCompleteListener(PopupWindow popup, IMEEditText input, PayPasswordController.InputCallback callback, BaseActivity2 host) {
        this.popup = popup;
        this.input = input;
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onComplete() {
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
