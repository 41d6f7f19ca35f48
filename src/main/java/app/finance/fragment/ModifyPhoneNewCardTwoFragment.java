/*
 * Shows the bank returned for the new card and takes the phone number tied to that card. The
 * constructor receives the bank code, name and card type from ModifyPhoneNewCardFragment. loadData
 * binds the views and picks a logo and a type label through PayConfig. nextClickListener validates
 * the phone and then opens ModifyPhoneSmsCodeFragment in mode 4, which starts the new-card SMS
 * check.
 */
package app.finance.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.fragment.BaseFragment2;
import app.pay.settings.PayConfig;
import app.finance.wallet.helper.CommonUtils;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

public class ModifyPhoneNewCardTwoFragment extends BaseFragment2 {

    public EditText phoneInput;

    public TextView cardTypeView;

    public TextView bankNameView;

    public Button nextButton;

    public ImageView bankIcon;

    public String bankName = "";

    public String bankCode = "";

    public String cardType = "";

    /**
     * The arguments are kept in fields rather than in a Bundle, so the ValidFragment lint check is
     * suppressed; they are only read later, in loadData.
     */
    @SuppressLint("ValidFragment")
    public ModifyPhoneNewCardTwoFragment(String bankCode, String bankName, String cardType) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.cardType = cardType;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return obtainContentViewInGroup(R.layout.frag_modify_phone_newcard_two, null);
    }

    @Override
    public void loadData() {
        bankIcon = (ImageView) findContentView(R.id.iv_bank_icon);
        bankNameView = (TextView) findContentView(R.id.tv_bank_name);
        cardTypeView = (TextView) findContentView(R.id.tv_card_type);
        phoneInput = (EditText) findContentView(R.id.et_phoneno);
        nextButton = (Button) findContentView(R.id.btn_next);

        nextButton.setOnClickListener(nextClickListener);

        // The code is looked up in PayConfig.bankLogoResIds; a code with no entry falls back to
        // the generic unidentified-bank drawable.
        if (PayConfig.bankLogoResIds.get(bankCode) != null) {
            bankIcon.setImageResource(PayConfig.bankLogoResIds.get(bankCode));
        } else {
            bankIcon.setImageResource(R.drawable.qcertification_icon_cmblogo_unidentification);
        }
        bankNameView.setText(bankName);
        // The raw card type from the server is turned into display text by
        // PayConfig.getBankDisplayName.
        cardTypeView.setText(PayConfig.getBankDisplayName(cardType));
    }


    public View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final String phone = phoneInput.getText().toString();
            // Blank input is checked first, so an empty field gets its own message
            // (add_card_01_error1) instead of the format error.
            if (CommonUtils.isBlank(phone)) {
                //如果手机栏没填
                KeyboardUtils.showKeyboard(getActivity(), phoneInput);
                showToastResource(R.string.add_card_01_error1);
                return;
            }

            // The format check is given the EditText itself through AppUtils.isValidPhone, not the
            // phone string read above.
            if (!AppUtils.isValidPhone(phoneInput)) {
                //如果手机格式不对
                KeyboardUtils.showKeyboard(getActivity(), phoneInput);
                showToastResource(R.string.add_card_01_error6);
                return;
            }

            ((NewPhoneActivity) getActivity()).switchFragment(new ModifyPhoneSmsCodeFragment(4, phone), true);

        }
    };
}
