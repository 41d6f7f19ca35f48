/*
 * Shows the paged transfer history with one counterparty, an account or a bank card as chosen by
 * transData.balance, and lets the user send it a new transfer. init starts a chain of requests in
 * which each reply in onActionCompleted sends the next one: history, then the trade-rule accounts,
 * then the risk limits, then the authentication status. A confirm tap checks the amount, picks a
 * usable source account and creates an order, after a server-time check on the card path.
 * startTransfer then hands the order to PayPasswordController, whose callbacks reload page one.
 * pageIndex and the three group keys are shared between the paging listeners and the response
 * handlers.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.support.text.builder.StringBuilders;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.TransactionHistoryAdapter;
import app.dialog2.MessageDialog;
import app.dialog2.MessageDialog.OkButtonListener;
import app.finance.fragment.DecimalDigitsInputFilter;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.PayPasswordController;
import app.helper.PayPasswordController.ChangeTypeListener;
import app.helper.PayPasswordController.PayCallback;
import app.helper.RealmExtensionsKt;
import app.model.AccountBalance;
import app.model.AccountStatus;
import app.model.BankAccountInfo;
import app.model.TransferRecord;
import app.model.UserSession;
import app.trans.listener.TransAccountHistoryListener;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.TradingParticularsDetailActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.PullToRefreshBase.Mode;
import com.evvinia.sdkwallet.ui.PullToRefreshBase.OnRefreshListener2;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransAccountHistoryActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseListener {
	public TlPullToRefreshListView transHistoryListView;
	public Button confirmButton;
	public EditText amountEditText;
	public TextView addRemarkView;
	public EditText remarkEditText;
	public RelativeLayout remarkLayout;
	public BankAccountInfo transData;
	/**
	 * 1-based page number sent with each history query. Pull-down increments it, every reload
	 * resets it to 1, and a failed older-page load steps it back.
	 */
	public int pageIndex;
	public TransactionHistoryAdapter orderAdapter;

	public AccountStatus authenInfo = null;
	/**
	 * Number of records requested per page.
	 */
	public final Long pageSize = 4l;
	public List<TransferRecord> orderList = new ArrayList<TransferRecord>();

	public Long amount = 0l;
	public String remark = "";
	public String orderNo = "";
	/**
	 * Filled by the getTradeRule reply with bank cards first and the cash entry last. The
	 * LinkedHashMap keeps that order for the fallback scan in onClick.
	 */
	public Map<Long, AccountsInfoVo> accountsMap = new LinkedHashMap<Long, AccountsInfoVo>();
	public boolean hasBankCards = false;
	public AccountBalance riskInfo;// 风控信息
	public AccountsInfoVo selectedAccount = null;
	/**
	 * Preferred source account id, restored from AppUtils.getStoredId in init and looked up in
	 * accountsMap on confirm.
	 */
	public long selectedAccountId = 0;// 交易账户id
	/**
	 * Total record count from the last history reply. It is compared with the size of orderList to
	 * decide whether older pages can still be pulled.
	 */
	public long totalCount = 0;// 账户交易记录总数
	/**
	 * Each of the three history handlers keeps its own last-seen transferTime so it can flag the
	 * first record of every time group. All three are reset to empty before each page-one reload,
	 * so grouping restarts from scratch.
	 */
	public String lastFirstGroupKey = "";
	public String lastSecondGroupKey = "";
	public String lastThirdGroupKey = "";

	/**
	 * Receives the outcome of the pay-password step. On success it clears the inputs and stores
	 * the chosen source account id. On either outcome it reloads history from page one.
	 */
	public PayCallback transferCallback = new PayCallback() {
		@Override
		public void onSuccess(String serialNo, String payPwd) {
			amountEditText.setText("");
			remarkEditText.setText("");
			// The key matches the one init passes to getStoredId, so the account used now becomes
			// the preferred one next time.
			if (transData.balance == 1) {
				AppUtils.recordAccess(
						"historyTransToAccount",
						selectedAccount.getId());
			} else {
				AppUtils.recordAccess(
						"historyTransToBankcard",
						selectedAccount.getId());
			}
			showLoadingDialog();
			pageIndex = 1;
			lastFirstGroupKey = "";
			lastSecondGroupKey = "";
			lastThirdGroupKey = "";
			requestQuery("queryTransferOrderSecond");
			UserSession.remembered = true;
		}

		@Override
		public void onFailure(String errorCode, String errorMessage) {
			new MessageDialog(mActivity).showOkDialogWithTitle("",
					null, errorMessage, "返回", null);

			pageIndex = 1;
			lastFirstGroupKey = "";
			lastSecondGroupKey = "";
			lastThirdGroupKey = "";
			requestQuery("queryTransferOrderSecond");
		}

	};
	/**
	 * Opened from the pay-password step to switch the source account. The picked account comes
	 * back through onActivityResult, which runs startTransfer again.
	 */
	public ChangeTypeListener selectAccountCallback = new ChangeTypeListener() {
		@Override
		public void onChangeType() {
			if (transData.balance == 1) {
				SelectPayAccountActivity.launch(mActivity, "30", "",
						selectedAccount.getId());
			} else {
				SelectPayAccountActivity.launch(mActivity, "31", "",
						selectedAccount.getId());
			}
		}
	};

	/**
	 * Keeps the confirm button enabled only while the amount field has text. It offers the
	 * add-remark link only while the remark field is hidden.
	 */
	public TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				if (!remarkEditText.isShown()) {
					addRemarkView.setVisibility(View.VISIBLE);
				}
				confirmButton.setEnabled(true);
			} else {
				addRemarkView.setVisibility(View.GONE);
				confirmButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_trans_account_history, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		if (intent == null) {
			showShortToast("获取数据为空");
			finish();
			return;
		}
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Serializable extra written by start(); the rest of the screen reads from it.
		transData = (BankAccountInfo) intent.getSerializableExtra("data");
		transHistoryListView = (TlPullToRefreshListView) findViewById(R.id.lv_trans_history_list);
		transHistoryListView.setShowIndicator(false);
		transHistoryListView.setOnItemClickListener(this);
		transHistoryListView.setOnRefreshListener(refreshListener);
		confirmButton = (Button) findViewById(R.id.btn_trans_true);
		confirmButton.setOnClickListener(this);
		confirmButton.setEnabled(false);
		amountEditText = (EditText) findViewById(R.id.et_trans_amount);
		amountEditText.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		amountEditText.addTextChangedListener(amountWatcher);
		addRemarkView = (TextView) findViewById(R.id.tv_add_remark);
		remarkEditText = (EditText) findViewById(R.id.et_trans_remark);
		remarkLayout = (RelativeLayout) findViewById(R.id.rl_input_remark);
		addRemarkView.setOnClickListener(this);
		getTitlebarView().getTitleView().setTextSize(14f);
		getTitlebarView().getTitleView().setGravity(Gravity.CENTER_HORIZONTAL);

		String title;
		// A balance of 1 shows the title plus the type name, and 2 shows the formatted name, the
		// remark and the masked account number. Any other value gives an empty title.
		if (transData.balance == 1) {
			if (RealmExtensionsKt.isBlank(transData.title)) {
				title = AppUtils.getTypeName(transData.type);
			} else {
				title = transData.title + "\n"
						+ AppUtils.getTypeName(transData.type);
			}
		} else if (transData.balance == 2) {
			title = AppUtils.formatTitle(transData.title)// 账户名称
					+ "\n" + transData.remark + " 尾号"// 银行名称
					+ AppUtils.maskAccountNo(transData.accountNo);
		} else {
			title = "";
		}
		getTitlebarView().setTitle(title);

		// The stored key follows the same balance switch that transferCallback uses when saving.
		selectedAccountId = AppUtils.getStoredId(
				transData.balance == 1
						? "historyTransToAccount"
						: "historyTransToBankcard");
		orderAdapter = new TransactionHistoryAdapter(mActivity,
				UserSession.userId, orderList);
		orderAdapter.rightIconUrl = UserSession.url;
		orderAdapter.leftIconUrl = transData.remark;
		transHistoryListView.setAdapter(orderAdapter);
		showLoadingDialog();
		pageIndex = 1;
		// Starts the load chain; each later step is sent from onActionCompleted.
		requestQuery("queryTransferOrder");
		((ListView) transHistoryListView.getRefreshableView())
				.setSelection(orderAdapter.getCount() - 1);
	}

	/**
	 * 请求交易记录
	 *
	 * @param actionType 请求方式
	 */
	public final void requestQuery(String actionType) {
		// Builds the history query for the current pageIndex and pageSize against this
		// counterparty. actionType only labels the callback, choosing which branch of
		// onActionCompleted handles the reply.
		RequestParams mParams = new RequestParams();
		mParams.put("YHBH", UserSession.userId);
		mParams.putInt("DQYM", pageIndex);
		mParams.put("MYTS", pageSize);
		mParams.put("DFBH", transData.name);
		mParams.put("DFKH", transData.accountNo);
		NetworkRequests.sendProductWallet(mActivity, "1006_0005_12_00003_02",
				mParams, new RequestCallback(this, actionType));
	}

	/**
	 * 账户、银行卡转账外部转账
	 */
	public final void startTransfer() {
		// Puts the source-specific fields and a display label into the params: the amount under
		// YEJE for account type 1, otherwise card number, contract and amount. It then hands
		// orderNo and amount to a new PayPasswordController. selectedAccount and orderNo must
		// already be set, by the order-creation reply or by onActivityResult.
		RequestParams mParams = new RequestParams();
		String desc = "";
		if (selectedAccount.getaType() == 1) {// 账户余额
			mParams.put("YEJE", amount);
			desc = selectedAccount.getLable();
		} else {// 银行卡
			mParams.put("YHKH", selectedAccount.getAccountNo());
			mParams.put("TLXY", selectedAccount.getContractNo());
			mParams.put("YHJE", amount);
			// Example label: the account label followed by the masked card number in brackets.
			desc = selectedAccount.getLable() + " ("
					+ AppUtils.maskAccountNo(selectedAccount.getAccountNo())
					+ ")";
		}

		PayPasswordController mPayPawController = new PayPasswordController(
				this);
		mPayPawController.payCallback = transferCallback;
		mPayPawController.changeTypeListener = selectAccountCallback;
		mPayPawController.setPayParams(orderNo, amount, Long.valueOf(0), "",
				mParams, desc);
	}

	@Override
	public void onActionCompleted(RequestParams result, String action) {
		// Initial page: the records replace the list. The array is walked from last to first, so
		// the list order is the reverse of the reply.
		if ("queryTransferOrder".equals(action)) {

			// 查询交易记录
			orderList.clear();
			JsonArray orderAry = result.getArray("ZZJLLB");
			totalCount = result.getLong("JLZTS", 0l);

			if (orderAry != null) {
				// Example: times [t1, t1, t2] are visited as t2, t1, t1 and give the flags true,
				// true, false.
				for (int i = orderAry.size() - 1; i >= 0; i--) {
					RequestParams order = orderAry.getObject(i);
					TransferRecord orderData = new TransferRecord(order);
					if (!lastFirstGroupKey.equals(orderData.transferTime)) {
						lastFirstGroupKey = orderData.transferTime;
						orderData.flagged = true;
					} else {
						orderData.flagged = false;
					}

					orderList.add(orderData);
				}
				orderAdapter.notifyDataSetChanged();
			}
			// Pull-from-start loads an older page and pull-from-end reloads page one, so once the
			// list holds totalCount records only the end gesture remains. For example, 4 of 10
			// gives BOTH and 10 of 10 gives PULL_FROM_END.
			transHistoryListView.setMode(orderList.size() >= totalCount
					? Mode.PULL_FROM_END
					: Mode.BOTH);

			// 查询交易账户
			RequestParams mParams = new RequestParams();
			mParams.put("YHBH", UserSession.userId);
			mParams.put("YWLX", transData.balance == 1 ? "30" : "31");
			mParams.put("YWZL", "");
			mParams.put("DDLX", "3");
			mParams.put("SHBH", UserSession.merchantNo);
			NetworkRequests.sendProductWallet(mActivity, "1006_0004_05_00003_02",
					mParams, new RequestCallback(this, "getTradeRule"));
		} else if ("getTradeRule".equals(action)) {
			// 交易账户规则
			RequestParams account = result.getObject("ZHXX");
			// Bank cards go in first, then the cash account, which is added whenever the account
			// object is not blank.
			if (!RealmExtensionsKt.isBlank(account)) {
				RequestParams info;
				AccountsInfoVo vo;
				// 银行卡
				JsonArray bankcards = account.getArray("BANKCARD");
				if (bankcards != null && bankcards.size() > 0) {
					hasBankCards = true;
					for (int i = 0; i < bankcards.size(); i++) {
						info = bankcards.getObject(i);
						vo = new AccountsInfoVo(
								0,
								info.getString("YHMC"));
						vo.setBankcard(info);
						accountsMap.put(vo.getId(), vo);
					}
				}
				// 零钱账户
				info = account.getObject("CASH");
				vo = new AccountsInfoVo(
						0,
						getResources().getString(R.string.aip_cash_hint));
				vo.setCash(info);
				accountsMap.put(vo.getId(), vo);
			}

			// 查询风控信息
			RequestParams mParams = new RequestParams();
			mParams.put("YHBH", UserSession.userId);
			mParams.put("YWLX", transData.balance == 1 ? "30" : "31");
			mParams.put("YWZL", "");
			mParams.put("ZFFS", "2000101");
			mParams.put("DDLX", "3");
			NetworkRequests.sendProductWallet(mActivity, "1006_0005_01_00003_02",
					mParams, new RequestCallback(this, "getPayRiskinfo"));
		} else if ("getPayRiskinfo".equals(action)) {
			// 风控信息，获取交易限额
			riskInfo = new AccountBalance(result);
			// -1 is treated as having no per-transaction limit, both here and in the limit check
			// in onClick.
			if (riskInfo.getDebitLimit().longValue() == -1) {
				amountEditText.setHint("请输入金额，单笔无限额");
			} else {
				String hint = getResources().getString(
						R.string.trans_history_input_hint);
				// The debit limit is turned into a string and passed through formatAmountFromCents
				// to fill the hint's placeholder.
				amountEditText.setHint(String.format(
						hint,
						MerchantUtils.formatAmountFromCents(StringBuilders
								.newBuilder("").append(
										riskInfo.getDebitLimit()).toString())));
			}

			// 查询账户认证信息
			RequestParams mParams = new RequestParams();
			mParams.put("YHBH", UserSession.userId);
			NetworkRequests.sendProductWallet(mActivity, "1006_0001_08_00003_02",
					mParams, new RequestCallback(this, "authenticationQuery"));
		} else if ("authenticationQuery".equals(action)) {
			// 账户认证信息
			dismissLoadingDialog();
			// Last step of the load chain, so the loading dialog shown in init is closed just
			// above.
			authenInfo = new AccountStatus(result);
			UserSession.accountStatus = authenInfo;
			// When bank cards exist the authentication prompt is skipped. Otherwise a level below
			// 3 opens the dialog offering authentication.
			if (hasBankCards) {
				return;
			}
			if (UserSession.accountStatus.getLimit() < 3) {
				String title = getResources().getString(
						R.string.transfer_authen_toast_title);
				new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("",
						"", title, "取消", "去认证",
						new TransAccountHistoryListener(this));
			}
		} else if ("createOrderAccount".equals(action) || "createOrderCard".equals(action)) {
			// 转账外部
			dismissLoadingDialog();
			// The order number is stored before startTransfer, which passes it to the pay-password
			// step.
			orderNo = result.getString("DDBH");
			startTransfer();
		} else if ("queryTransferOrderSecond".equals(action)) {
			dismissLoadingDialog();
			transHistoryListView.onRefreshComplete();
			// Page-one reload: it replaces the list, then scrolls to the last row.
			orderList.clear();
			JsonArray orderAry = result.getArray("ZZJLLB");
			totalCount = result.getLong("JLZTS", 0l);

			if (orderAry != null) {
				for (int i = orderAry.size() - 1; i >= 0; i--) {
					RequestParams order = orderAry.getObject(i);
					TransferRecord orderData = new TransferRecord(order);
					if (!lastSecondGroupKey.equals(orderData.transferTime)) {
						lastSecondGroupKey = orderData.transferTime;
						orderData.flagged = true;
					} else {
						orderData.flagged = false;
					}

					orderList.add(orderData);
				}
				orderAdapter.notifyDataSetChanged();
			}
			((ListView) transHistoryListView.getRefreshableView())
					.setSelection(orderAdapter.getCount() - 1);
			transHistoryListView.setMode(orderList.size() < totalCount
					? Mode.BOTH
					: Mode.PULL_FROM_END);
		} else if ("queryTransferOrderThird".equals(action)) {
			dismissLoadingDialog();
			transHistoryListView.onRefreshComplete();
			// Older page: its records are built into a new list with the current records appended
			// after them, so the loaded page appears above the existing rows.
			List<TransferRecord> list = new ArrayList<TransferRecord>();
			JsonArray orderAry = result.getArray("ZZJLLB");
			if (orderAry != null) {
				for (int i = orderAry.size() - 1; i >= 0; i--) {
					RequestParams order = orderAry.getObject(i);
					TransferRecord orderData = new TransferRecord(order);
					if (!lastThirdGroupKey.equals(orderData.transferTime)) {
						lastThirdGroupKey = orderData.transferTime;
						orderData.flagged = true;
					} else {
						orderData.flagged = false;
					}

					list.add(orderData);
				}
				list.addAll(orderList);
				orderList.clear();
				orderList.addAll(list);
				orderAdapter.notifyDataSetChanged();
			}

			transHistoryListView.setMode(orderList.size() < totalCount
					? Mode.BOTH
					: Mode.PULL_FROM_END);
		} else if ("getServerTime".equals(action)) {
			// The server timestamp is cut down to hours and minutes so only the time of day is
			// compared. Example: 23:30 passes, while 23:31 and 6:59 are refused with a dialog.
			Date now = DateUtils.parse("HH:mm", DateUtils.format("HH:mm",
					DateUtils.parse("yyyy-MM-dd HH:mm:ss", result.getString("HTSJ"))));
			Date start = DateUtils.parse("HH:mm", "7:00");
			Date end = DateUtils.parse("HH:mm", "23:30");
			if (now.before(start) || now.after(end)) {
				new MessageDialog(mActivity).showOkDialogWithTitle(
						"",
						"",
						"转账\n开放时间\n7:00-23:30",
						"知道了",
						new OkButtonListener() {
							@Override
							public void onOkListener() {
							}
						});
				return;
			}
			// Card-path order request, sent only inside the open window; its reply arrives as
			// createOrderCard.
			RequestParams mParams = new RequestParams();
			mParams.put("YHBH", UserSession.userId);
			mParams.put("YWLX", transData.balance == 1 ? "30" : "31");
			mParams.put("DDLX", "3");
			mParams.put("DDJE", amount);
			mParams.put("YHKH", transData.accountNo);
			mParams.put("YHDM", transData.status);
			mParams.put("KHMC", transData.title);
			mParams.put("YHMC", transData.remark);
			mParams.put("JYBZ", remark);
			mParams.put("SHBH", UserSession.merchantNo);

			NetworkRequests.sendProductWallet(mActivity, "1006_0004_02_00003_02", mParams,
					new RequestCallback(this, "createOrderCard"));
		}
	}

	@Override
	public void onActionFailed(RequestParams result, String action) {
		// Every failure closes the loading dialog and ends any running pull gesture.
		dismissLoadingDialog();
		transHistoryListView.onRefreshComplete();
		// Undoes the increment from onPullDownToRefresh, so the next pull asks for the same page
		// again.
		if ("queryTransferOrderThird".equals(action) && pageIndex > 1) {
			pageIndex--;
		}
		// A failure in any load-chain step closes the activity once its dialog is acknowledged.
		// Other failures only show the message.
		if ("queryTransferOrder".equals(action) || "getTradeRule".equals(action)
				|| "getPayRiskinfo".equals(action)
				|| "queryCounterFree".equals(action)
				|| "authenticationQuery".equals(action)) {
			new MessageDialog(mActivity).showOkDialogWithTitle("", "",
					result.getString("message"), "确认", new OkButtonListener() {
						@Override
						public void onOkListener() {
							finish();
						}
					});
		} else {
			MessageDialog.showMessage(mActivity, result.getString("message"));
		}
	}

	@Override
	public void onStartReq() {
	}

	@Override
	public void onFinishReq() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_trans_true) {// 确定
			// A daily count of zero blocks the transfer before any input is read.
			if (riskInfo != null
					&& riskInfo.getDailyReceiveCount().equals(0l)) {
				showShortToast(R.string.risk_limit_num);
				return;
			}
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (RealmExtensionsKt.isBlank(amountEditText.getText())) {
				showShortToast(R.string.trans_please_input_amount);
			} else {
				// amount and remark are kept in fields because the later order requests and
				// startTransfer read them after the network round trips.
				amount = Long.parseLong(MerchantUtils.toYuanDigits(amountEditText
						.getText().toString()));
				remark = remarkEditText.getText().toString();
				// 判断账户是否可用
				AccountsInfoVo vo = accountsMap.get(selectedAccountId);
				// The preferred account is kept if it is available and either has type 4, or has
				// type 1, exists, covers the amount and has authentication level 3 or more.
				// Otherwise the map is scanned in order for the first account passing the same
				// test. vo ends null if none passes.
				if (vo == null || !vo.isAvailableState()
						|| ((vo.getaType() != 1 || !vo.isExits()
								|| vo.getAmount() < amount || authenInfo
								.getLimit() < 3) && vo.getaType() != 4)) {
					for (Map.Entry<Long, AccountsInfoVo> entry : accountsMap
							.entrySet()) {
						vo = entry.getValue();
						if (vo.isAvailableState()
								&& ((vo.getaType() == 1 && vo.isExits()
										&& vo.getAmount() >= amount
										&& authenInfo.getLimit() >= 3) || vo
										.getaType() == 4)) {
							break;
						}
						vo = null;
					}
				}
				selectedAccount = vo;
				if (selectedAccount == null) {
					showShortToast(R.string.trans_please_not_enable_account);
					return;
				}

				// 判断限额
				boolean overBalance = false;
				// The account path checks only the debit limit. The card path checks the smaller
				// of balance and debit limit, and skips the check if either is -1. Example:
				// balance 20000, limit 50000 and amount 30000 exceed the minimum of 20000, so the
				// transfer is refused.
				if (transData.balance == 1) {
					overBalance = riskInfo.getDebitLimit().longValue() != -1
							&& amount > riskInfo.getDebitLimit().longValue();
				} else {
					overBalance = riskInfo.getBalance().longValue() != -1
							&& riskInfo.getDebitLimit().longValue() != -1
							&& amount > Math.min(riskInfo.getBalance().longValue(),
								riskInfo.getDebitLimit().longValue());
				}

				if (overBalance) {
					showShortToast(R.string.risk_limit_money);
					return;
				}

				// 新建外部账户转账订单
				showLoadingDialog();
				// Account transfers create the order directly. Card transfers first fetch the
				// server time, and the getServerTime branch creates the order.
				if (transData.balance == 1) {
					RequestParams mParams = new RequestParams();
					mParams.put("YHBH", UserSession.userId);
					mParams.put("YWLX", transData.balance == 1 ? "30"
							: "31");
					mParams.put("DDLX", "3");
					mParams.put("DDJE", amount);
					mParams.put("DFHY", transData.name);
					mParams.put("JYBZ", remark);
					mParams.put("SHBH", UserSession.merchantNo);
					NetworkRequests.sendProductWallet(mActivity, "1006_0004_02_00003_02",
							mParams, new RequestCallback(this,
									"createOrderAccount"));
				} else {// 银行卡转账需要判断时间
					NetworkRequests.sendProductWallet(mActivity, "1006_0001_27_00003_02",
							new RequestParams(),
							new RequestCallback(this, "getServerTime"));
				}
			}
		} else if (id == R.id.tv_add_remark) {
			addRemarkView.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// If the tap only dismissed the keyboard, no record is opened.
		if (imm.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0)) {
			return;
		}

		// position runs one ahead of orderList, so position 1 is the first record.
		TransferRecord order = orderList.get(position - 1);
		if (order.orderId != null) {
			Bundle bundle = new Bundle();
			bundle.putString("orderNo", order.orderId);
			toActivity(TradingParticularsDetailActivity.class, bundle, false);
		}
	}

	/**
	 * Pull-down loads the next older page and puts it above the list. Pull-up resets paging and
	 * grouping and reloads page one.
	 */
	public OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			showLoadingDialog();
			pageIndex++;
			requestQuery("queryTransferOrderThird");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			showLoadingDialog();
			pageIndex = 1;
			lastFirstGroupKey = "";
			lastSecondGroupKey = "";
			lastThirdGroupKey = "";
			requestQuery("queryTransferOrderSecond");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from SelectPayAccountActivity: the chosen account replaces selectedAccount and
		// the transfer restarts with the orderNo already created.
		if (resultCode == Activity.RESULT_OK && data != null) {
			selectedAccount = (AccountsInfoVo) data
					.getSerializableExtra("accountInfo");
			startTransfer();
		}
	}

	/**
	 * Stores the counterparty under "data", the key that init reads.
	 */
	public static void start(Context context, BankAccountInfo orderInfo) {
		Intent intent = new Intent(context, TransAccountHistoryActivity.class);
		intent.putExtra("data", orderInfo);
		context.startActivity(intent);
	}

	/**
	 * Static helper that delegates to toActivity on the given instance.
	 */
	public static void openActivity(TransAccountHistoryActivity activity, Class target, boolean finishCurrent) {
		activity.toActivity(target, finishCurrent);
	}
}
