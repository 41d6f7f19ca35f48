/*
 * Shows a user's unpaid utility bills for one account and starts payment of a chosen bill. init
 * reads the launch extras, fills the header views and sends the bill query. Each response comes
 * back through onActionCompleted or onActionFailed, routed by the action name given to its
 * handler. Bills are held in the shared bills list, which the inner adapter reads directly.
 * Tapping a bill copies its fields and amount into the activity and requests an order; the order
 * response opens a pay screen for result, and onActivityResult opens a state screen only when the
 * returned code is "0000".
 */
package com.evvinia.sdkwallet.activity.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.ApiResponseHandler;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.ServiceRequester;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.finance.fragment.MerchantUtils;
import app.helper.CheckUtils;
import app.helper.DensityUtils;
import app.dialog2.MessageDialog;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;
import com.evvinia.sdkwallet.vo.JiaofeiEachBillVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilityQueryBillsActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener
{
    public ListView billListView;
    public ImageView typeIcon;
    public TextView sumAmountView;
    public TextView errorInfoView;
    public TextView billKeyView;
    public TextView companyView;

    /**
     * Selects the title through PayConfig.accountKindNames and the header icon; onItemClick also
     * turns it into the order's JFLX code.
     */
    public long itemType;
    public String billKey;
    public String companyId = "";
    public String companyName = "";
    public String type;
    /**
     * Read with a default of 0 in init, so a launch without this extra, or with a null one from
     * start, sends 0 in the query.
     */
    public Long tagId = 0L; // 默认0
    public String contractNo = "";
    public String customerName = "";
    /**
     * qryDate, qryTime and qrySeq come from the bill query response and are sent back unchanged as
     * CXRQ, CXSJ and CXLS when an order is created.
     */
    public String qryDate = "";
    public String qryTime = "";
    public String qrySeq = "";
    public String extraField1 = "";
    public String extraField2 = "";
    public String extraField3 = "";
    public String extraField4 = "";
    /**
     * itemField1 to itemField5 hold the fields of the bill last tapped, unlike extraField1 to
     * extraField4, which come from the launch intent and go into the query.
     */
    public String itemField1 = "";
    public String itemField2 = "";
    public String itemField3 = "";
    public String itemField4 = "";
    public String itemField5 = "";
    /**
     * Amount of the bill last tapped, set in onItemClick before the order request; the order
     * callback and onActivityResult read it, so it stays null until a bill is tapped.
     */
    public Long billAmount;

    /**
     * isModify and oldItemId mark a launch that edits a saved entry; together with oldBillKey they
     * decide whether the old tag item is deleted after the query.
     */
    public boolean isModify = false;
    public String oldItemId = "";
    public String oldBillKey = "";

    public BillAdapter adapter;
    /**
     * Shared with BillAdapter, which reads this list rather than a copy, so changes here show
     * after notifyDataSetChanged.
     */
    public List<JiaofeiEachBillVo> bills = new ArrayList<JiaofeiEachBillVo>();

    /**
     * Used both to start the pay screen and to filter results in onActivityResult, so the two must
     * stay equal.
     */
    public int requestCode = 1001;

    @Override
    public void setLayout()
    {
        setContentView(R.layout.activity_utility_each_bill_list, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init()
    {
        billListView = (ListView) findViewById(R.id.lv_bill_list);
        typeIcon = (ImageView) findViewById(R.id.iv_type_icon);
        sumAmountView = (TextView) findViewById(R.id.tv_sum_amount);
        errorInfoView = (TextView) findViewById(R.id.tv_error_info);
        billKeyView = (TextView) findViewById(R.id.tv_jiaofei_billkey_value);
        companyView = (TextView) findViewById(R.id.tv_jiaofei_company_value);

        if (getIntent() != null)
        {
            // The default of 1 selects the first icon branch below when the extra is absent.
            itemType = getIntent().getLongExtra("itemType", 1l);
            billKey = getIntent().getStringExtra("billKey");
            companyId = getIntent().getStringExtra("companyId");
            tagId = getIntent().getLongExtra("tagId",0);
            getIntent().getStringExtra("tagName");
            type= getIntent().getStringExtra("type");
            extraField1 = getIntent().getStringExtra("field1");
            extraField2 = getIntent().getStringExtra("field2");
            extraField3 = getIntent().getStringExtra("field3");
            extraField4 = getIntent().getStringExtra("field4");
            companyName = getIntent().getStringExtra("companyName");
            isModify = getIntent().getBooleanExtra("isModify", false);
            oldItemId = getIntent().getStringExtra("oldItemId");
        }

        getTitlebarView().setTitle(PayConfig.accountKindNames.get(itemType));
        billKeyView.setText(billKey);
        companyView.setText(companyName);

        Button rightBtn = getTitlebarView().getRightBtn();
        rightBtn.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams prarms = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        prarms.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        prarms.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rightBtn.setText("缴费记录");
        rightBtn.setOnClickListener(this);

        // Only the values 1, 2 and 3 set an icon; any other item type leaves the icon as the
        // layout defines it.
        if (this.itemType == 1l)
        {
            typeIcon.setImageResource(R.drawable.sdm_icon_water);
        }
        else if (this.itemType == 2l)
        {
            typeIcon.setImageResource(R.drawable.sdm_icon_electricity);
        }
        else if (this.itemType == 3l)
        {
            typeIcon.setImageResource(R.drawable.sdm_icon_gas);
        }
        adapter = new BillAdapter(mActivity, bills);
        billListView.setAdapter(adapter);
        billListView.setOnItemClickListener(this);

        // Without a non-blank userIdCopy the method stops here, so the adapter is attached but no
        // query is sent and the list stays empty.
        if (CheckUtils.isBlank(UserSession.userIdCopy))
        {
            Toast.makeText(getApplicationContext(), "fix me ", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The query sends UserSession.uuid, while the order request in onItemClick sends
        // UserSession.userId.
        params.put("userId", UserSession.uuid);
        params.put("billKey", billKey);
        params.put("companyId", companyId);
        params.put("type", type);
        params.put("tagId", tagId);
        params.put("field1", extraField1);
        params.put("field2", extraField2);
        params.put("field3", extraField3);
        params.put("field4", extraField4);
        // The handler's action name, not the service name passed below, is what onActionCompleted
        // and onActionFailed match on.
        ApiResponseHandler handler = new ApiResponseHandler(this, "getJiaofeiBillList");
        handler.pendingMessage = "查询未缴费账单";
        ServiceRequester.instance.sendWebRequest(mActivity, "", "getBillsForDataCenter", null, params,
                handler);
    }

    @Override
    public void onActionCompleted(RequestParams params, String action)
    {
        if ("getJiaofeiBillList".equals(action))
        {
            // A blank bills object ends handling early, leaving the header text and the old tag
            // item untouched.
            if (CheckUtils.isBlank(params.getParams("bills"))) return;
            // The companyId from the response overwrites the one from the intent, and the order
            // request later sends this value.
            companyId = params.getParams("bills").getString("companyId");
            qryDate = params.getParams("bills").getString("qry_date");
            qryTime = params.getParams("bills").getString("qry_time");
            qrySeq = params.getParams("bills").getString("qry_seq");
            String sumAmount = params.getParams("bills").getString("billAmount");

            sumAmountView.setText(new StringBuilder().append("待缴费 ")
                    .append(MerchantUtils.formatCents2YuanAmount(sumAmount)).append("元").toString());
            JsonArray eachbills = params.getParams("bills").getArray("eachBills");
            // Cleared on every successful query so repeated responses do not stack bills.
            bills.clear();

            // An empty list is checked before a zero total, so an empty response shows the
            // no-arrears text without the error view.
            if (eachbills.size() == 0)
            {
                billListView.setVisibility(View.GONE); // 隐藏列表，单独显示错误信息
                sumAmountView.setText("暂未查到欠费");
            }
            else if (sumAmount.equals("0"))
            {
                billListView.setVisibility(View.GONE); // 隐藏列表，单独显示错误信息
                sumAmountView.setText("无账单信息");
                errorInfoView.setVisibility(View.VISIBLE);
                errorInfoView.setText("未出账或已经缴纳,暂时无需缴费");
                return;
            }
            else
            {
                for (int i = 0; i < eachbills.size(); i++)
                {
                    JiaofeiEachBillVo bill = new JiaofeiEachBillVo(eachbills.getParams(i));
                    // Bills with an amount of exactly 0 are dropped, while a null amount does not
                    // equal 0 and is kept; for amounts 0 and 1500 only the 1500 bill is listed.
                    if (!Long.valueOf(0L).equals(bill.getBillAmount())){ // 去掉账单金额为0的
                        bills.add(bill);
                    }

                }
                adapter.notifyDataSetChanged();
            }

            // The stored key is compared with the current one so that a modified entry whose bill
            // key changed drops its previous tag item.
            oldBillKey = DensityUtils.getPreferenceString(mActivity, "oldBillkey");
            // 换了单号时删除原来的记录
            if (isModify && (!CheckUtils.isBlank(oldItemId)) && !billKey.equals(oldBillKey))
            {
                deleteTagItem(oldItemId);
            }
        }
        else if ("createOrderForUtility".equals(action)) //生成订单请求成功回调
        {
            // Bundle handed to CombinationPayActivity; order number, name and goods number come
            // from the DDBH, DDMC and SPBH fields of the order response.
            Bundle bundle = new Bundle();
            bundle.putString("bundleKeyPayType", "2");
            bundle.putString("orderNo", params.getString("DDBH"));
            bundle.putString("orderName", params.getString("DDMC"));
            bundle.putString("tradeType", "03");
            bundle.putString("subTrageType", "0307");
            // payAmount is left out of the bundle when no bill has been tapped yet.
            if (billAmount != null)
            {
                bundle.putLong("payAmount", billAmount);
            }
            bundle.putString("outSysid", DensityUtils.getPreferenceString(mActivity, "SDM _SYSID"));
            bundle.putString("goodsNo", params.getString("SPBH"));
            bundle.putInt("reqType", 0);
            bundle.putBoolean("reqCode", true);
            Intent intent = new Intent(mActivity, CombinationPayActivity.class);
            intent.putExtras(bundle);
            // Started for result so onActivityResult receives the payment outcome under the same
            // requestCode.
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action)
    {
        if ("getJiaofeiBillList".equals(action))
        {
            sumAmountView.setText("无账单信息");
            errorInfoView.setVisibility(View.VISIBLE);
            billListView.setVisibility(View.GONE);
            // Code 9998 gets a fixed busy message; every other code shows the server's message
            // text.
            if ("9998".equals(params.getString("errorCode")))
            {
                errorInfoView.setText("系统繁忙，请稍后再试");
            }
            else
            {
                errorInfoView.setText(params.getString("message"));
            }
            oldBillKey = DensityUtils.getPreferenceString(mActivity, "oldBillkey");
            // Unlike the success path, this branch does not check isModify: the old tag item is
            // deleted whenever the code is not 2010, 9998 or 9999, the bill key differs from the
            // stored one and oldItemId is non-blank.
            if (!("2010".equals(params.getString("errorCode"))
                    || "9998".equals(params.getString("errorCode"))
                    || "9999".equals(params.getString("errorCode")))
                    && !billKey.equals(oldBillKey) && (!CheckUtils.isBlank(oldItemId)))
            {
                deleteTagItem(oldItemId);
            }
        }
        else if ("doDeleteTagItem".equals(action))
        {
            return;
        }
        else
        {
            // Any other failed action, such as the order request, shows the server message in a
            // dialog.
            MessageDialog.showMessage(mActivity, params.getString("message"));
        }
    }

    @Override
    public void onStartReq()
    {
        // Called around each request, so the loading dialog covers both the bill query and the
        // order request.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq()
    {
        dismissLoadingDialog();
    }

    /**
     * Adapter over the enclosing activity's bills list; the context given in the constructor is
     * only used to inflate rows.
     */
    public class BillAdapter extends BaseAdapter
    {
        public BillAdapter(Context context, List<JiaofeiEachBillVo> bills2)
        {
            this.context = context;
        }

        public Context context;

        @Override
        public int getCount()
        {
            return bills.size();
        }

        @Override
        public Object getItem(int position)
        {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids change when the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Rows are inflated once and their views cached in a ViewHolder tag, then reused for
            // recycled rows.
            if (convertView == null)
            {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_utility_jiaofei_eachbill, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bill_name);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_bill_amount);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            String billName = bills.get(position).getTime();

            // A blank time shows a generic label; otherwise the first four characters become the
            // year and the rest the month, so the value must have at least four characters (a
            // six-character value splits four and two).
            if (CheckUtils.isBlank(billName))
            {
                holder.nameView.setText("待缴账单");
            }
            else
            {
                holder.nameView
                        .setText(new StringBuilder()
                                .append(billName.substring(0, 4)).append("年")
                                .append(billName.substring(4)).append("月").toString());
            }
            // The amount is turned into a string, a null amount becoming "null", before
            // MerchantUtils formats it.
            holder.amountView.setText(MerchantUtils.formatCents2YuanAmount(""
                    + bills.get(position).getBillAmount()));

            return convertView;
        }
    }

    /**
     * Caches the two text views of one bill row so getView avoids repeated lookups.
     */
    public class ViewHolder
    {
        public TextView nameView;
        public TextView amountView;
    }

    @Override
    public void onClick(View v)
    {
        // 查询缴费记录
        Intent intent = new Intent(this, BillCountActivityAip.class);
        // Only the title bar's right button has this listener, so any click opens the payment
        // record list with this filter.
        BillSelectInfoVo infoVo = new BillSelectInfoVo(5, "缴费记录", "#2979d2");
        intent.putExtra("filter", infoVo);
        startActivity(intent);
    }

    /**
     * Packs the extras under the same keys init reads; itemType and tagId are boxed, so null
     * values fall back to the defaults in init.
     */
    public static final void start(Activity context, String billKey, String companyId, Long tagId, String tagName,
                                   String type, Long itemType, String field1, String field2, String field3, String field4, String companyName,boolean isModify,
                                   String oldItemId)
    {
        Intent intent = new Intent(context, UtilityQueryBillsActivity.class);
        intent.putExtra("billKey", billKey);
        intent.putExtra("companyId", companyId);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putExtra("type", type);
        intent.putExtra("itemType", itemType);
        intent.putExtra("field1", field1);
        intent.putExtra("field2", field2);
        intent.putExtra("field3", field3);
        intent.putExtra("field4", field4);
        intent.putExtra("companyName", companyName);
        intent.putExtra("isModify", isModify);
        intent.putExtra("oldItemId", oldItemId);
        context.startActivity(intent);
    }

    /**
     * 删除之前查询的Tag
     */
    public final void deleteTagItem(String itemId)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.uuid);
        params.put("itemId", itemId);

        ApiResponseHandler handler = new ApiResponseHandler(this, "doDeleteTagItem");

        // The response routes back as doDeleteTagItem, whose failure onActionFailed ignores and
        // whose success onActionCompleted does not handle.
        MerchantUtils.deleteTagItem(mActivity, params, handler);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data, for this activity's own request code, is handled; anything
        // else is ignored.
        if (resultCode != RESULT_OK || data == null || requestCode != this.requestCode)
        {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", "10009");
        // billAmount is the amount of the bill tapped before paying; it is written as "null" if
        // none was set.
        bundle.putString("amount", "" + billAmount);

        String microPayRes = data.getStringExtra("code");
        // Only code "0000" opens the state screen with state "1"; any other code leaves this
        // screen as it is.
        if ("0000".equals(microPayRes))
        {
            bundle.putString("state", "1");
            toActivity(StateActivity.class, bundle, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 点击某一条记录执行的函数
        contractNo = bills.get(position).getContract_no();
        // These values are stored in fields so the order callback and onActivityResult can still
        // read the chosen bill after the request returns.
        customerName = bills.get(position).getCustomer_name();
        itemField1 = bills.get(position).getField1();
        itemField2 = bills.get(position).getField2();
        itemField3 = bills.get(position).getField3();
        itemField4 = bills.get(position).getField4();
        itemField5 = bills.get(position).getField5();
        // Prefixes the item type with "00", so item type 2 gives the code "002".
        String jflx = new StringBuilder("00").append(itemType).toString();
        billAmount = bills.get(position).getBillAmount();

        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("YWLX", "03");// 生活缴费
        params.put("DDLX", "2");// 缴费账单
        // The same amount is kept in billAmount for the pay screen and the result screen.
        params.put("DDJE", billAmount);// 订单金额
        params.put("JYBZ", "");// 校验标志
        // A fresh serial is generated for each tap, so tapping twice sends two distinct order
        // requests.
        params.put("SHDD", NetworkRequests.generateSerial());// 收单单号
        params.put("YWZL", "0307");// 子业务：生活缴费
        params.put("JFLX", jflx);// 缴费类型
        params.put("JBHM", billKey);// 缴费号码
        params.put("DWBH", companyId);// 单位编号
        params.put("HTBH", contractNo);// 合同编号
        params.put("KHMC", customerName);// 客户名称
        params.put("CXRQ", qryDate);// 查询日期
        params.put("CXSJ", qryTime);// 查询时间
        params.put("CXLS", qrySeq);// 查询流水
        params.put("FLD1", itemField1);// 字段1
        params.put("FLD2", itemField2);
        params.put("FLD3", itemField3);
        params.put("FLD4", itemField4);
        params.put("FLD5", itemField5);
        params.put("CPMS", PayConfig.accountKindNames.get(itemType));// 产品描述，对应产品名称
        // The callback's action name routes a success to the createOrderForUtility branch and a
        // failure to the message dialog.
        NetworkRequests.sendProductWallet(mActivity, "1006_0004_02_00003_02", params,
                new RequestCallback(this, "createOrderForUtility"));
    }

}
