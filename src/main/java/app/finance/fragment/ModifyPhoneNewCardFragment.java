/*
 * Collects the number of a new bank card during the phone change and checks it with the server
 * before moving on. loadData wires the Next button, shows the nickname, and attaches
 * BankCardNumberFormatter to the card field. onClick checks the field, stores the number on the
 * hosting NewPhoneActivity, and sends a wallet request tagged "getCardBin". The reply comes back
 * through the RequestListener callbacks. onStartReq and onFinishReq show and hide the loading
 * dialog. onActionCompleted reads the card type, bank name and bank code and switches to
 * ModifyPhoneNewCardTwoFragment, and onActionFailed shows the server message.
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
import app.helper.BankCardNumberFormatter;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

public class ModifyPhoneNewCardFragment extends BaseFragment2 implements View.OnClickListener,
    RequestListener {

    public Button nextButton;

    public EditText cardNoInput;

    public TextView nameView;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return obtainContentViewInGroup(R.layout.frag_modify_phone_newcard_one, null);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_next) {
            // When TextInputHelper.isValidText reports true for the card field, a hint toast is
            // shown, the keyboard is reopened on the field, and no request is sent.
            if (TextInputHelper.isValidText(cardNoInput)) {
                showToastResource(R.string.add_card_label_hint_02);
                KeyboardUtils.showKeyboard(getActivity(), cardNoInput);
                return;
            }

            // The number is read through DensityUtils.readText and stored on the activity before
            // the request goes out; ModifyPhoneSmsCodeFragment later reads a card number back from
            // the activity through getCardNo.
            String cardNo = DensityUtils.readText(cardNoInput);

            ((NewPhoneActivity) getActivity()).setCardNo(cardNo);//新卡卡号

            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            params.put("YHKH", cardNo);
            params.put("SHBH", UserSession.merchantNo);

            // The tag "getCardBin" is handed back as actionName, but these callbacks do not branch
            // on it.
            RequestFactory.sendProductWallet(getActivity(), "1000_0000_15_00003_02", params,
                new ActionResponseHandler(this, "getCardBin"));
        }
    }

    @Override
    public void loadData() {
        nameView = (TextView) findContentView(R.id.tv_name);
        cardNoInput = (EditText) findContentView(R.id.et_cardno);
        nextButton = (Button) findContentView(R.id.btn_next);

        nextButton.setOnClickListener(this);

        nameView.setText(UserSession.nickName);

        BankCardNumberFormatter cardNoWather = new BankCardNumberFormatter(cardNoInput);
        cardNoInput.addTextChangedListener(cardNoWather);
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
        String cardType = params.get("YHKZ");
        String bankName = params.get("SYMC");
        // Line breaks inside the bank name are removed before it is passed on for display.
        if (bankName.contains("\n")) {
            bankName = bankName.replace("\n", "");
        }
        // The bank code goes through AppUtils.decodeValue; ModifyPhoneNewCardTwoFragment uses this
        // value as the key for its logo lookup.
        String bankCode = AppUtils.decodeValue(params.get("YHID"));

        ((NewPhoneActivity) getActivity()).switchFragment(new ModifyPhoneNewCardTwoFragment(bankCode, bankName, cardType), true);
    }

    @Override
    public void onActionFailed(final RequestParams params, final String actionName) {
        MessageDialog.showMessage(getActivity(), params.get("message"));
    }

}
