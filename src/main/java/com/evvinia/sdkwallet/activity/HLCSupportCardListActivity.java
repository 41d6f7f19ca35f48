/*
 * Shows the banks that support a merchant's payments, split into deposit-card and credit-card
 * lists that share one ListView. The merchant code comes from the launch intent or falls back to
 * the session default. Both lists are fetched with the same request, changing only the KZLB value.
 * Each response is routed back by its handler name and refilled into the list its adapter already
 * holds. The adapter then renders each bank's two limits as text.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.helper.EmptyChecker;
import app.model.BankLimit;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 支持银行列表页面
 */
public class HLCSupportCardListActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public TextView depositCardTab, creditCardTab;
    public View depositCardLine, creditCardLine;
    public ListView supportCardListView;
    /**
     * Each list is handed to its adapter by reference, so refilling it in place and notifying the
     * adapter is enough to update the screen.
     */
    public List<BankLimit> depositCards = new ArrayList<BankLimit>(), creditCards = new ArrayList<BankLimit>();
    public SupportCardAdapter depositAdapter, creditAdapter; //储蓄卡，信用卡适配器
    public String merchantCode = "";
    /**
     * When true, init shows the deposit/credit tab bar; otherwise the tab bar is hidden and only
     * the deposit list is reachable.
     */
    public boolean creditOnly = false; //是否显示储蓄卡/信用卡切换标签
    public LinearLayout titleTabLayout;

    public static void start(Context context, String merchantCode, boolean isCredit) {
        Intent intent = new Intent(context, HLCSupportCardListActivity.class);
        // These extra keys must match the ones init reads, or the activity falls back to the
        // default merchant and hides the tabs.
        intent.putExtra("SHBH", merchantCode);
        intent.putExtra("isCredit", isCredit);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("支持银行列表");

        Bundle bundle = getIntent().getExtras(); //接收数据
        // Without extras the fields keep their defaults: an empty merchant code and a hidden tab
        // bar.
        if (bundle != null) {
            merchantCode = getIntent().getStringExtra("SHBH");
            creditOnly = getIntent().getBooleanExtra("isCredit", false);
        }

        // A blank code, including the empty default when no extras were passed, is replaced so
        // every request carries a merchant.
        if (EmptyChecker.isBlank(merchantCode)) { //未传商户编号时使用默认商户
            merchantCode = UserSession.tlqbSh;
        }

        depositCardTab = (TextView) findViewById(R.id.tv_deposit_card);
        depositCardTab.setOnClickListener(this);
        creditCardTab = (TextView) findViewById(R.id.tv_credit_card);
        creditCardTab.setOnClickListener(this);
        depositCardLine = findViewById(R.id.v_deposit_card);
        creditCardLine = findViewById(R.id.v_credit_card);
        titleTabLayout = (LinearLayout) findViewById(R.id.ll_title_tab);

        supportCardListView = (ListView) findViewById(R.id.lv_hlc_support_card);
        titleTabLayout.setVisibility(creditOnly ? View.VISIBLE : View.GONE);
        // Both adapters are created before the first request so the response callback always has
        // an adapter to notify.
        depositAdapter = new SupportCardAdapter(mActivity, depositCards);
        creditAdapter = new SupportCardAdapter(mActivity, creditCards);
        supportCardListView.setAdapter(depositAdapter); //默认储蓄卡
        //储蓄卡列表
        loadDepositCards();
    }

    //储蓄卡数据加载
    public final void loadDepositCards() {
        RequestParams params = new RequestParams();
        params.put("SHBH", merchantCode);
        params.put("ZFFS", "12");
        params.put("KZLB", "01"); //储蓄卡01
        // The handler name string is how onActionCompleted tells this response apart from the
        // credit-card one, so it must match there exactly.
        RequestFactory.sendProductWallet(mActivity, "1006_0002_04_00003_02", params, new ActionResponseHandler(this, "doGetSupportDepositCard"));
    }


    //控件点击事件
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each tab click highlights that tab, dims the other, swaps the adapter and fetches fresh
        // data, so switching always reloads the list.
        if (viewId == R.id.tv_deposit_card) {
            depositCardTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
            depositCardLine.setBackgroundResource(R.color.ime_text_color0);
            creditCardTab.setTextColor(getResources().getColor(R.color.ime_text_color));
            creditCardLine.setBackgroundResource(R.color.ime_gray_line);
            supportCardListView.setAdapter(depositAdapter);
            loadDepositCards();
        } else if (viewId == R.id.tv_credit_card) {
            creditCardTab.setTextColor(getResources().getColor(R.color.ime_text_color0));
            creditCardLine.setBackgroundResource(R.color.ime_text_color0);
            depositCardTab.setTextColor(getResources().getColor(R.color.ime_text_color));
            depositCardLine.setBackgroundResource(R.color.ime_gray_line);
            supportCardListView.setAdapter(creditAdapter);
            //信用卡列表
            RequestParams params = new RequestParams();
            params.put("SHBH", merchantCode);
            params.put("ZFFS", "12");
            params.put("KZLB", "00"); //信用卡00
            // Same action code as the deposit request; only KZLB differs, "00" here versus "01".
            RequestFactory.sendProductWallet(mActivity, "1006_0002_04_00003_02", params, new ActionResponseHandler(this, "doGetSupportCreditCard"));
        }
    }

    //请求回调处理和数据更新
    @Override
    public void onActionCompleted(RequestParams response, String action) {
        if ("doGetSupportDepositCard".equals(action)) {
            JsonArray depositCardArray = response.getJsonArray("YHLB");
            // A blank array returns early, so the list keeps whatever it showed before rather than
            // being emptied.
            if (EmptyChecker.isBlank(depositCardArray)) {
                return;
            }
            // Clearing first keeps repeated tab clicks from appending duplicate banks.
            depositCards.clear();
            for (int i = 0; i < depositCardArray.length(); i++) {
                BankLimit bankLimit = new BankLimit(depositCardArray.getJsonObject(i));
                depositCards.add(bankLimit);
            }
            depositAdapter.notifyDataSetChanged();
        } else if ("doGetSupportCreditCard".equals(action)) {
            JsonArray creditCardArray = response.getJsonArray("YHLB");
            if (EmptyChecker.isBlank(creditCardArray)) {
                return;
            }

            creditCards.clear();
            for (int i = 0; i < creditCardArray.length(); i++) {
                BankLimit bankLimit = new BankLimit(creditCardArray.getJsonObject(i));
                creditCards.add(bankLimit);
            }

            creditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionFailed(RequestParams response, String action) {
        // Any failed request, deposit or credit, only shows the server's "message" field and
        // leaves the current list unchanged.
        MessageDialog.showMessage(mActivity, response.getString("message"));
    }

    @Override
    public void onStartReq() {
        // This callback and onFinishReq bracket each request with the loading dialog.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_hlc_support_card_list, FLAG_TITLE_LINEARLAYOUT);
    }

    public class SupportCardAdapter extends BaseAdapter {
        public Context context = null;
        public List<BankLimit> items;

        public SupportCardAdapter(Context context, List<BankLimit> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id because items carry no id of their own.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag, so the three lookups run only
            // when a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hlc_support_card_list, null);
                holder.bankName = (TextView) convertView.findViewById(R.id.tv_support_bank_name);
                holder.singleLimit = (TextView) convertView.findViewById(R.id.tv_support_singlelimit);
                holder.dayLimit = (TextView) convertView.findViewById(R.id.tv_support_daylimit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BankLimit bankLimit = items.get(i);
            holder.bankName.setText(bankLimit.bankName);
            String singleLimit = "不限额度";
            // A value of -1 means no limit and keeps the "不限额度" text.
            if (-1 == bankLimit.dayLimitAmount) {
                singleLimit = "不限额度";
            } else {
                // Amounts of 1000000 or more are divided by 1000000 and labelled 万元, and smaller
                // ones are divided by 100 and labelled 元, both by integer division. For example,
                // 2500000 shows "2万元" and 50000 shows "500元".
                singleLimit = bankLimit.dayLimitAmount >= 1000000 ? (bankLimit.dayLimitAmount / 1000000) + "万元" : (bankLimit.dayLimitAmount / 100) + "元";
            }
            holder.singleLimit.setText(singleLimit);
            String dayLimit = "不限额度";
            if (-1 == bankLimit.monthLimitAmount) {
                dayLimit = "不限额度";
            } else {
                // The monthly amount goes through the same scaling and is shown in the dayLimit
                // view. For example, 999999 stays below the threshold and shows "9999元".
                dayLimit = bankLimit.monthLimitAmount >= 1000000 ? (bankLimit.monthLimitAmount / 1000000) + "万元" : (bankLimit.monthLimitAmount / 100) + "元";
            }
            holder.dayLimit.setText(dayLimit);
            return convertView;
        }
    }

    /**
     * Holds one row's three text views so getView can fill recycled rows without looking them up
     * again.
     */
    public class ViewHolder {
        public TextView bankName, singleLimit, dayLimit;
    }
}
