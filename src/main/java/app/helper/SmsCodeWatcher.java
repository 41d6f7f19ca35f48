/*
 * Watches the SMS code field of PayVerifyPopup and submits the payment once the code reaches full
 * length: 4 characters when voiceCodeMode is on, 6 otherwise.
 */
package app.helper;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvinia.sdkwallet.base.BaseActivity2;

public class SmsCodeWatcher implements TextWatcher {
    public final PayVerifyPopup owner;

    public SmsCodeWatcher(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A complete code (6 digits, 4 for a voice code) pays the order with it.
        if (editable.length() != (owner.voiceCodeMode ? 4 : 6)) return;
        // The loading dialog only appears when the popup's activity is a BaseActivity2.
        if (owner.activity instanceof BaseActivity2)
            ((BaseActivity2) owner.activity).showLoadingDialog();
        // The request fires on every edit that lands on the exact length, so deleting and retyping
        // the last digit sends it again.
        owner.sendPayRequest(editable.toString(), 1);
    }
}
