/*
 * Lets the user choose a phone number and a recharge face value, in either phone-credit mode or
 * data-flow mode, and then place and pay for an order. init wires the views and fills the number
 * from the launch extras or the session account. It then sends a product-wallet query whose
 * handler is tagged "getPhoneInfo" or "getRechargeTelcheck", depending on isPhonePay.
 * onActionCompleted dispatches on that tag to refill payList, resize the grid and record the
 * number in history. Tapping a shelf item sets selectedPayVo, and commit sends a "createOrder"
 * request whose success opens CombinationPayActivity. A payment result with code "0000" opens
 * StateActivity; the two mode buttons reset the shared list, history and selection state.
 */
package com.evvinia.sdkwallet.activity.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import app.util.CommonUtils;
import app.helper.DensityUtils;
import app.model.Payload;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.recharge.input.PhoneFocusListener;
import app.recharge.input.PhoneNumberWatcher;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.activity.trans.ContactPersonActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.pay.StateActivity;
import com.evvinia.sdkwallet.vo.PhonePayVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机充值
 */
public class PhoneRechargeActivity extends BaseActivity2 implements View.OnClickListener, RequestListener, AdapterView.OnItemClickListener {
    /**
     * Read from the launch extras; the value 12 makes init start in flow mode instead of phone
     * mode.
     */
    public int cType;
    public String phoneNo;
    /**
     * Compared with the raw field text, spaces included, in onItemClick, while the commit handler
     * checks for 11 characters after removing spaces.
     */
    public int maxPhoneLength = 13;
    /** The phone number typed in, without spaces, once it is complete. */
    public String rechargeNumber;
    /**
     * Only ever cleared and refilled, never reassigned; it is the list handed to rechargeAdapter
     * when the adapter is built.
     */
    public List<PhonePayVo> payList = new ArrayList<>();
    /**
     * Set only in onItemClick; the commit handler, the createOrder response and the payment result
     * all read its type and amounts.
     */
    public PhonePayVo selectedPayVo = null;
    public PhoneRechargeAdapter rechargeAdapter;
    public AutoCompleteTextView phoneNoInput;
    public ImageView clearButton;
    public WebView clickAreaWebView;
    public GridView rechargeInfoGrid;
    public Button commitButton;
    public RelativeLayout rechargeThreeLayout;
    public Button phonePayButton, flowPayButton;
    public ImageView rechargeImage;
    public TextView flowPhoneAddHint, flowPayHint;
    /**
     * Request code for the payment screen; onActivityResult reaches it as this.requestCode because
     * the parameter shadows the field.
     */
    public int requestCode = 1001;
    /**
     * True for phone-credit mode and false for flow mode; it picks the query tag in init and the
     * failure branch in onActionFailed.
     */
    public boolean isPhonePay = true;
    /**
     * Caps how many stored numbers loadHistory copies into the suggestion list.
     */
    public int historyLimit = 3;
    public String extraText;
    /**
     * Reassigned by loadHistory, so setupAutoComplete must run after each load to bind the new
     * list to the input.
     */
    public List<String> historyList = new ArrayList<>();
    /**
     * Filled from the flow-mode query response, then sent with a flow order.
     */
    public String flowCode = "";
    /**
     * Passed in by launch and forwarded to the payment screen as outSysid.
     */
    public String sysid = "";

    /**
     * Only sysid is put in the extras, so init reads cType as 0 (Bundle's default for a missing
     * int) and phoneNo as null, which selects phone mode with the session account.
     */
    public static void launch(Activity activity, String sysid) {
        Intent intent = new Intent(activity, PhoneRechargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sysid", sysid);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.phonerecharge, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Builds the screen, picks the starting mode and fires the first product query, whose answer
     * arrives in onActionCompleted or onActionFailed.
     */
    @Override
    public void init() {
        getTitlebarView().setTitle("");

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cType = bundle.getInt("cType");
            phoneNo = bundle.getString("phoneNo");
            sysid = getIntent().getStringExtra("sysid");
        }

        // Created before the grid lookup so it can be attached to the grid in the same pass.
        rechargeAdapter = new PhoneRechargeAdapter(mActivity, payList);

        phonePayButton = (Button) findViewById(R.id.btn_phone_pay);
        phonePayButton.setOnClickListener(this);

        flowPayButton = (Button) findViewById(R.id.btn_flow_pay);
        flowPayButton.setOnClickListener(this);

        flowPhoneAddHint = (TextView) findViewById(R.id.tv_flow_phone_add_hint);
        flowPayHint = (TextView) findViewById(R.id.tv_flow_pay_hint);

        commitButton = (Button) findViewById(R.id.recharge_commit_btn);
        rechargeThreeLayout = (RelativeLayout) findViewById(R.id.recharge_three);
        clearButton = (ImageView) findViewById(R.id.iv_phonenum_clear);
        clearButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        rechargeImage = (ImageView) findViewById(R.id.recharge_img);
        rechargeImage.setOnClickListener(this);

        clickAreaWebView = (WebView) findViewById(R.id.wv_click_area);
        clickAreaWebView.loadUrl("file:///android_asset/phone_recharge_hint.html");
        clickAreaWebView.setOnClickListener(this);

        rechargeInfoGrid = (GridView) findViewById(R.id.gv_recharge_info);
        rechargeInfoGrid.setAdapter(rechargeAdapter);
        rechargeInfoGrid.setOnItemClickListener(this);

        phoneNoInput = (AutoCompleteTextView) findViewById(R.id.recharge_phoneno);
        phoneNoInput.setOnClickListener(this);
        phoneNoInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        phoneNoInput.addTextChangedListener(new PhoneNumberWatcher(this, phoneNoInput));
        // Phone-mode history is loaded first; the cType 12 branch below replaces it with flow
        // history.
        loadHistory("phonePayHistoryNo");
        setupAutoComplete(phoneNoInput);


        // Applies the same styling and state as a tap on the flow button, but takes the number
        // from the extras instead of the session account.
        if (!CommonUtils.isBlank(cType) && 12 == cType) {
            getTitlebarView().setTitle("");
            flowPayButton.setBackgroundResource(R.drawable.flow_pay_btn_clicked);
            flowPayButton.setTextColor(getResources().getColor(R.color.white));
            phonePayButton.setBackgroundResource(R.drawable.phone_pay_btn_nor);
            phonePayButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            flowPayHint.setVisibility(View.VISIBLE);
            flowPhoneAddHint.setVisibility(View.GONE);
            isPhonePay = false;
            phoneNoInput.setText(phoneNo);
            payList.clear();
            loadHistory("flowPayHistoryNo");
            setupAutoComplete(phoneNoInput);
        } else {
            // Falls back to the logged-in account when no number was passed in.
            phoneNoInput.setText(CommonUtils.isBlank(phoneNo) ? UserSession.account : phoneNo);
        }

        // Phone mode queries with the field text stripped of spaces; flow mode sends phoneNo from
        // the extras as it is.
        if (isPhonePay) {
            RequestParams params = app.util.AppUtils.createItem("", "", "", "");
            params.put("", phoneNoInput.getText().toString().replace(" ", ""));
            RequestFactory.sendProductWallet(mActivity, "", params, new ActionResponseHandler(this, "getPhoneInfo"));
        } else {
            RequestParams params = app.util.AppUtils.createItem("", "", "", "");
            params.put("", phoneNo);
            RequestFactory.sendProductWallet(mActivity, "", params, new ActionResponseHandler(this, "getRechargeTelcheck"));
        }

    }

    // 按比例调整充值面值框的高度
    public final void adjustGridHeight(int count) {
        // Worked example for 7 items: ceil(7/3)=3 rows gives 85*3+30=285; 6 gaps give floor(6/3)=2
        // row spacings, adding 40 for 325 dp, which is then converted to pixels. With 0 items,
        // both terms drop out and the height becomes 30 dp.
        int margin = 30;
        int colNum = 3;
        int itemHeight = 85;
        int spacingHeight = 20;
        double rows = (double) count / (double) colNum;
        int gridHeight = (int) (itemHeight * Math.ceil(rows) + margin);
        // Clamped at zero so an empty list adds no negative spacing; floor((count-1)/3) equals the
        // number of gaps between rows for any count of at least 1.
        int spacings = count - 1 < 0 ? 0 : count - 1;
        double spacingRows = (double) spacings / (double) colNum;
        int totalHeight = (int) (gridHeight + spacingHeight * Math.floor(spacingRows));

        ViewGroup.LayoutParams layoutParams = rechargeInfoGrid.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(this, totalHeight);
        rechargeInfoGrid.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores items not on shelf and a tap on the item already selected; otherwise clears
        // every flag so exactly one item is marked.
        if (payList.get(position).isShelfFlag() && !payList.get(position).isSelected()) {
            for (PhonePayVo aPayList : payList) {
                aPayList.setSelected(false);
            }
            selectedPayVo = payList.get(position);
            selectedPayVo.setSelected(true);
            rechargeAdapter.notifyDataSetChanged();

            // Only enables the button, never disables it: the raw text must be 13 characters long
            // and begin with "1".
            if (phoneNoInput.getText() != null
                    && phoneNoInput.getText().length() == maxPhoneLength && phoneNoInput.getText().toString().startsWith("1")) {
                commitButton.setEnabled(true);
            }
        }

    }

    /**
     * Together with onStartReq, brackets each request with the loading dialog.
     */
    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    /**
     * Dispatches on the tag given to ActionResponseHandler when the request was sent.
     */
    @Override
    public void onActionCompleted(RequestParams simpleParams, String action) {
        if ("getPhoneInfo".equals(action)) {
            payList.clear();
            JsonArray array = simpleParams.getArray("");
            // A missing array counts as empty, so the list is cleared and the grid shrinks to its
            // bare margin.
            int length = array == null ? 0 : array.length();
            for (int i = 0; i < length; i++) {
                RequestParams obj = array.getObject(i);
                PhonePayVo vo = new PhonePayVo(PhonePayVo.PHONE_PAY, obj);
                payList.add(vo);
            }
            rechargeAdapter.notifyDataSetChanged();
            adjustGridHeight(payList.size());
            // Returning here keeps the grid hidden and skips saveHistory, so a number is recorded
            // only when the query returns at least one item.
            if (payList.isEmpty()) {
                return;
            }

            rechargeInfoGrid.setVisibility(View.VISIBLE);
            String bankCode = simpleParams.getString("");
            String bankName = simpleParams.getString("");
            if (!CommonUtils.isBlank(bankCode) || !CommonUtils.isBlank(bankName)) {
                flowPhoneAddHint.setVisibility(View.VISIBLE);
                // The display text is the returned name, followed by the short name looked up in
                // PayConfig.bankShortNames by code, but only when that lookup is not blank.
                String phoneAreaStr = bankName + (CommonUtils.isBlank(PayConfig.bankShortNames.get(bankCode)) ? "" : PayConfig.bankShortNames.get(bankCode));
                flowPhoneAddHint.setText(phoneAreaStr);
            }
            // Local variable shadowing the field; the history entry is stored without spaces.
            String phoneNo = phoneNoInput.getText().toString();
            phoneNo = phoneNo.replace(" ", "");
            saveHistory("", phoneNo);

        } else if ("getRechargeTelcheck".equals(action)) {
            payList.clear();
            JsonArray array = simpleParams.getArray("");
            // An empty or missing array returns right after clearing, leaving the hint and the
            // grid as they were.
            if (array == null || array.length() <= 0) {
                return;
            }

            // Kept in the field because the flow order sent from onClick needs it.
            flowCode = simpleParams.getString("");
            String areaName = simpleParams.getString("");

            if (!CommonUtils.isBlank(flowCode) || !CommonUtils.isBlank(areaName)) {
                flowPhoneAddHint.setVisibility(View.VISIBLE);
                String phoneAreaStr = areaName + (CommonUtils.isBlank(PayConfig.bankShortNames.get(flowCode)) ? "" : PayConfig.bankShortNames.get(flowCode));
                flowPhoneAddHint.setText(phoneAreaStr);
            }

            for (int i = 0; i < array.length(); i++) {
                RequestParams obj = array.getObject(i);
                PhonePayVo vo = new PhonePayVo(PhonePayVo.FLOW_PAY, obj);
                payList.add(vo);
            }
            rechargeAdapter.notifyDataSetChanged();
            adjustGridHeight(payList.size());
            if (payList.isEmpty()) {
                return;
            }

            rechargeInfoGrid.setVisibility(View.VISIBLE);
            String phoneNo = phoneNoInput.getText().toString();
            phoneNo = phoneNo.replace(" ", "");
            saveHistory("", phoneNo);
        } else if ("createOrder".equals(action)) {
            //刷新我的账单页面的数据
            BillCountActivityAip.needReload = true;
            String orderNo = simpleParams.getString("");
            Intent intent;
            Bundle bundle;
            // Phone orders pay the getPayMoney amount with subtype 0103; flow orders pay
            // getInprice with subtype 0104; all other extras match.
            if (PhonePayVo.PHONE_PAY == selectedPayVo.getaType()) {
                bundle = new Bundle();
                bundle.putString("bundleKeyPayType", "2");
                bundle.putString("orderNo", orderNo);
                bundle.putString("orderName", simpleParams.getString(""));
                bundle.putString("tradeType", "01");
                bundle.putString("subTrageType", "0103");
                bundle.putLong("payAmount", selectedPayVo.getPayMoney());
                bundle.putString("outSysid", sysid);
                bundle.putString("goodsNo", simpleParams.getString(""));
                bundle.putInt("reqType", 0);
                bundle.putBoolean("reqCode", true);
                intent = new Intent(mActivity, CombinationPayActivity.class);
            } else {
                bundle = new Bundle();
                bundle.putString("bundleKeyPayType", "2");
                bundle.putString("orderNo", orderNo);
                bundle.putString("orderName", simpleParams.getString(""));
                bundle.putString("tradeType", "01");
                bundle.putString("subTrageType", "0104");
                bundle.putLong("payAmount", selectedPayVo.getInprice());
                bundle.putString("outSysid", sysid);
                bundle.putString("goodsNo", simpleParams.getString(""));
                bundle.putBoolean("reqCode", true);
                bundle.putInt("reqType", 0);
                intent = new Intent(mActivity, CombinationPayActivity.class);
            }
            intent.putExtras(bundle);
            // The result for this request code is handled in onActivityResult, which reads
            // selectedPayVo again.
            mActivity.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void onActionFailed(RequestParams simpleParams, String action) {
        // Hides the grid and disables commit only when the failed query belongs to the current
        // mode, so a late reply after a mode switch does not blank the new mode.
        if ("getPhoneInfo".equals(action) && isPhonePay) {
            commitButton.setEnabled(false);
            rechargeInfoGrid.setVisibility(View.GONE);
        } else if ("getRechargeTelcheck".equals(action) && !isPhonePay) {
            commitButton.setEnabled(false);
            rechargeInfoGrid.setVisibility(View.GONE);
        }

        // Shown for every failure, createOrder included, using the message field of the reply.
        MessageDialog.showMessage(mActivity, simpleParams.getString("message"));
    }

    public final void setupAutoComplete(android.widget.AutoCompleteTextView input) {
        ArrayAdapter<String> autoAdapter = new ArrayAdapter<>(this, R.layout.item_auto_complete, historyList);
        input.setAdapter(autoAdapter);
        // AutoCompleteTextView applies 1 for any threshold at or below 0, so suggestions appear
        // after one character.
        input.setThreshold(0);
    }

    public final void loadHistory(String type) {
        String oldStr = AppUtils.getStoredString(type);

        // A blank stored string leaves historyList unchanged, so the previous mode's suggestions
        // stay in place.
        if (CommonUtils.isBlank(oldStr)) {
            return;
        }
        // For a stored string "a,b,c,d", with the limit of 3, the list becomes [a, b, c].
        String[] history = oldStr.split(",");
        int len = Math.min(history.length, historyLimit);

        historyList = new ArrayList<String>();

        for (int i = 0; i < len; i++) {
            historyList.add(history[i]);
        }

    }

    // 将号码移到历史记录的最前面
    public final void saveHistory(String type, String his) {
        // The in-memory list gets the number appended at its end only if it is missing, while the
        // stored string puts it first.
        if (!historyList.contains(his)) {
            historyList.add(his);
        }

        // Three removal passes cover the number in the middle or at the front, at the end, and on
        // its own; for "139,138,137" and 138, the first pass yields "139,137".
        String oldStr = AppUtils.getStoredString(type);
        oldStr = oldStr.replace(his + ",", "");
        oldStr = oldStr.replace("," + his, "");
        oldStr = oldStr.replace(his, "");

        // When nothing remains after removal, the number alone becomes the new stored value.
        String newStr = !CommonUtils.isBlank(oldStr) ? app.util.AppUtils.concat3(his, "", oldStr) : his;

        CommonUtils.putSharedPreference("evvinia", type, newStr);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Commit requires exactly 11 characters after spaces are removed; otherwise it shows a
        // toast and sends nothing.
        if (viewId == R.id.recharge_commit_btn) {
            String phoneNo = phoneNoInput.getText().toString().replace(" ", "");
            if (!CommonUtils.isBlank(phoneNo) && phoneNo.length() == 11) {
                RequestParams simpleParams = new RequestParams();
                // Both branches send the user id and the DDJE amount; flow orders also carry the
                // CZID item id and the flowCode taken from the query response.
                if (PhonePayVo.PHONE_PAY == selectedPayVo.getaType()) {
                    simpleParams.put("", UserSession.userId);
                    simpleParams.put("", "01");
                    simpleParams.put("", "0103");
                    simpleParams.put("", "2");
                    simpleParams.put("DDJE", selectedPayVo.getPayMoney());
                    simpleParams.put("", phoneNoInput.getText().toString().replace(" ", ""));
                    simpleParams.put("", selectedPayVo.getRechargeMoney());
                } else {
                    simpleParams.put("", UserSession.userId);
                    simpleParams.put("", "01");
                    simpleParams.put("", "0104");
                    simpleParams.put("", "2");
                    simpleParams.put("DDJE", selectedPayVo.getInprice());
                    simpleParams.put("", phoneNoInput.getText().toString().replace(" ", ""));
                    simpleParams.put("", selectedPayVo.getInprice());
                    simpleParams.put("CZID", selectedPayVo.getId());
                    simpleParams.put("", flowCode);
                }
                RequestFactory.sendProductWallet(mActivity, "", simpleParams, new ActionResponseHandler(this, "createOrder"));
            } else {
                showShortToast("请输入11位手机号码");
            }
        } else if (viewId == R.id.recharge_phoneno) {
            // Restores focusability that a tap on the hint web view removes.
            phoneNoInput.setFocusable(true);
            phoneNoInput.setFocusableInTouchMode(true);
            phoneNoInput.requestFocus();
        } else if (viewId == R.id.recharge_img) {
            // Opens the contact picker; its answer comes back under code 10003 in
            // onActivityResult.
            Intent intent = new Intent(this, ContactPersonActivity.class);
            startActivityForResult(intent, 10003);
        } else if (viewId == R.id.iv_phonenum_clear) {
            phoneNoInput.setText("");
        } else if (viewId == R.id.wv_click_area) {
            phoneNoInput.setFocusable(false);
            phoneNoInput.setFocusableInTouchMode(false);
        } else if (viewId == R.id.btn_flow_pay) {
            getTitlebarView().setTitle("");
            flowPayButton.setBackgroundResource(R.drawable.flow_pay_btn_clicked);
            flowPayButton.setTextColor(getResources().getColor(R.color.white));
            phonePayButton.setBackgroundResource(R.drawable.phone_pay_btn_nor);
            phonePayButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            flowPayHint.setVisibility(View.VISIBLE);
            flowPhoneAddHint.setVisibility(View.GONE);
            isPhonePay = false;
            phoneNoInput.setText(UserSession.account);
            payList.clear();
            // With an empty list, the grid height falls to the 30 dp margin.
            adjustGridHeight(payList.size());
            rechargeInfoGrid.setVisibility(View.GONE);
            loadHistory("flowPayHistoryNo");
            setupAutoComplete(phoneNoInput);
        } else if (viewId == R.id.btn_phone_pay) {
            getTitlebarView().setTitle("");
            flowPayButton.setBackgroundResource(R.drawable.flow_pay_btn_nor);
            flowPayButton.setTextColor(getResources().getColor(R.color.ime_text_color0));
            phonePayButton.setBackgroundResource(R.drawable.phone_pay_btn_clicked);
            phonePayButton.setTextColor(getResources().getColor(R.color.white));
            flowPayHint.setVisibility(View.GONE);
            flowPhoneAddHint.setVisibility(View.GONE);
            isPhonePay = true;
            phoneNoInput.setText(UserSession.account);
            payList.clear();
            adjustGridHeight(payList.size());
            rechargeInfoGrid.setVisibility(View.GONE);
            loadHistory("phonePayHistoryNo");
            setupAutoComplete(phoneNoInput);
        }
    }

    /**
     * Handles only RESULT_OK replies that carry data: either a picked contact or the payment
     * outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == 10003) {

                // The contact screen returns a Payload whose content is normalized before use.
                Payload data2 = (Payload) data.getSerializableExtra("contactPersonData");

                if (data2 == null) {
                    return;
                }

                // Skips setText when the stripped field already equals the picked number, since
                // setText would fire the text watcher again for the same number.
                if (phoneNoInput.getText().toString().replace(" ", "")
                        .equals(AppUtils.normalizePhone(data2.content))) {
                    return;
                }

                phoneNoInput.setText(AppUtils.normalizePhone(data2.content));
            } else if (requestCode == this.requestCode) {
                Bundle bundle = new Bundle();

                // The type string and the amount both follow the selected item's kind: phone items
                // use getPayMoney and flow items use getInprice.
                if (PhonePayVo.PHONE_PAY == selectedPayVo.getaType()) {
                    bundle.putString("type", "10004");
                    bundle.putString("amount", selectedPayVo.getPayMoney() + "");
                } else {
                    bundle.putString("type", "10006");
                    bundle.putString("amount", selectedPayVo.getInprice() + "");
                }

                // Only code "0000" opens the state screen; any other code leaves this screen as it
                // is.
                if ("0000".equals(data.getStringExtra("code"))) {
                    bundle.putString("state", "1");
                    toActivity(StateActivity.class, bundle, true);
                }
            }
        }

    }
}
