/*
 * Switches the phone recharge screen between entry and browsing as the phone field gains or loses
 * focus. Gaining focus opens the field's drop-down, hides rechargeThreeLayout and shows the clear
 * button; losing focus reverses all three.
 */
package app.recharge.input;

import android.view.View;

import com.evvinia.sdkwallet.activity.quick.PhoneRechargeActivity;

public class PhoneFocusListener implements View.OnFocusChangeListener {

    public final PhoneRechargeActivity activity;

    public PhoneFocusListener( PhoneRechargeActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        if (hasFocus) {
            activity.phoneNoInput.showDropDown();
            activity.rechargeThreeLayout.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.phoneNoInput.dismissDropDown();
            activity.rechargeThreeLayout.setVisibility(View.VISIBLE);
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
