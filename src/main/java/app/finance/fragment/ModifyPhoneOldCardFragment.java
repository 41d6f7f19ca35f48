/*
 * Checks the user's currently bound card before the phone can be changed. loadData binds the
 * inputs, formats the card field, and queries the bound card at once ("doQueryBindBankCardInfo").
 * That reply fills the two hint texts and saves BDLS and BDFS into bindSerial and bindMode.
 * nextClickListener validates the ID number, card number and phone in that order and stores them,
 * with the bind values, on NewPhoneActivity. checkCardInfo then sends them tagged
 * "doCheckCardInfo", and success opens ModifyPhoneSmsCodeFragment in mode 3 with the returned FSLS
 * value.
 */
package app.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.common.text.input.TextInputHelper;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.ui.fragment.BaseFragment2;
import app.dialog2.MessageDialog;
import app.helper.AccountValidator;
import app.helper.BankCardNumberFormatter;
import app.finance.wallet.helper.CommonUtils;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

public class ModifyPhoneOldCardFragment extends BaseFragment2 implements RequestListener {

    public EditText idNoInput;
    public EditText cardNoInput;
    public EditText phoneInput;

    public TextView idNoHint;
    public TextView cardNoHint;

    public Button nextButton;

    /**
     * Filled from the bound-card query reply and sent back unchanged by checkCardInfo; they stay
     * null if Next is pressed before that reply arrives.
     */
    public String bindSerial;
    public String bindMode;

    /**
     * Set by nextClickListener; phone is read again in onActionCompleted to build the SMS step.
     */
    public String idNo;
    public String cardNo;
    public String phone;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return obtainContentViewInGroup(R.layout.frag_modify_phone_oldcard, null);
    }

    @Override
    public void loadData() {
        idNoHint = (TextView) findContentView(R.id.tv_idno_hint);
        cardNoHint = (TextView) findContentView(R.id.tv_cardno_hint);
        idNoInput = (EditText) findContentView(R.id.et_idno);
        cardNoInput = (EditText) findContentView(R.id.et_cardno);
        phoneInput = (EditText) findContentView(R.id.et_card_phoneno);
        nextButton = (Button) findContentView(R.id.btn_next);

        BankCardNumberFormatter cardNoWather = new BankCardNumberFormatter(cardNoInput);
        cardNoInput.addTextChangedListener(cardNoWather);

        nextButton.setOnClickListener(nextClickListener);

        // The hints and the bind values are only filled when this query returns.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(getActivity(), "1006_0004_72_00003_02", params,
            new ActionResponseHandler(this, "doQueryBindBankCardInfo"));

    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(final RequestParams params, final String actionName) {
        // Both requests share these callbacks, so actionName picks the branch; each tag here must
        // match the one given to its ActionResponseHandler.
        if ("doCheckCardInfo".equals(actionName)) {
            ((NewPhoneActivity) getActivity()).switchFragment(new ModifyPhoneSmsCodeFragment(3, phone, params.get("FSLS")), true);
        } else if ("doQueryBindBankCardInfo".equals(actionName)) {
            // The ID hint format gets one value (XM), and the card hint below gets two (YHMC, then
            // YHKH) in that order.
            idNoHint.setText(String.format(
                getResources().getString(R.string.modify_phone_idno_hint), params.get("XM")));

            cardNoHint.setText(String.format(
                getResources().getString(R.string.modify_phone_cardno_hint),
                params.get("YHMC"), params.get("YHKH")));
            bindSerial = params.get("BDLS");
            bindMode = params.get("BDFS");
        }
    }

    @Override
    public void onActionFailed(final RequestParams params, final String actionName) {
        MessageDialog.showMessage(getActivity(), params.get("message"));
    }

    public View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            idNo = idNoInput.getText().toString();
            if (CommonUtils.isBlank(idNo)) {
                //如果身份证栏没填
                KeyboardUtils.showKeyboard(getActivity(), idNoInput);
                showToastResource(R.string.add_card_01_error);
                return;
            }

            // AccountValidator.validate reports a bad ID number by throwing; any exception shows
            // the ID error and stops the flow.
            try {
                AccountValidator.validate(idNo);
            } catch (Exception e) {
                KeyboardUtils.showKeyboard(getActivity(), idNoInput);
                showToastResource(R.string.account_id_error_hint);
                return;
            }

            // As in the new-card step, a true result from isValidText shows the card hint and
            // stops.
            if (TextInputHelper.isValidText(cardNoInput)) {
                showToastResource(R.string.add_card_label_hint_02);
                KeyboardUtils.showKeyboard(getActivity(), cardNoInput);
                return;
            }
            cardNo = DensityUtils.readText(cardNoInput);

            phone = phoneInput.getText().toString();
            if (CommonUtils.isBlank(phone)) {
                //如果手机栏没填
                KeyboardUtils.showKeyboard(getActivity(), phoneInput);
                showToastResource(R.string.add_card_01_error1);
                return;
            }

            if (!AppUtils.isValidPhone(phoneInput)) {
                //如果手机格式不对
                KeyboardUtils.showKeyboard(getActivity(), phoneInput);
                showToastResource(R.string.add_card_01_error6);
                return;
            }

            ((NewPhoneActivity) getActivity()).setOldCardInfo(idNo, cardNo, bindMode, bindSerial);

            // The values are stored on the activity before the check is sent;
            // ModifyPhoneSmsCodeFragment in mode 3 reads the ID, card and bind values back through
            // the activity's getters when it resends.
            checkCardInfo(idNo, cardNo, phone);
        }
    };

    /**
     * The ID, card and phone come from the arguments, while the bind mode and serial come from the
     * fields filled by the bound-card query.
     */
    public final void checkCardInfo(String idNo, String cardNo, String phone) {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("SFZH", idNo);
        params.put("YHKH", cardNo);
        params.put("SJHM", phone);
        params.put("BDFS", bindMode);
        params.put("BDLS", bindSerial);
        RequestFactory.sendProductWallet(getActivity(), "1006_0004_73_00003_02", params,
            new ActionResponseHandler(this, "doCheckCardInfo"));
    }
}
