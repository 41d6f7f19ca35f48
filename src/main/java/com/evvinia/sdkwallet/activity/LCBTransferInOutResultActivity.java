/*
 * Shows the outcome screen for a transfer into or out of a fund, built once in init from Intent
 * extras. init binds the views and turns the title bar's right button into a "完成" (Done) button.
 * It then chooses the icon and state text from the status extra and labels a three-stage timeline
 * by direction. Last, it fills in the amount, order number and submit times. The Done button goes
 * through onClick, which reads and clears the static finishPending flag shared across instances.
 */
package com.evvinia.sdkwallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import app.util.AppUtils;

public class LCBTransferInOutResultActivity extends BaseActivity2 implements View.OnClickListener {

	public LinearLayout ll_result_flow;
	public RelativeLayout rl_transfer_subtime;

	public boolean isApplyFund, isFast;
	/**
	 * Static, so it outlives any single instance and can be set by other code before this screen
	 * opens; onClick clears it when set, and both branches end by finishing the activity.
	 */
	public static boolean finishPending = false;

	/**
	 * These empty defaults are replaced in init by getStringExtra, which returns null for any key
	 * the Intent lacks.
	 */
	public String strTldd = "", strSlje = "", strSlsj = "",
			strSecondTime = "", strThirdTime = "", strStatus = "";

	public ImageView iv_transfer_icon;
	public TextView tv_transfer_state, tv_fund_name, tv_transfer_amount,
			tv_transfer_order, tv_transfer_time, tv_stage_01_text,
			tv_stage_01_time, tv_stage_02_text, tv_stage_02_time,
			tv_stage_03_text, tv_stage_03_time, tv_subtime_tag;

	@Override
	public void init() {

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
		// The right button is stretched to the full title-bar height with wrap-content width
		// before being shown, and its clicks go to onClick.
		Button btnRight = getTitlebarView().getRightBtn();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		btnRight.setLayoutParams(layoutParams);
		btnRight.setText("完成");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);

		// Only the case of no extras at all is caught here; the return stops the extra reads below
		// from running, but single missing extras are not checked.
		if (getIntent().getExtras() == null) {
			showShortToast("查询信息有误！");
			this.finish();
			return;
		}

		// A missing isApplyFund extra counts as a transfer in, and a missing isFast extra counts
		// as a normal transfer.
		isApplyFund = getIntent().getBooleanExtra("isApplyFund", true);
		isFast = getIntent().getBooleanExtra("isFast", false);
		getIntent().getStringExtra("CPMC");
		strTldd = getIntent().getStringExtra("TLDD");
		strSlje = getIntent().getStringExtra("SLJE");
		strSlsj = getIntent().getStringExtra("SLSJ");
		strSecondTime = getIntent().getStringExtra("time2");
		strThirdTime = getIntent().getStringExtra("time3");

		strStatus = getIntent().getStringExtra("status");

		// The status extra must be present because equalsIgnoreCase is called on it; "f"/"F" means
		// failure, "p"/"P" means pending, and any other value takes the success branch.
		if (strStatus.equalsIgnoreCase("F")) {
			iv_transfer_icon.setImageResource(R.drawable.hlc_icon_fail);
			tv_transfer_state.setText("转入提交失败");
			// Failure and pending hide both the submit-time row and the stage timeline; only
			// success shows them.
			rl_transfer_subtime.setVisibility(View.GONE);
			ll_result_flow.setVisibility(View.GONE);
		} else if (strStatus.equalsIgnoreCase("P")) {
			iv_transfer_icon.setImageResource(R.drawable.hlc_icon_zrpending);
			tv_transfer_state.setText("交易已受理，银行处理中");
			rl_transfer_subtime.setVisibility(View.GONE);
			ll_result_flow.setVisibility(View.GONE);
		} else {
			iv_transfer_icon.setImageResource(R.drawable.com_icon_succ);
			tv_transfer_state.setText(isApplyFund ? "转入提交成功" : "转出提交成功");
			rl_transfer_subtime.setVisibility(View.VISIBLE);
			ll_result_flow.setVisibility(View.VISIBLE);
		}

		// The direction block runs after the status block, so the title and stage labels are set
		// whatever the status is.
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
			// This must come after the status block, because it hides the timeline for a fast
			// transfer out even when the success branch has just made it visible.
			if (isFast) {
				ll_result_flow.setVisibility(View.GONE);
			}
		}

		tv_fund_name.setText("理财宝");
		// SLJE is passed to formatAmountFromCents as an amount in cents, and the "元" unit is
		// appended to the result.
		tv_transfer_amount.setText(MerchantUtils.formatAmountFromCents(strSlje)
				+ "元");
		tv_transfer_order.setText(strTldd);
		// SLSJ is expected as yyyyMMddHHmmss; the same value also feeds the stage-one time below.
		tv_transfer_time.setText(DateUtils.convertDateFormat("yyyyMMddHHmmss",
				"yyyy-MM-dd HH:mm:ss", strSlsj));

		// Only stage one is tinted with pay_combination; stages two and three keep the layout's
		// default colour.
		tv_stage_01_text.setTextColor(getResources().getColor(
				R.color.pay_combination));
		// The time part comes from the last six digits of SLSJ, so digits ending in 143000 show as
		// "今天14:30:00". The "今天" (today) prefix is added no matter which day SLSJ holds.
		tv_stage_01_time.setText(AppUtils.newBuilderOf("今天")
				.append(DateUtils
						.convertDateFormat("yyyyMMddHHmmss", "HH:mm:ss", strSlsj))
				.toString());
		tv_stage_01_time.setTextColor(getResources().getColor(
				R.color.pay_combination));

		// time2 and time3 are shown exactly as received, with no reformatting.
		tv_stage_02_time.setText(strSecondTime);
		tv_stage_03_time.setText(strThirdTime);

	}

	@Override
	public void onBackPressed() {
		// Back only closes this screen; onClick relies on this to finish when finishPending is not
		// set.
		finish();
	}

	@Override
	public void onClick(View v) {
		if (finishPending) {
			finishPending = false;
			finish();
			return;
		}
		onBackPressed();
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_lcb_transfer_inout_result,
				3);
	}

}
