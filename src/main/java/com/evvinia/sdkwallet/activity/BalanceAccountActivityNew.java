/*
 * Shows the wallet balance screen and drives recharge, withdrawal, detail and wallet-opening
 * actions. init reads the "isWalletOpen" and "dlje" intent extras, toggles between the open-wallet
 * panel and the balance panel via updateViewState, then shows account info from
 * UserSession.loginInfo or requests it with A0120. Every request passes a tag string to
 * ActionResponseHandler, and onActionCompleted branches on that tag. A withdrawal runs as a chain:
 * the click sends A0134, the reply is checked for a usable savings card, then A0127 fetches server
 * time, and only a time inside the allowed window opens CashOutActivityNew.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.AccountStatus;
import app.model.UserSession;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import wallet.sdk.core.listener.AddBankCardListener;
import wallet.sdk.core.listener.AuthListener;
import wallet.sdk.core.listener.OpenWalletListener;
import app.action.ResponseListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import wallet.sdk.core.storage.PreferenceStore;
import app.helper.DateUtils;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.Date;

/**
 * 余额
 */
public class BalanceAccountActivityNew extends BaseActivity2 implements View.OnClickListener, ResponseListener {
	public TextView yearLimitInfo;
	public Button btnRecharge = null;
	public Button btnWithdraw = null;
	public LinearLayout llyOpenImmediately;
	public LinearLayout llyBalance;
	public Button btnOpenImmediately;
	public Button btnDetail;
	public CheckBox yearLimitHintBox;
	public ImageView triangleImage;
	public TextView yearLimitHint;

	public TextView balanceText = null;
	/**
	 * Holds the CASH amount minus its frozen amount, and is passed to formatAmountFromCents for
	 * display.
	 */
	public Long amount = 0L;
	public Long availableYearLimit = 0L;
	/**
	 * A value of 3 makes showAccountInfo pop a warning dialog from a string resource.
	 */
	public long accountState = 0;
	public TextView pendingAmountText;
	public RelativeLayout tipsLayout;
	public boolean walletOpen = false;//钱包是否开通
	/**
	 * Read from the "dlje" extra and shown only when greater than zero.
	 */
	public long pendingAmount;//待领取金额
	public TextView openDlje,openDes;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_balance_account_new, FLAG_TITLE_LINEARLAYOUT);
	}
	

	/**
	 * 初始化
	 */
	@Override
	public void init() {

		// Clears the stack before registering this screen under its simple name; onDestroy removes
		// it with the same key.
		ActivityStack.clearAndGetInstance();
		ActivityStack.addActivity(BalanceAccountActivityNew.class.getSimpleName(), this);


		getTitlebarView().setTitle("余额");
		llyOpenImmediately= (LinearLayout) findViewById(R.id.lly_open_immediately);
		llyBalance= (LinearLayout) findViewById(R.id.lly_balance);
		btnOpenImmediately= (Button) findViewById(R.id.btn_open_immediately);
		btnOpenImmediately.setOnClickListener(this);

		btnRecharge = (Button) findViewById(R.id.balance_001);
		btnRecharge.setOnClickListener(this);
		btnWithdraw = (Button) findViewById(R.id.balance_002);
		btnWithdraw.setOnClickListener(this);
		TlWalletSdk.getInstance().setCommonBtnBg(btnRecharge, this);
		TlWalletSdk.getInstance().setCommonBtnBg(btnWithdraw, this);
		
		balanceText = (TextView) findViewById(R.id.tv_ime_balance_account);
		tipsLayout = (RelativeLayout) findViewById(R.id.rll_tips);
		yearLimitInfo = (TextView) findViewById(R.id.tv_year_limit_info);
		yearLimitHintBox = (CheckBox) findViewById(R.id.cb_year_limit_hint);
		yearLimitHintBox.setOnClickListener(this);
		triangleImage = (ImageView) findViewById(R.id.iv_triangle);
		yearLimitHint = (TextView) findViewById(R.id.tv_year_limit_hint);

		openDlje= (TextView) findViewById(R.id.tv_open_dlje);
		openDes= (TextView) findViewById(R.id.tv_open_des);

		//添加待领取金额
		pendingAmountText= (TextView) findViewById(R.id.tv_dlje);
		pendingAmountText.setOnClickListener(this);

		//钱包是否开通
		Bundle bundle=getIntent().getExtras();
		// Without extras, walletOpen stays false and pendingAmount stays 0, so the
		// open-immediately panel is shown and the pending text is hidden.
		if (bundle!=null){
			walletOpen=bundle.getBoolean("isWalletOpen",false);
			pendingAmount=bundle.getLong("dlje");
		}
		updateViewState(walletOpen);
		// A cached login response is reused directly; otherwise the A0120 reply comes back tagged
		// GET_ACCOUNT_INFO and reaches showAccountInfo the same way.
		RequestParams cachedAccountInfo = UserSession.loginInfo;
		if(null == cachedAccountInfo) {
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);

			RequestFactory.sendProductWallet(mActivity, A0120, params,
					new ActionResponseHandler(this, GET_ACCOUNT_INFO));
		} else {
			showAccountInfo(cachedAccountInfo);
		}
	}

	/**
	 * Reads ZHXX.CASH; if CASH is absent, no balance or limit view is updated.
	 */
	public final void showAccountInfo(RequestParams responseResult){
		RequestParams accountInfo  = responseResult.getObject("ZHXX");
		RequestParams userCash = accountInfo.getObject("CASH");
		
		if(null != userCash) {
			AccountsInfoVo cash = new AccountsInfoVo(0, "钱包余额");
			cash.setCash(userCash);
			
			accountState = cash.getAccountState();
			// Example: amount 12345 and freeze 2345 give 10000, which formatAmountFromCents turns
			// into the shown balance.
			amount = cash.getAmount() - cash.getFreezeAmount();
			availableYearLimit = cash.getAvailableYearLimit();

			if(3 == accountState) {
				MessageDialog.showMessage(mActivity, getResources().getString(R.string.ime_clock_account_hint));
			}

			balanceText.setText(new StringBuilder("￥").append(MerchantUtils.formatAmountFromCents(new StringBuilder("").append(amount).toString())).toString());

			String availableText = MerchantUtils.formatAmountFromCents("" + availableYearLimit);

			yearLimitInfo.setText("本年度剩余可支付余额：" + availableText + "元");
			// Both texts share the same formatted yearly limit, so they stay consistent.
			yearLimitHint.setText("根据监管部门要求，您当前的认证等级可用于交易的账户余额为" + availableText
					+ "元；银行卡、通联积分等付款方式不受该额度限制。");

		}
	}

	/**
	 * The CREATE_ACCOUNT reply switches the screen to the opened-wallet layout via
	 * updateViewState(true).
	 */
	public final void openAccount() {

		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);    //用户编号
		params.put("TYKH", UserSession.csrId);     //二级账户号
		params.put("ZHLX", "001");        //账户类型
		RequestFactory.sendProductWallet(mActivity, A0121, params,
				new ActionResponseHandler(this, CREATE_ACCOUNT));

		
	}

	/**
	 * Static helpers that let outside code reach the host activity and trigger openAccount.
	 */
	public static Activity getActivity(BalanceAccountActivityNew activity) {
		return activity.mActivity;
	}
	public static void startOpenAccount(BalanceAccountActivityNew activity) {
		activity.openAccount();
	}

	public static Activity getHostActivity(BalanceAccountActivityNew activity) {
		return activity.mActivity;
	}

	/**
	 * Each request shows the loading dialog here and hides it in onFinishReq.
	 */
	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onActionCompleted(RequestParams responseResult, String url) {
		if(CREATE_ACCOUNT.equals(url)) {
			dismissLoadingDialog();
			updateViewState(true);
		} else if(GET_TRADE_RULE.equals(url)){

			// Stored before any check, so the rule response is kept even when the withdrawal is
			// refused below.
			UserSession.fundInfo=responseResult;

			final RequestParams accountInfo=responseResult.getObject("ZHXX");

			//首先判断账户信息是否为空,是的话提示用户去绑银行卡
			if(RealmExtensionsKt.isBlank(accountInfo)){
				showShortToast("您尚未绑定储蓄卡，不能提现。");
				return;
			}

			//获取账户中的银行卡列表
			JsonArray bankcardJsons=accountInfo.getArray("BANKCARD");

			if(RealmExtensionsKt.isBlank(bankcardJsons) || bankcardJsons.size()<=0){
				showShortToast("您尚未绑定储蓄卡，不能提现。");
				return;
			}

			// Keeps the last card whose KLX is "01" and whose KYZT is not "0"; the card itself is
			// only used as a presence check.
			AccountsInfoVo bankcard=null;
			for(int i=0;i<bankcardJsons.size();i++){

				RequestParams json=bankcardJsons.getObject(i);

				if(RealmExtensionsKt.isBlank(json)) {
					continue;
				}

				if("01".equals(json.getString("KLX"))&&!"0".equals(json.getString("KYZT"))){
					bankcard =new AccountsInfoVo(0,"储蓄卡");
					bankcard.setBankcard(json);
				}
			}

			if(bankcard==null){
				showShortToast("您没有可用储蓄卡，不能提现。");
				return;
			}

			//获取服务器的时间
			RequestParams params=new RequestParams();
			// Only reached when a usable savings card exists; the reply arrives tagged
			// GET_SERVER_TIME.
			RequestFactory.sendProductWallet(mActivity, A0127, params, new
					ActionResponseHandler(this, GET_SERVER_TIME));

		} else if(GET_SERVER_TIME.equals(url)){

			dismissLoadingDialog();

			String time=responseResult.getString("HTSJ");
			// HTSJ must follow "yyyy-MM-dd HH:mm:ss"; cutting it to HH:mm and reparsing compares
			// only the time of day with the 7:00 and 23:30 bounds.
			String formatTime= DateUtils.formatDate("HH:mm", DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", time));
			Date hTime=DateUtils.parseDate("HH:mm",formatTime);
			Date  dateSatrt=DateUtils.parseDate("HH:mm","7:00");
			Date  dateEnd=DateUtils.parseDate("HH:mm","23:30");

			// Example: 23:45 is after 23:30, so the dialog shows and no cash-out starts; exactly
			// 7:00 or 23:30 passes because the checks are strict.
			if(hTime.before(dateSatrt)||hTime.after(dateEnd)){
				new MessageDialog(mActivity).showSingleButtonDialogWithTitle("", "", "试运营阶段提现开放时间\n7:00-23:30", "知道了", new MessageDialog.OkButtonListener() {
					@Override
					public void onOkListener() {
					}
				});
				return;
			}
			//都验证完啦,可以提现啦
			toActivity(CashOutActivityNew.class,false);


		}else if(GET_ACCOUNT_INFO.equals(url)) {

			showAccountInfo(responseResult);

		}else if("authenticationQuery".equals(url)){
			dismissLoadingDialog();

			// Status 1 means face review is pending; otherwise a limit of at least 3 offers wallet
			// opening, a verified user is sent to authentication, and anyone else is asked to add
			// bank cards.
			UserSession.accountStatus = new AccountStatus(responseResult);

			AccountStatus accountStatus=UserSession.accountStatus;

			if(null != accountStatus) {
				final Long accountLimit = accountStatus.getStatus();
				if(1 == accountLimit) {
					MessageDialog.showMessage(BalanceAccountActivityNew.this, "人脸信息正在审核中，请稍后再试");
				} else {
					MessageDialog messageDialog = new MessageDialog(this);
					String messageHint;
					String buttonHint;
					MessageDialog.DoubleButtonListener listener;
					if(accountStatus.getLimit() >= 3) {
						messageHint = "开通钱包余额账户，即可享受更快速、便捷的支付方式";
						buttonHint = "确认";
						listener = new OpenWalletListener(this);
					}else if(accountStatus.verified){
						messageHint = "开通钱包余额需要您进行安全认证，是否现在认证？";
						buttonHint = "去认证";
						listener = new AuthListener(this);
					}else{
						messageHint = "开通钱包余额需要您添加至少3张不同银行的银行卡，是否现在添加？";
						buttonHint = "去添加";
						listener = new AddBankCardListener(this);
					}

					messageDialog.showDoubleButtonDialogWithTitle("", "",
							messageHint, "取消", buttonHint,listener);
				}
			}

		}
	}

	@Override
	public void onActionFailed(RequestParams responseResult, String url) {
		// Shows the server's "message" field for any failed request, whatever its tag.
		MessageDialog.showMessage(mActivity, responseResult.getString("message"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_open_immediately) {//立即开通
			startActivity(new Intent(this,WalletBalanceAgreementActivity.class));
			// This screen closes once the agreement screen starts.
			finish();
		} else if (id == R.id.btn_right) {//明细按钮

			Bundle bundle = new Bundle();
			// Type "1" asks BudgetDetailActivity for balance entries.
			bundle.putString("type","1");//查询余额明细
			toActivity(BudgetDetailActivity.class,bundle,false);

		} else if (id == R.id.balance_001) {//充值

			toActivity(RechargeActivityNew.class,false);

		} else if (id == R.id.balance_002) {//提现

			// Users without authentication are stopped before any request is sent.
			if(!UserSession.authenticated) {
				showShortToast("您尚未绑定银行卡，不能提现。");
				return;
			}
			showLoadingDialog();

			RequestParams params = new RequestParams();
			params.put("YHBH",UserSession.userId);
			params.put("YWLX","50"); //交易类型
			params.put("YWZL","5001");
			params.put("DDLX","5");
			params.put("SHBH",UserSession.tlqbSh);// 商户代码

			// Starts the withdrawal chain; the A0134 reply is tagged GET_TRADE_RULE.
			RequestFactory.sendProductWallet(mActivity, A0134, params,
					new ActionResponseHandler(BalanceAccountActivityNew.this, GET_TRADE_RULE));

		} else if (id == R.id.cb_year_limit_hint) {
			// The triangle and hint text toggle together with the checkbox state.
			if(yearLimitHintBox.isChecked()) {
				triangleImage.setVisibility(View.VISIBLE);
				yearLimitHint.setVisibility(View.VISIBLE);
			} else {
				triangleImage.setVisibility(View.GONE);
				yearLimitHint.setVisibility(View.GONE);
			}
		} else if (id == R.id.tv_dlje) {//待领取

			Intent intent=new Intent(BalanceAccountActivityNew.this,DLJEActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Tags route replies in onActionCompleted; the A0 codes are the service identifiers sent
	 * through sendProductWallet.
	 */
	private static final String GET_SERVER_TIME="getServerTime";
	private static final String GET_TRADE_RULE="getTradeRule";
	private static final String CREATE_ACCOUNT = "createAccount";
	private static final String GET_ACCOUNT_INFO = "getAccountInfo";
	public static final String A0120 = "1006_0003_01_00003_02";
	public static final String A0121 = "1006_0003_03_00003_02";

	public static final String A0134 = "1006_0004_05_00003_02";

	public static final String A0127 = "1006_0001_27_00003_02";

	@Override
	public void onDestroy(){
		ActivityStack.removeActivity(BalanceAccountActivityNew.class.getSimpleName());
		super.onDestroy();
	}

	//根据钱包是否开通及待领取金额改变显示状态
	public final void updateViewState(boolean walletOpen){

		//保存钱包开通状态
		PreferenceStore.put("IS_WALLET_OPNE", Boolean.valueOf(walletOpen));

		if(!walletOpen) {
			llyOpenImmediately.setVisibility(View.VISIBLE);
			llyBalance.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.GONE);

		}else{
			tipsLayout.setVisibility(View.VISIBLE);


			//添加明细按钮
			llyBalance.setVisibility(View.VISIBLE);
			llyOpenImmediately.setVisibility(View.GONE);

			// The title bar's right button is resized, relabelled and given this click handler
			// each time an open wallet is shown.
			btnDetail= getTitlebarView().getRightBtn();
			RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) btnDetail.getLayoutParams();
			layoutParams.height=RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
			btnDetail.setLayoutParams(layoutParams);
			btnDetail.setText("明细");
			btnDetail.setTextColor(getResources().getColor(R.color.ime_text_color0));
			btnDetail.setVisibility(View.VISIBLE);
			btnDetail.setOnClickListener(this);
		}

		//待领取大于0时展示
		if(pendingAmount>0){
			pendingAmountText.setVisibility(View.VISIBLE);//添加待领取金额
			StringBuilder builder = new StringBuilder();
			builder.append(new StringBuilder().append(pendingAmount).append("").toString());
			builder.append("元待领取 >");
			pendingAmountText.setText(builder.toString());

			// For a closed wallet, the pending amount is also repeated on the open panel, with a
			// note that opening is required to claim it.
			if(!walletOpen){

				StringBuilder openBuilder = new StringBuilder("有");
				openBuilder.append(new StringBuilder().append(pendingAmount).append("").toString());
				openBuilder.append("元待领取");
				openDlje.setText(openBuilder.toString());

				openDlje.setTextSize(16);
				openDes.setText("领取需开通钱包余额");

			}

		}else{
			pendingAmountText.setVisibility(View.GONE);
		}
	}
}
