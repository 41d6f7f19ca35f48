/*
 * Lets the user set a new phone number for an institution in two requests. First an SMS code is
 * sent to the new number. Then the number, the typed code and the SMS serial number from the first
 * reply are submitted together. A 120-second CountDownTimer blocks repeated SMS requests, and the
 * submit button acts only while it is selected, which needs both fields filled. Replies arrive
 * through the RequestListener callbacks keyed by "sms" and "change_phone", and confirming the
 * result dialog either closes the screen or resets the code and the countdown.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import sdk.wallet.core.check.MobileValidator;
import app.dialog2.MessageDialog;
import app.helper.InputLimiter;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class LCBChangeReverseBankPhoneActivityAip extends BaseActivity2 implements View.OnClickListener, MessageDialog.OnOkListener, RequestListener {

    public EditText smsCodeInput;
    public EditText newPhoneInput;
    public TextView getSmsButton;
    public TextView changePhoneButton;
    /**
     * Runs for 120 seconds with 1-second ticks, and is started only after an SMS request succeeds.
     */
    public CountDownTimer smsCountDownTimer;
    /**
     * A label counter separate from millisUntilFinished. It is decremented before display, so the
     * first label reads 119, and onFinish puts it back to 120.
     */
    public int countdownSeconds = 120;
    /**
     * The FSLS value from the SMS reply. It stays null until an SMS request succeeds and is sent
     * unchanged with the change request.
     */
    public String smsSerialNumber;
    public String newPhoneNumber;
    public String institutionCode;
    /**
     * Holds the result of the last change request so that onOkListener knows whether to close the
     * screen or reset the form.
     */
    public boolean phoneChanged = false;
    public MessageDialog messageDialog;
    public InputLimiter phoneFormatter;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_change_bank_reverse_phone, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("更换预留手机号");
        // The key "jgbh" matches the one written by start.
        this.institutionCode = this.getIntent().getStringExtra("jgbh");
        newPhoneInput = (EditText) this.findViewById(R.id.input_new_phone);
        smsCodeInput = (EditText) this.findViewById(R.id.input_sms_content);
        getSmsButton = (TextView) this.findViewById(R.id.get_sms_again);
        changePhoneButton = (TextView) this.findViewById(R.id.change_bank_phone);
        getSmsButton.setOnClickListener(this);
        changePhoneButton.setOnClickListener(this);
        smsCountDownTimer = new CountDownTimer(
                120 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getSmsButton != null) {
                    getSmsButton.setText(--countdownSeconds + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (getSmsButton != null) {
                    getSmsButton.setText("重新获取验证码");
                    // Resetting here lets the next start count down from 120 again.
                    countdownSeconds = 120;
                    getSmsButton.setEnabled(true);
                }
            }
        };
        messageDialog = new MessageDialog(this);
        // Starts unselected, so onClick ignores the change button until the watcher below selects
        // it.
        changePhoneButton.setSelected(false);
        smsCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked out again on every edit of the code field: selected only when the code is
                // non-empty and the phone field is non-blank after trimming. Edits to the phone
                // field alone do not update it.
                if (s.length() > 0) {
                    if (!RealmExtensionsKt.isBlank(newPhoneInput.getText().toString().trim())) {
                        changePhoneButton.setSelected(true);
                        return;
                    }
                }
                changePhoneButton.setSelected(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Caps the phone field at 13 characters and applies the limiter's mobile-number input
        // type.
        phoneFormatter = new InputLimiter(newPhoneInput, 13);
        phoneFormatter.setInputType(InputLimiter.InputType.mobilePhoneNumberType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_sms_again) {
            newPhoneNumber = newPhoneInput.getText().toString().trim();
            // Spaces are stripped, so the number is validated and sent without them.
            newPhoneNumber = newPhoneNumber.replace(" ", "");
            if (RealmExtensionsKt.isBlank(newPhoneNumber)) {
                showToast("手机号不能为空", Toast.LENGTH_SHORT);
                return;
            }
            if (!MobileValidator.is正确的手机号一三578(newPhoneNumber)) {
                showToast("手机号码格式不对", Toast.LENGTH_SHORT);
                return;
            }
            // Disabled before the request. The countdown's onFinish or a failed request enables it again.
            getSmsButton.setEnabled(false);
            RequestParams param = new RequestParams();
            param.putString("YHBH", UserSession.userId);
            param.putString("SJHM", newPhoneNumber);
            param.putString("DXLX", "qb66");
            param.putInt("DXZL", 0);
            // The reply comes back as "sms": success starts the countdown and stores FSLS, and
            // failure enables the button again.
            RequestFactory.send(mActivity, "1013_0000_01_00003_02", param, new ActionResponseHandler(this, "sms"));
        } else if (id == R.id.change_bank_phone && changePhoneButton.isSelected()) {
            newPhoneNumber = newPhoneInput.getText().toString().trim();
            // A blank number returns here without a message, unlike the SMS branch, which shows a
            // toast.
            if (RealmExtensionsKt.isBlank(newPhoneNumber)) {
                return;
            }
            newPhoneNumber = newPhoneNumber.replace(" ", "");
            if (!MobileValidator.is正确的手机号一三578(newPhoneNumber)) {
                showToast("手机号码格式不对", Toast.LENGTH_SHORT);
                return;
            }
            String verifyCode = smsCodeInput.getText().toString().trim();
            RequestParams param = new RequestParams();
            param.putString("YHBH", UserSession.userId);
            param.putString("JGBH", this.institutionCode);
            param.putString("SJHM", newPhoneNumber);
            param.putString("DXMA", verifyCode);
            param.putString("FSLS", smsSerialNumber);
            // Sends the serial number from the earlier SMS reply together with the code the user
            // typed.
            RequestFactory.send(this, "1007_0001_49_00003_02", param, new ActionResponseHandler(this, "change_phone"));
        }
    }

    @Override
    public void onStartReq() {
        this.showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        this.dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams result, String action) {
        if ("sms".equals(action)) {
            if (smsCountDownTimer != null) {
                // The countdown starts only once the server accepts the SMS request, so a failed
                // request never leaves the button locked.
                smsCountDownTimer.start();
            }
            smsSerialNumber = result.getString("FSLS");
            return;
        }
        if ("change_phone".equals(action)) {
            phoneChanged = true;
            messageDialog.showResult(this, 1, "理财宝绑定卡银行预留手机号变更成功，请继续完成交易");
        }
    }

    @Override
    public void onActionFailed(RequestParams result, String action) {
        if ("sms".equals(action)) {
            getSmsButton.setEnabled(true);
            showToast(result.getString("message"), Toast.LENGTH_SHORT);
            return;
        }
        if ("change_phone".equals(action)) {
            // Set to false so that confirming the error dialog resets the form instead of closing
            // the screen.
            phoneChanged = false;
            String message = result.getString("message");
            messageDialog.showResult(this, 2, message);
        }
    }

    /**
     * The key "jgbh" must match the one init reads.
     */
    public static void start(Activity activity, String institutionCode) {
        Intent intent = new Intent(activity, LCBChangeReverseBankPhoneActivityAip.class);
        intent.putExtra("jgbh", institutionCode);
        activity.startActivity(intent);
    }

    // Closes after a successful change, otherwise clears the code and resets the countdown
    @Override
    public void onOkListener() {
        if (phoneChanged) {
            this.finish();
        } else {
            smsCodeInput.setText("");
            // Cancelling first stops any pending ticks. Calling onFinish directly then restores
            // the label, the counter and the enabled state right away.
            smsCountDownTimer.cancel();
            smsCountDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        if (smsCountDownTimer != null) {
            // Cancelled here so that no further ticks touch the views after the activity is
            // destroyed.
            smsCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
