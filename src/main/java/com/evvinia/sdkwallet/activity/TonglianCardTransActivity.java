/*
 * Shows a card's transactions from the last 90 days in three swipeable tabs: all, expenses and
 * income. init reads the card number from the intent extras, builds one pull-to-refresh list per
 * page with its own adapter and item list, and loads the first page of the all tab; the other tabs
 * load only when first selected. queryTransactions sends a paged request tagged with scope and
 * direction, and onActionCompleted groups the returned rows under month header rows. It keeps
 * running per-month totals in cents and writes them onto a header once its month is closed or the
 * last page arrives. pageIndexes holds the next page number per scope and is shared by the query
 * and the response handler.
 */
package com.evvinia.sdkwallet.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.NetworkRequests;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.CloudDetailAdapter;
import app.adapter.ListPagerAdapter;
import app.finance.fragment.MerchantUtils;
import app.dialog2.MessageDialog;
import app.model.TradeRecord;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.PullToRefreshBase.Mode;
import com.evvinia.sdkwallet.ui.PullToRefreshBase.OnRefreshListener;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 通联卡交易明细 */
public class TonglianCardTransActivity extends BaseActivity2 implements
		View.OnClickListener, RequestListener {
	// 标签
	public TextView allTab = null;
	public TextView expensesTab = null;
	public TextView incomeTab = null;

	// 面板
	public ViewPager viewPager;
	public List<View> pageViews;
	public LinearLayout allPage = null;
	public LinearLayout expensesPage = null;
	public LinearLayout incomePage = null;

	// 数据
	public List<TradeRecord> allItems = new ArrayList<TradeRecord>();
	public List<TradeRecord> expensesItems = new ArrayList<TradeRecord>();
	public List<TradeRecord> incomeItems = new ArrayList<TradeRecord>();

	// 适配器
	public CloudDetailAdapter allAdapter = null;
	public CloudDetailAdapter expensesAdapter = null;
	public CloudDetailAdapter incomeAdapter = null;

	// 列表
	public TlPullToRefreshListView allListView = null;
	public TlPullToRefreshListView expensesListView = null;
	public TlPullToRefreshListView incomeListView = null;

	// 分页查询
	public Long pageSize = 15L;
	/**
	 * Keyed by "all", "income" and "expenses"; each value is the page number the next "down" query
	 * will request.
	 */
	public Map<String, Long> pageIndexes = new HashMap<String, Long>();

	// 全部分类
	public String allMonthKey = "";
	/**
	 * Position in allItems of the header row for the month currently being filled; its totals are
	 * written onto that row when the month closes.
	 */
	public int allMonthIndex = 0;
	/**
	 * Running totals, in cents, of the open month's income and expense rows, since they are passed
	 * to formatAmountFromCents.
	 */
	public Long allIncome = 0L;
	public Long allExpense = 0L;

	// 支出分类
	public String expensesMonthKey = "";
	/**
	 * Same role as allMonthIndex, but over expensesItems, with a single expense total.
	 */
	public int expensesMonthIndex = 0;
	public Long expensesSum = 0L;

	// 收入分类
	public String incomeMonthKey = "";
	/**
	 * Same role as allMonthIndex, but over incomeItems, with a single income total.
	 */
	public int incomeMonthIndex = 0;
	public Long incomeSum = 0L;

	// 通联卡号
	public String cardNo = "";

	@Override
	public void init() {
		// title
		getTitlebarView().setTitle(R.string.cloud_detail_title);
		
		// 获取通联卡号
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			
			// Bundle.getString returns null when the extras lack "cardNo", and that value is then
			// sent as TLKH.
			this.cardNo = bundle.getString("cardNo");

			// 全部
			allTab = (TextView) findViewById(R.id.list_label_01);
			allTab.setOnClickListener(TonglianCardTransActivity.this);
	
			// 支出
			expensesTab = (TextView) findViewById(R.id.list_label_02);
			expensesTab.setOnClickListener(TonglianCardTransActivity.this);
	
			// 收入
			incomeTab = (TextView) findViewById(R.id.list_label_03);
			incomeTab.setOnClickListener(TonglianCardTransActivity.this);
	
			// 创建面板
			viewPager = (ViewPager) findViewById(R.id.list_vPager);
			pageViews = new ArrayList<View>();
			LayoutInflater inflater = getLayoutInflater();
			allPage = (LinearLayout) inflater.inflate(
					R.layout.activity_cloud_detail_all, null);
			expensesPage = (LinearLayout) inflater.inflate(
					R.layout.activity_cloud_detail_expenses, null);
			incomePage = (LinearLayout) inflater.inflate(
					R.layout.activity_cloud_detail_income, null);
			pageViews.add(allPage);
			pageViews.add(expensesPage);
			pageViews.add(incomePage);
			// Page order 0 all, 1 expenses, 2 income must match the indexes used by onClick and
			// selectTab.
			viewPager.setAdapter(new ListPagerAdapter(pageViews));
	
			// 加载面板
			viewPager.setCurrentItem(0);
			// The listener is attached after setCurrentItem(0), so the first load does not go
			// through selectTab and is started explicitly at the end of init.
			viewPager.setOnPageChangeListener(new PageChangeListener());
	
			// 拿出列表
			allListView = (TlPullToRefreshListView) allPage
					.findViewById(R.id.pull_to_rfresh_list);
			expensesListView = (TlPullToRefreshListView) expensesPage
					.findViewById(R.id.pull_to_rfresh_list);
			incomeListView = (TlPullToRefreshListView) incomePage
					.findViewById(R.id.pull_to_rfresh_list);
			// 隐藏指示器
			allListView.setShowIndicator(false);
			expensesListView.setShowIndicator(false);
			incomeListView.setShowIndicator(false);
	
			// 初始化列表
			allAdapter = new CloudDetailAdapter(this, allItems);
			allListView.setAdapter(allAdapter);
			allListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pulling the header reloads from page 1 ("up"); pulling the footer fetches
					// the next page ("down"). No loading dialog is shown, since the list shows its
					// own refresh state.
					if (refreshView.isHeaderShown()) {
						queryTransactions("all", "up", false);
					} else if (refreshView.isFooterShown()) {
						queryTransactions("all", "down", false);
					}
				}
			});
			// 初始化列表
			expensesAdapter = new CloudDetailAdapter(this, expensesItems);
			expensesListView.setAdapter(expensesAdapter);
			expensesListView
					.setOnRefreshListener(new OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (refreshView.isHeaderShown()) {
								queryTransactions("expenses", "up", false);
							} else if (refreshView.isFooterShown()) {
								queryTransactions("expenses", "down", false);
							}
						}
					});
			// 初始化列表
			incomeAdapter = new CloudDetailAdapter(this, incomeItems);
			incomeListView.setAdapter(incomeAdapter);
			incomeListView
					.setOnRefreshListener(new OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (refreshView.isHeaderShown()) {
								queryTransactions("income", "up", false);
							} else if (refreshView.isFooterShown()) {
								queryTransactions("income", "down", false);
							}
						}
					});
	
			// 初始化
			pageIndexes.put("all", 1L);
			pageIndexes.put("income", 1L);
			pageIndexes.put("expenses", 1L);
			queryTransactions("all", "up", true);
		}else{
			// With no extras nothing is inflated or wired, and the activity closes at once.
			showShortToast("未获取到通联卡号");
			finish();
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_cloud_detail, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void onClick(View view) {
		// Changing the page fires onPageSelected, which restyles the tabs through selectTab and
		// may start a load.
		if (view.getId() == R.id.list_label_01) {
			viewPager.setCurrentItem(0, false);
		} else if (view.getId() == R.id.list_label_02) {
			viewPager.setCurrentItem(1, false);
		} else if (view.getId() == R.id.list_label_03) {
			viewPager.setCurrentItem(2, false);
		}
	}

	/** 选择一个标签 */
	public final void selectTab(int index) {
		// Only indexes 0 to 2 do anything. A tab loads only while its list is empty, so a loaded
		// tab keeps its items when revisited, but a tab whose query returned no rows queries again
		// each time it is selected.
		if (index == 0) {
			// 标签高亮
			allTab.setTextColor(getResources().getColor(R.color.white));
			allTab.setBackgroundResource(R.drawable.list_title_bg_01);
			expensesTab.setTextColor(getResources().getColor(
					R.color.global_title_bg));
			expensesTab.setBackgroundResource(R.drawable.list_title_bg_06);
			incomeTab.setTextColor(getResources().getColor(
					R.color.global_title_bg));
			incomeTab.setBackgroundResource(R.drawable.list_title_bg_02);
			// 判断数据
			if (allItems.isEmpty()) {
				queryTransactions("all", "up", true);
			}
		} else if (index == 1) {
			// 标签高亮
			allTab.setTextColor(getResources()
					.getColor(R.color.global_title_bg));
			allTab.setBackgroundResource(R.drawable.list_title_bg_03);
			expensesTab.setTextColor(getResources().getColor(R.color.white));
			expensesTab.setBackgroundResource(R.drawable.list_title_bg_05);
			incomeTab.setTextColor(getResources().getColor(
					R.color.global_title_bg));
			incomeTab.setBackgroundResource(R.drawable.list_title_bg_02);
			// 判断数据
			if (expensesItems.isEmpty()) {
				queryTransactions("expenses", "up", true);
			}
		} else if (index == 2) {
			// 标签
			allTab.setTextColor(getResources()
					.getColor(R.color.global_title_bg));
			allTab.setBackgroundResource(R.drawable.list_title_bg_03);
			expensesTab.setTextColor(getResources().getColor(
					R.color.global_title_bg));
			expensesTab.setBackgroundResource(R.drawable.list_title_bg_06);
			incomeTab.setTextColor(getResources().getColor(R.color.white));
			incomeTab.setBackgroundResource(R.drawable.list_title_bg_04);
			// 判断数据
			if (incomeItems.isEmpty()) {
				queryTransactions("income", "up", true);
			}
		}
	}

	/** 查询交易流水 */
	public final void queryTransactions(String scope, String direction,
			boolean showDialog) {
		// 获取开始和结束日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date startDate;
		Date endDate;
		Calendar calendar = Calendar.getInstance();
		endDate = new Date();
		calendar.setTime(endDate);
		calendar.add(Calendar.DATE, -90);
		startDate = calendar.getTime();
		String startTime = sdf.format(startDate);
		String endTime = sdf.format(endDate);

		// 查询流水
		if (showDialog)
			showLoadingDialog();
		RequestParams reqParams = new RequestParams();
		reqParams.put("YHBH", UserSession.userId);// 用户编号
		reqParams.put("TLKH", this.cardNo);// 通联卡号
		// The expenses and income scopes both send JYZT "2" and all sends an empty value; the
		// split into income and expense is done afterwards by SZZT in onActionCompleted.
		String tradeType = "2";
		if ("all".equals(scope)) {
			tradeType = "";
		}
		reqParams.put("JYZT", tradeType);// 交易状态
		reqParams.put("QSRQ", startTime);// 起始日期
		reqParams.put("JSRQ", endTime);// 结束日期
		// "up" always restarts at page 1. "down" sends the stored index, which the previous
		// response already advanced: after the first "up" response the index is 2, so the next
		// "down" asks for page 2.
		if ("up".equals(direction)) {
			pageIndexes.put(scope, 1L);
		}
		reqParams.put("DQYM", pageIndexes.get(scope));// 当前页码
		reqParams.put("YEDX", pageSize);// 每页大小
		// The response handler's tag is what onActionCompleted dispatches on.
		NetworkRequests.sendProductWallet(mActivity,"1006_0006_12_00003_02", reqParams,
				new ActionResponseHandler(this, "queryEvviniaCardTrans_" + scope+ "_" + direction));
	}

	/**
	 * Empty because queryTransactions shows the loading dialog itself, and only when asked to.
	 */
	@Override
	public void onStartReq() {
	}

	@Override
	public void onFinishReq() {
		// Dismissed after every request, including pull refreshes that never showed the dialog.
		dismissLoadingDialog();
	}

	@Override
	public void onActionFailed(RequestParams ops, String action) {
		// The failing action is not checked, so every list leaves its refreshing state.
		allListView.onRefreshComplete();
		expensesListView.onRefreshComplete();
		incomeListView.onRefreshComplete();
		MessageDialog.showMessage(mActivity, ops.getString("message"));
	}

	/**
	 * Dispatches on the action tag built in queryTransactions ("queryEvviniaCardTrans_" + scope +
	 * "_" + direction). Renaming a scope or direction there without matching it here drops the
	 * response silently. "up" replaces the list and "down" appends the next page.
	 */
	@Override
	public void onActionCompleted(RequestParams ops, String action) {
		if ("queryEvviniaCardTrans_all_up".equals(action)
				|| "queryEvviniaCardTrans_all_down".equals(action)) {// 所有
			allListView.onRefreshComplete();
			if ("queryEvviniaCardTrans_all_up".equals(action)) {
				// An "up" response rebuilds the list from scratch, so the grouping state is reset
				// and the first row's header lands at index 0.
				this.allItems.clear();
				this.allMonthKey = "";
				this.allMonthIndex = 0;
				this.allIncome = 0L;
				this.allExpense = 0L;
			}
			JsonArray jsonArray = ops.getJsonArray("FHLB");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					RequestParams op = jsonArray.getJsonObject(i);
					TradeRecord record = new TradeRecord(op);
					// Type 2 marks a transaction row and type 1 a month header row.
					record.type = 2;
					// 判断月份
					String yyyymmdd = op.getString("JYSJ");
					// The padding keeps substring from throwing on short values: an empty JYSJ
					// gives "00000000", so yyyymm is "000000" and the header reads "00月".
					String yyyymmddSuffix = yyyymmdd + "00000000";
					String yyyymm = yyyymmddSuffix.substring(0, 6);
					String mm = yyyymm.substring(4, 6);
					// Only the last month key is compared, so rows are grouped correctly only when
					// each month's rows arrive together. A month that reappears later gets a
					// second header. On "down" the key carries over, so a month split across pages
					// stays under one header and keeps adding to its totals.
					if (this.allMonthKey.equals(yyyymm)) {
						// 同一月份，追加交易记录
						if ("2".equals(record.tradeStatus) || "5".equals(record.tradeStatus)) {
							if ("1".equals(op.getString("SZZT"))) {// 收入
								record.settled = false;
								this.allIncome = this.allIncome + record.amount;
							} else {// 支出
								record.settled = true;
								this.allExpense = this.allExpense + record.amount;
							}
						}
						this.allItems.add(record);
					} else {
						// 不同月份
						this.allMonthKey = yyyymm;
						// 添加日期
						TradeRecord date = new TradeRecord(null);
						date.type = 1;
						date.tradeId = mm.concat("月");
						this.allItems.add(date);
						// A header not at allMonthIndex means the previous month is closed.
						// Example: after "up", month A's header goes to index 0, which equals
						// allMonthIndex, so nothing is written. Its three rows fill 1 to 3, and
						// month B's header at 4 then writes A's totals onto index 0, moves
						// allMonthIndex to 4 and zeroes the totals.
						if (this.allItems.indexOf(date) != this.allMonthIndex) {
							this.allItems.get(this.allMonthIndex).merchantName = "收入 : " + MerchantUtils.formatAmountFromCents("" + this.allIncome) + "元";
							this.allItems.get(this.allMonthIndex).payerName = "支出 : " + MerchantUtils.formatAmountFromCents(""+this.allExpense) + "元";
							this.allMonthIndex = this.allItems.indexOf(date);
							this.allIncome = 0L;
							this.allExpense = 0L;
						}
						if ("2".equals(record.tradeStatus) || "5".equals(record.tradeStatus)) {
							if ("1".equals(op.getString("SZZT"))) {// 收入
								record.settled = false;
								this.allIncome = this.allIncome + record.amount;

							} else {// 支出
								record.settled = true;
								this.allExpense = this.allExpense + record.amount;
							}
						}
						this.allItems.add(record);
					}
				}
			}
			this.allAdapter.notifyDataSetChanged();
			// 考虑最后地一页
			if (jsonArray == null || jsonArray.length() == 0|| jsonArray.length() < pageSize) {
				// 加入一条汇总
				if (this.allItems != null && !this.allItems.isEmpty()) {
					this.allItems.get(this.allMonthIndex).merchantName = "收入 : " + MerchantUtils.formatAmountFromCents("" + allIncome) + "元";
					this.allItems.get(this.allMonthIndex).payerName = "支出 : " + MerchantUtils.formatAmountFromCents("" + allExpense) + "元";
				}
				allListView.setMode(Mode.PULL_FROM_START);
			} else {
				allListView.setMode(Mode.BOTH);
			}
			// The page index advances after every completed response, whether "up" or "down". It
			// is set in init, reset to 1 when an "up" query is sent, and advanced here.
			this.pageIndexes.put("all", this.pageIndexes.get("all") + 1L);
		} else if ("queryEvviniaCardTrans_income_up".equals(action)
				|| "queryEvviniaCardTrans_income_down".equals(action)) {// 收入
			incomeListView.onRefreshComplete();
			if ("queryEvviniaCardTrans_income_up".equals(action)) {
				this.incomeItems.clear();
				this.incomeMonthKey = "";
				this.incomeMonthIndex = 0;
				this.incomeSum = 0L;
			}
			JsonArray jsonArray = ops.getJsonArray("FHLB");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					RequestParams op = jsonArray.getJsonObject(i);
					String szzt = op.getString("SZZT");
					// Only SZZT "1" rows are kept, so a page can add fewer rows than it received.
					// The last-page test below still counts the raw rows.
					if ("1".equals(szzt)) {
						TradeRecord record = new TradeRecord(op);
						record.type = 2;
						record.settled = false;
						// 判断月份
						String yyyymmdd = op.getString("JYSJ");
						String yyyymmddSuffix = yyyymmdd + "00000000";
						String yyyymm = yyyymmddSuffix.substring(0, 6);
						String mm = yyyymm.substring(4, 6);
						if (this.incomeMonthKey.equals(yyyymm)) {
							// 同一月份，追加交易记录
							this.incomeItems.add(record);
							// Every kept row adds to incomeSum, whatever its tradeStatus.
							this.incomeSum = this.incomeSum + record.amount;
						} else {
							// 不同月份
							this.incomeMonthKey = yyyymm;
							// 添加日期
							TradeRecord date = new TradeRecord(null);
							date.type = 1;
							date.tradeId = mm.concat("月");
							this.incomeItems.add(date);
							// The closed month's total goes only onto the header's merchantName;
							// income headers never get a payerName.
							if (this.incomeItems.indexOf(date) != this.incomeMonthIndex) {
								this.incomeItems.get(this.incomeMonthIndex).merchantName = "收入 : " + MerchantUtils.formatAmountFromCents("" + this.incomeSum) + "元";
								this.incomeMonthIndex = this.incomeItems.indexOf(date);
								this.incomeSum = 0L;
							}
							// 重置金额
							this.incomeSum = record.amount;
							this.incomeItems.add(record);
						}
					}
				}
			}
			this.incomeAdapter.notifyDataSetChanged();
			// 考虑最后一页
			if (jsonArray == null || jsonArray.length() == 0|| jsonArray.length() < pageSize) {
				// 加入一条汇总
				if (this.incomeItems != null && !this.incomeItems.isEmpty()) {
					this.incomeItems.get(this.incomeMonthIndex).merchantName = "收入 : " + MerchantUtils.formatAmountFromCents("" + incomeSum) + "元";
				}
				incomeListView.setMode(Mode.PULL_FROM_START);
			} else {
				incomeListView.setMode(Mode.BOTH);
			}
			this.pageIndexes.put("income",
					this.pageIndexes.get("income") + 1L);
		} else if ("queryEvviniaCardTrans_expenses_up".equals(action)
				|| "queryEvviniaCardTrans_expenses_down".equals(action)) {// 支出
			expensesListView.onRefreshComplete();
			if ("queryEvviniaCardTrans_expenses_up".equals(action)) {
				this.expensesItems.clear();
				this.expensesMonthKey = "";
				this.expensesMonthIndex = 0;
				this.expensesSum = 0L;
			}
			JsonArray jsonArray = ops.getJsonArray("FHLB");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					RequestParams op = jsonArray.getJsonObject(i);
					String szzt = op.getString("SZZT");
					// Only SZZT "0" rows are kept here, while the all tab counts any value other
					// than "1" as an expense.
					if ("0".equals(szzt)) {
						TradeRecord record = new TradeRecord(op);
						record.type = 2;
						record.settled = true;
						// 判断月份
						String yyyymmdd = op.getString("JYSJ");
						String yyyymmddSuffix = yyyymmdd + "00000000";
						String yyyymm = yyyymmddSuffix.substring(0, 6);
						String mm = yyyymm.substring(4, 6);
						if (this.expensesMonthKey.equals(yyyymm)) {
							// 同一月份，追加交易记录
							this.expensesItems.add(record);
							this.expensesSum = this.expensesSum + record.amount;
						} else {
							// 不同月份
							this.expensesMonthKey = yyyymm;
							// 添加日期
							TradeRecord date = new TradeRecord(null);
							date.type = 1;
							date.tradeId = mm.concat("月");
							this.expensesItems.add(date);
							// Mirrors the income branch, but the closed month's total goes onto
							// payerName.
							if (this.expensesItems.indexOf(date) != this.expensesMonthIndex) {
								this.expensesItems.get(this.expensesMonthIndex).payerName = "支出 : " + MerchantUtils.formatAmountFromCents("" + this.expensesSum) + "元";
								this.expensesMonthIndex = this.expensesItems.indexOf(date);
								this.expensesSum = 0L;
							}
							// 重置金额
							this.expensesSum = record.amount;
							this.expensesItems.add(record);
						}
					}
				}
			}
			this.expensesAdapter.notifyDataSetChanged();
			// 考虑最后一页
			if (jsonArray == null || jsonArray.length() == 0|| jsonArray.length() < pageSize) {
				// 加入一条汇总
				if (this.expensesItems != null && !this.expensesItems.isEmpty()) {
					this.expensesItems.get(this.expensesMonthIndex).payerName = "支出 : " + MerchantUtils.formatAmountFromCents("" + expensesSum) + "元";
				}
				expensesListView.setMode(Mode.PULL_FROM_START);
			} else {
				expensesListView.setMode(Mode.BOTH);
			}
			this.pageIndexes.put("expenses",
					this.pageIndexes.get("expenses") + 1L);
		}
	}
}
