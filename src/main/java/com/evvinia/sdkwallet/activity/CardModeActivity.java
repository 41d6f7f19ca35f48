/*
 * Lists the user's bank cards in a sectioned list and, depending on the "type" extra, either
 * starts a top-up order for the chosen card or hands the chosen card back to the caller. init
 * reads the amount and type, attaches an adapter that holds the same accounts list object as the
 * activity, and calls queryTradeRule. The "getTradeRule" reply rebuilds that list in place and
 * notifies the adapter. In type "1" a card tap sends a create-order request, and its "createOrder"
 * reply passes the order to PayPasswordController. That controller's outcome arrives through
 * orderCallback, which opens StateActivity on success.
 */
package com.evvinia.sdkwallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.helper.PayPasswordController;
import app.helper.RealmExtensionsKt;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.ui.PinnedSectionListView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择充值方式或提现卡
 */
public class CardModeActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {
    public PinnedSectionListView listView = null;
    /**
     * Rows of the list: a header row with vType 1 followed by card rows with vType 0; the adapter
     * holds this same object, so it must be changed in place, never reassigned.
     */
    public List<AccountsInfoVo> accounts = new ArrayList<>();
    public AccountListAdapter adapter = null;
    /**
     * Last tapped row; the createOrder reply reads it to build the account description, so that
     * reply depends on a tap having set it first.
     */
    public AccountsInfoVo selectedAccount;

    /**
     * "1" for choosing a recharge method, "2" for choosing a withdrawal card; any other value
     * gives an empty title and card taps do nothing.
     */
    public String type = null;
    public String orderNo = null;
    public String accountNo = null;
    public String contractNo = null;
    /**
     * Taken from the "amount" extra with a default of 0; sent as DDJE when the order is created
     * and as YHJE in the pay params.
     */
    public Long amount;
    /**
     * Filled with ZH to SJH for each accepted card; a later card with the same ZH overwrites the
     * earlier entry.
     */
    public Map<String, String> mobileByCard = new HashMap<String, String>();

    /**
     * Type "1" sends DDLX "1" and YWLX "10"; every other type sends DDLX "5", YWLX "50" and YWZL
     * "5001". The handler tags the reply "getTradeRule" so that onActionCompleted can route it.
     */
    public final void queryTradeRule() {
        RequestParams para = new RequestParams();
        para.put("YHBH", UserSession.userId);
        para.put("SHBH", UserSession.tlqbSh);
        if ("1".equals(type)) {
            para.put("DDLX", "1");
            para.put("YWLX", "10");
        } else {
            para.put("DDLX", "5");
            para.put("YWLX", "50");
            para.put("YWZL", "5001");
        }
        RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", para, new ActionResponseHandler(this, "getTradeRule"));
    }

    @Override
    public void onActionCompleted(RequestParams response, String actionName) {
        // The action name is the tag given to the ActionResponseHandler when the request was sent.
        if ("getTradeRule".equals(actionName)) {
            // Both collections are cleared first so that a repeated query (for example from
            // onNewIntent) does not duplicate rows.
            accounts.clear();
            mobileByCard.clear();
            RequestParams params = response.getObject("ZHXX");
            // On a blank ZHXX the list stays empty but is still notified, so rows from an earlier
            // query disappear.
            if (RealmExtensionsKt.isBlank(params)) {
                showShortToast("返回账户为空");
                adapter.notifyDataSetChanged();
                return;
            }
            // The header always sits at position 0, ahead of every card row.
            AccountsInfoVo header = new AccountsInfoVo(1, "快捷银行卡");
            accounts.add(header);
            JsonArray bankArray = params.getArray("BANKCARD");
            for (int i = 0; i < bankArray.length(); i++) {
                RequestParams bankPara = bankArray.getObject(i);
                if (!RealmExtensionsKt.isBlank(bankPara)) {
                    // Only entries with KLX "01" and KYZT "1" become rows; for example KLX "01"
                    // with KYZT "0" is skipped.
                    if (("01".equals(bankPara.getString("KLX"))) && ("1".equals(bankPara.getString("KYZT")))) {
                        AccountsInfoVo acc = new AccountsInfoVo(0, bankPara.getString("YHMC"));
                        acc.setBankcard(bankPara);
                        accounts.add(acc);
                        mobileByCard.put(bankPara.getString("ZH"), bankPara.getString("SJH"));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("createOrder".equals(actionName)) {
            // The static reload flag is set as soon as an order number exists, before payment is
            // attempted.
            BillCountActivityAip.needReload = true;
            orderNo = response.getString("DDBH");
            RequestParams params = new RequestParams();
            params.put("YHKH", accountNo);
            params.put("TLXY", contractNo);
            params.put("YHJE", amount);

            PayPasswordController controller = new PayPasswordController(this);
            controller.payCallback = orderCallback;
            String cardTypeStr = PayConfig.getBankDisplayName(selectedAccount.getCardType());
            // The label joins the bank name, the display name of the card type, and the masked
            // card number in parentheses.
            String accountDesc = selectedAccount.getBankName() + " " + cardTypeStr + "(" + AppUtils.maskCardNo(selectedAccount.getAccountNo()) + ")";
            // The controller takes the order from here, and its result comes back through
            // orderCallback.
            controller.setPayParams(orderNo, amount, 0L, "", params, accountDesc);
        }
    }

    public PayPasswordController.PayCallback orderCallback = new PayPasswordController.PayCallback() {

        @Override
        public void onSuccess(String orderNo, String exchangeRate) {
            UserSession.remembered = true;
            Bundle bundle = new Bundle();
            // The amount travels as a string, e.g. 1500 becomes "1500".
            bundle.putString("amount", "" + amount);
            bundle.putString("state", "1");
            bundle.putString("type", "1");
            toActivity(StateActivity.class, bundle, true);
        }

        @Override
        public void onFailure(String orderNo, String errorMsg) {
            showShortToast(errorMsg);
        }
    };

    /**
     * Any failed request, whether the trade-rule query or order creation, shows the server's
     * "message" in a dialog.
     */
    @Override
    public void onActionFailed(RequestParams response, String actionName) {
        MessageDialog.showMessage(mActivity, response.getString("message"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedAccount = accounts.get(position);
        // Header rows (vType 1) ignore taps.
        if (selectedAccount.getvType() == 0) {
            if ("1".equals(type)) {
                // Every row is cleared before the tapped one is marked, so at most one check icon
                // shows.
                for (int i = 0; i < accounts.size(); i++) {
                    accounts.get(i).setSelected(false);
                }
                selectedAccount.setSelected(true);
                adapter.notifyDataSetChanged();

                accountNo = selectedAccount.getAccountNo();
                contractNo = selectedAccount.getContractNo();
                RequestParams para = new RequestParams();
                para.put("YHBH", UserSession.userId);
                if ("1".equals(type)) {
                    para.put("YWLX", "10");
                } else {
                    para.put("YWLX", "50");
                    para.put("DDLX", "5");
                }
                para.put("DDLX", "1".equals(type) ? "1" : "5001");
                para.put("DDJE", amount);
                para.put("SHBH", UserSession.tlqbSh);
                // The reply is tagged "createOrder" and continues in onActionCompleted.
                RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", para, new ActionResponseHandler(this, "createOrder"));
            } else if ("2".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("item", selectedAccount);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no amount or type, so the screen shows an error and closes.
        if (bundle != null) {
            amount = bundle.getLong("amount", 0);
            type = bundle.getString("type");
            String title = "";
            if ("1".equals(type)) {
                title = "选择充值方式";
            } else if ("2".equals(type)) {
                title = "选择提现卡";
            }
            getTitlebarView().setTitle(title);
            // The right title button opens AddCardActivity through onClick.
            getTitlebarView().getRightBtn().setOnClickListener(this);
            getTitlebarView().getRightBtn().setBackgroundResource(R.drawable.btn_add_img);
            listView = (PinnedSectionListView) findViewById(R.id.ime_pinned_section_listview);

            //建立适配器
            adapter = new AccountListAdapter(this, accounts);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // The query is sent only after the adapter exists, because the reply handler calls
            // adapter.notifyDataSetChanged.
            queryTradeRule();
        } else {
            showShortToast("获取参数错误");
            finish();
        }
    }

    /**
     * 银行卡列表的适配器，类型为1的项是固定的分组标题。
     */
    public class AccountListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        //一个个item
        public List<AccountsInfoVo> accounts = null;
        //上下文
        public Context context = null;

        /**
         * Keeps a reference to the caller's list rather than a copy, so changes the activity makes
         * show up after notifyDataSetChanged.
         */
        public AccountListAdapter(Context context, List<AccountsInfoVo> accounts) {
            this.context = context;
            this.accounts = accounts;
        }

        //返回当前列表的条目数
        public int getCount() {
            return accounts.size();
        }

        //返回当前的对象
        public Object getItem(int position) {
            return accounts.get(position);
        }

        //返回当前项的位置
        public long getItemId(int position) {
            return position;
        }

        //返回当前项的类型
        @Override
        public int getItemViewType(int position) {
            // The row's vType is used directly as the view type; ListView requires it to be below
            // getViewTypeCount, here 0 to 2.
            return accounts.get(position).getvType();
        }

        //返回布局的类型数
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        //判断当前是什么类型？
        @Override
        public boolean isPinnedViewType(int position) {
            if (position == 1) {
                return true;
            } else {
                return false;
            }
        }


        /**
         * Inner class which implements the actual row layout.
         */
        public class AccountRowHolder {

            /**
             * All row types use one layout, and getView chooses which of these areas to show.
             */
            public LinearLayout sectionLayout;
            public TextView titleText;
            public LinearLayout bankRowLayout;
            public RelativeLayout actionLayout;
            public LinearLayout footerLayout;

            public ImageView checkIcon;
            public TextView subtitleText;

        }

        //返回当前的itemview
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountsInfoVo item = null;
            AccountRowHolder holder = null;
            int rowType = getItemViewType(position);
            // A new row is inflated only when no recycled view is offered; a recycled row brings
            // its holder back through the view tag.
            if (convertView == null) {
                holder = new AccountRowHolder();

                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_line_pinned, null);
                holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.ime_list_pinned_001);
                holder.titleText = (TextView) convertView.findViewById(R.id.ime_list_pinned_t_001);

                holder.bankRowLayout = (LinearLayout) convertView.findViewById(R.id.ime_list_pinned_002);
                holder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.ime_list_pinned_003);
                holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.ime_list_pinned_004);

                holder.checkIcon = (ImageView) convertView.findViewById(R.id.ime_list_pinned_img_001);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.ime_list_pinned_t_002);

                convertView.setTag(holder);
            } else {
                holder = (AccountRowHolder) convertView.getTag();
            }

            item = accounts.get(position);
            // Visibility is set on every bind because a recycled view may last have shown the
            // other row type.
            if (rowType == 1) {
                holder.titleText.setText(item.getLable());
                holder.bankRowLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);

                holder.sectionLayout.setVisibility(View.VISIBLE);
            } else if (rowType == 0) {
                // Card rows show the label, the fixed text " 储蓄卡" and the masked account number.
                holder.subtitleText.setText(item.getLable() + " 储蓄卡" +
                        "  (" + AppUtils.maskCardNo(item.getAccountNo()) + ")");
                holder.bankRowLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.GONE);

                holder.sectionLayout.setVisibility(View.GONE);
                // The icon is hidden explicitly for unselected rows so a recycled row does not
                // keep an old check mark.
                if (item.isSelected()) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.com_iconcheck_nor);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }


            return convertView;
        }

    }


    @Override
    public void onClick(View view) {
        int code = view.getId();
        // Only the right title button is handled; AddCardActivity is opened with false as the
        // second argument.
        if (code == R.id.btn_right) {
            toActivity(AddCardActivity.class, false);
        }
    }


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_pinned_section_listview, FLAG_TITLE_LINEARLAYOUT);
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
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent, and the card list is queried
        // again.
        setIntent(intent);
        queryTradeRule();
    }

    @Override
    public void onBackPressed() {
        // Result code 5, not RESULT_OK, tells the caller that no card was chosen.
        setResult(5);
        finish();
    }
}
