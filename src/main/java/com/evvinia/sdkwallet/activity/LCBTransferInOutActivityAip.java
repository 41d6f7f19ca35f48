/*
 * Runs a wealth-product transfer page in one of two modes, chosen by the isApplyFund extra:
 * transfer in (purchase) or transfer out to the bank card (redeem). Each onResume sends a
 * product-detail query, and onActionCompleted routes every response by its action tag; the detail
 * response builds userAsset and fills the views, and most click checks read userAsset afterwards.
 * A valid submit opens a PayVerifyPopup, and the flow then continues through checkTerminal, the
 * newTerminalCheck response, submitTransferOut, the doLCBTransferOut response with its risk
 * handling, checkSms and doCheckSMS, ending on a result page. Static flags carry state across
 * pages, and static helpers forward callers that hold only this activity to its instance methods.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.wallet.core.activity.AmountInputClickListener;
import sdk.wallet.core.activity.PayPopupCallback;
import sdk.wallet.core.activity.RiskDialogListener;
import app.pay.settings.PayConfig;
import app.dialog2.DialogCancelClick;
import app.dialog2.DialogLeftCallback;
import app.dialog2.DialogOkClick;
import app.dialog2.DialogRightCallback;
import app.dialog2.MessageDialog;
import sdk.wallet.core.helper.AmountUtils;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;
import app.model.UserSession;
import app.helper.BlankUtils;
import app.helper.DateUtils;
import app.helper.PayVerifyPopup;
import app.helper.SmsVerifyCallback;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明：转入转出页面
 */
public class LCBTransferInOutActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {


    /**
     * Stays null until the first doLCBQueryProductDetail response arrives. The submit button
     * checks it for blank, but the change-card, right-button, redeem-toggle and balance handlers
     * dereference it directly, so they depend on that query having completed.
     */
    public LCBUserAssetVo userAsset = null;
    public Button btnTransferOut, btnTransferChangeCard;
    public EditText etvTransferOutAmount;
    /**
     * Set from the transfer response: true only when the returned flag equals "1".
     */
    public boolean fastTrans;
    /**
     * bankCode, productCode and productName come from the intent and go into the detail query.
     * assetJson holds the raw detail response and is passed on to the change-card page.
     */
    public String bankCode, productCode, productName, assetJson;
    public TextView tvBankName, tvBankAccount, tvReceiveTime, tvTransferTimeTag,
            tvTransferTag, tvTransferMoneyTag, tvBottom;
    public CheckBox cbQuickRedeem, cbCommRedeem;
    public String productType;
    public TextView tvCommHint, tvFastTransHint;
    public LinearLayout llTransOut, llTransInTimeHint;
    public ImageView ivTransferBankIcon;
    public LinearLayout llUpperLimit;
    public TextView tvUpperLimit;
    /**
     * True means the transfer-in page and false the transfer-out page. init reads it with a
     * default of true, so an intent without the extra opens in transfer-in mode.
     */
    public boolean isApplyFund = true;
    /**
     * Read only in the order-status branch, together with isApplyFund, to decide whether to set
     * the cross-page refresh and recharge flags.
     */
    public boolean isRecharged;
    public LinearLayout llFreezeMoneyLayout;
    public TextView tvCouldTransferOutMoney, tvFreezeMoney;
    public View transOutDivideLine;
    public ImageView imgFreezeMoneyDesc;
    /**
     * Starts empty; submitTransferOut and requestSms send its current value as it stands.
     */
    public String bankCardId = "";
    public TextView tvLcbTransferInDesc, tvLcbTransferOutDesc;//转入页面说明，//转出页面说明
    /**
     * A new popup is created on each submit tap that passes validation. The terminal-check and SMS
     * responses call showVoiceSmsVerify and dismissPopup on it, so those responses assume a submit
     * has already happened.
     */
    public PayVerifyPopup terminalChecker;// 终端校验4位后台短信
    /**
     * Passed as the target of sendProductWalletWithKey; this class only ever sends it with its
     * initial value.
     */
    public String submitUrl = "";
    /**
     * terminalCode and terminalInfo are filled by the newTerminalCheck response and cleared when
     * the server asks for no check. The submit request adds both only when terminalInfo is
     * non-blank.
     */
    public String terminalCode = "";
    public String terminalInfo = "";
    public RiskVerifyController signManager = null;
    /**
     * The order number and the fields below it are filled by the transfer response and later
     * handed to the result page.
     */
    public String orderNo = ""; // 订单号
    public String transferAmountText = ""; // 转出金额
    public String tradeDate = "";// 交易日期
    public String interestText = "";
    public String interestFlag = "";
    /**
     * Read from the intent at the end of init and used only when the detail response arrives, to
     * preselect the balance transfer style.
     */
    public boolean chooseBalance = false;
    /**
     * Parsed from the amount field on submit. Its string form later becomes transferAmountText.
     */
    public long transferAmount;// 转账金额
    /**
     * Kept in a field so that onDestroy can detach exactly this listener.
     */
    public TextWatcher amountWatcher;


    public TextView tvBalance, tvBalanceDesc, tvOpenBalanceFinance; //余额零钱转入转出相关UI
    public CheckBox cbTransBalanceStyle, cbTransBankStyle;// 转入方式
    public View viewBalanceDivide;//余额切割线
    public LinearLayout llBalanceFinanceLayout;


    /**
     * Set outside this class and consumed once in init, which resets it before sending the
     * risk-exam query.
     */
    public static boolean needExamQuery;
    /** Set when the page is opened from the open-account data check (CheckLCBOpenUserInfoFirtstActivityAip). */
    public static boolean fromUserInfoCheck = false;
    /**
     * -1 means nothing is pending. 2 means the balance-finance opening should run again after the
     * next detail response. init and the direct-open path reset it to -1.
     */
    public static int pendingBalanceAction = -1;

    /**
     * Re-queries the product and asset detail on every resume, including the first one after init,
     * so the page reloads after returning from the change-card or agreement pages. The loading
     * dialog shown here is dismissed by the detail branch of onActionCompleted or by
     * onActionFailed.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("", UserSession.userIdCopy);
        params.put("", productName);
        params.put("", productCode);
        params.put("", bankCode);
        RequestFactory.sendProductWallet(mActivity, "", params,
                new ActionResponseHandler(this, "doLCBQueryProductDetail"));
    }

    /**
     * Puts the mode and the recharged flag under named keys. It never puts chooseBalance, so pages
     * opened this way read it as false.
     */
    public static void launch(Activity context, boolean isApplyFund, String productName, String productCode, String orderNo, boolean isRecharged) {
        Intent intent = new Intent(context, LCBTransferInOutActivityAip.class);
        intent.putExtra("isApplyFund", isApplyFund);
        intent.putExtra("", productName);
        intent.putExtra("", productCode);
        intent.putExtra("", orderNo);
        intent.putExtra("isRecharged", isRecharged);
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_transfer_inout, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Binds every view first, then configures the mode-specific layout, then reads the remaining
     * extras and installs the input listeners.
     */
    @Override
    public void init() {
        pendingBalanceAction = -1;
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        etvTransferOutAmount = (EditText) findViewById(R.id.etv_transfer_out_amount);
        tvBankName = (TextView) findViewById(R.id.tv_transfer_bank_name);
        tvBankAccount = (TextView) findViewById(R.id.tv_transfer_bank_account);
        tvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);


        btnTransferOut = (Button) findViewById(R.id.btn_transfer_out);
        btnTransferOut.setOnClickListener(this);
        ivTransferBankIcon = (ImageView) findViewById(R.id.iv_transfer_bank_icon);
        btnTransferChangeCard = (Button) findViewById(R.id.btn_transfer_change_card);

        tvTransferTag = (TextView) findViewById(R.id.tv_transfer_tag);
        tvTransferMoneyTag = (TextView) findViewById(R.id.tv_transfer_money_tag);
        tvTransferTimeTag = (TextView) findViewById(R.id.tv_transfer_time_tag);

        llTransInTimeHint = (LinearLayout) findViewById(R.id.ll_transin_time_hint);
        llTransOut = (LinearLayout) findViewById(R.id.ll_trans_out);
        cbQuickRedeem = (CheckBox) findViewById(R.id.cb_quick_redeem);

        cbCommRedeem = (CheckBox) findViewById(R.id.cb_comm_redeem);

        tvCommHint = (TextView) findViewById(R.id.tv_comm_hint);
        tvFastTransHint = (TextView) findViewById(R.id.tv_fast_trans_hint);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);

        llUpperLimit = (LinearLayout) findViewById(R.id.ll_upper_limit);
        tvUpperLimit = (TextView) findViewById(R.id.tv_upper_limit);
        llFreezeMoneyLayout = (LinearLayout) findViewById(R.id.ll_freeze_money_layout);
        tvCouldTransferOutMoney = (TextView) findViewById(R.id.tv_could_tansferout_money);
        tvFreezeMoney = (TextView) findViewById(R.id.tv_freeze_money);
        transOutDivideLine = findViewById(R.id.trans_out_divide_line);
        imgFreezeMoneyDesc = (ImageView) findViewById(R.id.img_freeze_money_desc);
        tvLcbTransferInDesc = (TextView) findViewById(R.id.tv_lcb_transfer_in_desc);
        tvLcbTransferOutDesc = (TextView) findViewById(R.id.tv_lcb_transfer_out_desc);

        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvBalanceDesc = (TextView) findViewById(R.id.tv_balance_desc);
        tvOpenBalanceFinance = (TextView) findViewById(R.id.tv_open_balance_finance);
        cbTransBalanceStyle = (CheckBox) findViewById(R.id.cb_trans_balance_style);
        cbTransBankStyle = (CheckBox) findViewById(R.id.cb_trans_bank_style);
        viewBalanceDivide = findViewById(R.id.view_balance_divide);
        llBalanceFinanceLayout = (LinearLayout) findViewById(R.id.ll_balance_finance_layout);


        tvOpenBalanceFinance.setOnClickListener(this);
        cbTransBankStyle.setOnClickListener(this);
        cbTransBalanceStyle.setOnClickListener(this);
        imgFreezeMoneyDesc.setOnClickListener(this);
        btnTransferChangeCard.setOnClickListener(this);



        // finish() only schedules closing. The rest of init still runs, and every extra read below
        // falls back to its default.
        if (null == getIntent().getExtras()) {
            finish();
        }
        // Created before any request is sent so the transfer response can pass its risk info to
        // it. onDestroy clears its callback.
        signManager = new RiskVerifyController(this, new RiskDialogListener(this));

        isApplyFund = getIntent().getBooleanExtra("isApplyFund", true);

        // The transfer-in layout hides the redeem options, the freeze-amount row and the
        // fast-transfer hint, and shows the expected earnings time and the bottom text.
        if (isApplyFund) {// 申购
            getTitlebarView().setTitle("");
            tvTransferTag.setText("");
            tvTransferMoneyTag.setText("");
            etvTransferOutAmount.setHint("建议转入100元以上金额");
            btnTransferOut.setText("");
            tvTransferTimeTag.setText("预计收益到账时间");
            llTransInTimeHint.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.VISIBLE);
            llTransOut.setVisibility(View.GONE);
            tvFastTransHint.setVisibility(View.GONE);
            llFreezeMoneyLayout.setVisibility(View.GONE);
            transOutDivideLine.setVisibility(View.GONE);
            tvLcbTransferInDesc.setVisibility(View.VISIBLE);//显示"转入"页面的说明

            etvTransferOutAmount.setOnClickListener(new AmountInputClickListener(this));
        } else {// 赎回
            getTitlebarView().setTitle("");
            Button rightBtn = getTitlebarView().getRightBtn();
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) rightBtn
                    .getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rightBtn.setVisibility(View.VISIBLE);
            llFreezeMoneyLayout.setVisibility(View.VISIBLE);
            transOutDivideLine.setVisibility(View.VISIBLE);
            rightBtn.setText("");
            rightBtn.setOnClickListener(this);

            tvTransferTag.setText("转出到银行卡");
            tvTransferMoneyTag.setText("");

            etvTransferOutAmount.setHint("请输入转出金额");
            btnTransferOut.setText("");
            llTransInTimeHint.setVisibility(View.GONE);
            tvTransferTimeTag.setVisibility(View.GONE);
            tvReceiveTime.setVisibility(View.GONE);
            tvBottom.setVisibility(View.GONE);
            tvFastTransHint.setVisibility(View.GONE);
            // Quick redeem starts checked, so the watcher and the submit limit both use the
            // quick-redeem rules until the user switches to common redeem.
            cbQuickRedeem.setChecked(true);
            cbCommRedeem.setChecked(false);
            cbCommRedeem.setOnClickListener(this);
            cbQuickRedeem.setOnClickListener(this);
            llFreezeMoneyLayout.setOnClickListener(this);
            tvLcbTransferOutDesc.setVisibility(View.VISIBLE);//显示"转出"页面的说明
        }


        bankCode = getIntent().getStringExtra("");
        productCode = getIntent().getStringExtra("");
        productName = getIntent().getStringExtra("");
        isRecharged = getIntent().getBooleanExtra("isRecharged", false);


        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and left empty.
        amountWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * “转出”页面，点击"极速赎回"时需要限制金额大于100W时提示信息
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the fast hint only on the transfer-out page with quick redeem checked and
                // a parsed amount above 1000000. For example, 1200000 makes the hint visible and
                // 999999 hides it; on the transfer-in page, or with common redeem checked, it is
                // always hidden.
                if (cbQuickRedeem.isChecked()) {
                    if (isApplyFund) return;//“转出”页面才需要限制问题
                    if (Long.parseLong(AmountUtils.toYuanDigits(s.toString())) > 1000000L) {//1000000L表示一百万
                        tvFastTransHint.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                tvFastTransHint.setVisibility(View.GONE);
            }
        };

        etvTransferOutAmount.addTextChangedListener(amountWatcher);

        // The Done action hides the soft keyboard and consumes the event. Any other action returns
        // false, so the default editor handling continues.
        etvTransferOutAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Any exception while getting the input service or hiding the keyboard is
                    // swallowed, and the keyboard simply stays open.
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity(LCBTransferInOutActivityAip.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etvTransferOutAmount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });


        // 风险测评结果查询
        if (needExamQuery) {
            // The flag is cleared before the request is sent, so a later init does not repeat the
            // query. The response is handled in the doQueryLCFXExamResult branch.
            needExamQuery = false;
            RequestParams params = new RequestParams();
            params.put("", UserSession.userIdCopy);
            params.put("", UserSession.account);
            RequestFactory.sendProductWallet(mActivity, "", params,
                    new ActionResponseHandler(this, "doQueryLCFXExamResult"));
        }
        // The balance section starts visible, subject to the loginName check in
        // updateBalanceViews. The detail response may change it afterwards.
        updateBalanceViews(true);//默认显示余额零钱宝开通栏目

        if (getIntent() != null) {
            chooseBalance = getIntent().getBooleanExtra("chooseBalance", false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the submit branch sends anything to the server; the other
        // branches change checkbox state, show dialogs or open other pages.
        int id = v.getId();
        // Checks run in this order: asset loaded, amount non-empty, amount within the transfer-out
        // limit, amount non-zero, transfer-in amount at least 100, and the quick-redeem caps. For
        // example, a transfer-in of 50 passes the first four checks and stops on the minimum-100
        // message. A quick redemption of 5000 against a getQXJE of 3000 stops on the limit message
        // before the zero check is reached.
        if (id == R.id.btn_transfer_out) {// 转入转出

            if (BlankUtils.isBlank(userAsset)) {
                MessageDialog.showMessage(mActivity, "");
                return;
            }

            String strAmountYuan = etvTransferOutAmount.getText().toString().trim();
            if (BlankUtils.isBlank(strAmountYuan)) {
                MessageDialog.showMessage(mActivity, "");
                return;
            }
            // Stored in a field because the transfer response builds transferAmountText from this
            // value. submitTransferOut re-reads the amount from the text field instead.
            transferAmount = Long.parseLong(AmountUtils.toYuanDigits(strAmountYuan));

            // The limit depends on the redeem type: getQXJE when quick redeem is checked, getKZCJE
            // otherwise. The transfer-in page skips this check.
            if (!isApplyFund && (cbQuickRedeem.isChecked() ? transferAmount > userAsset.getQXJE()
                    : transferAmount > userAsset.getKZCJE())) {
                MessageDialog.showMessage(mActivity, "");
                return;
            }

            if (transferAmount == 0L) {
                MessageDialog.showMessage(mActivity, "");
            } else if (isApplyFund && transferAmount < 100L) {
                MessageDialog.showMessage(mActivity, "");
            } else if (!isApplyFund && cbQuickRedeem.isChecked() && (transferAmount > userAsset.getDR_SYZCJE()
                    || transferAmount > 1000000L)) {
                MessageDialog.showMessage(mActivity, "");
            } else {
                //从这里终端认证4位短信开始
                terminalChecker = new PayVerifyPopup(this);
                // The amount and this activity are handed to the popup and its callback. The
                // terminal check and submit steps are expected to follow from there.
                terminalChecker.showPayPopup(transferAmount, null, new PayPopupCallback(this));
            }

        } else if (id == R.id.btn_transfer_change_card) {// 更新银行卡

            // 选择变更手机号还是银行卡选择拟态框
            MessageDialog cardDialog = new MessageDialog(this);
            // The getKHSJ value is shown in parentheses on the phone row of the dialog.
            String khsj = userAsset.getKHSJ();
            MessageDialog.DoubleButtonListener listener = new MessageDialog.DoubleButtonListener() {
                @Override
                public void onRightBtnListener() {
                    // Passes assetJson so the change-card page receives the full detail response.
                    LCBChangeCardStartActivityAip.start(getActivityForCard(LCBTransferInOutActivityAip.this),  productCode, productName,assetJson);
                }

                @Override
                public void onLeftBtnListener() {
                    LCBChangeReverseBankPhoneActivityAip.start(getActivityForPhone(LCBTransferInOutActivityAip.this),  productCode);
                }


            };
            Dialog dialog = cardDialog.dialog;
            if (dialog != null && !"".equals(dialog)) {
                // Replaces the dialog's default content with the custom layout before its
                // listeners, cancel rules and window are set.
                View dialogView = LayoutInflater.from(cardDialog.context).inflate(R.layout.dialog_for_change_phone_and_bankcard, null);
                cardDialog.dialog.setContentView(dialogView);
                dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogCancelClick(cardDialog));
                dialogView.findViewById(R.id.dialog_change_phone_layout).setOnClickListener(new DialogLeftCallback(cardDialog, listener));
                dialogView.findViewById(R.id.dialog_change_bankcard).setOnClickListener(new DialogRightCallback(cardDialog, listener));
                ((TextView) dialogView.findViewById(R.id.dialog_reverse_phone)).setText("(" + khsj + ")");
                // Turning off both cancel paths means only the cancel button or one of the two
                // actions closes the sheet.
                cardDialog.dialog.setCanceledOnTouchOutside(false);
                cardDialog.dialog.setCancelable(false);
                cardDialog.window = cardDialog.dialog.getWindow();
                cardDialog.window.setGravity(Gravity.BOTTOM);
                // 弹窗宽度铺满屏幕
                Display defaultDisplay = cardDialog.window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = cardDialog.window.getAttributes();
                // Setting the width to the display width makes the sheet span the screen width at
                // the bottom.
                attributes.width = defaultDisplay.getWidth();
                cardDialog.window.setAttributes(attributes);
                cardDialog.show();
            }
        } else if (id == R.id.btn_right) {// 右侧说明按钮
            // Opens the agreement page at the getSYGZ address with request code 10010.
            AgreementH5Activity.launchWithUrl(mActivity, 10010, userAsset.getSYGZ());
        } else if (id == R.id.cb_quick_redeem) {// 金额转出极速赎回点击
            // The two redeem checkboxes act as one choice group: this handler checks the clicked
            // box and unchecks the other itself.
            cbQuickRedeem.setChecked(true);
            cbCommRedeem.setChecked(false);
            // On this click the fast hint appears when the parsed amount is above 5000000. For
            // example, 6000000 shows it and 4000000 hides it.
            if (Long.parseLong(AmountUtils.toYuanDigits(etvTransferOutAmount.getText().toString())) > 5000000L) {
                tvFastTransHint.setVisibility(View.VISIBLE);
            } else {
                tvFastTransHint.setVisibility(View.GONE);
            }
            // The displayed maximum switches to getQXJE for quick redeem.
            tvCouldTransferOutMoney.setText(AmountUtils.formatAmountFromCents(userAsset.getQXJE() + ""));// 极速赎回最大金额

        } else if (id == R.id.cb_comm_redeem) {//普通赎回
            cbQuickRedeem.setChecked(false);
            cbCommRedeem.setChecked(true);
            // The fast hint belongs only to quick redeem, so common redeem hides it and shows
            // getKZCJE as the maximum.
            tvFastTransHint.setVisibility(View.GONE);

            tvCouldTransferOutMoney.setText(AmountUtils.formatAmountFromCents(userAsset.getKZCJE() + ""));// 普通赎回最大金额

        } else if (id == R.id.ll_freeze_money_layout) {//冻结金额点击
            // Clicks on the freeze row are consumed without any action; only the info icon opens
            // the explanation.
            return;
        } else if (id == R.id.img_freeze_money_desc) {//冻结金额说明
            // Shows a single-button dialog whose body is the tl_freeze_money_desc string resource.
            // The body scrolls when it is long.
            MessageDialog messageOnlyOKBtn = new MessageDialog(mActivity);
            String freezeMesage = getResources().getString(R.string.tl_freeze_money_desc);
            Dialog freezeDialog = messageOnlyOKBtn.dialog;
            if (freezeDialog != null && !"".equals(freezeDialog)) {
                View dialogView = LayoutInflater.from(messageOnlyOKBtn.context).inflate(R.layout.tl_dialog_only_btn_left_order, null);
                messageOnlyOKBtn.dialog.setContentView(dialogView);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
                TextView tvSecondTitle = (TextView) dialogView.findViewById(R.id.tv_second_title);
                TextView tvHint = (TextView) dialogView.findViewById(R.id.toast_tv_hint);
                Button btnOk = (Button) dialogView.findViewById(R.id.alert_ok_btn);
                tvHint.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (BlankUtils.isBlank("")) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText("");
                }
                if (BlankUtils.isBlank("")) {
                    tvSecondTitle.setVisibility(View.GONE);
                } else {
                    tvSecondTitle.setVisibility(View.VISIBLE);
                    tvSecondTitle.setText("");
                }
                tvHint.setText(freezeMesage);
                btnOk.setText("");
                btnOk.setOnClickListener(new DialogOkClick(messageOnlyOKBtn, null));
                messageOnlyOKBtn.adjustWindow();
                messageOnlyOKBtn.show();
            }
            return;
        } else if (id == R.id.tv_open_balance_finance) {
            //开启余额零钱宝
            openBalanceFinance();
        } else if (id == R.id.cb_trans_balance_style) {
            //余额零钱转账
            if (!isApplyFund) {
                tvTransferTag.setText("");
            }
            // Transfer in from the balance requires getYEZC of at least 100. With 80, for example,
            // the selection reverts to bank card and a toast is shown.
            if (isApplyFund && userAsset.getYEZC() < 100) {//余额零钱转入需要限制最小100元
                cbTransBankStyle.setChecked(true);
                cbTransBalanceStyle.setChecked(false);
                showLongToast("");
                return;
            }
            cbTransBalanceStyle.setChecked(true);
            cbTransBankStyle.setChecked(false);
        } else if (id == R.id.cb_trans_bank_style) {
            //银行卡转账
            cbTransBankStyle.setChecked(true);
            cbTransBalanceStyle.setChecked(false);
            if (isApplyFund) return;
            String lcbIncomeText = "";
            tvTransferTag.setText(lcbIncomeText);
        }


    }

    // 开启余额零钱宝
    public final void openBalanceFinance() {
        if ("0".equals(userAsset.getYELC())) {//未检验通过，需要重新验证
            new MessageDialog(this).showDoubleButtonDialog(getResources().getString(R.string.tl_balance_finance_check_desc),
                    "", "", new MessageDialog.DoubleButtonListener() {
                        @Override
                        public void onLeftBtnListener() {

                        }

                        @Override
                        public void onRightBtnListener() {
                            if (pendingBalanceAction == -1) {
                                pendingBalanceAction = 2;
                            }
                            showShortToast("fix me ");
                        }
                    });
        } else if ("1".equals(userAsset.getYELC())) {//检验通过，直接开户
            pendingBalanceAction = -1;
            Intent intentBalanceOpen = new Intent(this, OpenBalanceFinanceActivity.class);
            startActivity(intentBalanceOpen);
        }
    }


    /**
     * Sends the entered code as DXMA together with the orderNo returned by the transfer response,
     * so it only makes sense after doLCBTransferOut has completed. The reply comes back as
     * doCheckSMS.
     */
    public final void checkSms(String msgCode) {// 输入验证码之后
        showLoadingDialog();
        RequestParams params = new RequestParams();

        params.put("", UserSession.userId);
        params.put("", orderNo);

        params.put("DXMA", msgCode);
        RequestFactory.sendProductWallet(this, "", params,
                new ActionResponseHandler(this, "doCheckSMS"));
    }

    /**
     * onStartReq and onFinishReq are left empty because the loading dialog is shown and dismissed
     * per action instead.
     */
    @Override
    public void onStartReq() {
    }

    @Override
    public void onFinishReq() {


    }

    /**
     * Each branch matches the tag given to its ActionResponseHandler. A tag with no branch is
     * ignored here.
     */
    @Override
    public void onActionCompleted(RequestParams params, String action) {
        if ("doLCBQueryProductDetail".equals(action)) {//查询用户账户资产信息
            dismissLoadingDialog();
            // The raw response is kept before it is parsed, for the change-card page.
            assetJson = params.toString();
            userAsset = new LCBUserAssetVo(params);
            if (userAsset == null) {
                MessageDialog.showMessage(mActivity, "");
                return;
            }

            // The transfer-out button is disabled when getCYZC is 0. On the transfer-in page it is
            // always enabled.
            if (!isApplyFund && userAsset.getCYZC() == 0L) {// 可用资产为0, 转入时不限制
                btnTransferOut.setEnabled(false);
            } else {
                btnTransferOut.setEnabled(true);
            }

            String yhmc = userAsset.getYHMC();
            String yhckh = "";
            // Builds a last-four suffix for the transfer-in bank name. A card ending in 5678 gives
            // "(5678)"; a number shorter than four characters gives no suffix.
            if (userAsset.getYHKH().length() >= 4) {
                yhckh = "(" + userAsset.getYHKH().substring(userAsset.getYHKH().length() - 4)
                        + ")";
            }

            tvBankName.setText(yhmc);


            // The bank logo is set only when getYHID is non-blank and PayConfig.bankLogoResIds
            // maps it to a non-blank resource. Otherwise the icon keeps its current image.
            if (!BlankUtils.isBlank(userAsset.getYHID()) && !BlankUtils.isBlank(PayConfig.bankLogoResIds.get(userAsset.getYHID()))) {
                int resId = PayConfig.bankLogoResIds.get(userAsset.getYHID());
                ivTransferBankIcon.setImageResource(resId);
            }
            if ("".equals(userAsset.getYELC())) {
                updateBalanceViews(true);//显示余额零钱宝查询标签
                tvOpenBalanceFinance.setVisibility(View.GONE);//不显示开启"余额零钱宝"字段
                cbTransBalanceStyle.setEnabled(true);
                cbTransBankStyle.setEnabled(true);
            } else if ("1".equals(userAsset.getYELC()) || "0".equals(userAsset.getYELC())) {
                // A getYELC of "1" or "0" shows the open-balance link and locks both style
                // checkboxes on bank card until the balance account is opened.
                updateBalanceViews(true);//显示余额零钱宝查询标签
                tvOpenBalanceFinance.setVisibility(View.VISIBLE);//显示开启"余额零钱宝"字段
                cbTransBankStyle.setChecked(true);
                cbTransBankStyle.setEnabled(false);
                cbTransBalanceStyle.setChecked(false);
                cbTransBalanceStyle.setEnabled(false);
            } else if ("".equals(userAsset.getYELC())) {
                updateBalanceViews(false);
            }
            if (isApplyFund) {// 申购
                // On the transfer-in page, the account line shows the two limits from getDBXE and
                // getDRXE, and the bank name gets the last-four suffix.
                tvBankAccount.setText("" + AmountUtils.formatLimitAmount(userAsset.getDBXE() + "")
                        + "" + AmountUtils.formatLimitAmount(userAsset.getDRXE() + ""));
                // 到账时间（收益）
                tvReceiveTime.setText(userAsset.getSYDZ());
                tvBankName.setText(yhmc + yhckh);
                // 理财帐户支持的购买上限，首次渲染做判断
                if (userAsset.getGRED() >= 0L) {
                    llUpperLimit.setVisibility(View.VISIBLE);
                    tvUpperLimit.setText(AmountUtils.formatAmountFromCents(userAsset.getGRED() + ""));
                } else {
                    llUpperLimit.setVisibility(View.GONE);
                }
                tvBalance.setText("" + AmountUtils.formatAmountFromCents("" + userAsset.getYEZC()) + "");
                tvBalanceDesc.setText(
                        "" + AmountUtils.formatAmountFromCents("" + userAsset.getYEDBXE()) + ""
                                + AmountUtils.formatAmountFromCents("" + userAsset.getYEDRXE()) + "");


                // Balance style is preselected only when chooseBalance is set and getYEZC is above
                // 100. For example, 150 selects balance, while 100 falls back to bank card.
                if (chooseBalance&&userAsset.getYEZC()>100) {//选择余额零钱转入

                    cbTransBankStyle.setChecked(false);
                    cbTransBalanceStyle.setChecked(true);

                } else {
                    //默认选中银行卡
                    cbTransBankStyle.setChecked(true);
                    cbTransBalanceStyle.setChecked(false);

                }

            } else {
                // 银行帐号只显示后4位
                if (!BlankUtils.isBlank(userAsset.getYHKH()) && userAsset.getYHKH().length() >= 4) {
                    tvBankAccount.setText("**** **** **** " + userAsset.getYHKH().substring(userAsset.getYHKH().length() - 4));
                } else {
                    tvBankAccount.setText(userAsset.getYHKH());
                }


                // 到账时间（资金）
                tvCommHint.setText(userAsset.getZJDZ());
                //判断取用普通转出最大金额还是快速转出最大金额
                if (cbQuickRedeem.isChecked()) {
                    tvCouldTransferOutMoney.setText(AmountUtils.formatAmountFromCents(userAsset.getQXJE() + ""));
                } else {
                    tvCouldTransferOutMoney.setText(AmountUtils.formatAmountFromCents(userAsset.getKZCJE() + ""));
                }

                // The frozen amount comes from getSDJE.
                tvFreezeMoney.setText(AmountUtils.formatAmountFromCents(userAsset.getSDJE() + ""));//冻结金额

                tvBalance.setText("");
                tvBalanceDesc.setText("" + AmountUtils.formatAmountFromCents("" + userAsset.getYEZC()) + "");
            }
            // Completes a balance-finance opening that the confirm dialog left pending before the
            // refresh.
            if (pendingBalanceAction == 2) {//表示需要打开余额理财
                openBalanceFinance();
            }
        } else if ("newTerminalCheck".equals(action)) {
            // When the returned flag is anything other than "0", a code prompt is shown. Entering
            // a code submits the transfer and then closes the popup; the resend callbacks re-run
            // the check with 1 for voice or 2 for SMS. When the flag is "0", the terminal fields
            // are cleared and the transfer is submitted directly.
            dismissLoadingDialog();
            if (!"0".equals(params.getString(""))) {// 是否校验
                terminalInfo = params.getString("");
                String postfix = params.getString("");
                terminalChecker.showVoiceSmsVerify(true, postfix, new SmsVerifyCallback() {
                    @Override
                    public void onSmsCodeEntered(String code) {
                        terminalCode = code;
                        // 提交转账
                        submitTransferOut();
                        terminalChecker.dismissPopup();
                    }

                    @Override
                    public void onResendVoice() {
                        showLoadingDialog();
                        checkTerminal(1);
                    }

                    @Override
                    public void onResendSms() {
                        showLoadingDialog();
                        checkTerminal(2);
                    }
                });
            } else {
                terminalInfo = "";
                terminalCode = "";
                submitTransferOut();
            }
        } else if ("doLCBTransferOut".equals(action)) {// 提交转账
            dismissLoadingDialog();
            // Marks two other pages for a refresh, so they reload their data the next time they
            // are shown.
            LCBFinanceInfoActivityAip.needRefresh = true;// 转出之后刷新产品页面
            XLBMyFinanceActivityAip.needRefresh= true;
            orderNo = params.getString("");
            // Uses the amount stored at submit time rather than reading the text field again.
            transferAmountText = transferAmount + "";// 转出金额
            tradeDate = params.getString("");
            fastTrans = "1".equals(params.getString(""));// 是否快速
            productType = params.getString("");// 产品的类型
            String interestFlagKey;
            // The mode decides which keys the interest text and the interest flag are read from.
            if (isApplyFund) {// 申购
                interestText = params.getString("JSSY");// 结算收益
                interestFlagKey = "";
            } else {
                interestText = params.getString("");
                interestFlagKey = "";
            }
            interestFlag = params.getString(interestFlagKey);
            // Passes the response's risk info and the order number to the risk controller, which
            // takes the flow on from here.
            signManager.handleRiskInfoWithMessage(new RiskInfo(params), orderNo);
        } else if ("doCheckSMS".equals(action)) {//校验短信验证
            dismissLoadingDialog();
            // For a transfer in, the code shows the loading dialog again and waits 4000 ms on a
            // one-shot Timer before querying the order status. The task cancels its own timer, so
            // it runs only once, on the Timer's thread. A transfer out goes straight to the result
            // page with an empty status and closes this page.
            terminalChecker.dismissPopup();
            if (isApplyFund) {// 申购

                showLoadingDialog();// 继续动画定时器
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        queryOrderStatus(orderNo);
                    }
                }, 4000);

                return;
            } else {//转出
                /*直接进入成功界面*/
                LCBTransferInOutResultActivityAip.open(mActivity, isApplyFund, cbQuickRedeem.isChecked(),
                        userAsset.getCPMC(), orderNo, transferAmountText, tradeDate, interestText,
                        interestFlag, "");
                finish();
            }
        } else if ("doLCBOrderStatus".equals(action)) {//不论"转入"、"转出"都进入结果页面
            dismissLoadingDialog();
            // Both modes end on the result page with the returned status. A recharged transfer in
            // also sets the refresh flag and the recharge-in-progress flag when the status check
            // matches.
            String ddztbs = params.getString("");// 交易状态
            if (ddztbs.equalsIgnoreCase("")) {
                if (isRecharged && isApplyFund) {
                    LCBFinanceInfoActivityAip.needRefresh = true;
                    DJSProductConfirmActivityAip.rechargeInProgress = true;
                }
            }
            LCBTransferInOutResultActivityAip.open(mActivity, isApplyFund, cbQuickRedeem.isChecked(),
                    userAsset.getCPMC(), orderNo, transferAmountText, tradeDate, interestText,
                    interestFlag, ddztbs);
            finish();
        } else if ("doQueryLCFXExamResult".equals(action)) {
            // levelStr is filled only when both the level and the expiry are non-blank, the expiry
            // parses to a date, and PayConfig.bankSubtypeNames maps the level to a name.
            String riskLevel = params.getString("");
            String expry = params.getString("");
            String levelStr = "";
            String expryStr = "主动评估更准确";

            if (!BlankUtils.isBlank(riskLevel) && !BlankUtils.isBlank(expry)) {
                Date date = DateUtils.parseDate("", expry);
                if (!BlankUtils.isBlank(date)) {
                    String levelName = PayConfig.bankSubtypeNames.get(riskLevel);
                    if (!BlankUtils.isBlank(levelName)) {
                        Date systemDate = new Date();
                        if (date.before(systemDate)) {
                            expryStr = "(历史评测已过期) 请重新评测";
                        } else {
                            expryStr = "" + DateUtils.formatDate("yyyy-MM-dd", date);
                        }
                        levelStr = levelName;
                    }
                }
            }


            //如果风险等级评测反馈级别为“1：谨慎型”弹窗提示首页“风险承受能力评估提高点击“是”跳转到风险承受能力评估对话页
            if (levelStr.equals(PayConfig.bankSubtypeNames.get("1"))) {
                new MessageDialog(this).showDoubleButtonDialog("您当前风险测评等级为谨慎型，您可以通过风险承受能力评估提高等级", "", "",
                        new MessageDialog.DoubleButtonListener() {
                            @Override
                            public void onLeftBtnListener() {

                            }

                            @Override
                            public void onRightBtnListener() {
                                AgreementH5Activity.launchWithUrl(getAgreementActivity(LCBTransferInOutActivityAip.this), 10010, PayConfig.agreementText + "/" + UserSession.userIdCopy + "/" + UserSession.account);
                            }
                        });
                return;
            }


        }
    }

    /**
     * Sends the order number; the reply is handled in the doLCBOrderStatus branch, which opens the
     * result page.
     */
    public final void queryOrderStatus(String orderNo) {
        RequestParams params = new RequestParams();
        params.put("", orderNo);
        RequestFactory.sendProductWallet(mActivity, "", params,
                new ActionResponseHandler(this, "doLCBOrderStatus"));
    }

    /**
     * 提交转出或转入
     */
    public final void submitTransferOut() {
        showLoadingDialog();
        RequestParams params = new RequestParams();

        params.put("", UserSession.userIdCopy);
        params.put("", productCode);
        params.put("", RequestFactory.generateSerial());
        params.put("", userAsset.getCPMC());
        params.put("", userAsset.getCPDM());
        params.put("DDJE", AmountUtils.toYuanDigits(etvTransferOutAmount.getText().toString()));
        params.put("", "2");

        params.put("", "08");
        params.put("", "0813");
        params.put("", bankCardId);
        params.put("", cbQuickRedeem.isChecked() ? "1" : "0");
        params.put("", isApplyFund ? "" : "");
        if (!BlankUtils.isBlank(terminalInfo)) {
            params.put("", terminalCode);
            params.put("", terminalInfo);
        }
        if (cbTransBalanceStyle.isChecked()) {
            params.put("", "17");//表示使用余额零钱账户支付
        }
        RequestFactory.sendProductWalletWithKey(mActivity, "", submitUrl, params,
                new ActionResponseHandler(this, "doLCBTransferOut"));
    }

    /**
     * Serves every action: it dismisses the loading dialog and shows the server's message value as
     * it stands.
     */
    @Override
    public void onActionFailed(RequestParams params, String action) {
        dismissLoadingDialog();
        String errMsg = params.getString("message");
        MessageDialog.showMessage(mActivity, errMsg);
    }


    /**
     * Builds the same fields as submitTransferOut except the balance marker, and tags its response
     * doRendSMS.
     */
    public final void requestSms() {
        RequestParams params = new RequestParams();
        params.put("", UserSession.userIdCopy);
        params.put("", productCode);
        params.put("", RequestFactory.generateSerial());
        params.put("", userAsset.getCPMC());
        params.put("", userAsset.getCPDM());
        params.put("DDJE", AmountUtils.toYuanDigits(etvTransferOutAmount.getText().toString()));
        params.put("", "2");

        params.put("", "08");
        params.put("", "0813");
        params.put("", bankCardId);
        params.put("", cbQuickRedeem.isChecked() ? "1" : "0");
        params.put("", isApplyFund ? "" : "");

        if (!BlankUtils.isBlank(terminalInfo)) {
            params.put("", terminalCode);
            params.put("", terminalInfo);
        }
        RequestFactory.sendProductWalletWithKey(mActivity, "", submitUrl, params,
                new ActionResponseHandler(this, "doRendSMS"));
    }

    /**
     * which is 1 from the voice-resend callback and 2 from the SMS-resend callback. Outside
     * callers reach this method through startTerminalCheck. The amount is read from the text field
     * again.
     */
    public final void checkTerminal(int which) {
        RequestParams params = new RequestParams();
        params.put("", UserSession.userId);
        params.put("", productCode);
        params.putInt("", which);
        params.put("DDJE", AmountUtils.toYuanDigits(etvTransferOutAmount.getText().toString()));
        RequestFactory.sendProductWallet(mActivity, "", params,
                new ActionResponseHandler(this, "newTerminalCheck"));
    }

    /**
     * This and the similar static getters below all return the host activity's mActivity, for
     * callers that hold only this page.
     */
    public static Activity getActivity(LCBTransferInOutActivityAip activity) {
        return activity.mActivity;
    }

    /**
     * This and the start helpers below forward to the matching instance method without adding any
     * checks. startCheckSms ignores its extra argument.
     */
    public static void startTerminalCheck(LCBTransferInOutActivityAip activity, int which) {
        activity.checkTerminal(which);
    }

    public static void startCheckSms(LCBTransferInOutActivityAip activity, String msgCode, String extra) {
        activity.checkSms(msgCode);
    }

    public static Activity getActivityForPhone(LCBTransferInOutActivityAip activity) {
        return activity.mActivity;
    }

    public static Activity getActivityForCard(LCBTransferInOutActivityAip activity) {
        return activity.mActivity;
    }

    public static void startTransferOut(LCBTransferInOutActivityAip activity) {
        activity.submitTransferOut();
    }

    public static void startRequestSms(LCBTransferInOutActivityAip activity) {
        activity.requestSms();
    }

    public static Activity getAgreementActivity(LCBTransferInOutActivityAip activity) {
        return activity.mActivity;
    }

    /**
     * Clearing the risk callback keeps late results from reaching this page after it is destroyed.
     * The watcher is detached before both fields are nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        signManager.clearCallback();
        if (amountWatcher != null) {
            etvTransferOutAmount.removeTextChangedListener(amountWatcher);
            etvTransferOutAmount = null;
            amountWatcher = null;

        }
    }


    /**
     * A loginName of "0" hides the balance section whatever showView is. Otherwise the divider and
     * the section both follow showView.
     */
    public final void updateBalanceViews(boolean showView) {
        if ("0".equals(UserSession.loginName)) {// 不显示零钱宝选项功能启动关闭
            viewBalanceDivide.setVisibility(View.GONE);
            llBalanceFinanceLayout.setVisibility(View.GONE);
        } else {// 显示零钱宝
            viewBalanceDivide.setVisibility(showView ? View.VISIBLE : View.GONE);//显示余额零钱宝查询标签
            llBalanceFinanceLayout.setVisibility(showView ? View.VISIBLE : View.GONE);
        }
    }

}
