/*
 * Runs a two-step identity check before the user sets a new payment password. Step 1 checks the ID
 * number and bank card locally, then sends them under the "checkIDandBankcardNo" tag. On success
 * the step-2 panel slides in, and when that animation ends an SMS code is requested. A successful
 * SMS request stores smsToken and starts a countdown in which a Timer posts ticks to
 * countdownHandler, which updates the send button. Step 2 sends the typed code with that token
 * under "checkSmsCode", and success opens PayPasswordActivity with the collected values. step
 * records the visible panel so that back returns from step 2 to step 1.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.adapter.BankCardAdapter2;
import app.finance.fragment.Side;
import app.dialog2.MessageDialog;
import app.helper.AccountValidator;
import app.helper.BankCardNumberFormatter;
import app.helper.DensityUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * <strong>设置支付密码-安全认证</strong>
 * </p>
 */
public class ResettingBySafetyVerificationActivity extends BaseActivity2
		implements View.OnClickListener, View.OnFocusChangeListener, RequestListener {
	/**
	 * init reads the bank card and name strings from this bundle and uses them without a null
	 * check, so callers must supply both.
	 */
	public static void start(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, ResettingBySafetyVerificationActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

    public EditText smsCodeInput = null, idNumberInput;
    public TextView usernameText, bankCardInfoText = null, bankCardNoText, smsHintText = null, titleDesText;
    public EditText bankCardInput = null;
    /**
     * countdownSeconds is the value shown on the send button and is decremented on each tick;
     * resetCountdown restores it to countdownMax.
     */
    public int countdownSeconds = 60, countdownMax = 60;
    public String bankCard = null, bankName = null, bankType = null, phone = null, userName = null,bankCode=null;
    public Timer countdownTimer = null;
    public Button sendSmsButton = null, nextButton = null, finishButton = null;
    public ImageView bankIconView;
    public LinearLayout step1Layout = null, step2Layout = null;
    /**
     * Becomes 2 only when the step-2 slide-in animation ends; onBackPressed uses it to choose
     * between closing the screen and returning to step 1.
     */
    public int step = 1;
    /**
     * Set from the SMS-code response; it is sent back with the code check and forwarded to
     * PayPasswordActivity.
     */
    public String smsToken = "";

    /**
     * 获取短信验证码
     */
    public final void requestSmsCode() {
        // Called from the send button and after the step-2 slide-in; its action tag is the one
        // matched by the first branch of onActionCompleted, which starts the countdown.
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", phone);
        params.put("", "");
        RequestFactory.send(mActivity, "", params,
                new ActionResponseHandler(this, ""));
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_safety_verification, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.resetting_by_safety_verification_title);
        getTitlebarView().getLeftBtn().setOnClickListener(this);

        // 获取上一个Activity传递过来的值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bankCard = bundle.getString("bankcard");
            bankName = bundle.getString("bankname");
            bankType = bundle.getString("banktype");
            phone = bundle.getString("phone");
            userName = bundle.getString("name");
            bankCode = bundle.getString("bankcode");
        }

        step1Layout = (LinearLayout) findViewById(R.id.ll_reset_paypassword_001);
        step2Layout = (LinearLayout) findViewById(R.id.ll_reset_paypassword_002);

        usernameText = (TextView) findViewById(R.id.et_username);
        idNumberInput = (EditText) findViewById(R.id.et_id_number);
        smsCodeInput = (EditText) findViewById(R.id.et_short_message_identification2);
        smsCodeInput.setOnFocusChangeListener(this);
        bankIconView = (ImageView) findViewById(R.id.iv_bank_icon);
        bankCardNoText = (TextView) findViewById(R.id.tv_bank_card_no);
        titleDesText = (TextView) findViewById(R.id.tv_title_des);
        bankCardInfoText = (TextView) findViewById(R.id.tv_bank_card_info);
        bankCardInput = (EditText) findViewById(R.id.et_bank_card_info);
        bankCardInput.addTextChangedListener(new BankCardNumberFormatter(bankCardInput));
        smsHintText = (TextView) findViewById(R.id.tv_short_message_identification);
        finishButton = (Button) findViewById(R.id.btn_next_safety_verification_finish);
        sendSmsButton = (Button) findViewById(R.id.btn_short_message_identification2);
        nextButton = (Button) findViewById(R.id.btn_next_safety_verification);
        finishButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);

        TlWalletSdk.getInstance().setCommonBtnBg(finishButton, mContext);
        TlWalletSdk.getInstance().setCommonBtnBg(nextButton, mContext);

        // Masks the first character of the name: a three-character name shows as "*" followed by
        // its last two characters.
        usernameText.setText(AppUtils.builderOf("*").append(userName.substring(1)).toString());

        // A card longer than four characters shows the bank name with its display type, the last
        // four digits and the bank icon. For example, a 16-digit card shows only digits 13 to 16.
        if (bankCard.length() > 4) {
            BankCardAdapter2.initStyles();
            bankCardInfoText.setText(bankName + PayConfig.getBankDisplayName(bankType));
            bankCardNoText.setText("  " + bankCard.substring(bankCard.length() - 4));
			bankIconView.setImageResource(BankCardAdapter2.getStyle(bankCode).imgId);
        } else {
            bankCardInfoText.setText("填入最近一次绑定过的银行卡号");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_short_message_identification2) {
            requestSmsCode();
        } else if (v.getId() == R.id.btn_left) {
            onBackPressed();

        }
        // 忘记密码--第一步
        else if (v.getId() == R.id.btn_next_safety_verification) {
            // Checks run in order: ID blank, ID format (checkIdNumber signals a bad number by
            // throwing), then card blank. Each failure focuses the failing input and stops before
            // any request.
            if (RealmExtensionsKt.isBlank(idNumberInput.getText())) {
                KeyboardUtils.focusInput(mActivity, idNumberInput);
                showShortToast("");
                return;
            }
            try {
                AccountValidator.checkIdNumber(idNumberInput.getText().toString());
            } catch (Exception e) {
                KeyboardUtils.focusInput(mActivity, idNumberInput);
                showShortToast(R.string.account_id_error_hint);
                return;
            }
            if (RealmExtensionsKt.isBlank(bankCardInput.getText())) {
                KeyboardUtils.focusInput(mActivity, bankCardInput);
                showShortToast("请输入银行卡卡号");
                return;
            }
            final String idNumber = AppUtils.textOf(idNumberInput);
            // Removes the spaces that BankCardNumberFormatter inserts while typing, so only digits
            // are sent.
            final String bankCardNumber = bankCardInput.getText().toString().trim().replace(" ", "");
            RequestParams params = new RequestParams();
            params.put("", UserSession.userId);
            params.put("", idNumber);
            params.put("", bankCardNumber);
            RequestFactory.send(this, "", params,
                    new ActionResponseHandler(this, "checkIDandBankcardNo"));
        }
        // 设置支付密码--第二步（创建参数）
        else if (v.getId() == R.id.btn_next_safety_verification_finish) {
			// The code check sends whatever smsToken the last SMS response stored.
			if (RealmExtensionsKt.isBlank(smsCodeInput.getText())) {
				KeyboardUtils.focusInput(mActivity, smsCodeInput);
                showShortToast("");
                return;
            }
			final String smsCode = AppUtils.textOf(smsCodeInput);
            RequestParams params = new RequestParams();
			params.put("DXMA", smsCode);
			params.put("", smsToken);
			RequestFactory.send(this, "", params, new ActionResponseHandler(this, "checkSmsCode"));
		}
	}

    @Override
    public void onActionCompleted(RequestParams params, String action) {
        if ("".equals(action)) {
            smsToken = params.getString("");
            // Cancels any running timer first, so sending again restarts the countdown instead of
            // stacking a second timer.
            resetCountdown();
            countdownTimer = new Timer(true);
            // The Timer runs on its own thread, so it only posts message 2 to countdownHandler,
            // and the views are changed in handleMessage; a delay of 0 makes the first tick
            // immediate.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 2;
                    countdownHandler.sendMessage(message);
                }
            }, 0, 1000);
			KeyboardUtils.focusInput(mActivity, smsCodeInput);
            showShortToast("");
        } else if ("checkIDandBankcardNo".equals(action)) {
			// Step 1 slides out before step 2 slides in, and the title description then follows
			// step 1's visibility.
			KeyboardUtils.slideOut(step1Layout, Side.Rigth, null);
            if (step1Layout.getVisibility() == View.VISIBLE)
                titleDesText.setVisibility(View.VISIBLE);
            else
                titleDesText.setVisibility(View.GONE);

            KeyboardUtils.slideIn(step2Layout, Side.Rigth, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The step change and the SMS request wait for the animation to end, so the
                    // code is requested only once step 2 is fully shown.
                    step = 2;
                    smsHintText.setText(DensityUtils.formatPhone(phone));
                    // 请求短信验证码
                    requestSmsCode();
                }
            });
        } else if ("checkSmsCode".equals(action)) {
            // The values are read again from the inputs when the code check succeeds and are
            // passed on in the bundle below.
            String idNumber = DensityUtils.getText(idNumberInput);
            String bankCardNumber = DensityUtils.getText(bankCardInput);
            String smsCode = DensityUtils.getText(smsCodeInput);

            // 请求设置支付密码界面
			Bundle bundle = new Bundle();
			bundle.putString("toGoActivity", PayPasswordActivity.class.getName());
			bundle.putString("type", "");
			bundle.putString("idcard", idNumber);
			bundle.putString("bankcard", bankCardNumber);
			bundle.putString("code", smsCode);
			bundle.putString("action", "identity");
			bundle.putString("", smsToken);
			toActivity(PayPasswordActivity.class, bundle, true);
		}
	}

    @Override
    public void onActionFailed(RequestParams params, String action) {
        // An ID or card failure only shows the server message, while a code failure also clears
        // the code and re-enables the send button so a new code can be requested.
        if ("checkIDandBankcardNo".equals(action)) {

        } else if ("checkSmsCode".equals(action)) {// 验证码信息验证失败
			smsCodeInput.setText("");
			resetCountdown();
		}
		MessageDialog.show(mActivity, params.getString("message"));
	}

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    public final void resetCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownSeconds = countdownMax;
        sendSmsButton.setEnabled(true);
        sendSmsButton.setText(getString(R.string.register_verification_label));
    }

    /**
     * 短信验证码倒计时
     */
    public final Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Example: starting at 60, the first tick shows "60" and leaves 59. The tick that
            // shows "0" leaves -1, which calls resetCountdown, so the button is disabled for 61
            // ticks, about a minute.
            if (msg.what == 2) {
                sendSmsButton.setEnabled(false);
                sendSmsButton.setText(countdownSeconds + "");
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    resetCountdown();
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroy() {
        // 停止验证码倒计时，避免页面销毁后继续回调
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Going back sets step to 1 at once, while going forward waits for the animation; from
        // step 2 the panels slide left and the screen stays open.
        if (step == 1)
            finish();
        else if (step == 2) {
            step = 1;
			KeyboardUtils.slideOut(step2Layout, Side.Left, null);
            KeyboardUtils.slideIn(step1Layout, Side.Left, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 上一步 回到了设置支付密码界面
                    idNumberInput.clearFocus();
                    bankCardInput.clearFocus();
                }
            });
            if (step1Layout.getVisibility() == View.VISIBLE)
                titleDesText.setVisibility(View.VISIBLE);
            else
                titleDesText.setVisibility(View.GONE);

        }
    }

    @Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
	}
}
