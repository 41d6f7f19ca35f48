/*
 * Shows the detail of one wallet order. `init` binds the views and sends a wallet request with the
 * user id and the `orderNo` extra, using action `getOrderDetail`. `onActionCompleted` then wraps
 * the response in a `BillCountDetailVo` and fills in the status, amount, progress steps, paying
 * accounts and refund block, in that order. The request callback drives the loading dialog through
 * `onStartReq` and `onFinishReq`. A failed request shows a dialog that closes the page once
 * confirmed. Callers open the page through `start`, which sets the three extras that `init` reads.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.UserSession;
import app.action.ResponseListener;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import lib.wallet.core.text.CardUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.helper.EmptyChecker;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.BillCountDetailVo;

import java.util.List;

/**
 * Registered through `RequestCallback`, so the request result for action `getOrderDetail` arrives
 * in the listener methods below.
 */
public class TradingDetailLCActivityAip extends BaseActivity2 implements ResponseListener {

	public ImageView iv_status;
	public TextView tv_status;
	public TextView tv_pay_money;
	public TextView tv_goods_info;

	public TextView tv_status_one;
	public TextView tv_status_two;
	public TextView tv_status_three;
	public TextView tv_time_one;
	public TextView tv_time_two;
	public TextView tv_time_three;

	public LinearLayout ll_trans_loading;
	public TextView tv_trans_tag;
	public TextView tv_order_no;
	public TextView tv_order_time;

	public LinearLayout ll_trans_account;
	/**
	 * Each paying-account row is inflated into `ll_pay_info`, while dividers between rows are
	 * added to `ll_trans_account`.
	 */
	public LinearLayout ll_pay_info;

	// 退款状态模块
	public RelativeLayout rl_refund_layout ;
	public TextView tv_refund_state ;
	public TextView tv_refund_money ;
	public TextView tv_refund_channel;
	public TextView tv_order_name;

	/** 客服电话 */ 
	public TextView tv_service_call;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_trading_detail_lc, FLAG_TITLE_LINEARLAYOUT);

	}

	@Override
	public void init() {

		getTitlebarView().setTitle("");

		iv_status = (ImageView) this.findViewById(R.id.iv_status);
		
		ImageView iv_status_one = (ImageView) this.findViewById(R.id.iv_status_one);
		ImageView iv_status_two = (ImageView) this.findViewById(R.id.iv_status_two);
		ImageView iv_status_three = (ImageView) this.findViewById(R.id.iv_status_three);
		tv_status = (TextView) this.findViewById(R.id.tv_status);
		tv_pay_money = (TextView) this.findViewById(R.id.tv_pay_money);
		tv_goods_info = (TextView) this.findViewById(R.id.tv_goods_info);
		TextView tv_close_reason = (TextView) this.findViewById(R.id.tv_close_reason);
		tv_status_one = (TextView) this.findViewById(R.id.tv_status_one);
		tv_status_two = (TextView) this.findViewById(R.id.tv_status_two);
		tv_status_three = (TextView) this.findViewById(R.id.tv_status_three);
		tv_time_one = (TextView) this.findViewById(R.id.tv_time_one);
		tv_time_two = (TextView) this.findViewById(R.id.tv_time_two);
		tv_time_three = (TextView) this.findViewById(R.id.tv_time_three);
		tv_trans_tag = (TextView) this.findViewById(R.id.tv_trans_tag);
		tv_order_no = (TextView) this.findViewById(R.id.tv_order_no);
		tv_order_time = (TextView) this.findViewById(R.id.tv_order_time);
		LinearLayout ll_close_reason = (LinearLayout) this.findViewById(R.id.ll_close_reason);
		ll_trans_loading = (LinearLayout) this.findViewById(R.id.ll_trans_loading);
		ll_trans_account = (LinearLayout) this.findViewById(R.id.ll_trans_account);
		ll_pay_info = (LinearLayout) this.findViewById(R.id.ll_pay_info);

		rl_refund_layout = (RelativeLayout) findViewById(R.id.rl_refund_layout);
		tv_refund_state = (TextView) findViewById(R.id.tv_refund_state);
		tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
		tv_refund_channel = (TextView) findViewById(R.id.tv_refund_channel);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		
		tv_service_call= (TextView) this.findViewById(R.id.tv_service_call);
		// `setFlags` replaces every paint flag, including anti-aliasing, so anti-aliasing is
		// switched back on in the next line.
		tv_service_call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_service_call.getPaint().setAntiAlias(true);
		tv_service_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DensityUtils.showServiceCall(getActivity(TradingDetailLCActivityAip.this), tv_service_call);
			}
		});

		// The detail request is sent only when an intent exists, and its order number is the
		// `orderNo` extra put in by `start`.
		if (getIntent() == null) {
			finish();
		} else {
			RequestParams params = new RequestParams();
			params.put("", UserSession.userId);
			params.put("", getIntent().getStringExtra("orderNo"));
			NetworkRequests.sendProductWallet(mActivity, "", params, new RequestCallback(this, "getOrderDetail"));
		}
		
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String orderShowName = bundle.getString("orderShowName");
			String subTradeType = bundle.getString("subTradeType");
			if (!EmptyChecker.isBlank(orderShowName)) {
				String showName = null;
				// A `subTradeType` of `0404` replaces the passed display name with fixed text. A
				// blank `orderShowName` leaves whatever text the layout already holds.
				if (!EmptyChecker.isBlank(subTradeType) && "0404".equals(subTradeType)) {
					showName = "";
				} else {
					showName = orderShowName;
				}
				tv_order_name.setText(showName);
			}
		}
	}

	/**
	 * Returns the activity's `mActivity` field so the anonymous click listener in `init` can hand
	 * it to `showServiceCall`.
	 */
	public static Activity getActivity(TradingDetailLCActivityAip tradingDetailLCActivityAip) {
		return tradingDetailLCActivityAip.mActivity;
	}
	

	/**
	 * A blank order number returns without launching anything. The extra keys must match those
	 * read in `init`.
	 */
	public static void start(Activity activity, String orderNo, String subTradeType,String orderShowName) {
		if (EmptyChecker.isBlank(orderNo))
			return;

		Intent intent = new Intent(activity, TradingDetailLCActivityAip.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("subTradeType", subTradeType);
		intent.putExtra("orderShowName", orderShowName);
		activity.startActivity(intent);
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
	public void onActionCompleted(RequestParams response, String action) {
		BillCountDetailVo vo = new BillCountDetailVo(response);


		iv_status.setImageResource(vo.getTradStatusIconLC());
		tv_status.setText(vo.getTradStatusNameLC());

		// A negative total shows the absolute value of `DDJE` instead of `total`, formatted from
		// cents. For example, `DDJE` -1250 is formatted from 1250.
		if (vo.total<0) {
			tv_pay_money.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("")
					.append(Math.abs(vo.DDJE)).toString()));
		} else {
			tv_pay_money.setText(MerchantUtils.formatAmountFromCents(new StringBuilder()
					.append(("8".equals(vo.TZZT)) ? "" : "").append(vo.total).toString()));
		}
		tv_goods_info.setText(EmptyChecker.isBlank(vo.SPMC) ? vo.DDMC : vo.SPMC);
		// The three-step progress block appears only for `TZZT` 1 or 5, with the step labels taken
		// from the `_WA` fields and the times from the matching fields.
		if ("1".equals(vo.TZZT) || "5".equals(vo.TZZT))
		{
			ll_trans_loading.setVisibility(View.VISIBLE);
			tv_status_one.setText(vo.FKCG_WA);
			tv_status_two.setText(vo.JYCLZ_WA);
			tv_status_three.setText(vo.JYCG_WA);
			tv_time_one.setText(vo.FKCG);
			tv_time_two.setText(vo.JYCLZ);
			tv_time_three.setText(vo.JYCG);
		}
		else
		{
			ll_trans_loading.setVisibility(View.GONE);
		}

		// When `TZZT` is neither 3 nor 7, the account section shows unless `TZZT` is 0. When it is
		// 3 or 7, it shows only if `YWZL` is 0812 and `SBZT` is 1. For example, `TZZT` 3 with
		// `SBZT` 0 hides it.
		if((!"3".equals(vo.TZZT) && !"7".equals(vo.TZZT)) ? !"0".equals(vo.TZZT) :
				("0812".equals(vo.YWZL) && "1".equals(vo.SBZT)))
		{
			ll_trans_account.setVisibility(View.VISIBLE);
			tv_trans_tag.setText(vo.getPayAccountLable());
			// `showPayAccounts` adds views each time it runs and never removes earlier ones.
			showPayAccounts(vo.FKXX);
		}
		else
		{
			ll_trans_account.setVisibility(View.GONE);
		}
		tv_order_no.setText(vo.DDBH);
		tv_order_time.setText(DateUtils.formatDate("", "yyyy-MM-dd HH:mm:ss", vo.SCSJ));

		// Order type 10 overrides the icon and status text set above with the waiting icon. A flag
		// in the response then decides the refund block: 0 lists the refund entries, 1 shows the
		// block with channel and money hidden, and any other value leaves the block as the layout
		// has it.
		if ("10".equals(vo.DDLX)) {
			
			JsonArray jsonArrayRefund = response.getJsonArray("");
			iv_status.setImageResource(R.drawable.tl_qbii_icon_offlinepaywaitting);
			tv_status.setText("");

	        String totalMsg = response.getString("");
            if ("0".equals(totalMsg)) {
            	
            	rl_refund_layout.setVisibility(View.VISIBLE);
            	tv_refund_state.setText("");
            	setJsonArrayData(jsonArrayRefund, tv_refund_channel, tv_refund_money);
            	
            } else if ("1".equals(totalMsg)) {
            	rl_refund_layout.setVisibility(View.VISIBLE);
            	tv_refund_state.setText("");
				tv_refund_channel.setVisibility(View.GONE);
				tv_refund_money.setVisibility(View.GONE);
            }
		} else {
			if ("".equals(vo.DDZT) || "".equals(vo.DDZT)) {
				iv_status.setImageResource(R.drawable.tl_qbii_icon_offlinepaysucc);
				tv_status.setText("");
			}

			// Applies the same flag-driven refund block to orders that are not type 10, but only
			// when the `DDZT` check passes.
			if (!"10".equals(vo.DDLX) && ("".equals(vo.DDZT) || "".equals(vo.DDZT))) {
				String totalMsg = response.getString("");
	            if ("0".equals(totalMsg)) {
	            	
	            	rl_refund_layout.setVisibility(View.VISIBLE);
	            	tv_refund_state.setText("");
	            	setJsonArrayData(response.getJsonArray(""), tv_refund_channel, tv_refund_money);
					
	            } else if ("1".equals(totalMsg)) {
	            	rl_refund_layout.setVisibility(View.VISIBLE);
	            	tv_refund_state.setText("");
					tv_refund_channel.setVisibility(View.GONE);
					tv_refund_money.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Builds two parallel multi-line texts, one for channels and one for amounts, from the refund
	 * entries. Entries with money of zero or less are skipped and not counted. Each counted entry
	 * gets 45dp of height, and the container gets one extra row. For example, three entries with
	 * one at 0 give `dataCount` 2, so each text is 90dp and the container 135dp. A blank array
	 * returns and leaves the views untouched.
	 */
	public final void setJsonArrayData(JsonArray payInfoRefund, TextView tv_refund_channel, TextView tv_refund_money) {
		if (EmptyChecker.isBlank(payInfoRefund)) {
			return;
		}
		StringBuffer sb_refund_channel = new StringBuffer();
		StringBuffer sb_refund_money = new StringBuffer();
		// Uses the system line separator, falling back to `\n`.
		String line = System.getProperty("line.separator","\n");
		int dataCount = 0;//需要显示的数据
		
		int dataSize = payInfoRefund.length();
		if (dataSize != 0) {
			EmptyChecker.isBlank(payInfoRefund);
		}
		for (int i = 0; i < dataSize; i++) {
			RequestParams refundParams = payInfoRefund.get(i);
			
			String tradeState = refundParams.getString("");
			long tradeMoney = refundParams.getLong("", 0L);
			if (tradeMoney <= 0) {
				continue ;
			}
			dataCount ++ ;
			
			String refundChannel = refundParams.getString("");
			String returnCardId = refundParams.getString("");
			String payBankType = refundParams.getString("");
			String bankName = PayConfig.getBankDisplayName(payBankType);
			if (i == 0) {
				
				// The channel text is the channel plus the bank display name for the card type, or
				// the trade state when the channel is blank. A card number, when present, is
				// appended in parentheses.
				sb_refund_channel.append(EmptyChecker.isBlank(refundChannel) ? tradeState : refundChannel + bankName);
				sb_refund_channel.append("");
				sb_refund_channel.append(EmptyChecker.isBlank(returnCardId) ? "" : new StringBuilder("(").append(CardUtils.formatCardNumber(returnCardId)).append(")").toString());
				
				sb_refund_money.append(MerchantUtils.formatAmountFromCents(""+ tradeMoney));
			} else {
				
				// The separator is chosen by the loop index `i`, not by how many entries have been
				// counted.
				sb_refund_channel.append(line);
				sb_refund_channel.append(EmptyChecker.isBlank(refundChannel) ? tradeState : refundChannel + bankName);
				sb_refund_channel.append("");
				sb_refund_channel.append(EmptyChecker.isBlank(returnCardId) ? "" : new StringBuilder("(").append(CardUtils.formatCardNumber(returnCardId)).append(")").toString());
				
				sb_refund_money.append(line);
				sb_refund_money.append(MerchantUtils.formatAmountFromCents(""+ tradeMoney));
			}
			
			
		}
		tv_refund_channel.setText(sb_refund_channel.toString());
		ViewGroup.LayoutParams refundChannelParams = tv_refund_channel.getLayoutParams();
		// `dip2px` turns 45dp into pixels for the current density, so the height grows linearly
		// with the number of counted entries.
		refundChannelParams.height = DensityUtils.dip2px(mActivity,45.0f) * dataCount;
		tv_refund_channel.setLayoutParams(refundChannelParams);
		
		tv_refund_money.setText(sb_refund_money.toString());
		ViewGroup.LayoutParams refundMoneyParams = tv_refund_money.getLayoutParams();
		refundMoneyParams.height = DensityUtils.dip2px(mActivity,45.0f) * dataCount;
		tv_refund_money.setGravity(Gravity.RIGHT);
		tv_refund_money.setLayoutParams(refundMoneyParams);
		
		ViewGroup.LayoutParams rl_refund_layoutParams = rl_refund_layout.getLayoutParams();
		rl_refund_layoutParams.height = DensityUtils.dip2px(mActivity, 45.0f) * (dataCount + 1);
		rl_refund_layout.setLayoutParams(rl_refund_layoutParams);
	}

	/**
	 * 显示付款的账号
	 * 
	 * @param fkxxs
	 */
	public final void showPayAccounts(List<BillCountDetailVo.FKXX> fkxxs) {

		// With one payer, the per-row amount is hidden. With several, each row shows `ZFJE` minus
		// `YHJE` formatted from cents; for example, 1000 and 200 give 800.
		final boolean isSingle = fkxxs.size() == 1 ? true : false;

		for (int i = 0; i < fkxxs.size(); i++) {
			BillCountDetailVo.FKXX fkxx = fkxxs.get(i);
			// A 1dp divider with 5dp vertical margins goes before every row except the first.
			if (i != 0) {
				View transDivider = new View(mActivity);
				int dip = DensityUtils.dip2px(mActivity, 1.0f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip);
				params.setMargins(0, dip * 5, 0, dip * 5);
				transDivider.setLayoutParams(params);
				transDivider.setBackgroundResource(R.color.global_bg);
				ll_trans_account.addView(transDivider);
			}
			// Inflating with `attachToRoot` false lets the parent's layout params apply, and the
			// row is then added explicitly.
			View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_trading_detail_lc_cell, ll_pay_info, false);
			ll_pay_info.addView(view);
			TextView tv_trans_account = (TextView) view.findViewById(R.id.tv_trans_account);
			// A blank `YHMC` shows `ZFMC`. Otherwise the row shows the bank name, the card-type
			// display name and the formatted card number in parentheses.
			if (EmptyChecker.isBlank(fkxx.YHMC))
				tv_trans_account.setText(fkxx.ZFMC);
			else{
				
				String yhmc = fkxx.YHMC;
				String kaLx = fkxx.KALX;
				String bankName = PayConfig.getBankDisplayName(kaLx);
				tv_trans_account.setText(yhmc+bankName+"("+CardUtils.formatCardNumber(fkxx.ZFKH)+")");
			}
				
			TextView tv_trans_amount = (TextView) view.findViewById(R.id.tv_trans_amount);
			if (isSingle) {
				tv_trans_amount.setVisibility(View.GONE);
			} else {
				tv_trans_amount.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("")
						.append((fkxx.ZFJE - fkxx.YHJE)).toString()));
			}

			
			
		}

	}

	@Override
	public void onActionFailed(RequestParams response, String action) {
		// The page closes only after the user confirms the failure message.
		new MessageDialog(mActivity).showOkDialog(response.getString("message"), "", new MessageDialog.OkButtonListener() {
			@Override
			public void onOkListener() {
				finish();
			}
		});
	}
}
