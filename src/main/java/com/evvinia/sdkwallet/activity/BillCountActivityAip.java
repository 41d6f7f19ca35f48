/*
 * Shows a monthly income and expense summary where each month is an expandable group whose order
 * rows load only when needed. On start, loadRecentTransaction asks for totals from day 1 of the
 * month six months back up to today. The "getRecentTransaction" reply rebuilds countInList and
 * countOutList, gives groupData one empty child list per expense month, and loads the first
 * month's orders. Tapping a group fetches that month through loadOrderList; currentGroup records
 * which group the "getOrderList" reply fills and expands. The footer link adds the six months
 * before the window, and the filter code in selectInfo is sent as SXDM unless it is -1.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import lib.sdk.app.adapter.BillCountAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.AssetsFragment;
import app.helper.DateUtils;
import app.helper.RealmExtensionsKt;
import app.model.BillSummary;
import app.model.UserSession;
import app.picker.FilterPopupWindow;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.BillCountDataVo;
import com.evvinia.sdkwallet.vo.BillListDataVo;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 收支统计
 */
public class BillCountActivityAip extends BaseActivity2 implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ResponseListener,
		FilterPopupWindow.OnFilterSelectedListener {

	public ExpandableListView orderList;
	public LinearLayout emptyView;

	/**
	 * Passed when opening TradingParticularsDetailActivityAip; onActivityResult treats a RESULT_OK
	 * return under this code, like 1001, as a reason to reload everything.
	 */
	public int tradingRequestCode = 1002;

	//数据列表
	public BillCountAdapter adapter;
	/**
	 * Used only by loadOrderList to turn a month's first and last Calendar day into yyyyMMdd
	 * strings.
	 */
	public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	/**
	 * Income rows (srBills) and, below, expense rows (zcBills), one per month; the adapter holds
	 * these same list objects, so they are cleared and refilled in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	public List<BillCountDataVo> countInList = new ArrayList<>();
	public List<BillCountDataVo> countOutList = new ArrayList<>();
	//订单列表
	public List<List<BillListDataVo>> groupData = new ArrayList<>();
	/**
	 * Set only when the screen opens with a "filter" extra; the back button compares it with class
	 * simple names to decide whether to close or reset the filter.
	 */
	public String fromActivity = "";
	public TextView tv_load_more;
	public LinearLayout llEndHint;
	public Button btnLeft;
	public Button btnRight;
	//统计结果
	public BillSummary billCountResult = new BillSummary(null);

	//筛选对象
	public BillSelectInfoVo selectInfo = new BillSelectInfoVo(-1, "全部", "#333333");

	/**
	 * Index of the chosen entry in FilterPopupWindow, handed back to the popup the next time it
	 * opens.
	 */
	public int filterPosition = 0;

	@Override
	public void setLayout(){
		setContentView(R.layout.activity_bill_count, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		// The layout supplies its own btn_left_title and btn_right_title buttons, so the base
		// title bar is hidden.
		getTitlebarView().setVisibility(View.GONE);

		TextView tvYear = findViewById(R.id.tv_year);
		TextView tvCountOut = findViewById(R.id.tv_count_output);
		TextView tvCountIn = findViewById(R.id.tv_count_input);
		this.orderList = findViewById(R.id.elv_order_list);
		this.emptyView = findViewById(R.id.ll_not_data);
		TextView tvAccount = findViewById(R.id.tv_name_title);
		this.btnLeft = findViewById(R.id.btn_left_title);
		this.btnRight = findViewById(R.id.btn_right_title);

		this.btnLeft.setOnClickListener(this);
		this.btnRight.setOnClickListener(this);
		this.orderList.setOnGroupClickListener(this);
		this.orderList.setOnChildClickListener(this);

		// The adapter shares the three lists by reference, so later edits to them show after
		// notifyDataSetChanged.
		adapter = new BillCountAdapter(mActivity, countInList, countOutList, groupData);
		orderList.setAdapter(adapter);
		// A BillSelectInfoVo under "filter" means the screen opens already filtered: it adopts
		// that filter and hides the filter button.
		if (getIntent()!= null && getIntent().getSerializableExtra("filter") instanceof BillSelectInfoVo){
			selectInfo = (BillSelectInfoVo) getIntent().getSerializableExtra("filter");
			this.fromActivity = getIntent().getStringExtra("fromActivity");
			this.btnRight.setVisibility(View.GONE);
		}
		loadRecentTransaction(selectInfo.getFilterCode());

		// Cleared so onResume reloads only if the static flag is set again after this point.
		needReload = false;
		// The footer holds the load-more link and the end-of-list hint, which the replies below
		// toggle.
		View footerView = LayoutInflater.from(this).inflate(R.layout.tl_footer_view_for_billcount, null);
		tv_load_more = footerView.findViewById(R.id.tv_load_more);
		llEndHint = footerView.findViewById(R.id.ll_end_hint);
		this.orderList.addFooterView(footerView);
		tv_load_more.setOnClickListener(this);
	}

	//加载近期交易
	public final void loadRecentTransaction(int filterCode) {
		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Example: from any day in month 8, this moves to month 2; the next line then sets day 1,
		// so the query starts on day 1 of month 2.
		calendar.add(Calendar.MONTH, -6);//-后边为个数 如 往前推一个月 -1
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1); //设为1号 然后不跟上面字段 默认就是要从1号开始查找

		// With the end date as today, the range covers six whole months plus the current partial
		// month.
		String startDate = DateUtils.formatDate("yyyyMMdd", calendar.getTime());
		params.put("QSRQ", startDate);
		String endDate = DateUtils.formatNow("yyyyMMdd");
		params.put("JZRQ", endDate);
		// -1 means all categories, so SXDM is left out rather than sent.
		if (filterCode != -1)
			params.putInt("SXDM",filterCode);
		// The reply comes back through onActionCompleted or onActionFailed with the id
		// "getRecentTransaction".
		NetworkRequests.sendProductWallet(mActivity, "1006_0004_12_00003_02", params,
				new RequestCallback(BillCountActivityAip.this, "getRecentTransaction"));
	}

	/**
	 * Index of the group whose orders are being requested; the "getOrderList" reply writes to
	 * groupData at this index and expands it.
	 */
	public int currentGroup = 0;
	public final void loadOrderList(int groupPosition,String date,int filterCode) {
		// Only the first six characters are read, as yyyy and MM, so anything shorter is rejected
		// before parsing.
		if (RealmExtensionsKt.isBlank(date) || date.length() < 6 ) {
			showShortToast("查询日期为空,或者格式有误");
			return;
		}
		currentGroup = groupPosition;

		int year = Integer.parseInt(date.substring(0,4));
		int month = Integer.parseInt(date.substring(4,6));

		//获取指定月份的第一天和最后一天;年月日（yyyyMMdd）
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence month-1; the time of day stays but is dropped by
		// the yyyyMMdd format.
		calendar.set(year,month-1,1);
		String firstDate = simpleDateFormat.format(calendar.getTime());

		// getActualMaximum gives 28 to 31 for the month and year; for a February in a leap year,
		// secondDate ends in 29.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		String secondDate = simpleDateFormat.format(calendar.getTime());

		RequestParams params = new RequestParams();
		params.put("YHBH", UserSession.userId);
		params.put("QSRQ", firstDate);
		params.put("JZRQ", secondDate);
		// Page 1 with 10000 rows per page, so a month's orders come back in one request.
		params.putInt("YEMA", 1);
		params.putInt("MYBS", 10000);
		if (filterCode != -1)
			params.putInt("SXDM", filterCode);
		NetworkRequests.sendProductQuery(mActivity, params,
				new RequestCallback(BillCountActivityAip.this, "getOrderList"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opens CloudBillActivityAip with request code 1001 only when at least one income or
		// expense month exists.
		if (id == R.id.rl_first_month_info) {
			if (billCountResult != null && (!billCountResult.srBills.isEmpty() || !billCountResult.zcBills.isEmpty())) {
				CloudBillActivityAip.launch(mActivity, billCountResult, 1001);
			} else {
				showShortToast("暂无交易数据");
			}
		} else if (id == R.id.btn_right_title) {
			// The filter popup lists sxBills from the last summary, so with none it only shows a
			// toast.
			if (billCountResult.sxBills == null
					|| billCountResult.sxBills.size() <= 0) {
				showShortToast("暂无筛选条件");
				return;
			}
			// The popup reports the choice through onFilterSelected, which stores the position and
			// reloads.
			FilterPopupWindow op = new FilterPopupWindow(
					BillCountActivityAip.this, billCountResult,filterPosition, this);
			op.showAtLocation(
					op.activity.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		} else if (id == R.id.btn_left_title) {
			// Back closes the screen when it came from those screens or no filter is set;
			// otherwise the first press clears the filter to "all" and reloads.
			if (AssetsFragment.class.getSimpleName().equals(fromActivity) ||
					XLBMyFinanceActivityAip.class.getSimpleName().equals(fromActivity) ||
					selectInfo.getFilterCode() == -1) {
				finish();
			}else {
				//请求全部
				currentGroup = 0;
				selectInfo = new BillSelectInfoVo(-1, "全部", "#333333");
				loadRecentTransaction(selectInfo.getFilterCode());
			}
		} else if (id == R.id.tv_load_more) {
			int filterCode = selectInfo.getFilterCode();
			//近期交易 只查询6个月
			RequestParams params = new RequestParams();
			params.put("YHBH", UserSession.userId);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			// Example: from month 8, JZRQ becomes day 1 of month 2, the start of the current
			// window, and QSRQ becomes day 1 of month 8 of the year before.
			calendar.add(Calendar.MONTH, -6);//-后边为个数 如 往前推一个月 -1
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1); //设为1号 然后不跟上面字段 默认就是要从1号开始查找

			String jzrq = DateUtils.formatDate("yyyyMMdd", calendar.getTime());
			params.put("JZRQ", jzrq);
			calendar.add(Calendar.MONTH, -6);
			String acctDate = DateUtils.formatDate("yyyyMMdd", calendar.getTime());
			params.put("QSRQ", acctDate);

			if (filterCode != -1)
				params.putInt("SXDM", filterCode);
			// The "getRecentTransactionForMore" reply hides this link, so only one extra six-month
			// block loads per summary load.
			NetworkRequests.queryRecentTransactionMore(mActivity, params,
					new RequestCallback(BillCountActivityAip.this, "getRecentTransactionForMore"));
		}
	}

	@Override
	public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
		// A group with rows returns false so the list expands or collapses it as usual; an empty
		// group consumes the click and fetches its orders, and the reply expands it.
		List<BillListDataVo> data = groupData.get(groupPosition);
		if (data != null && !data.isEmpty()) {
			return false;
		}

		//记录当前点击的是那个条目
		currentGroup = groupPosition;
		// The group's month is taken from the income row at the same index.
		loadOrderList(groupPosition,countInList.get(groupPosition).getDate(),selectInfo.getFilterCode());
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		BillListDataVo orderInfo = groupData.get(groupPosition).get(childPosition);
		// Rows without an order number show a toast only.
		if (RealmExtensionsKt.isBlank(orderInfo.getOrderNo())) {
			showShortToast("无订单详情");
			return true;
		}
		// Trade type "08" opens TradingDetailLCActivityAip; any other type opens
		// TradingParticularsDetailActivityAip unless its sub type is "0312", which opens nothing.
		// Every click is consumed.
		if ("08".equals(orderInfo.getTradeType())) {
			TradingDetailLCActivityAip.start(mActivity,
					orderInfo.getOrderNo(), orderInfo.getSubTradeType(),orderInfo.getOrderName());
		} else if (!"0312".equals(orderInfo.getSubTradeType())) {
			TradingParticularsDetailActivityAip.launch(mActivity,
					orderInfo.getOrderNo(),orderInfo.getSubTradeType(), orderInfo.getOrderName(), tradingRequestCode);
		}
		return true;
	}

	@Override
	public void onActionCompleted(RequestParams result, String actionId) {
		if ("getRecentTransaction".equals(actionId)) {
			orderList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			tv_load_more.setVisibility(View.VISIBLE);
			llEndHint.setVisibility(View.GONE);

			// Replaces the whole summary, so rows added by an earlier load-more are dropped.
			billCountResult = new BillSummary(result);

			//直接处理 收支列表数据
			groupData.clear();
			for (int i = 0;i < billCountResult.zcBills.size();i++){
				groupData.add(i,new ArrayList<>());
			}

			countInList.clear();
			countInList.addAll(billCountResult.srBills);

			countOutList.clear();
			// The filter is set on the adapter before notifyDataSetChanged so rows draw with the
			// current filter.
			this.adapter.filterInfo = selectInfo;
			countOutList.addAll(billCountResult.zcBills);

			//预设显示第一个月的交易;-没有交易就不显示
			adapter.notifyDataSetChanged();
			// Only the first month is loaded at once; the rest wait for a group tap.
			BillCountDataVo countIn = billCountResult.srBills.isEmpty() ? null : billCountResult.srBills.get(0);
			if (countIn != null) {
				loadOrderList(0,countIn.getDate(),selectInfo.getFilterCode());
			}
		} else if ("getOrderList".equals(actionId)) {
			RequestParams maps = result.getObject("returnValue");
			List<BillListDataVo> listData = new ArrayList<>();
			// A blank returnValue or an empty DDLB yields one entry built with mode 1 instead of
			// an empty list; real orders use mode 2.
			if (RealmExtensionsKt.isBlank(maps)) {
				BillListDataVo listDataVo = new BillListDataVo(null, UserSession.userId,1);
				listData.add(listDataVo);
			}else {
				JsonArray array = maps.getArray("DDLB");
				if (array != null && array.length() >0){
					for (int i = 0; i < array.length(); i++) {
						BillListDataVo listDataVo = new BillListDataVo(array.getObject(i), UserSession.userId,2);
						listData.add(listDataVo);
					}
				}else {
					BillListDataVo listDataVo = new BillListDataVo(null, UserSession.userId,1);
					listData.add(listDataVo);
				}
			}
			// Relies on currentGroup still naming the group that sent this request.
			groupData.set(currentGroup,listData);
			orderList.expandGroup(currentGroup);
			adapter.notifyDataSetChanged();
		} else if ("getRecentTransactionForMore".equals(actionId)) {
			// After this reply, only the end hint shows.
			orderList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			tv_load_more.setVisibility(View.GONE);
			llEndHint.setVisibility(View.VISIBLE);

			List<BillCountDataVo> countData = new ArrayList<>();
			List<BillCountDataVo> outData = new ArrayList<>();
			List<BillSelectInfoVo> filterInfoList = new ArrayList<>();
			if (result != null && !"".equals(result)) {
				countData.clear();
				outData.clear();
				filterInfoList.clear();

				JsonArray srlb = result.getArray("SRLB");
				if (srlb != null) {
					for (int i = 0; i < srlb.length(); i++) {
						BillCountDataVo vo = new BillCountDataVo(srlb.getObject(i));
						countData.add(vo);
					}
				}
				JsonArray zclb = result.getArray("ZCLB");
				if (zclb != null) {
					for (int i = 0; i < zclb.length(); i++) {
						BillCountDataVo vo = new BillCountDataVo(zclb.getObject(i));
						outData.add(vo);
					}
				}
				JsonArray sxlb = result.getArray("SXLB");
				if (sxlb != null) {
					for (int i = 0; i < sxlb.length(); i++) {
						BillSelectInfoVo vo = new BillSelectInfoVo(sxlb.getObject(i));
						filterInfoList.add(vo);
					}
				}
			}

			// Appended to the summary as well, so CloudBillActivityAip and the filter popup see
			// the older months too.
			billCountResult.srBills.addAll(countData);
			billCountResult.zcBills.addAll(outData);

			// One empty child list per new expense month keeps groupData the same length as
			// countOutList.
			for (int i = 0;i < outData.size();i++){
				groupData.add(new ArrayList<>());
			}
			countInList.addAll(countData);
			countOutList.addAll(outData);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActionFailed(RequestParams result, String actionId) {
		// A failed summary load swaps the list for the empty view; any other failure shows the
		// server's "message" in a dialog.
		if ("getRecentTransaction".equals(actionId)) {
			orderList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			MessageDialog.showMessage(mActivity, result.getString("message"));
		}
	}

	@Override
	public void onStartReq() {
		// Called for every request made with this activity as the listener.
		showLoadingDialog();
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1001 returns a new filter under "selectData"; tradingRequestCode keeps the current
		// filter. Both reload from group 0, and other codes are ignored.
		if (RESULT_OK == resultCode && data != null) {
			if (requestCode == 1001) {
				selectInfo = (BillSelectInfoVo) data.getSerializableExtra("selectData");
			}else if (tradingRequestCode != requestCode){
				return;
			}

			//请求全部
			currentGroup = 0;
			loadRecentTransaction(selectInfo.getFilterCode());
		}
	}

	/**
	 * Static, so it is shared by all instances; when true, each onResume reloads with the current
	 * filter.
	 */
	public static Boolean needReload = false;

	@Override
	public void onResume() {
		super.onResume();
		if (needReload) {
			currentGroup = 0;
			loadRecentTransaction(selectInfo.getFilterCode());
		}
	}

	@Override
	public void onFilterSelected(BillSelectInfoVo info,int position) {
		// Stores the popup's choice and position, then reloads with currentGroup back at 0.
		selectInfo = info;
		//请求全部
		currentGroup = 0;
		this.filterPosition = position;
		loadRecentTransaction(selectInfo.getFilterCode());
	}



}
