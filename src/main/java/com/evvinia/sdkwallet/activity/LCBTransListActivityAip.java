/*
 * Lists a user's transactions page by page and opens the detail screen for a tapped row. init
 * sends the first request, pull-to-refresh resets pageNo to 1, and load-more advances it; every
 * request goes through requestTransList with the current page. onActionCompleted clears the shared
 * transList on page 1 and appends on later pages. onFinishReq switches between the list and the
 * empty hint and ends both refresh animations.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.LcbTransListAdapter;
import app.dialog2.MessageDialog;
import app.helper.CheckUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBTransListVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财宝交易记录
 */

public class LCBTransListActivityAip extends BaseActivity2 implements AdapterView.OnItemClickListener, RequestListener {
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public TextView noTransHintText;
    public LcbTransListAdapter adapter;
    public List<LCBTransListVo> transList = new ArrayList<LCBTransListVo>();
    public String orgCode = "";
    public String productCode = "";
    /**
     * Sent as MYTS with every request.
     */
    public String pageSize = "20";
    /**
     * One-based page index sent as YEMA; onActionCompleted treats page 1 as a fresh load.
     */
    public int pageNo = 1;

    public static void open(Activity mActivity, String orgCode, String productCode){
        Intent intent = new Intent(mActivity, LCBTransListActivityAip.class);
        intent.putExtra("JGBH", orgCode);
        intent.putExtra("CPDM", productCode);
        mActivity.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_trans_list, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("明细");
        listView = (ListView) findViewById(R.id.lv_trans_list);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_refreshLayout);
        noTransHintText = (TextView) findViewById(R.id.tv_no_trans_hint);
        listView.setOnItemClickListener(this);
        adapter = new LcbTransListAdapter(mActivity, transList);
        listView.setAdapter(adapter);
        if (getIntent().getExtras() != null) {
            orgCode = getIntent().getStringExtra("JGBH");
            productCode = getIntent().getStringExtra("CPDM");
        }
        // The first request runs before the refresh listeners are attached and uses the codes read
        // just above.
        requestTransList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                pageNo= 1;
                requestTransList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNo is advanced before the request and is rolled back in onActionFailed when
                // the request fails.
                pageNo++;
                requestTransList();
            }
        });
    }

    @Override
    public void onActionCompleted(RequestParams requestParams, String responseAction) {
        // Page 1 replaces the list, and later pages append to it.
        if (pageNo == 1) {
            transList.clear();
        }
        JsonArray dataArray = requestParams.getJsonArray("TXN");
        // An empty TXN leaves the adapter and the load-more setting untouched.
        if (!CheckUtils.isBlank(dataArray) && dataArray.size() > 0) {
            for (int i = 0; i < dataArray.size(); i++) {
                transList.add(new LCBTransListVo(dataArray.getJsonObject(i)));
            }
            // Load-more stays on only while the list holds fewer rows than ZTS and SFJS is 1. A
            // missing ZTS counts as Integer.MAX_VALUE and a missing SFJS as 1. With ZTS 45 and
            // pages of 20, the third page brings the list to 45 and turns load-more off.
            if (transList.size() < requestParams.getLong("ZTS", Integer.MAX_VALUE)) {
                if("1".equals(requestParams.get("SFJS") != null ? requestParams.get("SFJS").toString() : "1")) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams requestParams, String responseAction) {
        // A failed first page leaves pageNo at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        MessageDialog.showMessage(mActivity, requestParams.getString("message"));
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
        // Runs after success and failure alike, so the empty hint also shows when a first request
        // fails with nothing loaded.
        if (transList.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            noTransHintText.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noTransHintText.setVisibility(View.GONE);
        }
        // Both animations are ended every time, because the request may have come from either
        // gesture or from init.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions map one to one onto transList, the list the adapter reads.
        LCBTransDetailActivityAip.open(mActivity, transList.get(position));
    }

    /**
     * A non-blank productCode adds CPDM and uses one service code, and otherwise the request goes
     * out without CPDM under another code. Both replies arrive under the same action name and the
     * same handler.
     */
    public final void requestTransList(){
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("JGBH", orgCode);
        params.put("YEMA", pageNo + "");
        params.put("MYTS", pageSize);
        if (!CheckUtils.isBlank(productCode)) {
            params.put("CPDM", productCode);
            RequestFactory.sendProductWallet(mActivity, "1007_0001_37_00003_02", params, new ActionResponseHandler(this, "doQueryLCBTransList"));
        } else {
            RequestFactory.sendProductWallet(mActivity, "1007_0001_28_00003_02", params, new ActionResponseHandler(this, "doQueryLCBTransList"));
        }
    }
}
