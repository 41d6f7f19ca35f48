/*
 * Runs the wallet sign-up step: the user asks for an SMS or voice code, types it and, when
 * UserSession.loggedIn is set, also types an ID card number, then submits. Each network call goes
 * through RequestFactory with an ActionResponseHandler. Its tag string comes back in
 * onActionCompleted or onActionFailed, and both dispatch on that tag. A successful registration
 * starts a wallet status query, and that reply leads either to the pay-password screen or back
 * into the SDK. The resend countdown is shared state: a Timer ticks once a second into
 * countdownHandler, and resetCountdown must cancel any earlier Timer before a new one is made.
 */
package com.evvinia.sdkwallet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import lib.wallet.core.listener.BackConfirmListener;
import lib.wallet.core.listener.LoginPromptListener;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.model.UserSession;
import app.helper.AccountValidator;
import app.helper.EmptyUtils;
import app.helper.FocusInputRunnable;
import app.helper.InputLimiter;
import lib.wallet.core.util.WalletUtils;
import app.picker.OnChoiceClickListener;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开通钱包服务页面
 */
public class TlRegisterActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

	/**
	 * 下一步按钮
	 */
	public Button nextButton = null;
	/**
	 * 发送短信验证码按钮
	 */
	public Button sendCodeButton = null;
	/**
	 * 验证码编辑框
	 */
	public EditText smsCodeEditText = null;

	/**
	 * 当前手机号
	 */
	public TextView phoneTextView = null;
	/**
	 * 计时器
	 */
	public Timer countdownTimer = null;
	/**
	 * 登录用户名
	 */
	public String username = "";
	/**
	 * Sent as SHHYID with the registration request; read from the "appid" extra in init.
	 */
	public String appId = "";
	/**
	 * 短信验证码是否已输入，无短信验证则无需验证
	 */
	public boolean smsCodeFilled = false;
	/**
	 * 身份证号是否已经输入
	 */
	public boolean cardNumberFilled = false;

	/**
	 * Serial returned as FSLS by the latest successful code send, voice sends included. It goes
	 * back as FSLS with the typed code, so a newer send replaces the serial of an older one.
	 */
	public String sendSerial = "";
	public LinearLayout smsLayout;
	/**
	 * 验证码上方提示文字
	 */
	public TextView tipsView;
	public TextView agreementLinkView = null;

	/**
	 * 钱包协议文本
	 */
	public TextView agreementTextView = null;
	/**
	 * Opens the help menu. The countdown shows and enables it on its second tick.
	 */
	public Button voiceCodeButton;

	public LinearLayout idCardLayout;
	public EditText idCardEditText;
	/**
	 * Seconds left on the resend countdown. countdownHandler counts it down from 60 to 0, and
	 * resetCountdown puts it back to 60.
	 */
	public int countdownSeconds = 60;
	public InputMethodManager inputMethodManager;
	public InputLimiter idCardInputFilter;

	/**
	 * The extra keys "username" and "appid" must match what init reads back. The username is sent
	 * as the phone number SJHM in every request.
	 */
	public static void start(Context context, String username, String appId) {
		Intent intent = new Intent(context, TlRegisterActivity.class);
		intent.putExtra("username", username);
		intent.putExtra("appid", appId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Submit path: hides the keyboard, checks only the fields this session demands, then sends
		// the registration with the tag "doRegisterUser".
		if (v.getId() == R.id.register_next_btn) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			final String input_code_string = smsCodeEditText.getText().toString();
			// Outer spaces and inner spaces are both removed, e.g. " 1234 5678 9x " becomes
			// "123456789x", which is sent as "123456789X" after toUpperCase below.
			final String CardNumber = idCardEditText.getText().toString().trim().replaceAll(" ", "");
			try {
				RequestParams smsCheck = new RequestParams();
				// With loggedIn set, the ID card is required. cardNumberFilled records that it was
				// enforced, so doRegisterUser can clear loggedIn afterwards.
				if (UserSession.loggedIn) {
					AccountValidator.checkIdCard(CardNumber);
					if (EmptyUtils.isEmpty(CardNumber)) {
						showShortToast(getString(R.string.register_verification_user_card_number));
						KeyboardUtils.focus(mActivity, idCardEditText);
						return;
					}
					cardNumberFilled = true;
					smsCheck.put("SFZH", CardNumber.toUpperCase());
				}
				// The code is required only when loginRequired is false, which matches init hiding
				// the SMS layout otherwise. DXMA is still sent below, even when empty.
				if (!UserSession.loginRequired) {
					if (EmptyUtils.isEmpty(input_code_string)) {
						showShortToast(getString(R.string.register_verification_hint));
						KeyboardUtils.focus(mActivity, smsCodeEditText);
						return;
					}
					smsCodeFilled = true;
				}
				smsCheck.put("DXMA", input_code_string);
				smsCheck.put("FSLS", sendSerial);
				smsCheck.put("SJHM", username);
				smsCheck.put("SHHYID", appId);
				RequestFactory.sendLogin(this, "1006_0004_79_00003_02", smsCheck, new ActionResponseHandler(this, "doRegisterUser"));
			} catch (Exception ex) {
				showToast("信息有误，请重新输入", Toast.LENGTH_SHORT);
				return;
			}
		} else if (v.getId() == R.id.iv_voice_code) {
			AccountValidator.showItemDialog(this, null, getResources().getStringArray(R.array.contant_register_item), null, new OnChoiceClickListener() {
				@Override
				public void onClick(int i) {
					// Indexes follow the order of the R.array.contant_register_item entries.
					switch (i) {
						case 0:
							new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "", "短信验证码可能会有延迟，您可以试试语音验证",
									"再等等", "去语音验证", new MessageDialog.DoubleButtonListener() {

										@Override
										public void onRightBtnListener() {// 发送语音验证码
											// DXZL 2 asks for a voice code. Its reply is handled
											// under the tag "sendVoiceCode".
											sendSmsCode(username, 2, "sendVoiceCode");
										}

										@Override
										public void onLeftBtnListener() {
										}
									});
							break;
						case 1:// 拨打客服电话
							// ACTION_DIAL only opens the dialer with the number filled in. It
							// places no call, so no call permission is needed.
							startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:5550100")));
							break;
						case 2: // 拨打客服电话
							startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:5550101")));
							break;
					}
				}
			});

		} else if (v.getId() == R.id.register_verification_btn) {
			// The label "获取" marks a first send; any other label means a resend. A resend disables
			// both buttons until the response: success restarts the countdown, failure enables them.
			if (sendCodeButton.getText().equals("获取")) {
				// First send: the buttons stay enabled, and the "sendsms_01" reply sets up the
				// whole code entry area.
				sendSmsCode(username, 0, "sendsms_01");
			} else {
				sendCodeButton.setEnabled(false);
				voiceCodeButton.setEnabled(false);
				sendSmsCode(username, 0, "sendsms_02");
			}

		} else if (v.getId() == R.id.btn_left) {
			// The title-bar back button goes through onBackPressed, so the same confirm dialog
			// appears.
			onBackPressed();
		} else if (v.getId() == R.id.tv_register_agreement_txt) {
			// 协议文字点击不处理
		} else if (v.getId() == R.id.tv_register_agreement) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			Intent intent = new Intent(this, AgreementH5Activity.class);
			intent.putExtra("agreementType", 10004);
			this.startActivity(intent);
		}
	}

	/**
	 * Requests a code for the given phone number. The calls here pass DXZL 0 for SMS and 2 for
	 * voice, and tag picks the branch of onActionCompleted or onActionFailed that handles the
	 * reply.
	 */
	public final void sendSmsCode(String username, int dxlx, String tag) {
		RequestParams checkUser = AppUtils.createItem("YHBH", "", "SJHM", username);
		checkUser.put("DXLX", "qb1");
		checkUser.putInt("DXZL", dxlx);
		RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", checkUser, new ActionResponseHandler(this, tag));
	}

	/**
	 * Runs after a successful registration, using the YHBH it stored. The "doQueryFree" reply
	 * decides where the user goes next.
	 */
	public final void queryWalletStatus() {
		RequestParams query = new RequestParams();
		query.put("YHBH", UserSession.userId);
		query.put("SFSC", UserSession.isFirstLogin);
		RequestFactory.sendProductWallet(mActivity, "1006_0001_28_00003_02", query, new ActionResponseHandler(this, "doQueryFree"));
	}

	@Override
	public void onActionCompleted(RequestParams params, String action) {
		if ("sendsms_01".equals(action)) {
			// Keeps the serial for the registration request, then shows the masked phone, clears
			// the field and focuses it.
			sendSerial = params.getString("FSLS");
			tipsView.setVisibility(View.GONE);
			phoneTextView.setText(WalletUtils.maskPhone(WalletUtils.formatPhone(username)));
			mActivity.runOnUiThread(new FocusInputRunnable(smsCodeEditText, mActivity));
			smsCodeEditText.setText("");
			// Cancels any running timer first. Two live timers would each post a tick per second,
			// and the countdown would run twice as fast.
			resetCountdown();
			countdownTimer = new Timer(true);

			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2;
					// The TimerTask runs on the Timer's own thread, so it only posts a message.
					// countdownHandler then changes the buttons on the thread that created it.
					countdownHandler.sendMessage(message);
				}
			}, 0, 1000);
		} else if ("sendsms_02".equals(action)) {
			// 更新之前数据，重新开始计时
			sendSerial = params.getString("FSLS");
			resetCountdown();
			countdownTimer = new Timer(true);

			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2;
					countdownHandler.sendMessage(message);
				}
			}, 0, 1000);
		} else if ("sendVoiceCode".equals(action)) {
			// A voice send also replaces sendSerial, so the next registration pairs the code with
			// the voice serial.
			voiceCodeButton.setEnabled(false);
			sendSerial = params.getString("FSLS");
		} else if ("appregister".equals(action) || "login".equals(action)) {

			// 无需处理
		} else if ("doQueryFree".equals(action)) {
			// Saves the payment info and remembers the username, then branches on whether a pay
			// password is already set.
			UserSession.savePaymentInfo(true, params);
			WalletUtils.saveString(mActivity, "username", username);
			if (!UserSession.payPwdSet) {
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("fromPage", "TlRegisterActivity");
				// The "fromPage" extra tells the password screen where the user came from. The
				// true flag is passed to toActivity along with the bundle.
				toActivity(SetPayPasswordActivity.class, bundle, true);
			} else {
				TlWalletSdk.getInstance();
				TlWalletSdk.toActivity(TlWalletSdk.ACTION_CODE);
				finish();
			}
		} else if ("doRegisterUser".equals(action)) {
			// In test mode the JYJG result code is not checked, and the reply is treated as a
			// success.
			if (PayConfig.environment.testMode) {
				UserSession.userId = params.getString("YHBH");
				if (smsCodeFilled) {
					UserSession.loginRequired = true;
				}
				if (cardNumberFilled) {
					UserSession.loggedIn = false;
				}
			} else {
				// JYJG为0000交易成功
				String result = params.getString("JYJG");
				if (!"0000".equals(result)) {
					// Any result other than "0000" returns quietly: no query runs and no message
					// shows.
					return;
				}
				UserSession.userId = params.getString("YHBH");
				// These flags hold only if the matching field was enforced during submit, so a
				// later pass through this screen skips that field.
				if (smsCodeFilled) {
					UserSession.loginRequired = true;
				}
				if (cardNumberFilled) {
					UserSession.loggedIn = false;
				}
			}
			queryWalletStatus();
		}
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		String code = params.getString("errorCode");
		// A failed resend must re-enable the buttons that the resend click disabled.
		if ("sendsms_02".equals(action)) {
			sendCodeButton.setEnabled(true);
			voiceCodeButton.setEnabled(true);
		}

		// The "30003" code is checked before the action tag, so any request failing with it offers
		// the login dialog.
		if ("30003".equals(code)) {
			new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "", "该手机号已经注册\n是否直接登录通联钱包", "取消", "登录",  new LoginPromptListener(this));
		} else if ("doRegisterUser".equals(action)) {
			showShortToast(R.string.msg_error_verify);
		} else {
			MessageDialog.showMessage(mActivity, params.getString("message"));
		}
	}

	/**
	 * 验证码倒计时处理
	 */
	@SuppressLint("HandlerLeak")
	public final Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 2 is handled, and that is the code the TimerTask posts.
			switch (msg.what) {
				case 2:
					sendCodeButton.setEnabled(false);
					sendCodeButton.setText(countdownSeconds + "s");
					// The first tick shows "60s" and drops the count to 59, so the voice button
					// appears on the second tick, about one second in.
					if (countdownSeconds == 59) {
						voiceCodeButton.setVisibility(View.VISIBLE);
						voiceCodeButton.setEnabled(true);
					}
					countdownSeconds--;
					// The count shows 60s down to 0s, which is 61 ticks. The tick showing 0 takes
					// it to -1, and resetCountdown then stops the timer and restores the label.
					if (countdownSeconds < 0) {
						resetCountdown();
						sendCodeButton.setBackgroundResource(R.color.white);
						sendCodeButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		// Cancels the timer so it stops posting ticks to a finished screen.
		resetCountdown();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back always asks first. BackConfirmListener gets this activity and handles the confirm
		// choice.
		new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "", "验证码短信可能略有延迟\n确认返回并重新开始？", "取消", "确认", new BackConfirmListener(this));
	}

	public final void resetCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// Putting the count back to 60 here lets the next send start a full countdown.
		countdownSeconds = 60;
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText(getString(R.string.register_verification_label));
		voiceCodeButton.setEnabled(true);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("开通钱包服务");
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		super.isShowGesture = false;

		// The username comes from the extra and is used as the phone number in every request.
		if (getIntent() != null) {
			username = getIntent().getStringExtra("username");
			appId = getIntent().getStringExtra("appid");
		}

		nextButton = (Button) findViewById(R.id.register_next_btn);
		nextButton.setOnClickListener(this);
		TlWalletSdk.getInstance().setCommonBtnBg(nextButton, mContext);

		agreementTextView = (TextView) findViewById(R.id.tv_register_agreement_txt);
		agreementTextView.setOnClickListener(this);

		agreementLinkView = (TextView) findViewById(R.id.tv_register_agreement);
		agreementLinkView.setOnClickListener(this);

		idCardLayout = (LinearLayout) findViewById(R.id.input_id_card_number_layout);
		idCardEditText = (EditText) findViewById(R.id.edit_input_id_card_number);

		smsLayout = (LinearLayout) findViewById(R.id.input_sms_layout);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		tipsView.setVisibility(View.GONE);

		LinearLayout layout002 = (LinearLayout) findViewById(R.id.register_002);
		phoneTextView = (TextView) findViewById(R.id.register_phone_002);

		smsCodeEditText = (EditText) findViewById(R.id.register_verification_et);
		sendCodeButton = (Button) findViewById(R.id.register_verification_btn);
		sendCodeButton.setOnClickListener(this);
		voiceCodeButton = (Button) findViewById(R.id.iv_voice_code);
		voiceCodeButton.setOnClickListener(this);

		smsCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		idCardInputFilter = new InputLimiter(idCardEditText, 21);
		idCardInputFilter.setInputType(InputLimiter.InputType.IDCardNumberType);

		voiceCodeButton.setEnabled(true);
		// The ID card field appears only when loggedIn is set, which matches the check in onClick.
		if (!UserSession.loggedIn) {
			idCardLayout.setVisibility(View.GONE);
		} else {
			idCardLayout.setVisibility(View.VISIBLE);
		}

		// When loginRequired is set, the SMS section is hidden and onClick skips the code check.
		if (UserSession.loginRequired) {
			smsLayout.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "不需要验证短信验证码", Toast.LENGTH_SHORT).show();
		} else {
			phoneTextView.setText(WalletUtils.maskPhone(WalletUtils.formatPhone(username)));
			smsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_register, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

}
