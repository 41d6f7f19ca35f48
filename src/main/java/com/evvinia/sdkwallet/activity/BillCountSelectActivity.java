/*
 * Shows the filter options from a BillSummary passed under "selectData" in a grid, adds an "all"
 * entry with code -1, and returns the tapped option as a RESULT_OK result under the same key.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.BillSelectAdapter;
import app.model.BillSummary;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.util.ArrayList;
import java.util.List;

public class BillCountSelectActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    public GridView gridView;
    public List<BillSelectInfoVo> selectInfos = new ArrayList<>();
    public BillSelectAdapter adapter;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_bill_count_select, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("筛选");
        gridView = findViewById(R.id.gv_select);
        Intent intent = getIntent();
        if (intent == null){
            showShortToast("选择数据为空");
            finish();
            return;
        }
        // Reads the BillSummary that the caller put under "selectData"; its sxBills become the
        // grid entries.
        BillSummary billCountResult = (BillSummary) intent.getSerializableExtra("selectData");
        selectInfos.clear();
        selectInfos.addAll(billCountResult.sxBills);
        // "All" is added last, so it shows after the server's options; code -1 means no filter.
        selectInfos.add(new BillSelectInfoVo(-1,"全部","#333333"));
        adapter = new BillSelectAdapter(mActivity,selectInfos);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller reads the chosen BillSelectInfoVo from "selectData" in onActivityResult.
        intent.putExtra("selectData",selectInfos.get(position));
        setResult(RESULT_OK,intent);
        finish();
    }
}
