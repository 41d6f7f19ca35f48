/*
 * Shows a picker of the last twelve months (type 1) or the last twelve years (type 2), counted
 * back from the current date, and returns the label the user taps. start() launches it for a
 * result with the itemType, type and month extras, and init() reads them back. init() then builds
 * BillItem labels into billItems, which MonthAdapter renders through ViewHolder rows, and
 * onItemClick sends the chosen label back to the caller. The entry whose label equals the incoming
 * month is marked, and for any type other than 1 or 2 the list stays empty.
 */
package com.evvinia.sdkwallet.activity.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生活缴费--账单日期列表页面
 */
public class UtilityBillListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    public ListView listView;
    public TextView titleView;
    public MonthAdapter adapter;
    public List<BillItem> billItems = new ArrayList<>();
    public Long itemType;
    public String selectedMonth;
    public int type;

    @Override
    public void init() {

        listView = (ListView) findViewById(R.id.lv_company_list);
        titleView = (TextView) findViewById(R.id.tv_select_item_title);
        titleView.setText("选择账单日期");
        Intent intent = getIntent();
        if (intent != null){
            // A missing itemType extra falls back to 1, and the bar title is then looked up in
            // PayConfig.accountKindNames by this value.
            itemType = getIntent().getLongExtra("itemType", 1L);
            type = getIntent().getIntExtra("type", 0);//0 默认未设定,1 月,2 年
            selectedMonth = getIntent().getStringExtra("month");
        }
        getTitlebarView().setTitle(PayConfig.accountKindNames.get((long) itemType));
        adapter = new MonthAdapter(mActivity, billItems);
        listView.setAdapter(adapter);
        // Clearing first means a repeated init() rebuilds the list rather than appending a second
        // set of twelve entries.
        billItems.clear();
        Calendar calendar = Calendar.getInstance();
        // i = 0 is the current month or year, and each later step goes one period further back.
        for (int i = 0; i < 12; i++) {
            BillItem billItem = null;
            if (type == 1){
                // Calendar.MONTH is zero-based, so while MONTH - i is not negative the month is
                // still in the current year, and the label shows MONTH + 1 - i. For example, in
                // March (MONTH = 2), i = 0, 1 and 2 give 3月, 2月 and 1月 of this year.
                if (calendar.get(Calendar.MONTH) - i >= 0) {
                    billItem = new BillItem(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1 - i) + "月");
                } else {
                    // This branch wraps into the previous year with MONTH + 13 - i. In March, i =
                    // 3 gives 2 + 13 - 3 = 12, so 12月 of last year, and i = 11 gives 4月.
                    billItem = new BillItem((calendar.get(Calendar.YEAR) -1) + "年" + (calendar.get(Calendar.MONTH) + 13 - i) + "月");
                }
            }else if (type == 2){
                // For any real calendar year this test holds, so type 2 yields the current year
                // and the eleven years before it.
                if (calendar.get(Calendar.YEAR) - i >= 0) {
                    billItem = new BillItem((calendar.get(Calendar.YEAR) - i) + "年");
                }
            }
            // An item stays null only when type is neither 1 nor 2, and such items are skipped.
            if (billItem == null) {
                continue;
            }
            // Selection matches the whole label string, so the caller must pass the month in the
            // same unpadded "年…月" form built above.
            if (billItem.label.equals(selectedMonth)){
                billItem.selected = true;
            }
            billItems.add(billItem);
        }
        // The items were added after the adapter was attached, so the list view must be told to
        // redraw.
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
    }

    public static final void start(Activity activity, Long itemType, String selectedMonth, int requestCode, int type) {
        Intent intent = new Intent(activity, UtilityBillListActivity.class);
        intent.putExtra("itemType", itemType);
        intent.putExtra("type", type);
        intent.putExtra("month", selectedMonth);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_utility_company_list, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * The adapter keeps the same list object as billItems, so filling billItems and calling
     * notifyDataSetChanged is enough to refresh it.
     */
    public class MonthAdapter extends BaseAdapter{
        public Context context;
        public List<BillItem> items;

        public MonthAdapter(Context context, List<BillItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when there is no recycled view, and its child views are
            // cached in the tag for later reuse.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_utility_jiaofei_company, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_company_name);
                viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected_icon);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(items.get(position).label);
            if (items.get(position).selected){
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE, not GONE, keeps the icon's space, so selected and unselected rows
                // stay aligned.
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    public class ViewHolder{
        public TextView nameView;
        public ImageView selectedIcon;
    }

    public class BillItem implements Serializable {
        public String label;
        /**
         * The constructor sets this to false, so items built here never hold null when getView
         * unboxes it.
         */
        public Boolean selected;

        public BillItem(String label) {
            this.label = label;
            this.selected = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flags on all items are cleared before one is set, so at most one item is marked.
        for (BillItem billItem : billItems){
            billItem.selected = false;
        }
        billItems.get(position).selected = true;

        Intent intent = new Intent();
        // The chosen label goes back under "selectMonth", a different key from the "month" extra
        // this page reads on entry.
        intent.putExtra("selectMonth", billItems.get(position).label);
        setResult(RESULT_OK, intent);
        finish();
    }
}
