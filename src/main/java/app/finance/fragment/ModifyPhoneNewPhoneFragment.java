/*
 * Takes the new phone number, checks it locally, and asks the server whether it is free before the
 * SMS step. onClick rejects a blank number, one that is not 11 characters starting with "1", and
 * one equal to UserSession.account. It then sends an SMS request through sendServiceCode82 tagged
 * "sendsmsNewno". The phone field keeps the submitted number so that onActionCompleted can pass
 * it, with the returned FSLS value, to ModifyPhoneSmsCodeFragment in mode 1.
 */
package app.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.ui.fragment.BaseFragment2;
import app.dialog2.MessageDialog;
import app.finance.wallet.helper.CommonUtils;
import app.model.UserSession;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

public class ModifyPhoneNewPhoneFragment extends BaseFragment2 implements View.OnClickListener,
    RequestListener {

    public Button nextButton;

    public EditText phoneInput;

    /**
     * Written in onClick and read again in onActionCompleted; it holds the last number submitted.
     */
    public String phone = "";


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return obtainContentViewInGroup(R.layout.frag_modify_phone_newno, null);
    }

    @Override
    public void onClick(final View v) {
        phone = phoneInput.getText().toString();

        if (CommonUtils.isBlank(phone)) {
            showToast("请填写新手机号", Toast.LENGTH_SHORT);
            return;
        }
        // Only the length and the leading character are checked. For example, "10000000000"
        // passes, while a 10-character string or one starting with "2" is rejected; other
        // characters are not checked here.
        if (!phone.startsWith("1") || phone.length() != 11) {
            showToast("请输入有效的手机号码", Toast.LENGTH_SHORT);
            return;
        }

        // A number equal to the current account is refused, and the keyboard is reopened so the
        // field can be edited.
        if (phone.equalsIgnoreCase(UserSession.account)) {
            showToast("新手机号码和原手机是相同的号码，请修改",
                Toast.LENGTH_SHORT);
            KeyboardUtils.showKeyboard(getActivity(), phoneInput);
            return;
        }

        showLoadingDialog();

        // The parameter set matches what ModifyPhoneSmsCodeFragment sends from its resend button
        // in mode 1.
        final RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("DXLX", "qb6");
        params.put("SJHM", phone);
        params.put("DXZL", "0");
        RequestFactory.sendServiceCode82(getActivity(), params, new ActionResponseHandler(
            this, "sendsmsNewno"));
    }

    @Override
    public void loadData() {
        phoneInput = (EditText) findContentView(R.id.et_phoneno);
        nextButton = (Button) findContentView(R.id.btn_next);

        nextButton.setOnClickListener(this);

        // The keyboard opens on the phone field as soon as the views are bound.
        KeyboardUtils.showKeyboard(getActivity(), phoneInput);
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
        // Only an SFZC value of "0" moves on; any other value, including a missing one, shows the
        // already-registered message.
        if ("0".equals(params.get("SFZC"))) {//0表示未注册可以使用该手机号
            ((NewPhoneActivity) getActivity()).switchFragment(new ModifyPhoneSmsCodeFragment(1, phone, params.get("FSLS")), true);
        } else {
            MessageDialog.showMessage(getActivity(),
                "该手机号已经注册，请更换");
        }
    }

    @Override
    public void onActionFailed(final RequestParams params, final String actionName) {
        MessageDialog.showMessage(getActivity(), params.get("message"));
    }
}
