/*
 * Shows two paged record lists on one screen, with a tab above each that switches which list is
 * visible, and each tab keeps its own adapter, backing list and page counter. Every load goes
 * through loadRecords, and its transaction type doubles as the action tag that onActionCompleted
 * and onActionFailed use to route the answer. Pulling down restarts at page 1, which replaces the
 * list, and pulling up requests the next page, which is appended. A page shorter than pageSize
 * turns pull-up off. loadingDialogEnabled decides whether a blocking dialog or the pull indicator
 * marks the request.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RedBonusRecordAdapter;
import app.model.OrderInfo;
import app.model.UserSession;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.helper.DateUtils;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.PullToRefreshBase.Mode;
import com.evvinia.sdkwallet.ui.PullToRefreshBase.OnRefreshListener2;
import com.evvinia.sdkwallet.ui.TlPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RedBonusRecordActivity extends BaseActivity2
		implements View.OnClickListener, RequestListener {
	
	/**
	 * isCash picks which tab is shown and loaded first; init reads it back with true as the
	 * default when the extra is absent.
	 */
	public static void start(Activity activity, boolean isCash) {
		Intent intent = new Intent(activity, RedBonusRecordActivity.class);
		intent.putExtra("isCash", isCash);
		activity.startActivity(intent);
	}

	public RedBonusRecordAdapter cashAdapter;
	public RedBonusRecordAdapter integralAdapter;
	public List<OrderInfo> cashList = new ArrayList<OrderInfo>(); 
	public List<OrderInfo> integralList = new ArrayList<OrderInfo>();
	public TlPullToRefreshListView cashListView;
	public TlPullToRefreshListView integralListView;
	
	/**
	 * Page numbers start at 1, and page 1 is the value onActionCompleted treats as a fresh load
	 * that clears the list before adding rows.
	 */
	public int cashPage=1;
	public int integralPage=1;
	/**
	 * Sent as the requested page size and compared with the returned row count to decide whether
	 * another page can exist.
	 */
	public int pageSize = 50;
	
	/**
	 * True for the first load and for tab-click loads, which show a blocking dialog; the pull
	 * gestures set it false so onFinishReq ends the pull animation instead. It stays false after a
	 * pull until a tab click on an empty list sets it true again.
	 */
	public boolean loadingDialogEnabled = true;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_red_bonus_record, FLAG_TITLE_LINEARLAYOUT);	
	}	

	public TextView cashTab;
	public TextView integralTab;

	public boolean isCash = true;
	@Override
	public void init() {
		getTitlebarView().setTitle(R.string.red_bonus_record_title);
		cashListView=(TlPullToRefreshListView) findViewById(R.id.lv_bonus_record_cssh);
		integralListView=(TlPullToRefreshListView) findViewById(R.id.lv_bonus_record_integral);

		cashTab = (TextView) findViewById(R.id.tv_red_bonus_cash);
		integralTab = (TextView) findViewById(R.id.tv_red_bonus_integral);

		cashTab.setOnClickListener(this);
		integralTab.setOnClickListener(this);
	
		cashListView.setShowIndicator(false);
		integralListView.setShowIndicator(false);
		
		cashAdapter = new RedBonusRecordAdapter(mActivity, cashList);
		cashListView.setAdapter(cashAdapter);
		cashListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes onActionCompleted clear the cash list before adding,
				// so a pull-down replaces rather than appends.
				cashPage = 1;
				loadingDialogEnabled = false;
				loadRecords("0601");
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; onActionFailed steps it back if the
				// request fails, so pulling again asks for the same page.
				cashPage++;
				loadingDialogEnabled = false;
				loadRecords("0601");
			}
		});
		
		integralAdapter = new RedBonusRecordAdapter(mActivity, integralList);
		integralListView.setAdapter(integralAdapter);
		integralListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				integralPage = 1;
				loadingDialogEnabled = false;
				loadRecords("0602");
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				integralPage++;
				loadingDialogEnabled = false;
				loadRecords("0602");
			}
		});
		
		// Checked before any extra is read; the screen closes instead of loading with nothing to
		// show.
		if (getIntent() == null) {
			showShortToast("传入数据为空");
			finish();
			return;
		}
		
		isCash = getIntent().getBooleanExtra("isCash",true);

		// Only the visible tab loads now; the hidden tab loads on its first click, because onClick
		// loads whenever that tab's list is empty.
		if(isCash){
			cashListView.setVisibility(View.VISIBLE);
			integralListView.setVisibility(View.GONE);
			loadRecords("0601");
			integralTab.setTextColor(getResources().getColor(R.color.global_title_bg));
			integralTab.setBackgroundResource(R.drawable.list_title_bg_02);
			cashTab.setTextColor(getResources().getColor(R.color.white));
			cashTab.setBackgroundResource(R.drawable.list_title_bg_01);
		}else {
			cashListView.setVisibility(View.GONE);
			integralListView.setVisibility(View.VISIBLE);
			loadRecords("0602");
			cashTab.setTextColor(getResources().getColor(R.color.global_title_bg));
			cashTab.setBackgroundResource(R.drawable.list_title_bg_03);
			integralTab.setTextColor(getResources().getColor(R.color.white));
			integralTab.setBackgroundResource(R.drawable.list_title_bg_04);

		}

	}

	public final void loadRecords(String transType) {
		RequestParams params = new RequestParams();
		params.put("", UserSession.userId);
		params.put("", "");
		params.put("", DateUtils.format(""));
		params.putLong("", 4L);
		params.put("","2");
		params.put("","06");
		params.put("",transType);

		// each tab pages through its own list
		params.putLong("YEMA", "0602".equals(transType) ? integralPage : cashPage);
		params.putLong("MYBS",pageSize);

		RequestFactory.queryOrderList(mActivity,
				params, new ActionResponseHandler(this,
						transType)); // the answer goes to the tab that asked
	}

	@Override
	public void onStartReq() {
		if(loadingDialogEnabled){
			showLoadingDialog();
		}
	
	}

	@Override
	public void onFinishReq() {
		if(loadingDialogEnabled){
			dismissLoadingDialog();
		}else {
			// Both lists are told the refresh finished, because this callback does not say which
			// tab's request ended.
			cashListView.onRefreshComplete();
			integralListView.onRefreshComplete();
		}

	}

	@Override
	public void onActionCompleted(RequestParams params, String action) {
		// Only a non-blank returnValue holding a non-empty array counts as data; a blank value or
		// an empty array falls through to the message dialog at the end.
		if (!RealmExtensionsKt.isBlank(params.getObject("returnValue"))) {
			JsonArray arry=params.getObject("returnValue")
					.getArray("");
			if (arry!=null&& arry.length() != 0) {
				if("0601".equals(action)){
					// Example: page 1 returns 50 rows, so the list is cleared, holds 50 and mode
					// becomes BOTH; page 2 then returns 20, so the list grows to 70 and mode
					// becomes PULL_FROM_START, which leaves only pull-down.
					if(cashPage == 1){
						cashList.clear();
					}
					for (int i = 0; i < arry.length(); i++) {
						OrderInfo orderInfo = new OrderInfo(arry.getObject(i));
						cashList.add(orderInfo);
					}
					if (arry.length() < pageSize) {
						cashListView.setMode(Mode.PULL_FROM_START);
					} else {
						cashListView.setMode(Mode.BOTH);
					}
					cashAdapter.notifyDataSetChanged();
				}else {
					if(integralPage == 1){
						integralList.clear();
					}
					for(int i=0;i<arry.length();i++){
						OrderInfo orderInfo = new OrderInfo(arry.getObject(i));
						integralList.add(orderInfo);
					}
					if (arry.length() < pageSize) {
						integralListView.setMode(Mode.PULL_FROM_START);
					} else {
						integralListView.setMode(Mode.BOTH);
					}
					integralAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
		MessageDialog.show(mActivity, "");
	}

	@Override
	public void onActionFailed(RequestParams params, String action) {
		// The page is stepped back only above 1, so a failed page-1 load never drives the counter
		// to 0.
		if ("0601".equals(action) && cashPage > 1) {
			cashPage--;
		} else if (!"0601".equals(action) && integralPage > 1) {
			integralPage--;
		}
		MessageDialog.show(mActivity, params.getString("message"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_red_bonus_cash) { //点击现金tab
			isCash = true;
			cashListView.setVisibility(View.VISIBLE);
			integralListView.setVisibility(View.GONE);
			// A tab that already holds rows is only shown again, keeping its rows and page; an
			// empty one reloads from page 1 with the blocking dialog.
			if(cashList.isEmpty()){
				cashPage = 1;
				loadingDialogEnabled = true;
				loadRecords("0601");

			}
			integralTab.setTextColor(getResources().getColor(R.color.global_title_bg));
			integralTab.setBackgroundResource(R.drawable.list_title_bg_02);
			cashTab.setTextColor(getResources().getColor(R.color.white));
			cashTab.setBackgroundResource(R.drawable.list_title_bg_01);
		} else if (id == R.id.tv_red_bonus_integral) { //点击集分宝tab
			isCash = false;
			cashListView.setVisibility(View.GONE);
			integralListView.setVisibility(View.VISIBLE);
			if(integralList.isEmpty()) {
				integralPage = 1;
				loadingDialogEnabled = true;
				loadRecords("0602");
			}
			cashTab.setTextColor(getResources().getColor(R.color.global_title_bg));
			cashTab.setBackgroundResource(R.drawable.list_title_bg_03);
			integralTab.setTextColor(getResources().getColor(R.color.white));
			integralTab.setBackgroundResource(R.drawable.list_title_bg_04);
		}
	}
}
