/*
 * init reads the wallet's accounts from UserSession.accountList once, keeping a bank card and the
 * cash balance. onClick turns the typed amount into cents, checks it and sends the create-order
 * request. onActionCompleted then hands the returned order number to PayPasswordController, whose
 * callback opens StateActivity or shows the failure. amount is written in onClick and read again
 * in those later callbacks.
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
import app.finance.fragment.DecimalDigitsInputFilter;
import app.finance.fragment.MerchantUtils;
import app.helper.PayPasswordController;
import app.model.UserSession;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.List;

/**
 * Withdraw from the wallet balance to the user's first bank card: the amount must be above zero
 * and not above the balance; a withdraw order (1006_0004_02, YWLX "20") is made and paid with the
 * pay password; the result screen shows the amount.
 */
public class CashOutActivityNew extends BaseActivity2 implements View.OnClickListener, RequestListener {

	public EditText amountEdit;
	public Button cashOutButton;
	public TextView availableAmountText;
	public TextView bankNameText;
	public TextView bankNoText;
	public AccountsInfoVo selectedCard;
	/**
	 * balance and amount are both in cents: balance is shown through formatAmountFromCents, and
	 * amount is the typed value times 100.
	 */
	public long balance;
	public long amount;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_cash_out, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("提现");
		amountEdit = (EditText) findViewById(R.id.cash_out_amount_tv);
		amountEdit.setHint("输入提现金额");
		amountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		cashOutButton = (Button) findViewById(R.id.btn);
		cashOutButton.setText("提现");
		cashOutButton.setOnClickListener(this);
		availableAmountText = (TextView) findViewById(R.id.tv_vailable_amount);
		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		bankNoText = (TextView) findViewById(R.id.tv_bank_no);
		List<AccountsInfoVo> accounts = UserSession.accountList;
		if (accounts != null) {
			for (AccountsInfoVo vo : accounts) {
				if (selectedCard == null && vo.getaType() == AccountsInfoVo.bankcard) {
					selectedCard = vo;
				}
				// Each cash account with an amount overwrites balance, so the last one wins; with
				// none, balance stays 0 and every amount is refused as above the balance.
				if (vo.getaType() == AccountsInfoVo.cash && vo.getAmount() != null) {
					balance = vo.getAmount();
				}
			}
		}
		availableAmountText.setText(MerchantUtils.formatAmountFromCents(balance + ""));
		if (selectedCard != null) {
			bankNameText.setText(selectedCard.getBankName());
			bankNoText.setText(AppUtils.maskCardNo(selectedCard.getAccountNo()));
		}
	}

	@Override
	public void onClick(View v) {
		String text = amountEdit.getText().toString().trim();
		try {
			// Rounding rather than casting keeps cents exact: "0.29" times 100 gives
			// 28.999999999999996, which Math.round makes 29 where a cast would give 28. Empty or
			// unparseable text becomes 0 and is refused next.
			amount = text.length() == 0 ? 0L : Math.round(Double.parseDouble(text) * 100);
		} catch (NumberFormatException e) {
			amount = 0L;
		}
		// Checks run in this order, so an empty amount is reported before a too-large one or a
		// missing bank card.
		if (amount <= 0L) {
			showShortToast("请输入提现金额");
		} else if (amount > balance) {
			MessageDialog.showMessage(mActivity, "提现金额不能超过可用余额");
		} else if (selectedCard == null) {
			MessageDialog.showMessage(mActivity, "请先添加银行卡");
		} else {
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			params.put("YWLX", "20");
			params.put("DDLX", "2");
			params.put("DDJE", amount);
			params.put("SHBH", UserSession.tlqbSh);
			RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", params, new ActionResponseHandler(this, "createOrder"));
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
	public void onActionCompleted(RequestParams params, String action) {
		if ("createOrder".equals(action)) {
			RequestParams data = new RequestParams();
			data.put("YHKH", selectedCard.getAccountNo());
			PayPasswordController controller = new PayPasswordController(this);
			controller.payCallback = new PayPasswordController.PayCallback() {
				@Override
				public void onSuccess(String orderNo, String resultMsg) {
					Bundle bundle = new Bundle();
					// amount goes to the result screen as a cents string, e.g. "1250" when 12.50
					// was typed.
					bundle.putString("amount", amount + "");
					bundle.putString("state", "1");
					bundle.putString("type", "2");
					toActivity(StateActivity.class, bundle, true);
				}

				@Override
				public void onFailure(String orderNo, String resultMsg) {
					MessageDialog.showMessage(mActivity, resultMsg);
				}
			};
			// DDBH is the order number from the create-order response; the bank card number goes
			// along in data.
			controller.setPayParams(params.getString("DDBH"), amount, 0L, "", data, selectedCard.getBankName());
		}
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		MessageDialog.showMessage(mActivity, params.getString("message"));
	}
}
