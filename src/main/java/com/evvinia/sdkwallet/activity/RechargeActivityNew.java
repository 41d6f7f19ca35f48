/*
 * Recharge screen built on the cash-out layout: the user types an amount, picks a debit card and
 * confirms with a pay password. init first fills the card list from UserSession caches. It then
 * queries authentication status when none is cached, and in every case ends by querying the trade
 * rule. That response replaces the card list and is cached in UserSession.cardInfo. A click checks
 * the amount and creates an order, and the createOrder response hands the order number, amount and
 * chosen card to PayPasswordController. Success there, or a request-1000 result with code 0000,
 * opens StateActivity. handleTradeRule, refreshSelectedCard and the card chooser popup all share
 * selectedAccount and accountList.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.AccountAdapter;
import app.adapter.BankCardAdapter2;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.PayPasswordController;
import app.helper.RealmExtensionsKt;
import app.helper.SoftInputHelper;
import app.model.AccountStatus;
import app.model.UserSession;
import app.network.HttpClientFacade;
import app.pay.settings.PayConfig;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 充值
 */
public class RechargeActivityNew extends BaseActivity2 implements View.OnClickListener, RequestListener {
	public TextView amountTypeText;//充值金额
	public EditText amountEdit = null; //充值金额
	public Button rechargeButton = null; //充值按钮
	/**
	 * Cached in UserSession.accountStatus after the first authenticationQuery, so later visits
	 * skip that request.
	 */
	public AccountStatus authInfo = null;//查询产品状态信息
	/**
	 * Holds the typed text only until onClick converts it. After a valid click it holds the
	 * yuanToFen result, which createOrder sends as YHJE and StateActivity receives as amount.
	 */
	public String amountString;//原输入充值金额
	public Long amount = 0L;//充值金额
	public TextView descText; //介绍
	public LinearLayout riskHintLayout;//风险提示
	//银行卡用
	public TextView bankNameText;//银行卡名称
	public TextView bankTypeText;//储蓄卡
	public TextView bankNoText;//卡号
	public LinearLayout bankCardBgLayout;//储蓄卡背景
	public Button changeCardButton; //变更银行卡
	public ImageView bankIconImage; //卡片图标

	public TextView availableAmountText;
	//选则需要的变量
	public List<AccountsInfoVo> accountList = new ArrayList<AccountsInfoVo>();//账户
	/**
	 * Set to the first entry by refreshSelectedCard and changed by a tap in the chooser. It must
	 * be non-null before a createOrder response arrives.
	 */
	public AccountsInfoVo selectedAccount;//选择的账户信息

	public int logoResId = R.drawable.tl_logo;
	public String orderNo = null;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_cash_out, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		ActivityStack.addActivity(RechargeActivityNew.class.getSimpleName(), this);
		getTitlebarView().setTitle(R.string.main_page_0004);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		TextView accountAmountText = (TextView) findViewById(R.id.cash_out_rool_out_amount_tv);
		TextView onlyPayBeforeText = (TextView) findViewById(R.id.tv_only_pay_before);
		TextView onlyPayAfterText = (TextView) findViewById(R.id.tv_only_pay_after);
		riskHintLayout = (LinearLayout) findViewById(R.id.ll_risk_hint);
		descText = (TextView) findViewById(R.id.tv_des);
		descText.setText("充值方式");
		riskHintLayout.setVisibility(View.GONE);
		accountAmountText = (TextView) findViewById(R.id.cash_out_rool_out_num_tv);
		amountEdit = (EditText) findViewById(R.id.cash_out_amount_tv);
		amountEdit.setHint("输入充值金额");
		amountEdit.setFilters(new InputFilter[]{new app.finance.fragment.DecimalDigitsInputFilter(2)});
		rechargeButton = (Button) findViewById(R.id.btn);
		rechargeButton.setOnClickListener(this);
		rechargeButton.setText("充值");
		TlWalletSdk.getInstance().setCommonBtnBg(rechargeButton, mContext);
		amountTypeText = (TextView) findViewById(R.id.tv_type_des);
		amountTypeText.setText("充值金额");
		changeCardButton = (Button) findViewById(R.id.btn_change_card);
		changeCardButton.setVisibility(View.VISIBLE);
		changeCardButton.setOnClickListener(this);
		bankIconImage = (ImageView) findViewById(R.id.iv_bank_icon);
		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		bankTypeText = (TextView) findViewById(R.id.tv_bank_type);
		bankNoText = (TextView) findViewById(R.id.tv_bank_no);
		bankCardBgLayout = (LinearLayout) findViewById(R.id.lly_bank_card_bg);
		availableAmountText = (TextView) findViewById(R.id.tv_vailable_amount);
		availableAmountText.setText(MerchantUtils.fenToYuan(UserSession.lastTimestamp + ""));
		//弹出软键盘
		KeyboardUtils.showSoftInput(mActivity,amountEdit);
		// Cached data fill the card view at once, and the requests below still run and replace it.
		// If the cached cardInfo holds no usable card array, handleTradeRule navigates to
		// AddCardActivity straight from the cache.
		authInfo = UserSession.accountStatus;
		RequestParams tempCardInfo = UserSession.cardInfo;
		if (tempCardInfo != null) {
			handleTradeRule(tempCardInfo);
		} else {
			// Used only when no trade-rule response is cached. The list is shown as stored,
			// without passing through handleTradeRule.
			List<AccountsInfoVo> tempAccountList = UserSession.accountList;
			if (tempAccountList != null) {
				accountList = tempAccountList;
				refreshSelectedCard();
			}
		}
		// Both branches end in queryTradeRule: on the first branch, onActionCompleted calls it
		// after storing the authentication status.
		if(authInfo==null){
			RequestParams params=new RequestParams();
			params.put("YHBH", UserSession.userId);
			RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02",params,new app.action.ActionResponseHandler(this, "authenticationQuery"));
		}else{
			queryTradeRule();
		}
	}


	public final void queryTradeRule() {
		RequestParams params=new RequestParams();
		params.put("YHBH", UserSession.userId);
		params.put("YWLX", "10");
		params.put("DDLX", "1");
		params.put("SHBH", UserSession.tlqbSh);
		RequestFactory.sendProductWallet(mActivity,"1006_0004_05_00003_02",params,new ActionResponseHandler(this, "getTradeRule"));
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn) {
			amountString = amountEdit.getText().toString();

			//先判断金额是否为空
			if (RealmExtensionsKt.isEmpty(amountString)) {
				showShortToast(getString(R.string.recharge_hint));
				return;
			}
			amountEdit.setText(MerchantUtils.formatAmount(amountString));
			amountString = MerchantUtils.yuanToFen(amountString);
			try {
				amount = Long.parseLong(amountString);
			} catch (Exception e) {
				showShortToast("请输入正确的充值金额");
				return;
			}
			if (amount <= 0) {
				showShortToast("充值金额不能小于0.00元");
				return;
			}
			// The keyboard is hidden only after every check passes, so after a toast the user can
			// keep typing.
			SoftInputHelper.hideSoftInput(amountEdit, mActivity);
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			params.put("YWLX", "10");
			params.put("DDLX", "1");
			// Unlike the trade-rule query, the order request carries the amount as DDJE, already
			// converted by yuanToFen.
			params.put("DDJE", amount);
			params.put("SHBH", UserSession.tlqbSh);
			RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", params, new app.action.ActionResponseHandler(this, "createOrder"));

		}else if(v.getId()==R.id.btn_change_card){
			// With an empty list the button does nothing.
			if (accountList.size() > 0) {
				if (selectedAccount != null) {
					for (int i = 0; i < accountList.size(); i++) {
						if (selectedAccount == accountList.get(i)) {
							break;
						}
					}
				}
				showCardChooser(v);
			}
		}
	}
	@Override
	public void onActionCompleted(final RequestParams params, final String action) {
		if ("authenticationQuery".equals(action)) {//获取认证状态
			authInfo = new AccountStatus(params);
			UserSession.accountStatus = authInfo;
			queryTradeRule();
		} else if ("getTradeRule".equals(action)) {//查询交易规则
			// The whole response is cached so the next init can rebuild the card list before the
			// network answers.
			UserSession.cardInfo = params;
			handleTradeRule(params);
		}else if ("createOrder".equals(action)) {//创建充值订单
			BillCountActivityAip.needReload = true;
			orderNo=params.getString("DDBH");
			RequestParams data=new RequestParams();
			// selectedAccount must be non-null here. It supplies the card number for YHKH and the
			// contract number for TLXY.
			data.put("YHKH",selectedAccount.getAccountNo());
			data.put("TLXY", selectedAccount.getContractNo());
			data.put("YHJE", amountString);
			PayPasswordController controller = new PayPasswordController(this);
			controller.payCallback = payCallback;
			String mCashOutBankCardName = PayConfig.getBankDisplayName(selectedAccount.getCardType());
			// Title for the password dialog: bank name, the display name of the card type from
			// PayConfig, and the masked card number in parentheses.
			String title = selectedAccount.getBankName() + " " + mCashOutBankCardName + "(" + AppUtils.maskCardNo(selectedAccount.getAccountNo()) + ")";
			// Passes the order number, the parsed amount, then 0L and an empty string, with the
			// card data and title. The outcome is reported back through payCallback.
			controller.setPayParams(orderNo, amount, 0L, "", data, title);
		}
	}
	/**
	 * Success opens StateActivity with state "1" and type "1", the same as the request-1000 path
	 * in onActivityResult. Failure only shows the toast message and keeps this screen open.
	 */
	public PayPasswordController.PayCallback payCallback = new PayPasswordController.PayCallback() {
		@Override
		public void onSuccess(String orderNo, String resultMsg) {
			UserSession.remembered = true;
			Bundle bundle = new Bundle();
			bundle.putString("amount", app.util.AppUtils.newBuilderOf("").append(amountString).toString());
			bundle.putString("state", "1");
			bundle.putString("type","1");
			toActivity(StateActivity.class, bundle, true);
		}

		@Override
		public void onFailure(String dialogMsg, String toastMsg) {
			showShortToast(toastMsg);
		}
	};
	public final void showCardChooser(View v) {
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		LinearLayout root = (LinearLayout) LayoutInflater.from(mActivity)
				.inflate(R.layout.tl_popupwindow_for_pay_code_choose_shouyinbao_style_recharge, null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		RecyclerView rv = (RecyclerView) root.findViewById(R.id.pay_style_rv);
		rv.setLayoutManager(layoutManager);
		// The adapter gets the same accountList object, so setSelected changes on its items show
		// once notifyDataSetChanged runs.
		final AccountAdapter adapter = new AccountAdapter(mActivity,
				accountList);
		rv.setAdapter(adapter);
		// A transparent background together with setOutsideTouchable lets a tap outside close the
		// popup. setFocusable lets the back key close it too.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		final PopupWindow pw = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(dw);
		pw.setOutsideTouchable(true);
		pw.setAnimationStyle(R.style.AnimBottom);
		pw.setFocusable(true);
		pw.update();
		// The window is dimmed to 0.5 while the popup shows. The dismiss listener restores 1.0
		// however the popup is closed.
		setWindowAlpha(0.5f);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});

		adapter.listener = new AccountAdapter.OnAccountSelectListener() {
			@Override
			public void onAccountSelected(AccountsInfoVo account, int position) {
				// The item is read from accountList by position, not from the account argument.
				// The add-new-card item is matched by its label and opens AddCardActivity instead
				// of becoming the selection.
				if ("使用新卡充值".equals(accountList.get(position).getLable())) {
					if (pw.isShowing()) {
						pw.dismiss();
					}
					Bundle bundle=new Bundle();
					bundle.putString("toBackActivity", RechargeActivityNew.class.getSimpleName());
					toActivity(AddCardActivity.class,bundle, true);
					return;
				}
				selectedAccount = accountList.get(position);
				// Every flag is cleared first so that only one row is marked as selected.
				for (AccountsInfoVo item : accountList) {
					item.setSelected(false);
				}
				selectedAccount.setSelected(true);
				adapter.notifyDataSetChanged();
				bankIconImage.setImageResource(BankCardAdapter2.getStyle(selectedAccount.getBankCode()).iconResId);
				bankCardBgLayout.setBackgroundResource(BankCardAdapter2.getStyle(selectedAccount.getBankCode()).backgroundResId);
				bankNameText.setText(selectedAccount.getBankName());
				bankTypeText.setText(selectedAccount.getLable());
				bankNoText.setText(AppUtils.maskCardNo(selectedAccount.getAccountNo()));
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		};

		// Anchored to the title bar, but Gravity.BOTTOM with zero offsets places the popup at the
		// bottom of the window.
		pw.showAtLocation(getTitlebarView(), Gravity.BOTTOM, 0, 0);
	}
	public final void handleTradeRule(RequestParams params) {
		// An empty ZHXX, a missing BANKCARD array, or one of length 0 sends the user to
		// AddCardActivity and leaves the list unchanged.
		RequestParams zhxx = params.getObject("ZHXX");
		if (RealmExtensionsKt.isEmpty(zhxx)||zhxx.getArray("BANKCARD")==null||
				zhxx.getArray("BANKCARD").length()<=0) {
			//没有银行卡时跳转到添加银行卡
			Bundle bundle=new Bundle();
			bundle.putString("toBackActivity", RechargeActivityNew.class.getSimpleName());
			toActivity(AddCardActivity.class,bundle, true);
			return;
		}
		JsonArray bankCards = zhxx.getArray("BANKCARD");
		accountList.clear();
		for (int i = 0; i < bankCards.length(); i++) {
			RequestParams bankcard = bankCards.getObject(i);
			//储蓄卡/可用
			if("01".equals(bankcard.getString("KLX"))&&"1".equals(bankcard.getString("KYZT"))){
				selectedAccount = new AccountsInfoVo(0, "储蓄卡");
				selectedAccount.setBankcard(bankcard);
				selectedAccount.setSmsPayVerify(false);
				accountList.add(selectedAccount);
			}
		}
		// Example: BANKCARD [A, B, C] where B fails the filter gives [A, C], reversed to [C, A],
		// then [C, A, new-card item], and refreshSelectedCard selects C. If no card passes, the
		// list holds only the new-card item and that is what gets shown.
		Collections.reverse(accountList);
		AccountsInfoVo newCardItem = new AccountsInfoVo(103, "使用新卡充值");
		newCardItem.setaType(103);
		newCardItem.setAvailableState(true);
		accountList.add(newCardItem);
		refreshSelectedCard();
	}

	/**
	 * Always picks index 0 and paints the card view from it. With an empty list nothing changes.
	 * BankCardAdapter2.initStyles runs before the getStyle lookups by bank code.
	 */
	public void refreshSelectedCard() {
		if (accountList.size() > 0) {
			selectedAccount = accountList.get(0);
			BankCardAdapter2.initStyles();
			selectedAccount.setSelected(true);
			bankIconImage.setImageResource(BankCardAdapter2.getStyle(selectedAccount.getBankCode()).iconResId);
			bankCardBgLayout.setBackgroundResource(BankCardAdapter2.getStyle(selectedAccount.getBankCode()).backgroundResId);
			bankNameText.setText(selectedAccount.getBankName());
			bankTypeText.setText(selectedAccount.getLable());
			bankNoText.setText(AppUtils.maskCardNo(selectedAccount.getAccountNo()));
		}
	}

	public void setWindowAlpha(float f) {
		// Changes the alpha of the activity's own window, which lies behind the popup's separate
		// window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}
	@Override
	public void onActionFailed(final RequestParams params, final String action) {
		// No dialog is shown once the activity is finishing, so nothing is attached to a window
		// that is going away.
		if (isFinishing()) {
			return;
		}
		MessageDialog.showMessage(mActivity,params.getString("message"));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All four conditions must hold; any other result is ignored and the screen stays as it
		// is.
		if(1000 == requestCode &&
				RESULT_OK == resultCode &&
				data != null &&
				"0000".equals(data.getStringExtra("code"))){
			UserSession.remembered = true;
			Bundle bundle = new Bundle();
			bundle.putString("amount", app.util.AppUtils.newBuilderOf("").append(amountString).toString());
			bundle.putString("state", "1");
			bundle.putString("type","1");
			toActivity(StateActivity.class, bundle, true);
		}
	}
	@Override
	public void onDestroy() {
		// Requests tagged with this activity are cancelled before it leaves ActivityStack, so
		// their responses do not reach a destroyed screen.
		HttpClientFacade.getDefaultInstance().cancelByTag(this);
		ActivityStack.removeActivity(RechargeActivityNew.class.getSimpleName());
		super.onDestroy();
	}

	@Override
	public void onStartReq() {
	}

	@Override
	public void onFinishReq() {
	}

}
