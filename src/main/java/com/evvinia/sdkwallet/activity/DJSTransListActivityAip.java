/*
 * Lists a user's transactions for one product in two tabs: current (types "1|2|3") and history
 * ("4"). Each tab has its own ListView, SmartRefreshLayout, adapter, backing list and page
 * counter. init requires a PersonalAssetsVo extra and then loads page 1 of the current tab.
 * Pull-to-refresh resets a tab's page to 1, and load-more increments it. Each request goes through
 * requestTrans with a tag (cur_up, cur_down, history_up or history_down), and onActionCompleted
 * uses that tag to pick the tab, append rows, switch visible layouts and turn off load-more once
 * the list reaches the server total.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.DjsTransAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.EmptyChecker;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.DJSTransInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易流水列表
 * 
 */
public class DJSTransListActivityAip extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener{

	/** 当前交易标签 */
	public TextView curTabView;
	/** 历史交易标签 */
	public TextView historyTabView;
	/** 当前交易标签下划线 */
	public View curTabLine;
	/** 历史交易标签下划线 */
	public View historyTabLine;
	/** 当前交易列表 */
	public ListView curListView;
	/** 历史交易列表 */
	public ListView historyListView;
	/** 当前标签刷新 */
	public SmartRefreshLayout curRefreshLayout;
	/** 历史标签刷新 */
	public SmartRefreshLayout historyRefreshLayout;
	/** 当前标签适配器 */
	public DjsTransAdapter curAdapter;
	/** 历史标签适配器 */
	public DjsTransAdapter historyAdapter;
	/** 无数据提示布局 */
	public LinearLayout emptyDataLayout;
	/** 累计收益 */
	public RelativeLayout bonusInfoLayout;
	/** 当前资产 */
	public TextView totalMoneyView;
	/** 预期总收益 */
	public TextView yieldView;
	/** 每页数量 */
	public int pageSize = 10;
	/** 当前标签页码 */
	public int curPage = 1;
	/** 历史标签页码 */
	public int historyPage = 1;
	/** 当前标签数据列表 */
	public List<DJSTransInfoVo> curTransList = new ArrayList<DJSTransInfoVo>();
	/** 历史标签数据列表 */
	public List<DJSTransInfoVo> historyTransList = new ArrayList<DJSTransInfoVo>();
	/** 个人资产信息 */
	public PersonalAssetsVo assets;
	/** 当前交易类型 */
	public String curTransType = "1|2|3";
	/** 历史交易类型 */
	public String historyTransType = "4";

    @Override
    public void setLayout() {
        // Provides the layout whose view ids init resolves.
        this.setContentView(R.layout.activity_djs_trans_list,
                3);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("");
        curTabView = (TextView) findViewById(R.id.tv_cur_title);
        historyTabView = (TextView) findViewById(R.id.tv_history_title);
        curTabLine = findViewById(R.id.v_cur_line);
        historyTabLine = findViewById(R.id.v_history_lin);
        curListView = (ListView) findViewById(R.id.lv_cur_trans);
        historyListView = (ListView) findViewById(R.id.lv_history_trans);
        curRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout_cur_trans);
        historyRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout_history_trans);
        emptyDataLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        bonusInfoLayout = (RelativeLayout) findViewById(R.id.rl_bouns_info);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        yieldView = (TextView) findViewById(R.id.tv_yqsy);
        curTabView.setOnClickListener(this);
        historyTabView.setOnClickListener(this);
        // Each adapter is built on the backing list that onActionCompleted later clears and
        // appends to, followed by notifyDataSetChanged.
        curAdapter = new DjsTransAdapter(mActivity, curTransList);
        curListView.setAdapter(curAdapter);
        curListView.setOnItemClickListener(this);
        historyAdapter = new DjsTransAdapter(mActivity, historyTransList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        // Views and adapters are set up first. A missing or wrong-typed "assets" extra then
        // finishes the screen before any request, which matters because requestTrans reads
        // assets.getCPDM().
        if (getIntent().getExtras() == null||!(getIntent().getSerializableExtra("assets") instanceof PersonalAssetsVo)) {
            finish();
            return;
        }
        assets = (PersonalAssetsVo) getIntent().getSerializableExtra("assets");
        // Only the current tab loads at startup; the history tab first requests data when it is
        // selected while its list is empty.
        requestTrans(curTransType, curPage,"cur_up");
        curRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 1; the same tag as the initial load sends the
                // response down the current-tab branch.
                curPage = 1;
                requestTrans(curTransType,curPage,"cur_up");
            }
        });
        curRefreshLayout.setEnableLoadMore(true);
        curRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request; onActionFailed undoes this, so
                // curPage 2 becomes 3 and goes back to 2 if the request fails.
                curPage++;
                requestTrans(curTransType,curPage,"cur_down");
            }
        });
        historyRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                historyPage = 1;
requestTrans(historyTransType,historyPage,"history_up");
            }
        });
        historyRefreshLayout.setEnableLoadMore(true);
        historyRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Mirrors the current tab: the increment is rolled back by onActionFailed on a
                // failed "history_down" request.
                historyPage++;
requestTrans(historyTransType,historyPage,"history_down");
            }
        });
    }
    /**
     * The assets object stored here supplies the product code that every list request sends.
     */
    public static void start (Activity activity,PersonalAssetsVo assets){
        Intent intent = new Intent(activity, DJSTransListActivityAip.class);
        intent.putExtra("assets", assets);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each tab click recolours both titles and underlines, then shows cached rows at once or,
        // if the list is empty, shows the empty layout and requests the tab's current page.
        int id = v.getId();
        if (id == R.id.tv_cur_title) {
                curTabView.setTextColor(getResources().getColor(R.color.ime_text_color0));
                curTabLine.setBackgroundResource(R.color.ime_text_color0);
                historyTabView.setTextColor(getResources().getColor(R.color.ime_text_color));
                historyTabLine.setBackgroundResource(R.color.ime_text_color);
                if(!curTransList.isEmpty()){
                    emptyDataLayout.setVisibility(View.GONE);
                    curRefreshLayout.setVisibility(View.VISIBLE);
                    historyRefreshLayout.setVisibility(View.GONE);
                    // The summary block is shown only with the current tab; the history branch
                    // hides it.
                    bonusInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    showEmptyState();
                    requestTrans(curTransType, curPage, "cur_up");
                }
        } else if (id == R.id.tv_history_title) {
                curTabView.setTextColor(getResources().getColor(R.color.ime_text_color));
                curTabLine.setBackgroundResource(R.color.ime_text_color);
                historyTabView.setTextColor(getResources().getColor(R.color.ime_text_color0));
                historyTabLine.setBackgroundResource(R.color.ime_text_color0);
                if(!historyTransList.isEmpty()){
                    emptyDataLayout.setVisibility(View.GONE);
                    curRefreshLayout.setVisibility(View.GONE);
                    historyRefreshLayout.setVisibility(View.VISIBLE);
                    bonusInfoLayout.setVisibility(View.GONE);
                }else{
                    showEmptyState();
                    requestTrans(historyTransType, historyPage, "history_up");
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Activity activity = mActivity;
        List<DJSTransInfoVo> list;
        // The visible refresh layout decides which list the position indexes, because both
        // ListViews share this one listener.
        if(curRefreshLayout.isShown()){
            list = curTransList;
        }else{
            list = historyTransList;
        }
        // Opens the detail screen with the row's getTLDD value as the transaction id.
        DJSPurchaseResultDetailActivityAip.start(activity, list.get(position).getTLDD());
    }

    /**
     * taskName becomes the callback tag that onActionCompleted and onActionFailed branch on, so
     * callers must pass one of the four cur_/history_ tags.
     */
    public final void requestTrans(String types, int page,String taskName) {
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", assets.getCPDM());
        params.put(
                "",
                types);
        // The page number goes under "YEMA" and pageSize (10) under "MYBS".
        params.putInt("YEMA", page);
        params.putInt("MYBS", pageSize);
        NetworkRequests.sendProductWallet(mActivity,
                "", params, new RequestCallback(this,taskName));
    }
    @Override
    public void onActionCompleted(RequestParams params, String tag) {
          // contains matches both "cur_up" and "cur_down", so both go to this branch.
          if(tag.contains("cur")){
              if(tag.contains("")){
                  curTransList.clear();
              }
              // A missing total reads as 0, which makes the size check below fail and disables
              // load-more.
              int total = params.getInt("",0);
              JsonArray array = params.getJsonArray(
                      "");
              // Only a non-empty array switches the view to the current list and appends its rows.
              if (!EmptyChecker.isBlank(array) && array.size() > 0) {
                  curRefreshLayout.setVisibility(View.VISIBLE);
                  historyRefreshLayout.setVisibility(View.GONE);
                  emptyDataLayout.setVisibility(View.GONE);
                  for (int i = 0; i < array.size(); i++) {
                      curTransList.add(new DJSTransInfoVo(array.getJsonObject(i)));
                  }
              }
              // If the list is still empty after the response, the empty layout is shown and the
              // load-more flags stay as they were.
              if(curTransList.isEmpty()){
                  showEmptyState();
                  return;
              }
              curAdapter.notifyDataSetChanged();
              if(tag.contains("")){
                  bonusInfoLayout.setVisibility(View.VISIBLE);
                  // The summary line is the label "当前资产（元）" followed by an amount converted from
                  // cents.
                  totalMoneyView.setText(AppUtils.newBuilderOf("当前资产（元）").append(
                          MerchantUtils.formatAmountFromCents(params.getString("")))
                          .toString());
                  yieldView.setText(MerchantUtils.formatAmountFromCents(params.getString("")));
              }
              // While rows are still missing, load-more stays enabled. With total 25 and pageSize
              // 10, the list holds 20 after page 2 and load-more stays on; after page 3 it holds
              // 25 and execution falls through to the end.
              if(curTransList.size()<total){
                  curRefreshLayout.setEnableLoadMore(true);
                  curRefreshLayout.setEnableRefresh(true);
                  return;
              }
          }else if(tag.contains("history")){
              // Mirrors the current-tab branch for history rows, except that the summary block is
              // not updated.
              if(tag.contains("")){
                  historyTransList.clear();
              }
              int total = params.getInt("",0);
              JsonArray array = params.getJsonArray(
                      "");
              if (!EmptyChecker.isBlank(array) && array.size() > 0) {
                  curRefreshLayout.setVisibility(View.GONE);
                  historyRefreshLayout.setVisibility(View.VISIBLE);
                  emptyDataLayout.setVisibility(View.GONE);
                  for (int i = 0; i < array.size(); i++) {
                      historyTransList.add(new DJSTransInfoVo(array.getJsonObject(i)));
                  }
              }
              if(historyTransList.isEmpty()){
                  showEmptyState();
                  return;
              }
              historyAdapter.notifyDataSetChanged();
              // The same size check as the current tab: fewer rows than total keeps load-more
              // enabled and returns.
              if(historyTransList.size()<total){
                  historyRefreshLayout.setEnableRefresh(true);
                  historyRefreshLayout.setEnableLoadMore(true);
                  return;
              }
          }else{
              // A tag naming neither tab changes nothing.
              return;
          }
          // Reached only when a tab's list holds at least total rows, so that tab keeps refresh
          // but loses load-more.
          SmartRefreshLayout refreshLayout = tag.contains("cur") ? curRefreshLayout : historyRefreshLayout;
          refreshLayout.setEnableRefresh(true);
          refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onActionFailed(RequestParams params, String tag) {
        // Only load-more failures roll the page back, and only above page 1, so page counters
        // never go below 1.
        if ("cur_down".equals(tag) && curPage > 1) {
            curPage--;
        } else if ("history_down".equals(tag) && historyPage > 1) {
            historyPage--;
        }
        // The lists and the views keep their previous state; only the server message is shown.
        MessageDialog.showMessage(
                mActivity, params.getString("message"));
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
        // Stops both tabs' refresh and load-more indicators whichever request finished, since the
        // tag is not passed here.
        curRefreshLayout.finishRefresh();
        curRefreshLayout.finishLoadMore();
        historyRefreshLayout.finishLoadMore();
        historyRefreshLayout.finishRefresh();
    }

    public final void showEmptyState(){
        // Hides both lists and the summary so that only the empty-data layout shows; callers that
        // then load data switch the views back in onActionCompleted.
        curRefreshLayout.setVisibility(View.GONE);
        historyRefreshLayout.setVisibility(View.GONE);
        bonusInfoLayout.setVisibility(View.GONE);
        emptyDataLayout.setVisibility(View.VISIBLE);
    }

}
