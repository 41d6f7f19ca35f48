/*
 * Shows the wallet balance and the remaining yearly payable limit, and starts the top-up,
 * withdrawal, detail and authentication screens. Figures come from start's extras when present,
 * otherwise from an account-info request whose reply recomputes them and calls refreshView again.
 * Withdrawal is a chain: a tap checks UserSession.authenticated and requests the trade rule, whose
 * reply must contain a usable savings card; then a server-time request decides whether the
 * 7:00-23:30 window allows opening the cash-out screen. The activity registers itself in
 * ActivityStack in init and removes itself in onDestroy.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.UserSession;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.DateUtils;
import app.helper.EmptyUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.Date;

/**
 * 钱包余额账户
 */
public class BalanceAccountActivity extends BaseActivity2 implements View.OnClickListener, RequestListener{

	public TextView tv_clock_account_hint;//账户锁定提示
	public TextView tv_year_limit_info;//年度剩余可支付金额
	public CheckBox cb_year_limit_hint;//年度额度提示
	public ImageView iv_triangle;
	public TextView tv_year_limit_hint;
	public TextView tv_go_authentication;
	public Button right_title_Button ;
	public RelativeLayout balance_001_rl = null ;//账户充值
	public RelativeLayout balance_002_rl = null ;//账户提现
	public TextView ime_balance_TV = null ;//钱包余额
	public RelativeLayout ime_balance_RL = null ;//钱包余额布局

	/**
	 * Amounts are longs passed as strings to formatAmountFromCents; both start at 0, so the first
	 * refreshView in the request path shows zero until the reply arrives.
	 */
	public Long Amount = 0L ;//可用金额
	public Long yearLimit = 0L ;//年度可支付额度
	/**
	 * Value 3 is the only status refreshView reacts to, by showing the lock hint.
	 */
	public long accStatus = 0L; // 账户状态

	/**
	 * The extras keys match those init reads; passing them skips the account-info request
	 * entirely.
	 */
	public static void start(Activity from, long accStatus, long amount, long yearlimit){
        Intent start = new Intent(from, BalanceAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("accStatus", accStatus);
        bundle.putLong("Amount", amount);
        bundle.putLong("yearLimit", yearlimit);
        start.putExtras(bundle);
        from.startActivity(start);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_balance_account, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		// The stack registry is cleared before this activity adds itself under its simple name,
		// the same key onDestroy removes.
		ActivityStack.clearAndGetInstance();
		ActivityStack.addActivity(BalanceAccountActivity.class.getSimpleName(), this);
		getTitlebarView().setTitle(R.string.balance_account_title);
		
		right_title_Button = getTitlebarView().getRightBtn();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_title_Button.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		right_title_Button.setLayoutParams(params);
		right_title_Button.setText("明细");
		right_title_Button.setVisibility(View.VISIBLE);
		right_title_Button.setOnClickListener(this);

		balance_001_rl = (RelativeLayout) findViewById(R.id.balance_001);
		balance_001_rl.setOnClickListener(this);
		balance_002_rl = (RelativeLayout) findViewById(R.id.balance_002);
		balance_002_rl.setOnClickListener(this);
		ime_balance_TV = (TextView) findViewById(R.id.tv_ime_balance_account); //余额
		tv_clock_account_hint = (TextView) findViewById(R.id.tv_clock_account_hint);
		ime_balance_RL = (RelativeLayout) findViewById(R.id.rl_ime_balance_account);
		ime_balance_RL.setOnClickListener(this);

		tv_year_limit_info = (TextView) findViewById(R.id.tv_year_limit_info);
		cb_year_limit_hint = (CheckBox) findViewById(R.id.cb_year_limit_hint);
		cb_year_limit_hint.setOnClickListener(this);
		iv_triangle = (ImageView) findViewById(R.id.iv_triangle);
		tv_year_limit_hint = (TextView) findViewById(R.id.tv_year_limit_hint);
		tv_go_authentication = (TextView) findViewById(R.id.tv_go_authentication);
		tv_go_authentication.setOnClickListener(this);

		// getLong returns 0 for a missing key, so a bundle without these keys yields zero figures
		// and sends no request.
		if (getIntent() != null && getIntent().getExtras() != null) {
			accStatus = getIntent().getExtras().getLong("accStatus");
			Amount = getIntent().getExtras().getLong("Amount");
			yearLimit = getIntent().getExtras().getLong("yearLimit");
		} else {
			RequestParams params2 = new RequestParams();
			params2.put("YHBH", UserSession.userId);
			RequestFactory.sendProductWallet(mActivity, "1006_0003_01_00003_02", params2, new ActionResponseHandler(this, ACTION_GET_ACCOUNT_INFO));
		}

		// Runs at once in both paths; in the request path it runs again from onActionCompleted.
		refreshView();
	}

	public final void refreshView() {
		// 账户锁定状态
		if (3L == accStatus) {
			// The hint is only ever made visible here, never hidden again on a later refresh.
			tv_clock_account_hint.setVisibility(View.VISIBLE);
		}

		//余额
		ime_balance_TV.setText(MerchantUtils.formatAmountFromCents(Amount + ""));

		String yearLimitFormat = MerchantUtils.formatAmountFromCents(yearLimit + "");
		
		tv_year_limit_info.setText("本年度剩余可支付金额：" + yearLimitFormat + "元");
		tv_year_limit_hint.setText("根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + yearLimitFormat + "元；银行卡、示例积分等付款方式不受该额度限制。");
	}

	@Override
	public void onDestroy() {
		ActivityStack.removeActivity(BalanceAccountActivity.class.getSimpleName());
		super.onDestroy();
	}

	private static final String ACTION_GET_TRADE_RULE = "getTradeRule";
	private static final String ACTION_GET_SERVER_TIME = "getServerTime";
	private static final String ACTION_GET_ACCOUNT_INFO = "getAccountInfo";

	@Override
	public void onClick(View v) {
	// The title button and the balance row both open BudgetDetailActivity with type 1.
	if(v.getId() == R.id.btn_right || v.getId() == R.id.rl_ime_balance_account) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "1");
		toActivity(BudgetDetailActivity.class, bundle, false);
	}else if(v.getId() == R.id.balance_002){
		// 判断是否绑卡
		if (!UserSession.authenticated) {
			showShortToast("您尚未绑定银行卡，不能提现。");
			return;
		}

		showLoadingDialog();
		
		//提现
		RequestParams params2 = new RequestParams();
		params2.put("YHBH", UserSession.userId);
		params2.put("YWLX", "50");//业务类型
		params2.put("YWZL", "5001");//业务种类
		params2.put("DDLX", "5");//订单类型
		params2.put("SHBH", UserSession.walletMerchantNo);//商户编号
		RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", params2, new ActionResponseHandler(this, ACTION_GET_TRADE_RULE));
	}else if(v.getId() == R.id.balance_001){
		// 账户充值
		toActivity(RechargeActivityNew.class, false);
	}else if (v.getId() == R.id.cb_year_limit_hint) {
		// The triangle and the hint text follow the checkbox state together.
		if (cb_year_limit_hint.isChecked()) {
			iv_triangle.setVisibility(View.VISIBLE);
			tv_year_limit_hint.setVisibility(View.VISIBLE);
		} else {
			iv_triangle.setVisibility(View.GONE);
			tv_year_limit_hint.setVisibility(View.GONE);
		}
		
	}else if(v.getId() == R.id.tv_go_authentication) {
		toActivity(MyAuthenticationRevisionActivity.class);
	}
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
	public void onActionCompleted(RequestParams params, String url) {
		// First step of withdrawal: ZHXX must exist and hold a non-empty BANKCARD array.
		if (ACTION_GET_TRADE_RULE.equals(url)) {
			RequestParams params1 = params.getObject("ZHXX");
			if (EmptyUtils.isBlank(params1)) {
				showShortToast("您尚未绑定储蓄卡，不能提现。");
				return;
			}

			JsonArray bankcards = params1.getArray("BANKCARD");
			if (EmptyUtils.isBlank(bankcards) || bankcards.size() <= 0) {
				showShortToast("您尚未绑定储蓄卡，不能提现。");
				return;
			}

			AccountsInfoVo accountsInfo = null;

			// A card qualifies when KLX is 01 and KYZT is anything but 0, including missing; with
			// several qualifying cards the last one is kept. For example, cards typed 01/0, 02/1
			// and 01/1 leave the third.
			for (int i = 0; i < bankcards.size(); i++) {
				RequestParams bankcard = bankcards.getObject(i);
				// 判断是否为储蓄卡以及是否可用
				if (!EmptyUtils.isBlank(bankcard) && "01".equals(bankcard.getString("KLX")) && !"0".equals(bankcard.getString("KYZT"))) {
					accountsInfo = new AccountsInfoVo(0, "储蓄卡");
					accountsInfo.setBankcard(bankcard);
				}
			}

			if (accountsInfo == null) {
				showShortToast("您没有可用储蓄卡，不能提现。");
				return;
			}

			// Reached only with a qualifying card; the server time is requested with empty params.
			RequestFactory.sendProductWallet(mActivity, "1006_0001_27_00003_02", new RequestParams(), new ActionResponseHandler(this, ACTION_GET_SERVER_TIME));
		} else if (ACTION_GET_SERVER_TIME.equals(url)) {
			// 提现
			dismissLoadingDialog();

			// HTSJ is parsed, reformatted to HH:mm and parsed back, so only the clock time is
			// compared with bounds parsed the same way. For example, 23:45 is after 23:30 and
			// shows the notice, while exactly 7:00 or 23:30 is neither before nor after, so the
			// cash-out screen opens.
			Date servertime = DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", params.getString("HTSJ"));
			servertime = DateUtils.parseDate("HH:mm", DateUtils.formatDate("HH:mm", servertime));
			Date starttime = DateUtils.parseDate("HH:mm", "7:00");
			Date endtime = DateUtils.parseDate("HH:mm", "23:30");

			if (servertime.before(starttime) || servertime.after(endtime)) {
				new MessageDialog(mActivity).showOkDialogWithTitle("", "", "试运营阶段提现开放时间\n7:00-23:30", "知道了", new MessageDialog.OkButtonListener() {
					@Override
					public void onOkListener() {

					}
				});
			} else {
				toActivity(CashOutActivityNew.class, false);
			}
		} else if (ACTION_GET_ACCOUNT_INFO.equals(url)) {
			// A missing ZHXX or CASH leaves the figures and the view untouched.
			RequestParams params1 = params.getObject("ZHXX");
			RequestParams cash = params1 == null ? null : params1.getObject("CASH");
			if (cash != null) {
				AccountsInfoVo cashAccount = new AccountsInfoVo(0, "钱包余额");
				cashAccount.setCash(cash);
				// The available balance is the total minus the frozen amount, e.g. 10000 - 2500 =
				// 7500, which refreshView then formats.
				Amount = cashAccount.getAmount() - cashAccount.getFreezeAmount();
				yearLimit = cashAccount.getAvailableYearLimit();
				refreshView();
			}
		}
	}

	@Override
	public void onActionFailed(RequestParams params, String url) {
		// Shared by all three requests; the text comes from the message key.
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}

}
