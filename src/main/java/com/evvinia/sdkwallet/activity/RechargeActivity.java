/*
 * Recharge screen that reads an amount and checks it, then asks the server for the trade rule. The
 * bank card list in that response chooses the next screen. onClick parses the amount into the
 * amount field, and onActionCompleted copies it into the bundle for CardModeActivity. With no
 * usable card the user goes to AddCardActivity instead. The activity registers itself in
 * ActivityStack in init and removes itself in onDestroy, and the loading dialog follows the
 * request start and finish callbacks.
 */
package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DensityUtils;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;

import common.util.KeyboardUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.common.ActivityStack;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity2 implements android.view.View.OnClickListener, RequestListener {
	public TextView accountText = null; //账户
	public EditText amountEdit = null; //充值金额
	public Button rechargeButton = null; //充值按钮
	/**
	 * Set only when a click gets past parsing, and read later by onActionCompleted. The
	 * getTradeRule request is sent only after it has been assigned.
	 */
	public Long amount; //充值金额
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_recharge, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		// Registered under the simple class name, and onDestroy removes the same key.
		ActivityStack.addActivity(RechargeActivity.class.getSimpleName(), this); 
		getTitlebarView().setTitle(R.string.main_page_0004);
		accountText = (TextView) findViewById(R.id.recharge_tv_account);
		accountText.setText(app.util.AppUtils.newBuilderOf("充值到账户:").
				append(DensityUtils.formatAccount(UserSession.account)).
				toString());
		amountEdit = (EditText) findViewById(R.id.recharge_ed_account);
		amountEdit.setFilters(new InputFilter[]{new app.finance.fragment.DecimalDigitsInputFilter(2)});
		rechargeButton = (Button) findViewById(R.id.recharge_btn);
		rechargeButton.setOnClickListener(this);
		//弹出软键盘
		KeyboardUtils.showSoftInput(mActivity,amountEdit);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recharge_btn) {
				String amoutString = amountEdit.getText().toString();
				
				//先判断金额是否为空
				if(RealmExtensionsKt.isEmpty(amoutString)){
					showShortToast(getString(R.string.recharge_hint));
					return;
				}
				// The field is rewritten with formatAmount before the text is converted, so the
				// user sees the normalised amount even when a later check rejects it.
				amountEdit.setText(MerchantUtils.formatAmount(amoutString));
				// yuanToFen returns a string. If Long.parseLong cannot read it, the catch below
				// stops the click with a toast.
				amoutString = MerchantUtils.yuanToFen(amoutString);
				try {
					amount = Long.parseLong(amoutString);
				} catch (Exception e) {
					showShortToast("请输入正确的充值金额");
					return;
				}
				// A parsed value of 0, for example, is rejected here, so only positive amounts
				// reach the request.
				if(amount <= 0){
					showShortToast("充值金额不能小于0.00元");
					return;
				}
				RequestParams params=new RequestParams();
				params.put("YHBH", UserSession.userId);
				params.put("YWLX", "10");
				params.put("DDLX", "1");
				params.put("SHBH", UserSession.tlqbSh);
				// The trade-rule query carries no amount. Its response is routed by the action
				// name getTradeRule to onActionCompleted.
				RequestFactory.sendProductWallet(mActivity,"1006_0004_05_00003_02",params,new ActionResponseHandler(this, "getTradeRule"));
		}
	}
	@Override
	public void onActionCompleted(final RequestParams params, final String action) {
		if ("getTradeRule".equals(action)) {//查询交易规则
			//判断是否绑定银行卡
			RequestParams zhxx = params.getObject("ZHXX");
			Bundle bundle=new Bundle();
			// An empty ZHXX, a missing BANKCARD array, or an array of length 0 all count as having
			// no card.
			if(RealmExtensionsKt.isEmpty(zhxx)||zhxx.getArray("BANKCARD")==null||
					zhxx.getArray("BANKCARD").length()<=0){
				bundle.putString("toBackActivity", RechargeActivity.class.getSimpleName());
				toActivity(AddCardActivity.class,bundle, false);
			}else{
				bundle.putLong("amount", amount);
				bundle.putString("type", "1");
				toActivity(CardModeActivity.class, bundle, false);
			}
		}
	}
	@Override
	public void onActionFailed(final RequestParams params, final String action) {
		// Shows the message field of the failed response as it is.
		MessageDialog.showMessage(mActivity,params.getString("message"));
	}
	
	@Override
	public void onDestroy() {
		ActivityStack.removeActivity(RechargeActivity.class.getSimpleName());
		super.onDestroy();
	}
	@Override
	public void onStartReq() {
		showLoadingDialog();
	}
	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}


}
