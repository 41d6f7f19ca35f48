/*
 * Shows the refund breakdown of one order. `init` reads the `orderNo` extra, binds the views and
 * sends a wallet request with action `getOrderDetail`. `onActionCompleted` copies each
 * `payInfoRefund` entry into `refundList` for `RefundDetailAdapter` and sums their `tradeMoney`
 * into the total shown with a plus sign. The customer-call link opens a bottom popup that dims the
 * window until the popup is dismissed. The loading dialog follows the request's start and finish.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.RefundDetailAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import lib.wallet.core.listener.CallCancelListener;
import lib.wallet.core.listener.CallConfirmListener;
import app.model.UserSession;
import app.action.ResponseListener;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.EmptyChecker;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;

public class TradingParticularRefundActivity extends BaseActivity2 implements ResponseListener {

	public TextView tv_sum_refund;
	public TextView tv_customer_call;
	public ListView lv_refund_details;
	public WindowManager windowManager;
	public RefundDetailAdapter refundAdapter;
	/**
	 * Cleared on every response before refilling, so a repeated response does not duplicate rows.
	 */
	public ArrayList<RequestParams> refundList = new ArrayList<RequestParams>();
	public String orderNo;
	public Long refundTotal;
	public JsonArray payInfoRefund;

	/**
	 * The popup is 25% of the default display height. For example, a 1920 px display gives 480 px.
	 */
	public static void showCustomerCallPopup(final TradingParticularRefundActivity activity) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.customer_call_popwindow, null);

		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (activity.windowManager
				.getDefaultDisplay().getHeight() * 0.25));

		window.setFocusable(true); // 设置PopupWindow可获得焦点
		window.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		window.update();

		window.setAnimationStyle(R.style.AnimBottom);
		// 设置背景透明度
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The same `lp` object is dimmed here and restored to full opacity in the dismiss
		// listener.
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});

		// Anchored through the `tv_customer_call` view's window and placed at the bottom edge.
		window.showAtLocation((View) activity.findViewById(R.id.tv_customer_call), Gravity.BOTTOM, 0, 0);

		Button alert_ok_btn = (Button) view.findViewById(R.id.alert_ok_btn);
		Button alert_cancel_btn = (Button) view.findViewById(R.id.alert_cancel_btn);

		alert_ok_btn.setOnClickListener(new CallConfirmListener(activity));
		// The cancel listener receives the popup window as well as the activity.
		alert_cancel_btn.setOnClickListener(new CallCancelListener(activity,window));

	}


	@Override
	public void setLayout() {

		setContentView(R.layout.activity_refund_detail_info, FLAG_TITLE_LINEARLAYOUT);

	}

	@Override
	public void init() {

		getTitlebarView().setTitleRes(R.string.tv_refund_info_trading_particulars_status_txt);
		// Must be set before the popup can open, because `showCustomerCallPopup` reads its display
		// height.
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderNo = extras.getString("orderNo");
		} else {
			Toast.makeText(mActivity, "传送数据为空", Toast.LENGTH_SHORT).show();
			finish();
		}

		tv_sum_refund = (TextView) findViewById(R.id.tv_sum_refund);
		tv_customer_call = (TextView) findViewById(R.id.tv_customer_call);
		tv_customer_call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_customer_call.getPaint().setAntiAlias(true);
		lv_refund_details = (ListView) findViewById(R.id.lv_refund_details);

		tv_customer_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomerCallPopup(TradingParticularRefundActivity.this);
			}
		});

		// 初始化数据
		RequestParams params = new RequestParams();
		params.put("", UserSession.userId);
		params.put("", orderNo);
		NetworkRequests.sendProductWallet(mActivity, "", params, new RequestCallback(this, "getOrderDetail"));

	}

	@Override
	public void onActionCompleted(RequestParams response, String action) {
		response.getJsonObject("orderDetail");
		payInfoRefund = response.getJsonArray("payInfoRefund");

		// 对收到的数据进行解析
		JsonArray jsonArray = payInfoRefund;
		refundList.clear();
		// Every entry is kept for the list, including zero amounts.
		for (int i = 0; i < jsonArray.length(); i++) {
			RequestParams requestParams = jsonArray.get(i);
			refundList.add(requestParams);
		}

		// 遇到空金额时合计记为0
		int count = jsonArray.length();
		long total = 0L;
		long value = 0L;
		int i = 0;
		// Sums `tradeMoney`, which defaults to 0 when missing. `total` is assigned only when the
		// loop reaches the end, so an early break leaves it at 0. For example, amounts 300 and 200
		// give 500 cents.
		while (true) {
			if (i >= count) {
				total = value;
				break;
			}
			long tradeMoney = jsonArray.get(i).getLong("tradeMoney", 0L);
			if (EmptyChecker.isBlank(Long.valueOf(tradeMoney))) {
				break;
			}
			value += tradeMoney;
			i++;
		}
		refundTotal = total;
		tv_sum_refund.setText(new StringBuilder("+").append(MerchantUtils.formatAmountFromCents(""+ refundTotal)).toString());
		// A new adapter is built for each response, wrapping the refilled `refundList`.
		refundAdapter = new RefundDetailAdapter(mActivity, refundList);
		lv_refund_details.setAdapter(refundAdapter);
	}

	@Override
	public void onActionFailed(RequestParams response, String action) {
		// Unlike the order detail page, a failure here shows the message without closing the page.
		MessageDialog.showMessage(mActivity, response.getString("message"));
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
