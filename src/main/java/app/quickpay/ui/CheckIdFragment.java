/*
 * Collects a name and ID number from users who still need identity details and moves on to
 * BindCardFragment. Each edit re-runs updateNextButton, which selects the Next button only when
 * both trimmed fields are non-empty. Tapping a selected Next button copies the trimmed name and ID
 * onto the host OpenYunQuickAccountActivityAip and shows BindCardFragment, which later reads the
 * stored name.
 */
package app.quickpay.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.fragment.BaseFragment2;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.OpenYunQuickAccountActivityAip;

public class CheckIdFragment extends BaseFragment2 {
    public TextView nextButton;
    public EditText idEditText;
    public EditText nameEditText;

    @Override
    public void initView() {
        // The title bar is turned back on because the entry screen hides it.
        if(getActivity() instanceof OpenYunQuickAccountActivityAip){
            ((OpenYunQuickAccountActivityAip) getActivity()).getTitlebarView().setVisibility(View.VISIBLE );
            ((OpenYunQuickAccountActivityAip) getActivity()).getTitlebarView().setTitle("");
        }
        nextButton = (TextView) findContentView(R.id.id_next_check);
        idEditText = (EditText) findContentView(R.id.et_idno);
        nameEditText = (EditText) findContentView(R.id.et_name);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unselected button ignores taps, so the activity only receives values after
                // both fields hold text.
                if (nextButton.isSelected()) {
                    if(getActivity() instanceof OpenYunQuickAccountActivityAip){
                        ((OpenYunQuickAccountActivityAip) getActivity()).userName = AppUtils.getTrimmedText(nameEditText);
                        ((OpenYunQuickAccountActivityAip) getActivity()).idNo =  AppUtils.getTrimmedText(idEditText);
                        ((OpenYunQuickAccountActivityAip) getActivity()).showFragment(new BindCardFragment(), true);
                    }
                }
            }
        });

        // Both watchers act only after a change has been applied, so the check sees the final
        // text.
        idEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextState(CheckIdFragment.this);
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextState(CheckIdFragment.this);
            }
        });
        // Sets the starting state before any typing, since the watchers fire only on edits.
        updateNextButton();
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return this.obtainContentViewInGroup(R.layout.tl_fragment_open_yun_quick_pay_check_id, null);
    }

    /**
     * Static entry point the text watchers use to re-run updateNextButton.
     */
    public static void refreshNextState(CheckIdFragment fragment) {
        fragment.updateNextButton();
    }

    /**
     * Whitespace-only input trims to empty; for example a name of three spaces keeps Next
     * unselected even when an ID is entered.
     */
    public final void updateNextButton() {
        String name=AppUtils.getTrimmedText(nameEditText);
        String id =  AppUtils.getTrimmedText(idEditText);
        nextButton.setSelected(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id));
    }
}
