/*
 * Shows a picker of customer or account-number types and returns the one the user taps, with no
 * network request involved. The caller supplies the types as a JSON array string through start().
 * init() parses that string into JiaofeiCustTypeVo items and marks the one whose name equals
 * curName. CustTypeAdapter renders each type with a selection icon. onItemClick moves the mark to
 * the tapped item and returns it to the caller.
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
import app.action.json.JsonArray;
import app.action.json.JsonParseException;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.JiaofeiCustTypeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活缴费--户号与缴费对象类型列表页面
 */
public class UtilityCustTypeListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    public ListView listView;
    public TextView titleView;
    public CustTypeAdapter adapter;
    public List<JiaofeiCustTypeVo> types = new ArrayList<>();
    public Long itemType;
    /**
     * Holds the raw JSON array text from the caller; every list entry is built from it and nothing
     * else.
     */
    public String custypeJson;
    public String curName;
    /**
     * Holds the caller's label for what is being chosen; it is used to build the on-screen
     * heading.
     */
    public String labelStr;

    public static final void start(Activity activity, Long itemType, String custypeJson, String curName, String labelStr, int requestCode) {
        Intent intent = new Intent(activity, UtilityCustTypeListActivity.class);
        intent.putExtra("itemType", itemType);
        intent.putExtra("custypeJson", custypeJson);
        intent.putExtra("curName", curName);
        intent.putExtra("labelStr", labelStr);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.lv_company_list);
        titleView = (TextView) findViewById(R.id.tv_select_item_title);

        if (getIntent() != null){
            itemType = getIntent().getLongExtra("itemType", 1L);
            custypeJson = getIntent().getStringExtra("custypeJson");
            curName = getIntent().getStringExtra("curName");
            labelStr = getIntent().getStringExtra("labelStr");
        }
        // The heading is "选择" followed by the caller's label, so the same page can ask for
        // different kinds of type.
        titleView.setText(new StringBuilder("选择").append(labelStr).toString());
        // A missing itemType extra falls back to 1, and the bar title is looked up in
        // PayConfig.accountKindNames with this value.
        getTitlebarView().setTitle(PayConfig.accountKindNames.get((long) itemType));
        // If parsing fails part way, items added before the failure stay in the list and a toast
        // shows the exception message.
        try {
            JsonArray jsonArray = new JsonArray(custypeJson);
            types.clear();
            for (int i = 0; i < jsonArray.length(); i++){
                JiaofeiCustTypeVo item = new JiaofeiCustTypeVo(jsonArray.getObject(i));
                // The comparison calls equals on the type name, so a null curName leaves nothing
                // marked.
                if (item.getTypeName().equals(curName)){
                    item.setSelected(true);
                }
                types.add(item);
            }
        } catch (JsonParseException e) {
            showShortToast(e.getMessage());
        }

        // The adapter is created after the list is fully built, so no notifyDataSetChanged call is
        // needed here.
        adapter = new CustTypeAdapter(mActivity, types);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * The context argument is dropped, and rows are inflated with the outer activity's mActivity
     * instead.
     */
    public class CustTypeAdapter extends BaseAdapter{

        public List<JiaofeiCustTypeVo> types;

        public CustTypeAdapter(Context context, List<JiaofeiCustTypeVo> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only without a recycled view, and its child views are cached in
            // the tag for reuse.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_utility_jiaofei_company, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_company_name);
                viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected_icon);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(types.get(position).getTypeName());
            if (types.get(position).isSelected()){
                //选择了则显示选中的图标
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }else {
                //选择其余的没选择的状态一律设置成不可见
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    public class ViewHolder{
        public TextView nameView;
        public ImageView selectedIcon;

    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_utility_company_list, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flags on all items are cleared first, so the returned object is the only one marked as
        // selected.
        for (JiaofeiCustTypeVo item : types){
            item.setSelected(false);
        }
        //将选中的类型标记为已选
        types.get(position).setSelected(true);
        //把选择的类型通过序列化传回上一个activity
        Intent intent = new Intent();
        intent.putExtra("selectType", types.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
