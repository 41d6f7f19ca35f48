/*
 * When the pay-password field reports its input finished, sends the text to the owning
 * PayVerifyPopup as a checkPayPwd encrypted request. On failure the exception message is toasted
 * only if the popup's activity is a BaseActivity2.
 */
package app.helper;

import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PayEditText;

public class PayPasswordInputListener implements PayEditText.OnInputFinishedListener {
    public final PayVerifyPopup owner;

    public PayPasswordInputListener(PayVerifyPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onInputFinished(String s) {
        try {
            owner.sendEncryptedRequest("checkPayPwd", s);
        } catch (Exception e) {
            if(owner.activity instanceof BaseActivity2) {
                ((BaseActivity2)owner.activity).showShortToast(e.getMessage());
            }

        }

    }
}
