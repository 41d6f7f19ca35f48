/*
 * Shows the outcome screen for a fund transfer in or out, filled in init from the Intent that the
 * static open helper builds. Before reading anything, init broadcasts an Intent whose action is
 * LCBFinanceInfoActivityAip's simple class name. It then sets the status icon and text, the stage
 * timeline labels by direction, and the amount, order and times. Leaving the screen by Back, or by
 * Done when nothing else applies, sets refresh flags and opens XLBMyFinanceActivityAip. Done first
 * checks MerchantWebActivity's static flag and this class's static finishPending flag.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import app.util.AppUtils;

public class LCBTransferInOutResultActivityAip extends BaseActivity2 implements View.OnClickListener {

	public LinearLayout ll_result_flow;
	public RelativeLayout rl_transfer_subtime;

	public boolean isApplyFund, isFast;
	/**
	 * Static and shared across instances; when set, the next Done click clears it and closes only
	 * this screen, without going to the finance home.
	 */
	public static boolean finishPending = false;

	public String strTldd = "", strSlje = "", strSlsj = "",
			strSecondTime = "", strThirdTime = "", strStatus = "";

	public ImageView iv_transfer_icon;
	public TextView tv_transfer_state, tv_fund_name, tv_transfer_amount,
			tv_transfer_order, tv_transfer_time, tv_stage_01_text,
			tv_stage_01_time, tv_stage_02_text, tv_stage_02_time,
			tv_stage_03_text, tv_stage_03_time, tv_subtime_tag;

	@Override
	public void init() {
		//通知 LCBFinanceInfoActivityAip
		Intent intent =  new Intent();  
		// The broadcast goes out before the extras are checked, so receivers for this action are
		// notified even when the screen closes at once for lack of data.
		intent.setAction(LCBFinanceInfoActivityAip.class.getSimpleName());
		this.sendBroadcast(intent);
		
		tv_transfer_state = (TextView) findViewById(R.id.tv_transfer_state);
		tv_fund_name = (TextView) findViewById(R.id.tv_fund_name);
		tv_transfer_amount = (TextView) findViewById(R.id.tv_transfer_amount);
		tv_transfer_order = (TextView) findViewById(R.id.tv_transfer_order);
		tv_transfer_time = (TextView) findViewById(R.id.tv_transfer_time);
		tv_stage_01_text = (TextView) findViewById(R.id.tv_stage_01_text);
		tv_stage_01_time = (TextView) findViewById(R.id.tv_stage_01_time);
		tv_stage_02_text = (TextView) findViewById(R.id.tv_stage_02_text);
		tv_stage_02_time = (TextView) findViewById(R.id.tv_stage_02_time);
		tv_stage_03_text = (TextView) findViewById(R.id.tv_stage_03_text);
		tv_stage_03_time = (TextView) findViewById(R.id.tv_stage_03_time);
		iv_transfer_icon = (ImageView) findViewById(R.id.iv_transfer_icon);
		tv_subtime_tag = (TextView) findViewById(R.id.tv_subtime_tag);

		rl_transfer_subtime = (RelativeLayout) findViewById(R.id.rl_transfer_subtime);
		ll_result_flow = (LinearLayout) findViewById(R.id.ll_result_flow);

		/**
		 * 标题栏
		 */
		getTitlebarView().getLeftBtn().setVisibility(View.GONE);
		Button btnRight = getTitlebarView().getRightBtn();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btnRight.setLayoutParams(layoutParams);
		btnRight.setText("完成");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);

		// Only a fully missing extras bundle is caught; the return keeps the reads below from
		// running.
		if (getIntent().getExtras() == null) {
			showShortToast("查询信息有误！");
			this.finish();
			return;
		}

		// The defaults treat a missing isApplyFund as a transfer in and a missing isFast as not
		// fast.
		isApplyFund = getIntent().getBooleanExtra("isApplyFund", true);
		isFast = getIntent().getBooleanExtra("isFast", false);
		getIntent().getStringExtra("CPMC");
		strTldd = getIntent().getStringExtra("TLDD");
		strSlje = getIntent().getStringExtra("SLJE");
		strSlsj = getIntent().getStringExtra("SLSJ");
		strSecondTime = getIntent().getStringExtra("time2");
		strThirdTime = getIntent().getStringExtra("time3");

		strStatus = getIntent().getStringExtra("status");

		// The status must be non-null for equalsIgnoreCase. Case is ignored, so "p" is pending
		// like "P", and any value other than F or P counts as success.
		if (strStatus.equalsIgnoreCase("F")) {
			iv_transfer_icon.setImageResource(R.drawable.hlc_icon_fail);
			tv_transfer_state.setText("转入提交失败");
			rl_transfer_subtime.setVisibility(View.GONE);
			ll_result_flow.setVisibility(View.GONE);
		} else if (strStatus.equalsIgnoreCase("P")) {
			iv_transfer_icon.setImageResource(R.drawable.hlc_icon_zrpending);
			tv_transfer_state.setText("交易已受理，银行处理中");
			rl_transfer_subtime.setVisibility(View.GONE);
			ll_result_flow.setVisibility(View.GONE);
		} else {
			// The success icon here is hlc_icon_succ.
			iv_transfer_icon.setImageResource(R.drawable.hlc_icon_succ);
			tv_transfer_state.setText(isApplyFund ? "转入提交成功" : "转出提交成功");
			rl_transfer_subtime.setVisibility(View.VISIBLE);
			ll_result_flow.setVisibility(View.VISIBLE);
		}

		if (isApplyFund) {
			getTitlebarView().setTitleText("转入结果");
			tv_stage_01_text.setText("转入成功");
			tv_stage_02_text.setText("开始计算收益");
			tv_stage_03_text.setText("收益到账");
			tv_subtime_tag.setText("转入提交时间");
		} else {
			getTitlebarView().setTitleText("转出结果");
			tv_stage_01_text.setText("转出提交成功");
			tv_stage_02_text.setText("转出确认");
			tv_stage_03_text.setText("资金到账");
			tv_subtime_tag.setText("转出提交时间");
			// This runs after the status block, so a fast transfer out hides the timeline even on
			// success.
			if (isFast) {
				ll_result_flow.setVisibility(View.GONE);
			}
		}

		tv_fund_name.setText("理财宝");
		// SLJE is read as an amount in cents by formatAmountFromCents, and "元" is appended.
		tv_transfer_amount.setText(MerchantUtils.formatAmountFromCents(strSlje)
				+ "元");
		tv_transfer_order.setText(strTldd);
		tv_transfer_time.setText(DateUtils.convertDateFormat("yyyyMMddHHmmss",
				"yyyy-MM-dd HH:mm:ss", strSlsj));

		tv_stage_01_text.setTextColor(getResources().getColor(
				R.color.pay_combination));
		// The time is taken from the HHmmss tail of SLSJ under a fixed "今天" (today) prefix, so
		// digits ending 093005 show as "今天09:30:05".
		tv_stage_01_time.setText(AppUtils.newBuilderOf("今天")
				.append(DateUtils
						.convertDateFormat("yyyyMMddHHmmss", "HH:mm:ss", strSlsj))
				.toString());
		tv_stage_01_time.setTextColor(getResources().getColor(
				R.color.pay_combination));

		tv_stage_02_time.setText(strSecondTime);
		tv_stage_03_time.setText(strThirdTime);

	}

	@Override
	public void onBackPressed() {
		// 返回到理财首页
		UserSession.remembered = true;
		// Both flags are set before the start so the finance home screen sees them when it opens.
		// finish then removes this result screen so Back does not return to it.
		XLBMyFinanceActivityAip.needRefresh = true;
		mActivity.startActivity(new Intent(mActivity, XLBMyFinanceActivityAip.class));
		finish();
	}

	/**
	 * The extra keys written here must match the ones init reads. status must not be null, because
	 * init calls equalsIgnoreCase on it.
	 */
	public static void open(Activity activity, boolean isApplyFund,
			boolean isFast, String cpmc, String tldd, String slje, String slsj,
			String secondTime, String thirdTime, String status) {
		final Intent intent = new Intent(activity,
				LCBTransferInOutResultActivityAip.class);
		intent.putExtra("isApplyFund", isApplyFund);
		intent.putExtra("isFast", isFast);
		intent.putExtra("CPMC", cpmc);
		intent.putExtra("TLDD", tldd);
		intent.putExtra("SLJE", slje);
		intent.putExtra("SLSJ", slsj);
		intent.putExtra("time2", secondTime);
		intent.putExtra("time3", thirdTime);
		intent.putExtra("status", status);

		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// If the merchant web page is showing, its shouldCloseOnReturn flag is set and this screen
		// just finishes. Otherwise a set finishPending is cleared and the screen finishes. If
		// neither applies, onBackPressed opens the finance home, and the return avoids a second
		// finish.
		if (MerchantWebActivity.isMerchantWebShowing) {
			MerchantWebActivity.shouldCloseOnReturn = true;
		} else {
			if (finishPending) {
				finishPending = false;
			} else {
				onBackPressed();
				return;
			}
		}
		this.finish();

	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_lcb_transfer_inout_result,
				3);

	}

}
