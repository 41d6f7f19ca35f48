/*
 * Checks the phone number typed on PhoneRechargeActivity after each edit, once the base watcher's
 * state has been reset.
 */
package app.recharge.input;

import android.text.Editable;
import android.widget.EditText;

import app.helper.BaseWatcher;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.activity.quick.PhoneRechargeActivity;

public class PhoneNumberWatcher extends BaseWatcher {

    public final PhoneRechargeActivity activity;

    public PhoneNumberWatcher(PhoneRechargeActivity activity, EditText editText ) {
        super(editText);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        resetState();
        // Only text of exactly maxPhoneLength characters that starts with 1 is stored, with spaces
        // removed. Any other input disables the commit button but leaves the last stored
        // rechargeNumber in place.
        if (editable != null && editable.length() == activity.maxPhoneLength && editable.toString().startsWith("1")) {
            activity.rechargeNumber = RealmExtensionsKt.isBlank(editable) ? editable.toString() : editable.toString().replace(" ", "");
        } else {
            activity.commitButton.setEnabled(false);
        }
    }
}
