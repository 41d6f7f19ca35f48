/*
 * Lists the user's real-name authentication records. init binds an adapter to the shared records
 * list and sends one request, with UserSession.userId as the parameter, to the
 * appservice/R1008_1006_03 endpoint. onStartReq and onFinishReq show and dismiss a loading dialog
 * around that request. On success, each entry in "dataList" becomes a Record, which is appended to
 * the list before the view is refreshed. On failure, the response's "message" appears in a dialog.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.model.UserSession;
import app.helper.EmptyUtil;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证记录
 */
public class AuthenticationRecordActivity extends BaseActivity2 implements RequestListener {

    public ListView listView;
    public RecordAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list must be changed in place and then
     * followed by notifyDataSetChanged for rows to update.
     */
    public List<Record> records = new ArrayList<>();


    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.authentic_history);
        listView = (ListView) findViewById(R.id.ptrlv_record);
        adapter = new RecordAdapter(mActivity, records);
        listView.setAdapter(adapter);
        RequestParams params = new RequestParams();
        params.put("userId", UserSession.userId);
        String url = "appservice/R1008_1006_03";
        // The action name passed here reaches the callbacks below as their second argument, and
        // none of them reads it.
        RequestFactory.sendMemberV2(mActivity, params, url, new ActionResponseHandler(this, "getSafeLevleChangeLog"));
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_authentication_record, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams values, String url) {
        JsonArray recordsJson = values.getJsonArray("dataList");
        // A missing or empty "dataList" only produces a toast. Otherwise entries are appended to
        // whatever the list already holds rather than replacing it.
        if (!EmptyUtil.isEmpty(recordsJson)) {
            for (int i = 0; i < recordsJson.size(); i++) {
                Record record = new Record(recordsJson.getParams(i));
                records.add(record);
            }
            if (!records.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        } else {
            showShortToast("暂无记录");
        }

    }

    @Override
    public void onActionFailed(RequestParams params, String url) {
        String error = params.getString("message");
        MessageDialog.showMessage(mActivity, error);
    }


    public class Record {
        public String addTime;  //认证时间
        public String memo;  //认证级别

        /**
         * Null or empty params leave addTime and memo null; getView then shows an empty time, and
         * memo is passed to setText as null.
         */
        public Record(RequestParams params) {
            if (EmptyUtil.isEmpty(params)) {
                return;
            }

            params.getString("userId");
            params.getLong("oldLevel", 0L);
            params.getLong("newLevel", 0L);
            this.addTime = params.getString("addTime");
            this.memo = params.getString("memo");
            params.getLong("operationType", 0L);
        }
    }

    public class RecordAdapter extends BaseAdapter {
        public Context context;
        public List<Record> records;

        public RecordAdapter(Context context, List<Record> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // only for newly inflated rows.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_authenication_record, null);
                holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Record record = records.get(position);
            holder.levelView.setText(record.memo);
            // Keeps the first 10 characters: a value shaped like "YYYY-MM-DD hh:mm:ss" shows
            // "YYYY-MM-DD". Empty values, or values shorter than 10 characters, show an empty
            // string instead of failing in substring.
            String time = EmptyUtil.isEmpty(record.addTime) || record.addTime.length() < 10 ? "" : record.addTime.substring(0, 10);
            holder.timeView.setText(time);

            return convertView;
        }

        public class ViewHolder {
            public TextView levelView;
            public TextView timeView;
        }
    }
}
