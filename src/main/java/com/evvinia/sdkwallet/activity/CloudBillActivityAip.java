/*
 * rows holds the month lines first and the filter names after them, all in one ArrayAdapter.
 * monthCount records where the filters begin, so onItemClick can map a list position back to an
 * entry of summary.sxBills.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.finance.fragment.MerchantUtils;
import app.model.BillSummary;

import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.BillCountDataVo;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Month overview of the bill statistics: one row per month with its income and expenses, then the
 * filters of the summary. Choosing a filter returns it as "selectData" to the caller.
 */
public class CloudBillActivityAip extends BaseActivity2 implements AdapterView.OnItemClickListener {

	public BillSummary summary;
	public ListView listView;
	public List<String> rows = new ArrayList<String>();
	public int monthCount;

	public static void launch(Activity activity, BillSummary summary, int requestCode) {
		Intent intent = new Intent(activity, CloudBillActivityAip.class);
		// The summary travels as an intent extra and is read back with getSerializableExtra in
		// init.
		intent.putExtra("billSummary", summary);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setLayout() {
		listView = new ListView(this);
		setContentView(listView, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		getTitlebarView().setTitle("月度账单");
		summary = (BillSummary) getIntent().getSerializableExtra("billSummary");
		if (summary == null) {
			// Without a summary the screen closes without setting a result.
			finish();
			return;
		}
		// Month rows come from srBills, or from zcBills when srBills is empty; each row shows both
		// the income and the outpay of that one entry.
		List<BillCountDataVo> months = summary.srBills.isEmpty() ? summary.zcBills : summary.srBills;
		for (BillCountDataVo month : months) {
			rows.add(month.getDate() + "  收入 " + MerchantUtils.formatAmountFromCents(month.getIncome() + "")
					+ "  支出 " + MerchantUtils.formatAmountFromCents(month.getOutpay() + ""));
		}
		monthCount = rows.size();
		for (BillSelectInfoVo filter : summary.sxBills) {
			rows.add(filter.filterName);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with 3 months and 2 filters, taps on positions 0 to 2 do nothing and position 4
		// returns sxBills.get(1).
		if (position < monthCount) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("selectData", summary.sxBills.get(position - monthCount));
		setResult(RESULT_OK, data);
		finish();
	}
}
