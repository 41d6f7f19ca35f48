/*
 * Collects a new payment password twice through two GridPasswordView panels. When the first is
 * filled, showSecondPanel slides to the confirm panel. When the second is filled, submitPassword
 * compares both entries. It then encrypts the password with PinEncryptor and sends it with the
 * returned key under action "setPayPassword". The title buttons follow the same path, after
 * checking that getPassword does not throw. On success the session is marked as having a payment
 * password, offline pay mode is turned on, and TlWalletSdk decides the next screen.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.finance.fragment.Side;
import wallet.core.app.callback.SlideEndListener;
import app.pay.settings.PayConfig;
import app.gateway.PinEncryptor;
import app.dialog2.MessageDialog;
import app.helper.PopupWindowHelper;
import app.model.UserSession;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.GridPasswordView;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

/**
 * 设置支付密码
 * 
 */
public class SetPayPasswordActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

	public Button passwordButton = null;//设置密码按钮
	public Button completeButton = null;//完成按钮
	public TextView passwordLabel = null;//第一次输入密码提示信息
	public TextView confirmLabel = null;//第二次输入密码提示信息
	public GridPasswordView passwordView = null;//密码输入框
	public GridPasswordView confirmPasswordView = null;//确认密码输入框
	public LinearLayout firstPanel = null;//第一次输入密码面板
	public LinearLayout secondPanel = null;//第二次输入密码面板
	public int passwordStep;
	public TextView errorTips;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_set_pay_password, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitleRes(R.string.set_pay_password_title);
		getTitlebarView().getLeftBtn();
		passwordButton = (Button) findViewById(R.id.pay_password_btn);
		passwordButton.setOnClickListener(this);
		completeButton = (Button) findViewById(R.id.pay_password_complete_btn);
		completeButton.setOnClickListener(this);
		passwordLabel = (TextView) findViewById(R.id.pay_password_label);
		confirmLabel = (TextView) findViewById(R.id.pay_password_label1);
		firstPanel = (LinearLayout) findViewById(R.id.pay_password_ll_01);
		secondPanel = (LinearLayout) findViewById(R.id.pay_password_ll_02);
		passwordView = (GridPasswordView) findViewById(R.id.pay_password_001);
		confirmPasswordView = (GridPasswordView) findViewById(R.id.pay_password_002);
		passwordView.setActivity(this);
		confirmPasswordView.setActivity(this);
		getTitlebarView().getLeftBtn().setOnClickListener(this);
		errorTips = (TextView)findViewById(R.id.tv_error_tips);//两次密码不一致的提示信息
		passwordView.setListener(new GridPasswordView.PasswordListener() {
			@Override
			public void onNotFilled() {
				KeyboardUtils.showErrorState(getActivity(SetPayPasswordActivity.this), passwordLabel,true);
				showShortToast(getString(R.string.password_error));
				return;
			}

			@Override
			public void onFilled() {
				// Closes any popup held by PopupWindowHelper before the panels change.
				PopupWindowHelper.dismissPopup();
				showSecondPanel(SetPayPasswordActivity.this);
			}
		});
		confirmPasswordView.setListener(new GridPasswordView.PasswordListener() {
			@Override
			public void onNotFilled() {
				// Marks the confirm label as an error and stays on the second panel until both
				// entries are full.
				KeyboardUtils.showErrorState(getHostActivity(SetPayPasswordActivity.this), confirmLabel,true);
				showShortToast(getString(R.string.password_error));
				return;
			}
			@Override
			public void onFilled() {
				PopupWindowHelper.dismissPopup();
				submitPassword();
			}
		});
		KeyboardUtils.focusPasswordInput(passwordView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//显示第二面板
	public static void showSecondPanel(SetPayPasswordActivity activity) {
		// Both panels slide toward Side.Rigth: the first through slideIn and the second through
		// slideOut, with a SlideEndListener built on this activity.
		KeyboardUtils.slideIn(activity.firstPanel, Side.Rigth, null);
		KeyboardUtils.slideOut(activity.secondPanel, Side.Rigth, new SlideEndListener(activity));
	}

	//返回该界面的mActivity
	public static Activity getActivity(SetPayPasswordActivity activity){
		return activity.mActivity;
	}

	//返回该界面的mActivity
	public static Activity getHostActivity(SetPayPasswordActivity activity){
		return activity.mActivity;
	}

	//提交密码
	public final void submitPassword(){
		try {
			//校验两次输入的支付密码是否一致
			String input_01 = passwordView.getPassword();//第一次输入密码
			String input_02 = confirmPasswordView.getPassword();//第二次输入密码
			// Only the first entry is encrypted and sent, so the two must match exactly before any
			// request.
			boolean isPasswordEqual = input_01.equals(input_02);//两次输入的密码是不是一致
			if(!isPasswordEqual){
				errorTips.setVisibility(View.VISIBLE);
				KeyboardUtils.showErrorState(this, errorTips,false);
				showShortToast(getString(R.string.tow_password_error));
				return;
			}
			//创建请求实体并加入加密后的支付密码
			RequestParams params = new RequestParams();
			params.putString("YHBH", UserSession.userId);
			// Starts as the plain entry but is always overwritten by the encrypted value; if
			// encryption throws, the method returns before any request, so the plain value is
			// never sent.
			String iccID = input_01;
			String secretKey = "";
			try {
				// Result [0] is the key passed to sendProductWalletWithKey, and [1] is the
				// encrypted block put into ZFMM.
				String[] arr = PinEncryptor.encryptPinBlock(input_01, "0000000000000000");
				secretKey = arr[0];
				iccID = arr[1];
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// ZFMM is "_CKB2_", then the encrypted block, then "_" and the same 16-character
			// constant given to the encryptor.
			params.putString("ZFMM", "_CKB2_"+ iccID + "_0000000000000000");
			RequestFactory.sendProductWalletWithKey(mActivity, "1006_0001_05_00003_02", secretKey, params,
					new ActionResponseHandler(this, "setPayPassword"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActionCompleted(RequestParams params, String actionName) {
		// This screen sends only one request, so any success means the password was set;
		// SettingPayCodeActivity reads payPwdSet to show that item as done.
		showShortToast(getString(R.string.set_password_success));
		UserSession.payPwdSet = true;
		PayConfig.offlineMode = true;
		TlWalletSdk tlWalletSdk = TlWalletSdk.getInstance();
		tlWalletSdk.toActivity(tlWalletSdk.ACTION_CODE);//设置支付密码成功的跳转
		finish();
	}

	@Override
	public void onActionFailed(RequestParams params, String actionName) {
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_password_btn){//设置密码按钮
			try {
				// getPassword serves as the completeness check: if it throws, the label shows an
				// error and the flow stays on this panel.
				passwordView.getPassword();
			} catch (Exception e) {
				KeyboardUtils.showErrorState(this,passwordLabel,true);
				showShortToast(getString(R.string.password_error));
				return;
			}
			showSecondPanel(this);
		} else if (v.getId() == R.id.pay_password_complete_btn){//完成按钮
			try {
				confirmPasswordView.getPassword();
			} catch (Exception e) {
				KeyboardUtils.showErrorState(this,confirmLabel,true);
				showShortToast(getString(R.string.password_error));
				return;
			}
			submitPassword();
		} else if (v.getId() == R.id.btn_left){//返回按钮
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Closes any open popup before leaving; the default back handling is not called.
		PopupWindowHelper.dismissPopup();
		finish();
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}
}
