/*
 * Pay-code settings screen: a small-amount password-free toggle with its limit text, a row that
 * clears a stored flag, and a link to the combined-payment order screen. onResume sets the toggle
 * from UserSession.loginPwdSet and UserSession.mmedValue. Turning the toggle off sends a request
 * that clears the setting, while turning it on hands off to PayPasswordActivity with
 * FreeAmountActivity as the next screen. That request's result returns through onActionCompleted
 * or onActionFailed under the name setfreepass.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.conbinationpayorder.PaySettingOrderForConbinationPayActivity;
import com.evvinia.sdkwallet.activity.paycode.PaycodeActivityAip;
import com.evvinia.sdkwallet.base.BaseActivity2;

public class PayCodeSettingActivity extends BaseActivity2 implements
		View.OnClickListener, ResponseListener {
	// 支付码小额免密确认框
	public ImageView toggleIcon = null;
	public RelativeLayout freePwdLayout;
	public TextView freePwdInfo;
	public TextView freePwdHint;
	/**
	 * Mirrors the toggle. True means password-free is on, shown with safe_icon_off and with the
	 * limit rows visible.
	 */
	public boolean isFreePwd = false;
	public RelativeLayout paySettingLayout;
	public LinearLayout combinationPayOrderLayout;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_pay_code_setting, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle(R.string.pay_code_setting_title);
		toggleIcon = (ImageView) findViewById(R.id.pay_code_setting_01);
		freePwdLayout = (RelativeLayout) findViewById(R.id.rl_free_pwd);
		freePwdHint = (TextView) findViewById(R.id.tv_free_pwd_hint);
		freePwdInfo = (TextView) findViewById(R.id.tv_free_pwd_info);
		paySettingLayout = (RelativeLayout) findViewById(R.id.pay_code_setting_03);

		combinationPayOrderLayout = (LinearLayout) findViewById(R.id.conbination_pay_order_layout);

		combinationPayOrderLayout.setOnClickListener(this);
		paySettingLayout.setOnClickListener(this);
		toggleIcon.setOnClickListener(this);
		freePwdLayout.setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {
		Bundle bundle;
		if (v.getId() == R.id.pay_code_setting_01) {
			// Turning off updates the screen at once and sends SFMM 0. If the request fails,
			// onActionFailed restores the on state.
			if (isFreePwd) {
				isFreePwd = false;
				toggleIcon.setImageResource(R.drawable.safe_icon_on);
				freePwdLayout.setVisibility(View.GONE);
				freePwdHint.setVisibility(View.GONE);
				RequestParams rb = new RequestParams();
				rb.putString("YHBH", UserSession.userId);
				rb.putInt("SFMM", 0);
				NetworkRequests.sendProductWallet(mActivity,
						"1006_0001_09_00003_02", rb, new RequestCallback(
								this, "setfreepass"));
				return;
			} else {
				// Turning on sends nothing to the server here. It shows the rows and falls through
				// to the password screen below.
				isFreePwd = true;
				toggleIcon.setImageResource(R.drawable.safe_icon_off);
				freePwdLayout.setVisibility(View.VISIBLE);
				freePwdHint.setVisibility(View.VISIBLE);
				bundle = new Bundle();
			}
		} else if (v.getId() == R.id.rl_free_pwd){
			// Tapping the limit row takes the same path to the password screen.
			bundle = new Bundle();
		} else if (v.getId() == R.id.pay_code_setting_03) {
			// This row only removes the stored isCityLocated flag.
			AppUtils.remove("isCityLocated");
			return;
		}else if(v.getId() == R.id.conbination_pay_order_layout){
			//支付顺序
			AppUtils.putBoolean("IS_GOTO_PAY_ORDER_SETTING",true);
			Intent intent = new Intent(PayCodeSettingActivity.this,PaySettingOrderForConbinationPayActivity.class);startActivity(intent);
			return;
		} else {
			return;
		}
		// Reached only from the two free-password paths, which set the bundle. PayPasswordActivity
		// receives FreeAmountActivity's name as toGoActivity, plus a title and a button label.
		bundle.putString("toGoActivity", FreeAmountActivity.class.getName());
		bundle.putString("title", "开启小额免密");
		bundle.putString("btn_label", "下一步");
		toActivity(PayPasswordActivity.class, bundle, false);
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
	public void onActionCompleted(RequestParams req, String actionName) {
		if ("setfreepass".equals(actionName)) {
			// On success the session flag is cleared to match, and the pay code screen is marked
			// to refresh when it next resumes.
			UserSession.loginPwdSet = false;
			AppUtils.putBoolean("paycodeFirstAndFree", true);
			PaycodeActivityAip.needRefreshOnResume = true;
		}
	}

	@Override
	public void onActionFailed(RequestParams req, String actionName) {
		String msg = req.getString("message");
		MessageDialog.showMessage(mActivity, msg);
		if ("setfreepass".equals(actionName)) {
			// A failed turn-off puts the toggle and rows back in the on state.
			isFreePwd = true;
			toggleIcon.setImageResource(R.drawable.safe_icon_off);
			freePwdLayout.setVisibility(View.VISIBLE);
			freePwdHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a state changed on the password or amount screens shows here.
		// mmedValue is formatted from cents and used in both the info row and the hint.
		if (UserSession.loginPwdSet) {
			isFreePwd = true;
			freePwdLayout.setVisibility(View.VISIBLE);
			freePwdHint.setVisibility(View.VISIBLE);
			toggleIcon.setImageResource(R.drawable.safe_icon_off);

			freePwdInfo.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("")
					.append(UserSession.mmedValue).toString())
					+ "元/笔");

			String str = getString(R.string.bay_code_setting_amount_hint);
			freePwdHint.setText(String.format(str, MerchantUtils
					.formatAmountFromCents(new StringBuilder("").append(
							UserSession.mmedValue).toString())));

		} else {
			isFreePwd = false;
			freePwdLayout.setVisibility(View.GONE);
			freePwdHint.setVisibility(View.GONE);
			toggleIcon.setImageResource(R.drawable.safe_icon_on);
		}
	}
}
