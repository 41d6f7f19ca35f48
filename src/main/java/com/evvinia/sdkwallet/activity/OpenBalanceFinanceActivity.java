/*
 * A tap sends the open request, and a loading dialog covers it while it runs. Success shows a
 * toast and closes the screen without setting a result, so the previous screen comes back. Failure
 * shows the server's message and keeps the button for another try.
 */
package com.evvinia.sdkwallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.UserSession;

import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * Opening of balance wealth management (余额理财) for a user whose check passed: confirms and opens
 * the account (1007_0001_30), then returns to the transfer page.
 */
public class OpenBalanceFinanceActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

	public Button openButton;

	@Override
	public void setLayout() {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(40, 40, 40, 40);
		TextView desc = new TextView(this);
		desc.setText("开通余额理财后，钱包余额可自动转入理财宝获取收益");
		openButton = new Button(this);
		openButton.setText("立即开通");
		content.addView(desc);
		content.addView(openButton);
		setContentView(content, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("开通余额理财");
		openButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		params.put("YELC", "1");
		// The action name given to ActionResponseHandler is not checked in the callbacks, since
		// this screen sends only this one request.
		RequestFactory.sendProductWallet(mActivity, "1007_0001_30_00003_02", params, new ActionResponseHandler(this, "doOpenBalanceFinance"));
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
		showShortToast("开通成功");
		finish();
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}
}
