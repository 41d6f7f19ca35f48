/*
 * Lets the user enter an oil card number, look up its recharge options, pick one and create a
 * payment order. The two tab buttons go through doSwitchClick, which swaps the input's text
 * watcher and length limit and prefills the last saved number. queryPhoneRecharge sends the card
 * lookup tagged "zsy" or "zsh", and onActionCompleted fills payItems and keeps the lookup's time,
 * account, serial, unit and date values. A selection in onItemClick can enable submit, which sends
 * a "createOrder" request built from those kept values. Its result opens CombinationPayActivity,
 * and onActivityResult turns that answer into a status screen or a toast.
 */
package com.evvinia.sdkwallet.activity.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.PhoneRechargeAdapter;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.helper.BankCardNumberFormatter;
import app.helper.CommonUtil;
import app.model.UserSession;
import app.recharge.input.OilCardNoWatcher;
import app.recharge.input.OilMobileWatcher;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;
import com.evvinia.sdkwallet.vo.PhonePayVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油卡充值页面(中石油/中石化)
 */
public class OilRechargeActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener,
        RequestListener {
    public Button phonePayButton, flowPayButton, commitButton;
    public TextView hintText, flowPhoneHint, errorHintText;
    public GridView rechargeGrid;
    public PhoneRechargeAdapter adapter;
    public EditText cardNoEdit;
    public ImageView clearButton;
    /**
     * Input length limit, and length needed to enable submit, while phoneMode is true; flowLength
     * plays the same role when it is false.
     */
    public int phoneLength = 19;
    public int flowLength = 23;
    public List<PhonePayVo> payItems = new ArrayList<>();
    /**
     * Set only by onItemClick, then read when building the order, when passing the pay amount and
     * in onActivityResult.
     */
    public PhonePayVo selectedItem = null;
    /**
     * Copied from the last successful card lookup and sent back unchanged in the createOrder
     * request.
     */
    public String tradeTime, accountNo, tradeSerial, unitNo, tradeDate;
    public BankCardNumberFormatter phoneWatcher, flowWatcher;
    public InputMethodManager inputMethodManager;
    /**
     * Tags the CombinationPayActivity launch; onActivityResult acts only when this value comes
     * back.
     */
    public int requestCode = 1001;
    /**
     * True for the tab using phoneWatcher and phoneLength, false for the one using flowWatcher and
     * flowLength.
     */
    public boolean phoneMode = true;
    /**
     * Forwarded to the payment screen as "outSysid".
     */
    public String sysid = "";

    /** 跳转 */
    public static void launch(Activity activity, String sysid) {
        Intent intent = new Intent(activity, OilRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sysid", sysid);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("中石化充值");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        adapter = new PhoneRechargeAdapter(mActivity, payItems);
        sysid = getIntent().getStringExtra("sysid");
        Button rightBtn = this.getTitlebarView().getRightBtn();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rightBtn.setText("缴费记录");
        rightBtn.setTextColor(getResources().getColor(R.color.ime_text_color0));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        phonePayButton = (Button) findViewById(R.id.btn_phone_pay);
        phonePayButton.setOnClickListener(this);
        flowPayButton = (Button) findViewById(R.id.btn_flow_pay);
        flowPayButton.setOnClickListener(this);
        flowPhoneHint = (TextView) findViewById(R.id.tv_flow_phone_add_hint);

        commitButton = (Button) findViewById(R.id.recharge_commit_btn);
        clearButton = (ImageView) findViewById(R.id.iv_phonenum_clear);
        clearButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.tv_pay_hint);
        errorHintText = (TextView) findViewById(R.id.tv_recharge_error_hint);
        errorHintText.setOnClickListener(this);
        rechargeGrid = (GridView) findViewById(R.id.gv_recharge_info);
        rechargeGrid.setAdapter(adapter);
        rechargeGrid.setOnItemClickListener(this);

        cardNoEdit = (EditText) findViewById(R.id.et_oilcard_no);
        // Both watchers share the one EditText and clear icon; only one is attached at a time, and
        // doSwitchClick swaps them.
        phoneWatcher = new OilCardNoWatcher(this, cardNoEdit);
        flowWatcher = new OilMobileWatcher(this, cardNoEdit);
        phoneWatcher.clearView = clearButton;
        flowWatcher.clearView = clearButton;
        cardNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
        cardNoEdit.addTextChangedListener(phoneWatcher);

        // 默认切换到中石化
        View view = new View(mActivity);
        // A bare View carrying the tab's id is routed through onClick, so startup runs the same
        // switch path as a real tap.
        view.setId(R.id.btn_flow_pay);
        onClick(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_flow_pay) {// 切换到中石化
            doSwitchClick(view);
        } else if (id == R.id.btn_phone_pay) {// 切换到中石油
            doSwitchClick(view);
        } else if (id == R.id.recharge_commit_btn) {// 提交按钮的单击事件
            // The order is built from the selected item plus the values kept from the lookup, so
            // it reflects the last successful query.
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            params.put("YWLX", "01");
            params.put("DDLX", "2");
            params.put("DDJE", selectedItem.getPayMoney());
            params.put("JYBZ", "");
            params.put("SHDD", RequestFactory.generateSerial());
            params.put("YWZL", "0109");
            params.put("JFLX", "");
            params.put("JBHM", accountNo);
            params.put("DWBH", unitNo);
            params.put("HTBH", selectedItem.getHTHM());
            params.put("KHMC", selectedItem.getKHXM());
            params.put("CXRQ", tradeDate);
            params.put("CXSJ", tradeTime);
            params.put("CXLS", tradeSerial);
            params.put("FLD1", selectedItem.getFLD1());
            params.put("FLD2", selectedItem.getFLD2());
            params.put("FLD3", selectedItem.getFLD3());
            params.put("FLD4", selectedItem.getRechargeMoney());
            params.put("FLD5", selectedItem.getFLD5());
            RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", params, new ActionResponseHandler(this,
                    "createOrder"));
        } else if (id == R.id.iv_phonenum_clear) {// 缴费号码清空
            // Clearing the text also passes through the attached watcher.
            cardNoEdit.setText("");
        } else if (id == R.id.btn_right) {// 缴费记录
            Intent intent = new Intent(this, BillCountActivityAip.class);
            BillSelectInfoVo filter = new BillSelectInfoVo(5, "缴费记录", "#2979d2");
            intent.putExtra("filter", filter);
            startActivity(intent);
        } else if (id == R.id.tv_recharge_error_hint) {// 温馨提示的单击事件
            inputMethodManager.hideSoftInputFromWindow(cardNoEdit.getWindowToken(), 0);
            AgreementH5Activity.launch(mActivity, 10015);
        }
    }

    /** 接口请求之前调用 */
    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams params, String serviceCode) {
        // 中石油缴费查询接口调用
        if ("zsy".equals(serviceCode)) {
            // Stores the number under the same key name doSwitchClick passes when prefilling this
            // tab.
            CommonUtil.putSharedPreference("evvinia", "zsyHistoryCardno", cardNoEdit.getText().toString());
            hintText.setVisibility(View.VISIBLE);
            hintText.setTextColor(getResources().getColor(R.color.text_color_hint));
            hintText.setText(getResources().getString(R.string.oil_iskp_hint));
            payItems.clear();
            cardNoEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(cardNoEdit.getWindowToken(), 0);
            tradeTime = params.getString("JYSJ");
            accountNo = params.getString("JBHM");
            tradeSerial = params.getString("JYLS");
            params.getString("JYMS");
            unitNo = params.getString("SYDW");
            params.getString("JYJG");
            tradeDate = params.getString("JYRQ");

            // This branch takes the holder name from the response's realName, while the "zsh"
            // branch takes it from the first item's KHXM.
            String realName = params.getString("realName");
            if (!CommonUtil.isBlank(realName)) {
                flowPhoneHint.setVisibility(View.VISIBLE);
                flowPhoneHint.setText(realName);
            } else {
                flowPhoneHint.setVisibility(View.GONE);
            }

            JsonArray arr = params.getJsonArray("CXJG");
            // An empty result returns before the grid is made visible; the grid is told the old
            // items were cleared above, and submit is disabled.
            if (arr == null || arr.length() <= 0) {
                adapter.notifyDataSetChanged();
                commitButton.setEnabled(false);
                return;
            }
            for (int i = 0; i < arr.length(); i++) {
                // Each result row is wrapped with the type constant for this card kind before it
                // enters the grid's list.
                PhonePayVo vo = new PhonePayVo(PhonePayVo.SHIYOU_OIL_PAY, arr.getObject(i));
                payItems.add(vo);
            }
        } else if ("zsh".equals(serviceCode)) {// 中石化缴费查询
            CommonUtil.putSharedPreference("evvinia", "zshHistoryCardno", cardNoEdit.getText().toString());
            hintText.setVisibility(View.VISIBLE);
            hintText.setTextColor(getResources().getColor(R.color.text_color_hint));
            hintText.setText(getResources().getString(R.string.oil_iskp_hint));
            payItems.clear();
            cardNoEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(cardNoEdit.getWindowToken(), 0);
            tradeTime = params.getString("JYSJ");
            accountNo = params.getString("JBHM");
            tradeSerial = params.getString("JYLS");
            params.getString("JYMS");
            unitNo = params.getString("SYDW");
            params.getString("JYJG");
            tradeDate = params.getString("JYRQ");

            JsonArray arr = params.getJsonArray("CXJG");
            if (arr == null || arr.length() <= 0) {
                adapter.notifyDataSetChanged();
                commitButton.setEnabled(false);
                return;
            }
            for (int i = 0; i < arr.length(); i++) {
                PhonePayVo vo = new PhonePayVo(PhonePayVo.SHIHUA_OIL_PAY, arr.getObject(i));
                payItems.add(vo);
            }
            // payItems has at least one entry here, because an empty result returned above.
            String realName = payItems.get(0).getKHXM();
            if (!CommonUtil.isBlank(realName)) {
                flowPhoneHint.setVisibility(View.VISIBLE);
                flowPhoneHint.setText(realName);
            } else {
                flowPhoneHint.setVisibility(View.GONE);
            }
        } else {
            // The payment screen is opened for a result tagged with requestCode, which
            // onActivityResult checks before acting.
            if ("createOrder".equals(serviceCode)) {
                BillCountActivityAip.needReload = true;
                Bundle bundle = new Bundle();
                bundle.putString("bundleKeyPayType", "2");
                bundle.putString("orderNo", params.getString("DDBH"));// 订单号
                bundle.putString("orderName", params.getString("DDMC"));
                bundle.putString("tradeType", "01");// 业务种类
                bundle.putString("subTrageType", "0109");// 业务子种类
                bundle.putLong("payAmount", selectedItem.getPayMoney());
                bundle.putString("outSysid", sysid);
                bundle.putString("goodsNo", params.getString("SPBH"));
                bundle.putInt("reqType", 0);
                bundle.putBoolean("reqCode", true);
                Intent intent = new Intent(mActivity, CombinationPayActivity.class);
                intent.putExtras(bundle);
                mActivity.startActivityForResult(intent, requestCode);
            }
            // Returning here keeps order results and unknown codes from showing the grid below.
            return;
        }
        // Reached only after a lookup with at least one row; submit stays as it was until an item
        // is picked.
        rechargeGrid.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActionFailed(RequestParams params, String serviceCode) {
        // A failed card query disables submit and hides the grid. Other failures only show the
        // message.
        if ("zsy".equals(serviceCode) || "zsh".equals(serviceCode)) {
            // A null message is shown as an empty string so the hint still clears its old text.
            hintText.setVisibility(View.VISIBLE);
            hintText.setTextColor(getResources().getColor(R.color.red));
            hintText.setText(params.getString("message") == null ? "" : params.getString("message"));
            commitButton.setEnabled(false);
            rechargeGrid.setVisibility(View.GONE);
        } else {
            MessageDialog.showMessage(this.mActivity, params.getString("message"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> remove, View view, int position, long id) {
        // Items whose shelf flag is off cannot be selected.
        if (!payItems.get(position).isShelfFlag()) {
            return;
        }
        // Tapping the already selected item changes nothing; otherwise every flag is cleared
        // first, so at most one item is selected.
        if (!payItems.get(position).isSelected()) {
            for (PhonePayVo item : payItems) {
                item.setSelected(false);
            }
            selectedItem = payItems.get(position);
            selectedItem.setSelected(true);
            adapter.notifyDataSetChanged();
            // 卡号长度符合当前类型时启用提交按钮
            if (phoneMode) {
                // For example, in phone mode submit turns on only once the text length is exactly
                // 19; a shorter number leaves it as it was.
                if (cardNoEdit.getText() != null && cardNoEdit.getText().length() == phoneLength) {
                    commitButton.setEnabled(true);
                }
            } else {
                if (cardNoEdit.getText() != null && cardNoEdit.getText().length() == flowLength) {
                    commitButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Updates the two tab buttons' looks and hides both hints.
     */
    private void doSwitchClick(View view) {
        if (view.getId() == R.id.btn_flow_pay) {
            flowPayButton.setBackgroundResource(R.drawable.flow_pay_btn_clicked);
            flowPayButton.setTextColor(getResources().getColor(R.color.white));
            phonePayButton.setBackgroundResource(R.drawable.phone_pay_btn_nor);
            phonePayButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            flowPhoneHint.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            // The old watcher is removed before the new limit and prefill are set, so only the new
            // watcher sees the prefilled text, which it receives because it is attached before
            // setText.
            cardNoEdit.removeTextChangedListener(phoneWatcher);
            cardNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(flowLength)});
            cardNoEdit.addTextChangedListener(flowWatcher);
            cardNoEdit.setText(AppUtils.getSharedPreference("zshHistoryCardno"));
            phoneMode = false;
        } else {
            flowPayButton.setBackgroundResource(R.drawable.flow_pay_btn_nor);
            flowPayButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            phonePayButton.setBackgroundResource(R.drawable.phone_pay_btn_clicked);
            phonePayButton.setTextColor(getResources().getColor(R.color.white));
            flowPhoneHint.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            cardNoEdit.removeTextChangedListener(flowWatcher);
            cardNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLength)});
            cardNoEdit.addTextChangedListener(phoneWatcher);
            cardNoEdit.setText(AppUtils.getSharedPreference("zsyHistoryCardno"));
            phoneMode = true;
        }
        // Options from the other card type are dropped and the grid hidden until a new lookup
        // succeeds.
        payItems.clear();
        rechargeGrid.setVisibility(View.GONE);
    }

    /**
     * The serviceCode given here is what onActionCompleted and onActionFailed branch on, so it
     * must be "zsy" or "zsh" for the result to fill or reset the grid.
     */
    public final void queryPhoneRecharge(int payType, String cardNo, String serviceCode) {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("SHBH", UserSession.tlqbSh);
        params.put("SHDD", RequestFactory.generateSerial());
        params.put("JBHM", cardNo);
        // payType 1 sends the first unit code, and any other value sends the second.
        params.put("SYDW", payType == 1 ? "025008302" : "025008303");
        params.put("FLD1", "");
        params.put("FLD2", "");
        params.put("FLD3", "");
        params.put("FLD4", "");
        RequestFactory.sendProductWallet(mActivity, "1004_0004_03_00003_02", params, new ActionResponseHandler(this, serviceCode));
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_oil_recharge, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Here resultCode holds the request code and returnCode the result code.
     */
    @Override
    public void onActivityResult(int resultCode, int returnCode, Intent data) {
        super.onActivityResult(resultCode, returnCode, data);
        // Only an OK result for the order launched with requestCode is handled; a cancel or a
        // missing intent does nothing.
        if (returnCode == Activity.RESULT_OK && data != null && resultCode == requestCode) {
            Bundle bd = new Bundle();
            bd.putString("type", "10011");
            // The amount is the selected item's pay money as text, for example 5000 becomes
            // "5000".
            bd.putString("amount", new StringBuilder("").append(selectedItem.getPayMoney()).toString());
            // Only a "0000" code counts as paid and opens the status screen; any other code shows
            // a failure toast.
            if ("0000".equals(data.getStringExtra("code"))) {
                bd.putString("state", "1");
                toActivity(StateActivity.class, bd, true);
            } else {
                showShortToast("支付失败");
            }
        }
    }
}
