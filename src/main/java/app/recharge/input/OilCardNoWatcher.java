/*
 * Watches the oil card number field of OilRechargeActivity: after the base formatter handles an
 * edit, an entry of exactly phoneLength triggers a type 2 recharge query, and any other length
 * disables the commit button.
 */
package app.recharge.input;

import android.text.Editable;
import android.widget.EditText;

import app.helper.BankCardNumberFormatter;

import com.evvinia.sdkwallet.activity.quick.OilRechargeActivity;

public class OilCardNoWatcher extends BankCardNumberFormatter {

    public final OilRechargeActivity activity;

    public OilCardNoWatcher( OilRechargeActivity activity, EditText editText ) {
        super( editText );
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // The length check counts spaces, so phoneLength must include them; the query itself
        // receives the number with every space removed.
        if (editable != null && editable.length() == activity.phoneLength) {
            String phoneNumber = editable.toString().replace(" ", "");
            activity.queryPhoneRecharge( 2, phoneNumber, "" );
        } else {
            activity.commitButton.setEnabled(false);
        }
    }
}
