/*
 * Runs the SMS-code step of the phone change for the entry path chosen by mode. loadData starts
 * the 120-second countdown at once in modes 1 and 3, where the previous step already requested a
 * code. It asks for a new-card check in mode 4 and sends a code for any other mode. Each send-type
 * reply stores serial and signature and restarts the countdown. Next submits the typed code in the
 * way its mode requires. A successful check stores verify info on NewPhoneActivity and opens
 * ModifyPhoneNewPhoneFragment; mode 1 calls modifyPhone instead.
 */
package app.finance.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.ui.fragment.BaseFragment2;
import app.dialog2.MessageDialog;
import app.finance.wallet.helper.CommonUtils;
import app.model.UserSession;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.NewPhoneActivity;

public class ModifyPhoneSmsCodeFragment extends BaseFragment2 implements View.OnClickListener,
    RequestListener {

    /**
     * Values other than 1, 3 and 4 take the sendSms and "verifycode" path.
     */
    public int mode;//1新手机短信 3 旧卡短信 4 新卡短信
    public String phone;
    /**
     * serial starts as any value passed by the previous step and is replaced by each send reply;
     * signature is only set from replies and goes back as QMXX in the mode 4 check.
     */
    public String serial;
    public String signature;

    public EditText smsCodeInput;

    public TextView phoneHint;

    public Button sendSmsButton;
    public Button nextButton;


    @SuppressLint("ValidFragment")
    public ModifyPhoneSmsCodeFragment(int mode, String phone) {
        this.mode = mode;
        this.phone = phone;
    }

    @SuppressLint("ValidFragment")
    public ModifyPhoneSmsCodeFragment(int mode, String phone, String serial) {
        this.mode = mode;
        this.phone = phone;
        this.serial = serial;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return obtainContentViewInGroup(R.layout.frag_modify_phone_sms, null);
    }

    @Override
    public void loadData() {
        phoneHint = (TextView) findContentView(R.id.tv_hint_phoneno);
        smsCodeInput = (EditText) findContentView(R.id.et_sms_code);
        sendSmsButton = (Button) findContentView(R.id.btn_send_sms_code);
        nextButton = (Button) findContentView(R.id.btn_next);

        sendSmsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        smsCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                // Next is enabled only while the code field is not blank.
                nextButton.setEnabled(!CommonUtils.isBlank(s));
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // nop
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        });

        // The phone is shown through AppUtils.productName rather than as passed in.
        phoneHint.setText(AppUtils.productName(phone));

        if (1 == mode || 3 == mode) {
            startCountDown();
        } else if (4 == mode) {
            //申请校验新卡
            applyNewCardCheck();
        } else {
            sendSms();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is a field created with the fragment, so it is cancelled here to stop further
        // onTick calls after the fragment is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        int ID = v.getId();
        if (ID == R.id.btn_send_sms_code) {
            // Resend repeats the request that produced the code for each mode. Mode 1 sends the
            // same parameters as ModifyPhoneNewPhoneFragment. Mode 3 sends a card check through
            // sendCardCheck, built from values held by NewPhoneActivity. Mode 4 sends the apply
            // request again.
            if (1 == mode) {
                showLoadingDialog();
                final RequestParams params1 = new RequestParams();
                params1.put("YHBH", UserSession.userId);
                params1.put("DXLX", "qb6");
                params1.put("SJHM", phone);
                params1.put("DXZL", "0");
                RequestFactory.sendServiceCode82(getActivity(), params1, new ActionResponseHandler(
                    this, "sendsmsNewno"));
            } else if (3 == mode) {
                final RequestParams params2 = new RequestParams();
                params2.put("YHBH", UserSession.userId);
                params2.put("SFZH", ((NewPhoneActivity) getActivity()).getIdNo());
                params2.put("YHKH", ((NewPhoneActivity) getActivity()).getCardNo());
                params2.put("SJHM", phone);
                params2.put("BDFS", ((NewPhoneActivity) getActivity()).getBindMode());
                params2.put("BDLS", ((NewPhoneActivity) getActivity()).getBindSerial());
                RequestFactory.sendCardCheck(getActivity(), params2,
                    new ActionResponseHandler(this, "doCheckCardInfo"));
            } else if (4 == mode) {
                applyNewCardCheck();
            } else {
                sendSms();
            }
        } else if (ID == R.id.btn_next) {//下一步
            final String re = smsCodeInput.getText().toString();
            if (CommonUtils.isBlank(re)) {
                showToast("请输入短信验证码", Toast.LENGTH_SHORT);
                return;
            }

            // Mode 1 hands the code to the activity for the final change, with no separate verify
            // request from this fragment.
            if (1 == mode) {
                ((NewPhoneActivity) getActivity()).setVerifyInfo(1, phone, serial, re);
                ((NewPhoneActivity) getActivity()).modifyPhone();
            } else if (4 == mode) {
                // Mode 4 sends the code together with serial and signature from the latest apply
                // reply; both are null if no reply has arrived yet.
                RequestParams checkCard = new RequestParams();
                checkCard.put("YHBH", UserSession.userId);
                checkCard.put("YHKH", ((NewPhoneActivity) getActivity()).getCardNo());
                checkCard.put("SJHM", phone);
                checkCard.put("FSLS", serial);
                checkCard.put("QMXX", signature);
                checkCard.put("DXMA", re);
                RequestFactory.sendProductWallet(getActivity(), "1006_0004_81_00003_02", checkCard, new ActionResponseHandler(
                    this, "doNewCardCheckTrue"));
            } else {
                // Mode 3 and any unlisted mode verify with only the code and serial; the result
                // arrives as "verifycode".
                RequestParams paramsC = new RequestParams();
                paramsC.put("DXMA", re);
                paramsC.put("FSLS", serial);
                RequestFactory.sendProductWallet(getActivity(), "1013_0000_02_00003_02", paramsC,
                    new ActionResponseHandler(this, "verifycode"));
            }
        }
    }

    /**
     * Used when mode is none of 1, 3 or 4, both on load and on resend.
     */
    public final void sendSms() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("SJHM", phone);
        params.put("DXLX", "qb6");
        RequestFactory.sendProductWallet(getActivity(), "1013_0000_01_00003_02", params, new ActionResponseHandler(
            this, "sendsms"));
    }

    /**
     * 申请校验新卡
     */
    public final void applyNewCardCheck() {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("YHKH", ((NewPhoneActivity) getActivity()).getCardNo());
        params.put("SJHM", phone);
        RequestFactory.sendProductWallet(getActivity(), "1006_0004_80_00003_02", params,
            new ActionResponseHandler(this, "doNewCardCheckApply"));
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    /**
     * onFinish is called by hand first to reset the button text before the timer starts. The
     * button is then disabled until the timer ends; with 120000 ms and 1000 ms ticks it counts
     * down in whole seconds from about 120.
     */
    public final void startCountDown() {
        countDownTimer.onFinish();
        countDownTimer.start();
        sendSmsButton.setEnabled(false);
        KeyboardUtils.showKeyboard(getActivity(), smsCodeInput);
    }

    public CountDownTimer countDownTimer = new CountDownTimer(120000L, 1000L) {

        @Override
        public void onTick(final long millisUntilFinished) {
            sendSmsButton.setText(millisUntilFinished / 1000L + "s");
        }

        @Override
        public void onFinish() {
            sendSmsButton.setEnabled(true);
            sendSmsButton.setText("重新发送");
        }
    };

    @Override
    public void onActionCompleted(final RequestParams params, final String actionName) {
        // Every send-type reply, in any mode, refreshes serial and signature and restarts the
        // countdown, so Next submits the values that belong to the newest code.
        if ("sendsmsNewno".equals(actionName) || "sendsms".equals(actionName) || "doCheckCardInfo".equals(actionName)
            || "doNewCardCheckApply".equals(actionName)) {
            serial = params.get("FSLS");
            signature = params.get("QMXX");
            startCountDown();
        } else if ("verifycode".equals(actionName)) {
            // Cancelling and then calling onFinish stops the ticks and restores the resend button
            // before the screen is left.
            countDownTimer.cancel();
            countDownTimer.onFinish();
            ((NewPhoneActivity) getActivity()).setVerifyInfo(mode, phone, serial,
                smsCodeInput.getText().toString());
            ((NewPhoneActivity) getActivity()).switchFragment(new ModifyPhoneNewPhoneFragment(), true);
        } else if ("doNewCardCheckTrue".equals(actionName)) {
            // Same reset as the verifycode branch; in addition, the RZLS value from this reply is
            // stored on the activity as the auth serial.
            countDownTimer.cancel();
            countDownTimer.onFinish();
            ((NewPhoneActivity) getActivity()).setVerifyInfo(mode, phone, serial,
                smsCodeInput.getText().toString());
            ((NewPhoneActivity) getActivity()).setAuthSerial(params.get("RZLS"));
            ((NewPhoneActivity) getActivity()).switchFragment(new ModifyPhoneNewPhoneFragment(), true);
        }
    }

    @Override
    public void onActionFailed(final RequestParams params, final String actionName) {
        MessageDialog.showMessage(getActivity(), params.get("message"));
        // After a failed send the button is enabled again at once, so the user can retry without
        // waiting for the countdown.
        if ("sendsmsNewno".equals(actionName) || "sendsms".equals(actionName) || "doCheckCardInfo".equals(actionName)
            || "doNewCardCheckApply".equals(actionName)) {
            sendSmsButton.setEnabled(true);
            sendSmsButton.setText("重新发送");
        }
    }
}
