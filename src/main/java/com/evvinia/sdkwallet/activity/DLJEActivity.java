/*
 * The account info is requested in init, so once each time the screen is created. The reply fills
 * amountText; on failure the server's message is shown and the amount stays blank.
 */
package com.evvinia.sdkwallet.activity;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Amount waiting to be received (待领取金额): read from the cash account of the account info
 * (1006_0003_01, ZHXX.CASH.DLJE); it is paid into the balance once the balance account is open.
 */
public class DLJEActivity extends BaseActivity2 implements RequestListener {

	public TextView amountText;
	public TextView hintText;

	@Override
	public void setLayout() {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(40, 80, 40, 40);
		amountText = new TextView(this);
		amountText.setTextSize(24);
		hintText = new TextView(this);
		hintText.setText("待领取金额将在开通钱包余额账户后转入余额");
		content.addView(amountText);
		content.addView(hintText);
		setContentView(content, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("待领取金额");
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		RequestFactory.sendProductWallet(mActivity, "1006_0003_01_00003_02", params, new ActionResponseHandler(this, "getAccountInfo"));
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
		RequestParams accounts = params.getObject("ZHXX");
		RequestParams cash = accounts != null ? accounts.getObject("CASH") : null;
		// Any of the levels ZHXX, CASH and DLJE may be missing; a gap at any level yields 0 rather
		// than an error, so the screen then shows a zero amount.
		long pending = cash != null ? cash.getLong("DLJE", 0L) : 0L;
		// The value is handed to formatAmountFromCents as a string, as the other wallet screens do
		// with cent amounts, and 元 is appended.
		amountText.setText(MerchantUtils.formatAmountFromCents(pending + "") + "元");
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}
}
