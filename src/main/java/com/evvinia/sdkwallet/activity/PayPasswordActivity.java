package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.gateway.PinEncryptor;
import app.model.UserSession;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.GridPasswordView;

/**
 * Wallet pay password, in two modes.
 * Without a "type" extra it checks the pay password (1006_0001_04) before a first payment-code use
 * or a free-amount change, clears the "first use" flag and opens "toGoActivity" (the payment code
 * when none is given) with the same extras.
 * With a "type" extra (reset by SMS code or by ID and card) it takes a new password twice and sets
 * it (1006_0001_05) together with the proof the reset screen collected.
 */
public class PayPasswordActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

	public GridPasswordView passwordView;
	public GridPasswordView confirmPasswordView;
	public LinearLayout firstPanel;
	public LinearLayout secondPanel;
	public TextView errorTips;
	public Button nextButton;
	public Button completeButton;
	public Bundle extras;
	public boolean resetMode;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, PayPasswordActivity.class));
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_set_pay_password, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		resetMode = extras.getString("type") != null || extras.getString("action") != null;
		String title = extras.getString("title");
		getTitlebarView().setTitle(title != null ? title : (resetMode ? "重置支付密码" : "验证支付密码"));
		nextButton = (Button) findViewById(R.id.pay_password_btn);
		completeButton = (Button) findViewById(R.id.pay_password_complete_btn);
		firstPanel = (LinearLayout) findViewById(R.id.pay_password_ll_01);
		secondPanel = (LinearLayout) findViewById(R.id.pay_password_ll_02);
		passwordView = (GridPasswordView) findViewById(R.id.pay_password_001);
		confirmPasswordView = (GridPasswordView) findViewById(R.id.pay_password_002);
		errorTips = (TextView) findViewById(R.id.tv_error_tips);
		passwordView.setActivity(this);
		confirmPasswordView.setActivity(this);
		if (extras.getString("btn_label") != null) {
			nextButton.setText(extras.getString("btn_label"));
		}
		nextButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		secondPanel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		String password;
		try {
			password = passwordView.getPassword();
		} catch (Exception e) {
			showShortToast(getString(R.string.password_error));
			return;
		}
		if (v.getId() == R.id.pay_password_btn) {
			if (resetMode) {
				firstPanel.setVisibility(View.GONE);
				secondPanel.setVisibility(View.VISIBLE);
			} else {
				sendPassword("1006_0001_04_00003_02", password, "checkPayPassword");
			}
		} else if (v.getId() == R.id.pay_password_complete_btn) {
			String confirm;
			try {
				confirm = confirmPasswordView.getPassword();
			} catch (Exception e) {
				showShortToast(getString(R.string.password_error));
				return;
			}
			if (!password.equals(confirm)) {
				errorTips.setVisibility(View.VISIBLE);
				showShortToast(getString(R.string.tow_password_error));
				return;
			}
			sendPassword("1006_0001_05_00003_02", password, "resetPayPassword");
		}
	}

	/**
	 * Sends the password as a pin block under a fresh session key; a reset adds the SMS code and
	 * its serial, or the ID and card numbers, that the reset screen verified.
	 */
	public final void sendPassword(String code, String password, String action) {
		String secretKey = "";
		String pinBlock = password;
		try {
			String[] arr = PinEncryptor.encryptPinBlock(password, "0000000000000000");
			secretKey = arr[0];
			pinBlock = arr[1];
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		params.put("ZFMM", "_CKB2_" + pinBlock + "_0000000000000000");
		if (resetMode) {
			params.put("DXMA", extras.getString("code", ""));
			params.put("FSLS", extras.getString("FSLS", ""));
			params.put("SFZH", extras.getString("idcard", ""));
			params.put("YHKH", extras.getString("bankcard", ""));
		}
		// the checked block and its key go on to the target (FreeAmountActivity sends them again)
		extras.putString("pwd", params.getString("ZFMM"));
		extras.putString("random", secretKey);
		RequestFactory.sendProductWalletWithKey(mActivity, code, secretKey, params, new ActionResponseHandler(this, action));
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
	public void onActionCompleted(RequestParams params, String action) {
		if ("checkPayPassword".equals(action)) {
			AppUtils.putBoolean("paycodeFirstAndFree", false);
			AppUtils.putBoolean("paycodeFirstAndNofree" + UserSession.account, false);
			String target = extras.getString("toGoActivity");
			Class<?> targetClass = PaycodeActivityAip.class;
			try {
				if (target != null) {
					targetClass = Class.forName(target);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			toActivity(targetClass, extras, true);
		} else if ("resetPayPassword".equals(action)) {
			UserSession.payPwdSet = true;
			showShortToast(getString(R.string.set_password_success));
			finish();
		}
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		passwordView.clearAll();
		confirmPasswordView.clearAll();
		firstPanel.setVisibility(View.VISIBLE);
		secondPanel.setVisibility(View.GONE);
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}
}
