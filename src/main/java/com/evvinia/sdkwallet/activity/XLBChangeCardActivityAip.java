/*
 * Rebinds a bank card in three steps held in three layouts: enter the new card and phone, confirm
 * with an SMS code, then a success view. onClick checks each step's input and slides the layouts
 * in and out. A successful "doSendSM" response stores the FSLS serial number and starts a Timer.
 * Every second the Timer posts a message to handler, which runs on the main thread, updates the
 * countdown button and calls resetSmsCountdown when the count runs out. The "doChangeBankcard"
 * request sends the old card and phone from the intent together with the new values, the SMS code
 * and the serial. The timer and handler messages are both cleared in onDestroy.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.Side;
import app.util.AppUtils;
import app.helper.BankCardNumberFormatter;
import app.helper.DensityUtils;
import app.model.UserSession;

import static app.helper.RealmExtensionsKt.isBlank;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换绑定银行卡
 * 
 */
public class XLBChangeCardActivityAip extends BaseActivity2 implements OnClickListener, RequestListener {
	public LinearLayout cardLayout;
	public EditText cardNoEdit;
	public EditText phoneEdit;
	public ImageView cardClearIcon;
	public ImageView phoneClearIcon;
	public Button nextOneButton;
	public TextView supportBankText;

	public LinearLayout smsLayout;
	public TextView phoneNoText;
	public EditText smsCodeEdit;
	public Button sendSmsButton;
	public Button nextTwoButton;

	public LinearLayout successLayout;
	public Button nextThreeButton;

	/**
	 * These three fields are filled from the intent extras that startChangeCard puts in. They
	 * become null if extras exist but a key is missing.
	 */
	public String cardNumber = "";
	public String phoneNumber = "";
	public String lcshCode = "";

	/**
	 * Seconds left before the code can be resent. From 120, the ticks show "120 s" down to "0 s"
	 * (121 ticks). The count then reaches -1 and the button resets.
	 */
	public int countdown = 120;
	/**
	 * The serial from the "doSendSM" response, sent as FSLS with the change request. It is empty
	 * until an SMS succeeds.
	 */
	public String serialNo = "";
	/**
	 * Created as a daemon Timer in onActionCompleted. Its thread must not touch views, so it only
	 * posts messages.
	 */
	public Timer timer = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage can update views.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					// The button is disabled again on each tick. resetSmsCountdown enables it, and
					// the first tick comes at once.
					sendSmsButton.setEnabled(false);
					sendSmsButton.setText(countdown + " s");
					countdown--;
					if (countdown < 0) {
						resetSmsCountdown();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_xlb_change_card, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("更换绑定银行卡");
		getTitlebarView().getLeftBtn().setOnClickListener(this);

		cardLayout = (LinearLayout) findViewById(R.id.ll_change_one);
		cardNoEdit = (EditText) findViewById(R.id.et_cardno);
		// The formatter changes the field's text, so code reads the digits through
		// DensityUtils.getCardDigits, not the raw text.
		cardNoEdit.addTextChangedListener(new BankCardNumberFormatter(cardNoEdit));
		phoneEdit = (EditText) findViewById(R.id.et_phoneno);
		cardClearIcon = (ImageView) findViewById(R.id.iv_cardno_clear);
		phoneClearIcon = (ImageView) findViewById(R.id.iv_phoneno_clear);
		nextOneButton = (Button) findViewById(R.id.btn_next_one);
		cardClearIcon.setOnClickListener(this);
		phoneClearIcon.setOnClickListener(this);
		nextOneButton.setOnClickListener(this);
		supportBankText = (TextView) findViewById(R.id.tv_support_bank);
		supportBankText.setOnClickListener(this);

		smsLayout = (LinearLayout) findViewById(R.id.ll_change_two);
		phoneNoText = (TextView) findViewById(R.id.tv_phone_no);
		smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
		sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);
		nextTwoButton = (Button) findViewById(R.id.btn_next_two);
		sendSmsButton.setOnClickListener(this);
		nextTwoButton.setOnClickListener(this);

		successLayout = (LinearLayout) findViewById(R.id.ll_change_three);
		nextThreeButton = (Button) findViewById(R.id.btn_next_three);
		nextThreeButton.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// Without extras the three fields keep their empty-string defaults.
		if (bundle == null) {
			return;
		}

		cardNumber = getIntent().getStringExtra("cardNo");
		phoneNumber = getIntent().getStringExtra("phoneNo");
		lcshCode = getIntent().getStringExtra("LCSH");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_support_bank) {
			// The list of supported banks is chosen by the LCSH code passed in.
			HLCSupportCardListActivity.start(mActivity, lcshCode, false);
		} else if (view.getId() == R.id.iv_cardno_clear) {
			cardNoEdit.setText("");
		} else if (view.getId() == R.id.iv_phoneno_clear) {
			phoneEdit.setText("");
		} else if (view.getId() == R.id.btn_next_one) {
			// Checks run in order: card empty, phone empty, phone invalid. The first failure
			// focuses that field and shows a toast.
			if (isBlank(DensityUtils.getCardDigits(cardNoEdit))) {
				showShortToast(R.string.add_card_label_hint_02);
				KeyboardUtils.focusInput(mActivity, cardNoEdit);
			} else if (isBlank(phoneEdit.getText())) {
				KeyboardUtils.focusInput(mActivity, phoneEdit);
				showShortToast(R.string.add_card_01_error1);
			} else if (!AppUtils.isValidPhone(phoneEdit)) {
				KeyboardUtils.focusInput(mActivity, phoneEdit);
				showShortToast(R.string.add_card_01_error6);
			} else {
				// The SMS is requested only when the slide-in animation ends. The code field is
				// then cleared for the new code.
				KeyboardUtils.slideOut(cardLayout, Side.Rigth, null);
				KeyboardUtils.slideIn(smsLayout, Side.Rigth, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						sendSmsCode();
						smsCodeEdit.setText("");
					}
				});
			}
		} else if (view.getId() == R.id.btn_send_sms_code) {
			// Resend. While the countdown runs, handleMessage keeps this button disabled.
			sendSmsCode();
		} else if (view.getId() == R.id.btn_next_two) {
			if (isBlank(smsCodeEdit.getText())) {
				showShortToast(R.string.sms_verify_hint);
				KeyboardUtils.focusInput(mActivity, smsCodeEdit);
			} else {
				RequestParams httpParams = new RequestParams();
				httpParams.put("YHBH", UserSession.userId);
				httpParams.put("YHKH", cardNumber);
				// The old values come from the intent and the X-prefixed ones from this screen.
				// Card digits are read without formatting.
				httpParams.put("XYHKH", DensityUtils.getCardDigits(cardNoEdit));
				httpParams.put("SJHM", phoneNumber);
				httpParams.put("XSJHM", phoneEdit.getText().toString());
				httpParams.put("XGLX", "00");
				httpParams.put("DXYZM", smsCodeEdit.getText().toString());
				httpParams.put("FSLS", serialNo);
				// On success, "doChangeBankcard" slides in the success layout.
				RequestFactory.sendProductWallet(mActivity, "1007_0001_21_00003_02", httpParams, new ActionResponseHandler(this, "doChangeBankcard"));
			}
		} else if (view.getId() == R.id.btn_next_three) {
			finish();
		} else if (view.getId() == R.id.btn_left) {
			// The title's back button goes through onBackPressed, so in the SMS step it goes back
			// one step instead of closing.
			onBackPressed();
		}
	}

	/**
	 * 启动银行卡更换页面
	 * 
	 * @param activity
	 *            Activity
	 */
	public static void startChangeCard(Activity activity, String cardNo, String phoneNo, String LCSH) {
		// The extra keys must match those read in init.
		Intent intent = new Intent(activity, XLBChangeCardActivityAip.class);
		intent.putExtra("cardNo", cardNo);
		intent.putExtra("phoneNo", phoneNo);
		intent.putExtra("LCSH", LCSH);
		activity.startActivity(intent);
	}

	@Override
	public void onActionCompleted(RequestParams httpParams, String methodName) {
		if ("doSendSM".equals(methodName)) {
			// Shows the session account masked, which is the number sendSmsCode sends the code to,
			// not the phone typed in step one.
			phoneNoText.setText(AppUtils.maskPhone(UserSession.account));
			serialNo = httpParams.getString("FSLS");
			// Cancels any timer still running and sets the count back to 120 before a new timer
			// starts. The new timer's first tick, at delay 0, disables the button again.
			resetSmsCountdown();
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
			}, 0, 1000);
			// The submit button is enabled only after a code was sent. A failure turns it off
			// again.
			nextTwoButton.setEnabled(true);
			KeyboardUtils.focusInput(mActivity, smsCodeEdit);
		} else if ("doChangeBankcard".equals(methodName)) {
			KeyboardUtils.slideOut(smsLayout, Side.Rigth, null);
			KeyboardUtils.slideIn(successLayout, Side.Rigth, null);
		}
	}

	@Override
	public void onActionFailed(RequestParams httpParams, String actionString) {
		MessageDialog.showMessage(mActivity, httpParams.getString("message"));
		// If sending or the change fails, the code and countdown are reset, so a fresh code must
		// be requested.
		if ("doChangeBankcard".equals(actionString) || "doSendSM".equals(actionString)) {
			nextTwoButton.setEnabled(false);
			resetSmsCountdown();
		}
	}

	@Override
	public void onFinishReq() {
		// onStartReq and onFinishReq wrap every request in this screen with the loading dialog.
		dismissLoadingDialog();
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	/**
	 * 发送短信验证码
	 */
	public final void sendSmsCode() {
		RequestParams httpParams = new RequestParams();
		httpParams.put("YHBH", UserSession.userId);
		// The number comes from UserSession.account, not from phoneEdit.
		httpParams.put("SJHM", UserSession.account);
		httpParams.put("DXLX", "qb24");
		RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", httpParams, new ActionResponseHandler(this, "doSendSM"));
	}

	/**
	 * 重置短信验证码超时计时器
	 */
	public final void resetSmsCountdown() {
		// Called both on failures and from handleMessage when the count goes below zero. It
		// cancels the timer, clears the code, and restores 120 and the button label.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		smsCodeEdit.setText("");
		countdown = 120;
		sendSmsButton.setEnabled(true);
		sendSmsButton.setText(getString(R.string.register_verification_label));
	}

	@Override
	public void onDestroy() {
		// 停止验证码倒计时，避免页面销毁后继续回调
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops ticks already queued before the cancel, so none reach views after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the SMS step is visible, back slides to the card step. From any other step it
		// closes the screen.
		if (smsLayout.isShown()) {
			KeyboardUtils.slideOut(smsLayout, Side.Left, null);
			KeyboardUtils.slideIn(cardLayout, Side.Left, null);
		} else {
			finish();
		}
	}
}
