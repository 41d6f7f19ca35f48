/*
 * Shows the final screen of the phone change and resets the stored login state. loadData formats
 * the success hint with the new phone from NewPhoneActivity, saves that phone as the stored
 * username and blanks the stored password. It then clears UserSession, hides the title bar's back
 * button, sets modifySucceeded on the activity, and hides the soft keyboard.
 */
package app.finance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.ui.fragment.BaseFragment2;
import app.finance.wallet.helper.CommonUtils;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

public class ModifyPhoneSuccessFragment extends BaseFragment2 {

    public Button trueButton;
    public TextView successHint;



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return obtainContentViewInGroup(R.layout.frag_modify_phone_succ, null);
    }

    @Override
    public void loadData() {

        successHint = (TextView) findContentView(R.id.tv_succ_phoneno_hint);

        String phoneHint = getResources().getString(R.string.modify_phone_success_hint);
        successHint
            .setText(String.format(phoneHint, AppUtils.productName(((NewPhoneActivity) getActivity()).getNewPhone())));

        // The new number replaces the saved username and the saved password is set to an empty
        // string; the two are written through different helpers.
        CommonUtils.putSharedPreference("evvinia", "username", ((NewPhoneActivity) getActivity()).getNewPhone());
        DensityUtils.savePreference(getActivity(), "password", "");

        // The hint and the saved username take the phone from the activity, not from UserSession,
        // so clearing the session here does not affect them.
        UserSession.clearSession();

        ((NewPhoneActivity) getActivity()).getTitlebarView().getLeftBtn().setVisibility(View.GONE);

        ((NewPhoneActivity) getActivity()).modifySucceeded = true;

        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Hiding is tried only while the input method reports active; the window token comes from
        // the activity's decor view, so no focused field is needed.
        if (manager.isActive())
            manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        trueButton = (Button)findContentView(R.id.btn_true);
        trueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            }
        });

    }
}
