/*
 * Runs the SMS check that comes before a payment-password reset. It shows the masked account phone
 * number and lets the user ask for a new code. It sends the typed code together with the FSLS
 * serial to be checked. A daemon Timer posts message 2 every second to mHandler, which updates the
 * send button on the main thread. Requests go out through RequestFactory with an
 * ActionResponseHandler tagged "sendsms" or "checkSmsCode", and their results come back to
 * onActionCompleted or onActionFailed by that tag. A passed check forwards the code and FSLS to
 * PayPasswordActivity and closes this screen.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import wallet.core.app.helper.FormatUtils;
import app.helper.TextChecker;
import app.model.UserSession;
import app.util.AppUtils;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import java.util.Timer;

/**
 * 安全密码重置
 */
public class ResettingBySecuritySmsActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener, RequestListener{

	public TextView tipsView = null;
	public EditText codeInput =null;
	public Button sendSmsBtn = null;
	public Button confirmBtn = null;
	public ImageView iconImage = null;
	/**
	 * The current countdown timer, or null once stopTimer or onDestroy has cancelled it; only one
	 * should run, so each restart cancels the old one first.
	 */
	public Timer timer = null;
	/**
	 * Seconds left, shown on the send button; each tick lowers it by one, and stopTimer sets it
	 * back to maxTime.
	 */
	public int surplusTime = 60;
	public int maxTime = 60;
	/**
	 * Serial sent with the code check: first taken from the launch bundle, then replaced by the
	 * "FSLS" value in each successful send response.
	 */
	public String FSLS;

	@Override
	public void onClick(View v) {
		// Asks for a fresh code for the session user and account with SMS type "qb3"; the reply
		// arrives under action name "sendsms".
		if (v.getId() == R.id.btn_short_message_identification) {//发送验证码
			RequestParams params = new RequestParams();
			params.putString("YHBH", UserSession.userId);
			params.putString("SJHM", UserSession.account);
			params.putString("DXLX", "qb3");
			RequestFactory.sendProductWallet(mActivity, "1013_0000_01_00003_02", params,
					new ActionResponseHandler(this, "sendsms"));
		} else if (v.getId() == R.id.btn_confirm_security_question) {
			// A blank entry sends nothing; focus goes back to the field.
			if (TextChecker.isBlank(codeInput.getText())) {
				KeyboardUtils.focusInput(mActivity, codeInput);
				showShortToast("请输入验证码");
				return;
			}
			String SMSCode = AppUtils.getTrimmedText(codeInput);
			RequestParams params = new RequestParams();
			params.putString("DXMA", SMSCode);
			params.putString("FSLS", FSLS);
			RequestFactory.sendProductWallet(this, "1013_0000_02_00003_02", params,
					new ActionResponseHandler(this, "checkSmsCode"));
		}
	}

	/**
	 * The bundle should carry "FSLS", which init reads.
	 */
	public final static void launch(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, ResettingBySecuritySmsActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_security_sms, FLAG_TITLE_LINEARLAYOUT);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void init() {
		getTitlebarView().setTitleText("短信验证");
		codeInput = (EditText)findViewById(R.id.et_short_message_identification);
		tipsView = (TextView)findViewById(R.id.tv_short_message_identification);
		sendSmsBtn = (Button)findViewById(R.id.btn_short_message_identification);
		confirmBtn = (Button)findViewById(R.id.btn_confirm_security_question);
		sendSmsBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		TlWalletSdk.getInstance().setCommonBtnBg(confirmBtn, mContext);
		iconImage = (ImageView)findViewById(R.id.icon_password_01);
		codeInput.setOnFocusChangeListener(this);
		StringBuilder builder = AppUtils
				.newBuilderOf("已向")
				.append(FormatUtils.maskPhone(UserSession.account))
				.append("发送短信校验码");
		tipsView.setText(builder.toString());
		// The countdown starts as soon as the screen opens, before any send. For example, with 60
		// the first tick shows "60 s", the 61st shows "0 s" and drops the count to -1, and then
		// stopTimer enables the button about 60 seconds later.
		timer = new Timer(true);
		timer.schedule(new java.util.TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage(message);
			}
		}, 0, 1000);
		KeyboardUtils.focusInput(mActivity, codeInput);
		// FSLS is read after the timer starts, so a missing intent or missing extras only leaves
		// it null.
		if (null == this.getIntent()) {
			return;
		}
		Bundle bundle = this.getIntent().getExtras();
		if (null == bundle) {
			return;
		}
		this.FSLS = bundle.getString("FSLS");
	}

	public final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		surplusTime = maxTime;
		sendSmsBtn.setEnabled(true);
		sendSmsBtn.setText(getString(R.string.register_verification_label));
	}

	@Override
	public void onActionCompleted(RequestParams params, String actionName) {
		if ("sendsms".equals(actionName)) {
			// Cancels the running timer and resets the count to 60 before the new timer starts, so
			// a resend restarts the countdown instead of adding a second ticker.
			stopTimer();
			timer = new Timer(true);
			timer.schedule(new java.util.TimerTask() {
				public void run() {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				}
			}, 0, 1000);
			KeyboardUtils.focusInput(mActivity, codeInput);
			FSLS = params.getString("FSLS");
		} else if ("checkSmsCode".equals(actionName)) {
			//取得输入的验证码
			String smsCode = FormatUtils.getText(codeInput);
			//校验完成之后，跳转至支付密码输入界面
			Bundle bundle = new Bundle();
			bundle.putString("toGoActivity", PayPasswordActivity.class.getName());
			bundle.putString("type", "0x002");
			bundle.putString("code", smsCode);
			bundle.putString("FSLS", FSLS);
			bundle.putString("action", "sms");
			toActivity(PayPasswordActivity.class, bundle, true);
			finish();
		}
	}

	@Override
	public void onActionFailed(RequestParams params, String actionName) {
		// A rejected code clears the entry and ends the countdown so the user can ask for a new
		// code at once; a failed send leaves the countdown running. Both show the response's
		// "message".
		if ("checkSmsCode".equals(actionName)) {
			codeInput.setText("");
			stopTimer();
		}
		MessageDialog.showMessage(mActivity, params.getString("message"));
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
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops ticks already queued, so the handler cannot touch the button after the activity is
		// gone.
		mHandler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * Created during construction on the main thread, so it handles the ticks there; the TimerTask
	 * runs on the timer's own thread, where views must not be changed.
	 */
	public final Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2: {
					// 每秒刷新一次倒计时，结束后恢复发送按钮
					sendSmsBtn.setEnabled(false);
					sendSmsBtn.setText(surplusTime + " s");
					--surplusTime;
					if (surplusTime < 0) {
						stopTimer();
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Swaps the lock icon to blue while the code field has focus and to gray when it loses
		// focus.
		if (v.getId() == R.id.et_short_message_identification) {
			if (hasFocus) {
				iconImage.setImageResource(R.drawable.com_icon_lockblue);
			} else {
				iconImage.setImageResource(R.drawable.com_icon_lockgray);
			}
		}
	}
}
