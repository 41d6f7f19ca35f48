/*
 * Lists the billing companies for an area and bill kind, fetched from the server, and returns the
 * one the user taps. start() passes areaId, itemType and currentId as extras. init() attaches
 * CompanyAdapter to the companies list and sends queryCompanysList tagged
 * "getJiaofeiCompanysList". ApiResponseHandler reports back through the RequestListener methods:
 * onStartReq and onFinishReq show and hide the loading dialog, onActionCompleted refills
 * companies, and onActionFailed shows the server message. onItemClick returns the chosen
 * JiaofeiCompanyVo.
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

import app.finance.fragment.MerchantUtils;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.model.UserSession;
import app.action.ApiResponseHandler;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.JiaofeiCompanyVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生活缴费--运营商列表页面
 */
public class UtilityCompanyListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener,
                                                                         RequestListener {
    public ListView listView;
    public CompanyAdapter adapter;
    public List<JiaofeiCompanyVo> companies = new ArrayList<>();
    public String areaId;
    public Long itemType;
    /**
     * Holds the id of the company the caller already has; the list entry with the same id is shown
     * as selected.
     */
    public String currentId;



    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.lv_company_list);

        if (getIntent() != null) {
            itemType = getIntent().getLongExtra("itemType", 1L);
            areaId = getIntent().getStringExtra("areaId");
            currentId = getIntent().getStringExtra("currentId");
        }
        // A missing itemType extra falls back to 1, and the bar title is looked up in
        // PayConfig.accountKindNames with this value.
        getTitlebarView().setTitle(PayConfig.accountKindNames.get((long) itemType));

        adapter = new CompanyAdapter(mActivity, companies);
        listView.setAdapter(adapter);
        // The listener is set before any data arrives, and the list stays empty until the response
        // fills companies.
        listView.setOnItemClickListener(this);

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.uuid);
        params.put("itemType", itemType);
        params.put("areaId", areaId);
        // The tag "getJiaofeiCompanysList" is what onActionCompleted checks to recognise this
        // response.
        MerchantUtils
            .queryCompanysList(mActivity, params, new ApiResponseHandler(this, "getJiaofeiCompanysList"));
    }

    public static final void start(Activity activity, String areaId, Long itemType, String currentId,
                                   int requestCode) {
        Intent intent = new Intent(activity, UtilityCompanyListActivity.class);
        intent.putExtra("areaId", areaId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("currentId", currentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_utility_company_list, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {
        // Only this action tag is handled; results tagged with anything else are ignored.
        if ("getJiaofeiCompanysList".equals(action)) {
            // The server reply carries its entries in the "companys" array.
            JsonArray jsonArray = params.getArray("companys");
            // The list is cleared first, so each response replaces the previous contents instead
            // of adding to them.
            companies.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JiaofeiCompanyVo item = new JiaofeiCompanyVo(jsonArray.getObject(i));
                // The comparison calls equals on the company id, so a null currentId leaves every
                // entry unmarked.
                if (item.getCompanyId().equals(currentId)) {
                    item.setIsSelected(true);
                }
                companies.add(item);
            }
            // The adapter reads companies directly, so this call alone redraws the rows with the
            // new data.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        // Any failed request shows the "message" field from the response in a dialog, whatever its
        // action tag.
        MessageDialog.showMessage(mActivity, params.getString("message"));
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The selected company object goes back under "selectCompany".
        intent.putExtra("selectCompany", companies.get(position));
        // This page always sets isNewCompany to true, whichever row is chosen.
        intent.putExtra("isNewCompany", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The adapter does not keep its list argument: getCount, getItem and getView all read the
     * outer companies field, so they always see the list refilled by onActionCompleted.
     */
    public class CompanyAdapter extends BaseAdapter {
        public Context context;

        public CompanyAdapter(Context context, List<JiaofeiCompanyVo> companies) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is supplied, and its child views are
            // cached in the tag so later binds skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.item_utility_jiaofei_company, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_company_name);
                viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(companies.get(position).getCompanyName());
            if (companies.get(position).getIsSelected()) {
                // 选择了则显示选中的图标
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                // 选择其余的没选择的状态一律设置成不可见
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;
    }
}
