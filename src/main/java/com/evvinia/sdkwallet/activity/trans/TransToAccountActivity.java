/*
 * Runs a transfer from the wallet to another account, identified by a phone number or by a uuid
 * extra. init starts a chain of requests: getTradeRule fills accountsMap with the funding sources,
 * its success sends getPayRiskinfo, which fills riskInfo, and that success sends
 * authenticationQuery, which fills authInfo. Every response comes back through onActionCompleted
 * or onActionFailed and is routed by its action string. A recipient lookup (getUserInfo) sets
 * userName and selectedBankId and unlocks the next button. The next button checks the limits,
 * picks a funding source, and sends createOrder, whose response calls startPayment to hand off to
 * PayPasswordController. The success callback then opens the result screen.
 */
package com.evvinia.sdkwallet.activity.trans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.RequestFactory;
import app.action.ActionResponseHandler;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.DecimalDigitsInputFilter;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.PayPasswordController;
import app.helper.StringUtil;
import app.model.AccountBalance;
import app.model.AccountStatus;
import app.model.Payload;
import app.model.UserSession;
import app.trans.listener.TransToAccountListener;
import app.action.RequestListener;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.CheckAllLimitsActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 转账到账户界面
 */
public class TransToAccountActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public EditText accountNoEdit, amountEdit, remarkEdit;
    public ImageView accountListView;
    public TextView checkNameView, remainLimitView, remainNumView;
    public Button nextButton;
    public LinearLayout remainNumLayout;
    /**
     * amount is set again on each next press and is reused later by startPayment and the success
     * callback. selectedBankId holds the recipient's YHBH from the lookup and is sent as DFHY when
     * the order is created.
     */
    public Long amount = 0L, selectedBankId;
    public String remark = "", userName = "", phoneNum = "";
    public String uuid = "";
    /**
     * Keyed by AccountsInfoVo id in insertion order, with the cards first and the cash entry last.
     * This order decides which source the fallback scan in onClick picks. Putting an id that
     * already exists replaces the value but keeps the first position.
     */
    public Map<Long, AccountsInfoVo> accountsMap = new LinkedHashMap<>();

    /**
     * Set only when getTradeRule returns at least one card. While true, the authentication prompt
     * in authenticationQuery is skipped.
     */
    public boolean hasBankCards = false;
    public String orderNo = "";
    /**
     * Holds the id of the last funding source that succeeded. onClick tries it before scanning the
     * map.
     */
    public long selectedAccountId = 0;
    public AccountsInfoVo selectedAccount = null;
    public AccountBalance riskInfo;
    public AccountStatus authInfo = null;
    public InputMethodManager inputMethodManager;

    /**
     * onSuccess relies on startPayment having set selectedAccount. It saves that account's id as
     * the history choice, so the next transfer tries it first. It then opens the result screen as
     * type 1 with a fee of 0.
     */
    public PayPasswordController.PayCallback actionListener = new PayPasswordController.PayCallback() {
        @Override
        public void onSuccess(String orderNo, String payToken) {
            UserSession.remembered = true;
            AppUtils.saveLong("historyTransToAccount",selectedAccount.getId());
            selectedAccount.setSelectAmount(amount);
            TransAccountResultActivity.start(mActivity,1,amount,0L,userName,"",phoneNum,"即时到账");
            finish();
        }

        @Override
        public void onFailure(String type, String message) {
            MessageDialog messageDialog = new MessageDialog(mActivity);
            messageDialog.showOkDialogWithTitle("", null, message, "返回", null);
        }
    };

    /**
     * Lets the user switch the funding source from the password step. onActivityResult handles the
     * 10004 result by replacing selectedAccount and calling startPayment again with the existing
     * orderNo.
     */
    public PayPasswordController.ChangeTypeListener accountSelectListener = new PayPasswordController.ChangeTypeListener() {
        @Override
        public void onChangeType() {
            SelectPayAccountActivity.launch(mActivity, "30", "", selectedAccount.getId());//打开选择支付方式
        }
    };

    @Override
    public void init() {
        inputMethodManager  =  (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        getTitlebarView().setTitleRes(R.string.trans_toaccount_title);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        accountNoEdit = (EditText) findViewById(R.id.et_account_no);
        amountEdit = (EditText) findViewById(R.id.et_account_amount);
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        remarkEdit = (EditText) findViewById(R.id.et_remart);
        accountListView = (ImageView) findViewById(R.id.iv_account_no_list);
        checkNameView = (TextView) findViewById(R.id.tv_check_name);
        nextButton = (Button) findViewById(R.id.btn_next_tep);
        nextButton.setOnClickListener(this);
        accountListView.setOnClickListener(this);
        accountNoEdit.addTextChangedListener(phoneWatcher);
        amountEdit.addTextChangedListener(amountWatcher);
        remainLimitView = (TextView) findViewById(R.id.tv_remain_limit_value);
        remainNumView = (TextView) findViewById(R.id.tv_remain_num_value);
        remainNumLayout = (LinearLayout) findViewById(R.id.ll_remain_num_info);
        selectedAccountId = AppUtils.getLong("historyTransToAccount");///初始化默认历史选择方式

        // First link of the request chain. Each later request is sent only from the success
        // handler of the one before it.
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        requestParams.put("YWLX", "30");
        requestParams.put("DDLX", "3");
        requestParams.put("SHBH", UserSession.tlqbSh);
        RequestFactory.sendProductWallet(mActivity, "1006_0004_05_00003_02", requestParams, new ActionResponseHandler(TransToAccountActivity.this, "getTradeRule"));

        if (getIntent() != null && getIntent().getExtras() != null) {
            phoneNum = getIntent().getExtras().getString("phoneNum");
            uuid = getIntent().getExtras().getString("uuid");
            // phoneWatcher is already attached, so this setText can itself start a lookup when the
            // value is 11 characters with no '*'.
            accountNoEdit.setText(phoneNum == null ? "" : phoneNum);
        }
        // With a uuid, the recipient is fixed. The account field is locked, the contact picker is
        // hidden, and the lookup goes by HYID.
        if(!StringUtil.isBlank(uuid)){
            accountNoEdit.setEnabled(false);
            accountListView.setVisibility(View.GONE);
            queryUserInfo(null,uuid);
        }
    }

    @Override
    public void onStartReq() {
        // Both hooks wrap every request sent through ActionResponseHandler with a loading dialog.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams params, final String action) {
        if ("getUserInfo".equals(action)) {
            // A blank SFSM, or an SFSM of "0", puts the hint text in the name view, and
            // updateNextButton counts that hint as not verified.
            if (StringUtil.isBlank(params.getString("SFSM"))) {
                checkNameView.setText(getResources().getString(R.string.trans_account_check_hint));
            } else {//是否实名
                boolean isAuthed = !"0".equals(params.getString("SFSM"));
                if (!StringUtil.isBlank(uuid)) {
                    // In uuid mode the real number comes from SHJ and only a masked form is shown.
                    // If that form contains '*', phoneWatcher skips a new lookup and onClick keeps
                    // phoneNum as it is.
                    phoneNum = params.getString("SHJ");
                    accountNoEdit.setText(AppUtils.maskAccountNo(phoneNum));
                }

                if(!isAuthed){
                    userName = "";
                    checkNameView.setText(getResources().getString(R.string.trans_account_check_hint));
                }else{
                    userName = params.getString("MC");
                    checkNameView.setText(AppUtils.maskName(params.getString("MC")));
                    checkNameView.clearFocus();
                    amountEdit.requestFocus();
                    selectedBankId = params.getLong("YHBH",0L);
                    // A successful lookup clears any earlier failure, so updateNextButton can
                    // enable the button.
                    userInfoFailed = false;
                    updateNextButton();
                }
            }
        } else if ("createOrder".equals(action)) {
            // The order number must be stored before startPayment, which passes it to the password
            // controller.
            orderNo = params.getString("DDBH");
            startPayment();
        } else if ("getTradeRule".equals(action)) {
            RequestParams data = params.getObject("ZHXX");
            // A blank ZHXX stops the chain here, so riskInfo and authInfo stay null.
            if (StringUtil.isBlank(data)) {
                showShortToast("返回账户信息为空");
                return;
            }
            JsonArray bankCardArray = data.getArray("BANKCARD");
            if(bankCardArray!=null && bankCardArray.size() > 0){
                hasBankCards = true;
                for(int i=0;i< bankCardArray.size();i++){
                    RequestParams items = bankCardArray.getObject(i);
                    AccountsInfoVo info = new AccountsInfoVo(0,items.getString("YHMC"));
                    info.setBankcard(items);
                    accountsMap.put(info.getId(),info);
                }
            }
            RequestParams cashInfo = data.getObject("CASH");
            // The cash entry is always added after the cards, even when the response has no CASH
            // object.
            AccountsInfoVo info = new AccountsInfoVo(0,getResources().getString(R.string.aip_cash_hint));/// 零钱支付方式
            info.setCash(cashInfo);
            accountsMap.put(info.getId(),info);

            RequestParams requestParams = new RequestParams();
            requestParams.put("YHBH", UserSession.userId);
            requestParams.put("YWLX", "30");
            requestParams.put("YWZL", "");
            requestParams.put("ZFFS", "2000101");// 支付方式编号
            requestParams.put("DDLX", "3");
            // Next link of the chain, sent only after accountsMap is filled.
            RequestFactory.sendProductWallet(mActivity, "1006_0005_01_00003_02", requestParams, new ActionResponseHandler(TransToAccountActivity.this, "getPayRiskinfo"));
        } else if ("getPayRiskinfo".equals(action)) {
            riskInfo = new AccountBalance(params);
            // A value of -1 means no single-transaction limit, and onClick skips the limit checks
            // in that case.
            if(riskInfo.getDebitLimit()==-1){
                amountEdit.setHint("单笔无限额");
            }else{
                String str = getResources().getString(R.string.trans_card_amount_noband_hint);
                amountEdit.setHint(String.format(str, MerchantUtils.formatAmountFromCents(new StringBuilder("").append(riskInfo.getDebitLimit()).toString())));
            }
            // A trade count of -1 hides the remaining-count row. The remaining amount comes from
            // getBalance in both cases.
            if(riskInfo.getTradeCount()==-1){
                remainNumLayout.setVisibility(View.GONE);
                remainLimitView.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("").append(riskInfo.getBalance()).toString()));
            }else{
                remainNumLayout.setVisibility(View.VISIBLE);
                remainLimitView.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("").append(riskInfo.getBalance()).toString()));
                remainNumView.setText(new StringBuilder("").append(riskInfo.getTradeCount()).toString());
            }

            RequestParams requestParams = new RequestParams();
            requestParams.put("YHBH", UserSession.userId);
            //查询账户认证等级
            RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02", requestParams, new ActionResponseHandler(TransToAccountActivity.this, "authenticationQuery"));
        } else if ("authenticationQuery".equals(action)) {
            authInfo = new AccountStatus(params);
            // Also stored in UserSession, so other screens see the latest status.
            UserSession.accountStatus = authInfo;
            if(hasBankCards){
                return;
            }
            // Without cards, an authentication level below 3 leaves the cash account unusable
            // under the selection rule in onClick, so the user is offered the authentication
            // screen.
            if (authInfo.getLimit() < 3) {
                String tip = getResources().getString(R.string.transfer_authen_toast_title);
                MessageDialog messageDialog = new MessageDialog(mActivity);
                messageDialog.showDoubleButtonDialogWithTitle("", "", tip, "取消", "去认证", new TransToAccountListener(TransToAccountActivity.this));
            }
        }else if("checkMyAuthenLimits".equals(action)){
            Bundle bundle = new Bundle();
            // The whole response is forwarded as a string, for CheckAllLimitsActivity to parse.
            bundle.putString("allLevelInfo",params.toString());
            toActivity(CheckAllLimitsActivity.class,bundle,false);
        }

    }

    @Override
    public void onActionFailed(RequestParams params, final String action) {
        if ("getUserInfo".equals(action)) {
            // A failed lookup shows the server message in the name view and keeps next disabled
            // until a lookup succeeds.
            checkNameView.setText(params.getString("message"));
            userInfoFailed = true;
            updateNextButton();
        } else if ("getTradeRule".equals(action) || "getPayRiskinfo".equals(action)  || "authenticationQuery".equals(action)) {
            MessageDialog messageDialog = new MessageDialog(mActivity);
            messageDialog.showOkDialogWithTitle("", "", params.getString("message"), "确认", new MessageDialog.OkButtonListener() {
                @Override
                public void onOkListener() {
                    finish();
                }
            });
        } else {
            MessageDialog.showMessage(mActivity, params.getString("message"));
        }
    }

    /**
     * uuid takes priority: account is sent as SJHM only when uuid is blank. The reply comes back
     * as getUserInfo.
     */
    public final void queryUserInfo(String account,String uuid){
        RequestParams requestParams = new RequestParams();
        if(!StringUtil.isBlank(uuid)){
            requestParams.put("HYID", uuid);
        } else {
            requestParams.put("SJHM", account);
        }
        RequestFactory.sendProductWallet(mActivity, "1006_0001_31_00003_02", requestParams, new ActionResponseHandler(this, "getUserInfo"));
    }

    public final void queryAuthenLimits() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_12_00003_02", requestParams, new ActionResponseHandler(this, "checkMyAuthenLimits"));
    }

    /**
     * Needs orderNo and selectedAccount set first. A type 1 account sends only YEJE. Any other
     * type sends the card number, the contract number and YHJE, and its label adds a masked card
     * number.
     */
    public final void startPayment(){
        RequestParams reqParams = new RequestParams();
        String choiceLable = "";
        if (selectedAccount.getaType() == 1) {/// 零钱账户
            reqParams.put("YEJE", amount);
            choiceLable = selectedAccount.getLable() ;
        } else {/// 银行卡账户
            reqParams.put("YHKH", selectedAccount.getAccountNo());// 银行卡号
            reqParams.put("TLXY", selectedAccount.getContractNo());// 通联协议号
            reqParams.put("YHJE", amount);
            choiceLable = selectedAccount.getLable() + " (" + AppUtils.maskCardNo(selectedAccount.getAccountNo()) + ")";
        }

        PayPasswordController payPasswordController = new PayPasswordController(this);
        payPasswordController.payCallback = actionListener;
        payPasswordController.changeTypeListener = accountSelectListener;
        payPasswordController.setPayParams(orderNo, amount, Long.valueOf(0L), "", reqParams, choiceLable);
    }

    public boolean userInfoFailed = false;
    public final void updateNextButton(){
        // Enabled only when the last lookup did not fail, the account text has at least 11
        // characters, the amount is not blank, and the name view holds a real name rather than the
        // hint. For example, a 10-digit number keeps it disabled.
        if ( userInfoFailed || StringUtil.isBlank(accountNoEdit.getText()) ||  accountNoEdit.getText().toString().length() < 11
                || StringUtil.isBlank(amountEdit.getText()) || StringUtil.isBlank(checkNameView.getText()) || getResources().getString(R.string.trans_account_check_hint).equals(checkNameView.getText())
                ){
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next_tep) {//下一步
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // A daily receive count of exactly 0 blocks the transfer before any other check runs.
            if (riskInfo != null && riskInfo.getDailyReceiveCount().equals(0L)) {
                showShortToast(R.string.risk_limit_num);
                return;
            }
            String t1 = accountNoEdit.getText().toString();
            if (StringUtil.isBlank(t1)) {
                showShortToast(R.string.trans_please_input_accountno);
                return;
            }
            // A masked value is not copied into phoneNum, so the number from the lookup is kept.
            if(!t1.contains("*")){
                phoneNum = t1;
            }
            // If the recipient is not verified yet, this press only starts the lookup, and the
            // user must press again afterwards.
            if (StringUtil.isBlank(checkNameView.getText()) || getResources().getString(R.string.trans_account_check_hint).equals(checkNameView.getText().toString())) {//如果用户没有先校验直接输入了账号
                queryUserInfo(t1,uuid);
                return;
            }
            // The field is rewritten in its fixed two-decimal form before it is parsed, so the
            // user sees the exact value that gets charged.
            amountEdit.setText(MerchantUtils.formatFixedTwoDecimals(amountEdit.getText().toString()));
            amount = Long.parseLong(MerchantUtils.toYuanDigits(amountEdit.getText().toString()));
            if (amount <= 0) {
                showShortToast(R.string.trans_please_input_amount);
                return;
            }
            // Applies only when both the balance and the debit limit are set. With a balance of
            // 50000, a limit of 20000 and an amount of 30000, the amount exceeds the smaller value
            // of 20000, so the dialog offers a view of the limits.
            if(riskInfo != null && riskInfo.getBalance()!=-1 && riskInfo.getDebitLimit()!=-1 && amount>Math.min(riskInfo.getBalance(),riskInfo.getDebitLimit())){
                    MessageDialog mMessageDialog = new MessageDialog(mActivity);
                    mMessageDialog.showDoubleButtonDialogWithTitle("", "","转账金额超过当前认证等级的累积限额", "确定", "查看我的限额", new MessageDialog.DoubleButtonListener() {
                        @Override
                        public void onLeftBtnListener() {
                        }

                        @Override
                        public void onRightBtnListener() {
                            queryAuthenLimits();
                        }
                    });
                return;
            }
            // Reached when the check above did not apply or passed, for example with a balance of
            // -1, a limit of 20000 and an amount of 30000, which shows a toast.
            if (riskInfo != null && riskInfo.getDebitLimit()!=-1 && amount > riskInfo.getDebitLimit()) {
                showShortToast(R.string.risk_limit_money);
                return;
            }
            remark = remarkEdit.getText().toString();
            AccountsInfoVo finalAccountInfoVo = accountsMap.get(selectedAccountId);//优先考虑历史使用支付方式
            // The history choice is kept only if it is available and is either type 4 or a type 1
            // account that exists, covers the amount and has authentication level 3 or higher.
            // Otherwise the map is scanned in insertion order with the same test.
            if (finalAccountInfoVo == null || !finalAccountInfoVo.isAvailableState() || ((finalAccountInfoVo.getaType() != 1 || !finalAccountInfoVo.isExits() || finalAccountInfoVo.getAmount()<amount || authInfo.getLimit() < 3) && finalAccountInfoVo.getaType() != 4)) {//历史不可用，遍历取第一个可用的
                for (Map.Entry<Long, AccountsInfoVo> entry : accountsMap.entrySet()) {
                    finalAccountInfoVo = entry.getValue();
                    if(finalAccountInfoVo.isAvailableState() && ((finalAccountInfoVo.getaType() == 1 && finalAccountInfoVo.isExits() && finalAccountInfoVo.getAmount()>=amount && authInfo.getLimit() >= 3) || finalAccountInfoVo.getaType() == 4)){//可用才可拿去使用
                        break;
                    }
                    // Cleared on each miss, so a scan with no match leaves null and the toast
                    // below is shown.
                    finalAccountInfoVo = null;
                }
            }
            selectedAccount = finalAccountInfoVo;
            if(selectedAccount==null){
                showShortToast(R.string.trans_please_not_enable_account);
                return;
            }

            RequestParams requestParams = new RequestParams();
            requestParams.put("YHBH", UserSession.userId);
            requestParams.put("YWLX", "30");
            requestParams.put("DDLX", "3");
            // The order carries the same amount that startPayment later charges, plus the
            // recipient id from the lookup and the remark.
            requestParams.put("DDJE", amount);
            requestParams.put("DFHY", selectedBankId);
            requestParams.put("JYBZ", remark);
            requestParams.put("SHBH", UserSession.tlqbSh);
            RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", requestParams, new ActionResponseHandler(TransToAccountActivity.this, "createOrder"));
        } else if (id == R.id.iv_account_no_list) {//通讯录
            Intent intent = new Intent(this, ContactPersonActivity.class);
            // The result comes back in onActivityResult under request code 1002.
            startActivityForResult(intent, 1002);
        }

    }

    public TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Exactly 11 characters with no '*' starts a lookup, whose reply updates the button.
            // Clearing the field empties the name view, and any other length only updates the
            // button.
            if (text != null && text.length() == 11 && !text.toString().contains("*")) {
                phoneNum = text.toString();
                queryUserInfo(phoneNum,uuid);
            } else if(text.length()==0){
                checkNameView.setText("");
            }else{
                updateNextButton();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Any change to the amount updates the button state.
            updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_trans_toaccount, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1002) {// 从通讯录中取出联系人
                Payload payload = (Payload) data.getSerializableExtra("contactPersonData");
                if (payload != null) {
                    // Setting the text fires phoneWatcher, which looks up a contact number of 11
                    // characters.
                    phoneNum = AppUtils.formatPhone(payload.content);
                    accountNoEdit.setText(phoneNum);
                }
            }else if(requestCode == 10004){///选择支付方式返回
                // The order already exists, so only the funding source changes before payment
                // starts again.
                selectedAccount = (AccountsInfoVo) data.getSerializableExtra("accountInfo");
                startPayment();
            }
        }
    }

}
