/*
 * Shows the accounts a payment may come from and returns the one the user taps. On each onResume
 * it asks the wallet service for the trade rule, using the trade type extras from launch. The
 * response rebuilds accounts as one cash entry plus each bank card of type "01", marks the entry
 * whose id equals selectedId, and then chains an authentication query whose result fills authInfo.
 * onItemClick needs authInfo for type 1 accounts, so such taps are ignored until that second
 * response arrives.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.SelectPayAccountAdapter;
import app.dialog2.MessageDialog;
import app.model.AccountStatus;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddAccountActivity;
import com.evvinia.sdkwallet.activity.MyAuthenticationRevisionActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择支付账户
 */
public class SelectPayAccountActivity extends BaseActivity2 implements OnClickListener, OnItemClickListener,
		RequestListener {
	public ListView accountListView;
	public SelectPayAccountAdapter accountAdapter;
	public List<AccountsInfoVo> accounts = new ArrayList<>();
	public AccountStatus authInfo = null;
	/**
	 * Id of the account to pre-mark; it is 0 when the caller passes none.
	 */
	public Long selectedId = 0L;

	/**
	 * Starts for a result, so the choice arrives in the caller's onActivityResult under request
	 * code 10004, with the extra "accountInfo".
	 */
	public static void launch(Activity activity, String yxm, String subYxm, Long selected) {
		Intent intent = new Intent(activity, SelectPayAccountActivity.class);
		intent.putExtra("tradeType", yxm);
		intent.putExtra("subTradeType", subYxm);
		intent.putExtra("selected", selected);
		activity.startActivityForResult(intent, 10004);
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
	public void onActionCompleted(RequestParams response, String yzm) {
		if ("getTradeRule".equals(yzm)) {
			RequestParams resp = response.getObject("ZHXX");
			// The list is rebuilt from scratch on every response, because onResume requests it
			// again each time the screen returns.
			accounts.clear();
			RequestParams cash = resp.getObject("CASH");
			AccountsInfoVo thisInfo = new AccountsInfoVo(0, getResources().getString(R.string.aip_cash_hint));
			thisInfo.setCash(cash);
			if (selectedId.equals(thisInfo.getId())) {
				thisInfo.setSelected(true);
			}
			accounts.add(thisInfo);
			JsonArray cards = resp.getArray("BANKCARD");
			if (cards != null && cards.size() > 0) {
				for (int j = 0; j < cards.size(); j++) {
					RequestParams card = cards.getObject(j);
					// Each card gets a fresh entry named by its YHMC value. Entries whose card
					// type is not "01" are dropped before they are marked or added.
					thisInfo = new AccountsInfoVo(0, card.getString("YHMC"));
					thisInfo.setBankcard(card);
					// 不显示类型不符合的一些卡片...
					if (!"01".equals(thisInfo.getCardType()))
						continue;
					if (selectedId.equals(thisInfo.getId())) {
						thisInfo.setSelected(true);
					}
					accounts.add(thisInfo);
				}
			}
			// The adapter wraps this same accounts list, so a notify is enough to redraw it.
			accountAdapter.notifyDataSetChanged();
			RequestParams convert = new RequestParams();
			convert.put("YHBH", UserSession.userId);
			// The authentication query is chained here, so authInfo is requested only after the
			// list is in place.
			RequestFactory.sendProductWallet(this.mActivity, "1006_0001_08_00003_02", convert, new ActionResponseHandler(
					this, "authenticationQuery"));
		} else if ("authenticationQuery".equals(yzm)) {
			authInfo = new AccountStatus(response);
			UserSession.accountStatus = authInfo;
		}
	}

	@Override
	public void onActionFailed(RequestParams requestParams, String yzm) {
		MessageDialog.showMessage(mActivity, requestParams.getString("message"));
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		// Without an intent there are no trade type extras to request with, so the screen closes
		// at once.
		if (null == intent) {
			showShortToast("交易类型为空");
			finish();
			return;
		}
		getTitlebarView().setTitle(R.string.select_pay_account_title);
		getTitlebarView().getRightBtn().setVisibility(View.VISIBLE);
		getTitlebarView().getRightBtn().setBackgroundResource(R.drawable.btn_add_img);
		getTitlebarView().getRightBtn().setOnClickListener(this);

		accountListView = (ListView) findViewById(R.id.lv_select_pay_account);
		accountListView.setOnItemClickListener(this);
		accountAdapter = new SelectPayAccountAdapter(mActivity, accounts);
		accountListView.setAdapter(accountAdapter);

		selectedId = intent.getLongExtra("selected", 0L);
	}

	@Override
	public void onResume() {
		// The dialog is shown here as well as in onStartReq.
		showLoadingDialog();
		String tradeTypeCode = getIntent().getStringExtra("tradeType");
		String subTradeTypeCode = getIntent().getStringExtra("subTradeType");
		RequestParams rp = new RequestParams();
		rp.put("YHBH", UserSession.userId);
		rp.put("YWLX", tradeTypeCode);
		rp.put("YWZL", subTradeTypeCode);
		rp.put("DDLX", "3");
		rp.put("SHBH", UserSession.tlqbSh);
		RequestFactory.sendProductWallet(this.mActivity, "1006_0004_05_00003_02", rp, new ActionResponseHandler(
				this, "getTradeRule"));
		super.onResume();
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_select_pay_account, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's right button registers this listener, so any click opens
		// AddAccountActivity; the list then reloads through onResume on return.
		toActivity(AddAccountActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Type-1 accounts are selectable only if they exist and the authentication limit is at
		// least 3. Otherwise a message or an upgrade prompt is shown instead of a result, or the tap
		// is ignored while the authentication limit is not yet known.
		if (1 == accounts.get(position).getaType()) {
			if (!accounts.get(position).isExits()) {
				MessageDialog.showMessage(mActivity, "您的账户尚未开通");
				return;
			} else if (null == authInfo) {
				return;
			} else if (authInfo.getLimit() < 3L) {
				new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "",
						"账户尚未达到实名认证要求，请完成高级安全认证后使用钱包余额", "取消", "去认证",
						new app.dialog2.MessageDialog.DoubleButtonListener() {

							@Override
							public void onLeftBtnListener() {

							}

							@Override
							public void onRightBtnListener() {
								toActivity(MyAuthenticationRevisionActivity.class, true);
							}
						});
				return;
			}
		}
		// A locked account of any type ignores the tap.
		if (accounts.get(position).isLock()) {
			return;
		}
		Intent intent = new Intent();
		// The whole AccountsInfoVo goes back to the caller under "accountInfo".
		intent.putExtra("accountInfo", accounts.get(position));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
