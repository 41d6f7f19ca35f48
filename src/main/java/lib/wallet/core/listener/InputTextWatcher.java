/*
 * Hooks the tax-number field to the activity's static refreshSubmitState, so the submit button's
 * state follows every edit of the text.
 */
package lib.wallet.core.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvinia.sdkwallet.activity.CheckLCBOpenUserInfoActivityAip;

/**
 * Tax-number field of CheckLCBOpenUserInfoActivityAip: every change re-checks whether the form may
 * be submitted.
 */
public class InputTextWatcher implements TextWatcher {

    public CheckLCBOpenUserInfoActivityAip activity;

    public InputTextWatcher(CheckLCBOpenUserInfoActivityAip activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the text has changed, so the check sees the final content; the
        // other two callbacks do nothing.
        CheckLCBOpenUserInfoActivityAip.refreshSubmitState(activity);
    }
}
