/*
 * Runs a screen that moves money into or out of a wealth product, with the direction taken from
 * the isTransferIn extra. Each onResume requests product details. For a transfer in, that reply
 * starts a product-list lookup, and the list reply starts an asset query that fills
 * financeProduct, the account-open flag, the balance and the status. Each step is started from
 * onActionCompleted by matching the action name. Confirming runs checkTransferAmount, which can
 * send the user to account opening, card binding or recharge instead, then gets a pay password
 * (unless a recharge already supplied one) and posts the transfer with a token, whose reply goes
 * to a RiskVerifyController.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.action.json.JsonArray;
import app.pay.settings.PayConfig;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.LcbTransferPresenter;
import app.wallet.core.helper.PayHelper;
import app.helper.PayPasswordController;
import app.helper.RealmExtensionsKt;
import sdk.wallet.core.activity.RiskDialogListener;
import app.wallet.core.listener.RiskFaceListener;
import app.model.FinanceProduct;
import app.model.UserSession;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;
import com.evvinia.sdkwallet.vo.LastBindBankCardInfoVo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 半月宝转入转出
 */
public class BYBTransferInOutActivityAip extends BaseActivity2
        implements TextWatcher, View.OnClickListener, RequestListener, LcbTransferPresenter.LcbTransferView {

    /**
     * The text is read as a decimal amount and converted to cents with MerchantUtils.toCent before
     * any check or request. Each edit recomputes the submit button state through afterTextChanged.
     */
    public EditText amountEditText;
    /**
     * kzcAmountView and sdAmountView are filled only for a transfer out. upperLimitView is filled
     * only for a transfer in.
     */
    public TextView kzcAmountView, sdAmountView, upperLimitView, totalOutView;
    public TextView paymentTagView, paymentNameView,
            remainAmountView, transferAmountTagView,
            expectedTimeTagView, receiveTimeView;
    /**
     * The recharge button's label is the state flag for its own click. The asset reply sets it to
     * "立即开通" when the account is not opened, and onClick branches on that exact text.
     */
    public Button transferButton, rechargeButton;
    public CheckBox agreementCheckBox;
    /**
     * Each agreement link opens a URL taken from productAsset, so it does nothing until the
     * product detail has loaded.
     */
    public TextView agreementView01, agreementView02, agreementView03;
    public LinearLayout checkboxLayout, redeemHintLayout, upperLimitLayout;
    /**
     * Amount in cents. It is set by checkTransferAmount before the password dialog reads it, and
     * it keeps the last parsed value even when a later check fails.
     */
    public long amount;
    /**
     * Pay password and token come either from the password dialog or from a successful recharge.
     * submitTransfer and submitTransferNoPwd send them with the order.
     */
    public String payPassword;
    public String payToken;
    /**
     * merchantCode, productCode and orgCode come from the SHBH, CPDM and JGBH extras written by
     * launch. They are sent with the product-detail and account-opening requests.
     */
    public String merchantCode;
    // 产品编号
    public String productCode;
    public String orgCode;
    /**
     * Replaced on each product-detail reply. While it is empty, onClick ignores every click.
     */
    public LCBUserAssetVo productAsset = null;
    /**
     * The entry picked out of the LCCP list in the doFinanceProduct reply. It stays null until
     * that reply matches an entry, and while it is null the transfer-in button stays disabled and
     * the recharge button does nothing.
     */
    public FinanceProduct financeProduct = null;
    /**
     * Filled by the doQueryLCBMyAsset reply. accountOpened is true only when SFKH is exactly "1",
     * and availableBalance falls back to 0 when QRFE is absent.
     */
    public boolean accountOpened = false;
    /**
     * true unless the caller passed isTransferIn=false. It chooses the labels, which reply fields
     * are shown, the amount checks and the KHCZ value sent.
     */
    public boolean transferIn = true;
    /**
     * Static, so the flag is shared by every instance. Here it is only read and cleared, in the
     * low-balance branch of checkTransferAmount.
     */
    public static boolean rechargePending = false;
    public long availableBalance;
    /**
     * Status from ZHZT. checkTransferAmount lets a transfer in proceed only when it equals "1";
     * "2" gets the frozen-account message.
     */
    public String accountStatus;
    public String orderNo = "";
    /**
     * Set by onRechargeSuccess. Once true, the confirm button skips the password dialog and reuses
     * the password and token from the recharge.
     */
    public boolean passwordVerified = false;
    /**
     * transferInOutHelper handles the reply of a password-confirmed transfer through a
     * RiskDialogListener. noPwdTransferHelper handles the reply without password confirmation
     * through a RiskFaceListener.
     */
    public RiskVerifyController transferInOutHelper = null;
    public RiskVerifyController noPwdTransferHelper = null;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_byb_transfer_inout, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays while the amount and password are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        amountEditText = this.findViewById(R.id.etv_transfer_money_amount);
        amountEditText.addTextChangedListener(this);
        paymentNameView = this.findViewById(R.id.tv_payment_name);
        remainAmountView = this.findViewById(R.id.tv_payment_remain_amount);
        paymentTagView = this.findViewById(R.id.tv_payment_tag);
        transferAmountTagView = this.findViewById(R.id.tv_transfer_money_tag);
        receiveTimeView = this.findViewById(R.id.tv_receiv_time);
        totalOutView = this.findViewById(R.id.tv_total_out);
        totalOutView.setOnClickListener(this);
        kzcAmountView = this.findViewById(R.id.tv_kzc_amount);
        sdAmountView = this.findViewById(R.id.tv_sd_amount);
        transferButton = this.findViewById(R.id.btn_transfer_inout);
        transferButton.setOnClickListener(this);
        rechargeButton = this.findViewById(R.id.btn_payment_recharge);
        rechargeButton.setOnClickListener(this);
        expectedTimeTagView = this.findViewById(R.id.tv_byb_time_tag);
        transferAmountTagView = this.findViewById(R.id.tv_transfer_money_tag);
        checkboxLayout = this.findViewById(R.id.ll_checkbox);
        redeemHintLayout = this.findViewById(R.id.ll_redeem_hint);
        agreementCheckBox = this.findViewById(R.id.cb_byb_agreement);
        agreementCheckBox.setOnClickListener(this);
        agreementView01 = this.findViewById(R.id.tv_service_agreement_01);
        agreementView01.setOnClickListener(this);
        agreementView02 = this.findViewById(R.id.tv_service_agreement_02);
        agreementView02.setOnClickListener(this);
        agreementView03 = this.findViewById(R.id.tv_service_agreement_03);
        agreementView03.setOnClickListener(this);
        upperLimitLayout = this.findViewById(R.id.ll_upper_limit);
        upperLimitView = this.findViewById(R.id.tv_upper_limit);
        // Without extras the screen cannot know the product or direction, so it exits before
        // creating the helpers or reading any extra.
        if (getIntent().getExtras() == null) {
            showShortToast("请传入正确数据");
            finish();
            return;
        }
        transferInOutHelper = new RiskVerifyController(this, new RiskDialogListener(this));
        noPwdTransferHelper = new RiskVerifyController(this, new RiskFaceListener(this));
        // Defaults to a transfer in when the extra is missing, so only an explicit false shows the
        // transfer-out layout.
        transferIn = getIntent().getBooleanExtra("isTransferIn", true);
        if (transferIn) {
            getTitlebarView().setTitle("转入");
            paymentTagView.setText("支付方式");
            paymentNameView.setText("理财宝");
            transferAmountTagView.setText("转入金额");
            transferButton.setText("确认转入");
            expectedTimeTagView.setText("预计收益到账时间");
            rechargeButton.setVisibility(View.VISIBLE);
        } else {
            getTitlebarView().setTitle("转出");
            paymentTagView.setText("转出到");
            paymentNameView.setText("理财宝");
            remainAmountView.setText("赎回资金继续享受理财收益");
            transferAmountTagView.setText("转出金额");
            totalOutView.setVisibility(View.VISIBLE);
            transferButton.setText("确认转出");
            expectedTimeTagView.setText("预计到账时间");
            rechargeButton.setVisibility(View.GONE);
        }
        productCode = getIntent().getStringExtra("CPDM");
        orgCode = getIntent().getStringExtra("JGBH");
        merchantCode = getIntent().getStringExtra("SHBH");
        // At this point the amount field is empty, so both branches of updateSubmitEnabled
        // short-circuit to disabled before touching productAsset or financeProduct.
        updateSubmitEnabled();
    }

    @Override
    public void onStartReq() {

    }

    @Override
    public void onFinishReq() {

    }

    @Override
    public void onActionCompleted(RequestParams params, String action) {
        // Reply to the account opening started from the confirm button. On success the same amount
        // check and password prompt follow, so the user does not have to press confirm again.
        if ("doBYBOpenAccount".equals(action)) {
            dismissLoadingDialog();
            if (checkTransferAmount()) {
                showPasswordDialog();
            }
        } else if ("doLCBQueryProductDetail".equals(action)) {
            dismissLoadingDialog();
            // Hints and labels are rebuilt from the fresh reply each time, because onResume
            // re-requests the details after every return to this screen.
            productAsset = new LCBUserAssetVo(params);
            if (productAsset != null) {
                if (transferIn) {
                    amountEditText.setHint("起购金额" + MerchantUtils.formatAmount("" + productAsset.getQSJE(), false) + "元,"
                            + MerchantUtils.formatAmount("" + productAsset.getDZJE(), false) + "元递增");
                    receiveTimeView.setText(productAsset.getSYDZ());
                    redeemHintLayout.setVisibility(View.GONE);
                    // A negative GRED hides the upper-limit row. Zero or more is shown as the raw
                    // number.
                    if (productAsset.getGRED() >= 0) {
                        upperLimitLayout.setVisibility(View.VISIBLE);
                        upperLimitView.setText(productAsset.getGRED() + "");
                    } else {
                        upperLimitLayout.setVisibility(View.GONE);
                    }
                    // A transfer in also needs financeProduct and the account data, so this starts
                    // the product-list query with today's date as yyyyMMdd. That reply then starts
                    // queryMyAsset.
                    showLoadingDialog();
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("YHBH", UserSession.userNo);
                    requestParams.put("CXRQ", DateUtils.getCurrentDate("yyyyMMdd"));
                    RequestFactory.request(mActivity, "1007_0000_00_00003_02", requestParams,
                            new ActionResponseHandler(this, "doFinanceProduct"));
                } else {
                    remainAmountView.setText("赎回资金继续享受理财宝收益");
                    amountEditText.setHint("最多可转出" + MerchantUtils.formatAmount("" + productAsset.getKZCJE(), false) + "元");
                    redeemHintLayout.setVisibility(View.VISIBLE);
                    kzcAmountView.setText(Html.fromHtml("可转出金额：" +
                            "<font color='#ff7000'>" +
                            MerchantUtils.formatAmount("" + productAsset.getKZCJE(), false) +
                            "</font>" + "元"));
                    // A positive locked amount is drawn in a different color and becomes
                    // clickable. Zero or less keeps the same color as the transferable amount and
                    // gets no click listener here.
                    if (productAsset.getSDJE() > 0) {
                        sdAmountView.setText(Html.fromHtml("锁定金额：" +
                                "<font color='#0380d8'>" +
                                MerchantUtils.formatAmount("" + productAsset.getSDJE(), false) +
                                "</font>" + "元"));
                        sdAmountView.setOnClickListener(this);
                    } else {
                        sdAmountView.setText(Html.fromHtml("锁定金额：" +
                                "<font color='#ff7000'>" +
                                MerchantUtils.formatAmount("" + productAsset.getSDJE(), false) +
                                "</font>" + "元"));
                    }
                    receiveTimeView.setText(productAsset.getZJDZ());
                }
                // The agreement checkbox appears only for a transfer in on a product not yet
                // opened (SFKH false). updateSubmitEnabled requires it to be checked in exactly
                // that case.
                if (!productAsset.isSFKH() && transferIn) {
                    checkboxLayout.setVisibility(View.VISIBLE);
                } else {
                    checkboxLayout.setVisibility(View.GONE);
                }
            } else {
                MessageDialog.showMessage(mActivity, "查询该产品信息为空");
            }
        } else if ("doQueryLatestBindBankCard".equals(action)) {
            dismissLoadingDialog();
            LastBindBankCardInfoVo bankCardInfoVo = new LastBindBankCardInfoVo(params);
            // No card number means no bound card, so the user goes to AddCardActivity with the
            // product and this screen's class name as the return target. Otherwise the found card
            // is handed to the bind-card screen, and the info screen is flagged for a refresh.
            if (RealmExtensionsKt.isEmpty(bankCardInfoVo.getYHKH())) {
                Bundle bundle = new Bundle();
                bundle.putString("account", UserSession.account);
                bundle.putString("CJF_SHBH", financeProduct.reviewStatus);
                bundle.putString("merberCode", "LCB");
                bundle.putSerializable("lcb_finance", financeProduct);
                bundle.putString("toBackActivity", BYBTransferInOutActivityAip.class.getSimpleName());
                toActivity(AddCardActivity.class, bundle, false);
            } else {
                LCBFinanceInfoActivityAip.needRefresh = true;
                LCBBindCardActivityAip.start(mActivity, bankCardInfoVo,
                        financeProduct.priceText, financeProduct.reviewStatus, financeProduct.productCode);
            }
        } else if ("doFinanceProduct".equals(action)) {
            dismissLoadingDialog();
            JsonArray products = params.getArray("LCCP");
            // An empty or missing LCCP list ends the chain here: financeProduct stays as it was
            // and no asset query is sent.
            if (RealmExtensionsKt.isEmpty(products) || products.size() <= 0) {
                return;
            }
            // The loop does not stop at a match, so if several entries have financeBankCode "F"
            // (any case) and a productCode equal to PayConfig.privacyUrl, the last one wins.
            for (int i = 0; i < products.size(); i++) {
                FinanceProduct product = new FinanceProduct(2, products.getItem(i));
                if ("F".equalsIgnoreCase(product.financeBankCode) &&
                        PayConfig.privacyUrl.equals(product.productCode)) {
                    financeProduct = product;
                }
            }
            if (financeProduct != null) {
                queryMyAsset();
            } else {
                MessageDialog.showMessage(mActivity, "查询理财宝信息为空");
            }
        } else if ("doQueryLCBMyAsset".equals(action)) {
            // This reply does not dismiss the loading dialog. The button is shown and relabelled,
            // and the submit state is recomputed now that financeProduct is known.
            accountOpened = params.getString("SFKH").equals("1");
            availableBalance = params.getLong("QRFE", 0L);
            accountStatus = params.getString("ZHZT");
            rechargeButton.setVisibility(View.VISIBLE);
            if (accountOpened) {
                rechargeButton.setText("立即充值");
                remainAmountView.setText("可用余额"
                        + MerchantUtils.formatAmount("" + availableBalance, false) + "元");
            } else {
                remainAmountView.setText("暂未开通");
                rechargeButton.setText("立即开通");
            }
            updateSubmitEnabled();
        } else if ("doBYBTransferInOut".equals(action)) {
            dismissLoadingDialog();
            // The reply's TLDD becomes orderNo and is passed to the risk controller with the
            // RiskInfo built from the same reply.
            orderNo = params.getString("TLDD");
            String amountText = "" + amount;
            String count = params.getString("SLSJ");
            if (transferIn) {
                String day = params.getString("JSSY");
                String time = params.getString("SYDZ");
            } else {
                String amounttemp = params.getString("ZCQR");
                String day = params.getString("ZJDZ");
            }
            transferInOutHelper.handleRiskInfoWithMessage(new RiskInfo(params), orderNo);
        } else if ("doBYBOrderStatus".equals(action)) {
            showShortToast("fix me");
        } else if ("doBYBTransferInOutNoPwd".equals(action)) {
            dismissLoadingDialog();
            orderNo = params.getString("TLDD");
            String amountText = "" + amount;
            String count = params.getString("SLSJ");
            String day = params.getString("JSSY");
            String time = params.getString("SYDZ");
            noPwdTransferHelper.handleRiskInfoWithMessage(new RiskInfo(params), orderNo);
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String action) {
        // Every failure closes the loading dialog. An account-opening failure shows a fixed
        // contact message, and any other failure shows the server's "message" field.
        dismissLoadingDialog();
        if ("doBYBOpenAccount".equals(action)) {
            MessageDialog.showMessage(mActivity, "您的账户存在异常，请联系客服555-0100");
        } else {
            MessageDialog.showMessage(mActivity, params.getString("message"));
        }
    }

    @Override
    public void onClick(View view) {
        // Until the product detail reply has set productAsset, all clicks are ignored, including
        // the checkbox and the recharge button.
        if (RealmExtensionsKt.isEmpty(productAsset)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cb_byb_agreement) {
            updateSubmitEnabled();
        } else if (id == R.id.tv_service_agreement_01) {
            AgreementH5Activity.launchWithUrl(mActivity, 10010, productAsset.getFXTS());
        } else if (id == R.id.tv_service_agreement_02) {
            Bundle bundle = new Bundle();
            AgreementH5Activity.launchWithUrl(mActivity, 10010, productAsset.getRGXY());
        } else if (id == R.id.tv_service_agreement_03) {
            AgreementH5Activity.launchWithUrl(mActivity, 10010, productAsset.getRGXY());
        } else if (id == R.id.btn_transfer_inout) {
            // An unopened product is opened first. The doBYBOpenAccount reply continues into the
            // amount check and password prompt, so this click ends here.
            if (!productAsset.isSFKH()) {
                RequestParams params = new RequestParams();
                params.put("YHBH", UserSession.userIdCopy);
                params.put("SHBH", merchantCode);
                params.put("JGBH", orgCode);
                params.put("CPDM", productCode);
                RequestFactory.openAccount(mActivity, params, new ActionResponseHandler(this, "doBYBOpenAccount"));
                return;
            }
            if (checkTransferAmount()) {
                // After a successful recharge has supplied credentials, the transfer goes out with
                // them and without a second password prompt.
                if (passwordVerified) {
                    submitTransferNoPwd();
                } else {
                    showPasswordDialog();
                }
            }
        } else if (id == R.id.btn_right) {
            AgreementH5Activity.launchWithUrl(mActivity, 10010, productAsset.getSYGZ());
        } else if (id == R.id.tv_total_out) {
            // Filling the field with the transferable amount fires afterTextChanged, which
            // re-enables the button if the other conditions hold.
            amountEditText.setText(MerchantUtils.formatAmount("" + productAsset.getKZCJE(), false));
        } else if (id == R.id.btn_payment_recharge) {
            if (financeProduct == null)
                return;
            // "立即开通" is the label the asset reply sets for an unopened account. That case starts
            // card lookup and opening; any other label opens the recharge flow as a transfer in.
            if ("立即开通".equals(rechargeButton.getText().toString())) {
                queryBindBankCard();
            } else {
                LCBFinanceInfoActivityAip.needRefresh = true;
                LCBTransferInOutActivityAip.launch(mActivity, true,
                        financeProduct.priceText, financeProduct.reviewStatus,
                        financeProduct.productCode, true);
            }
        } else if (id == R.id.tv_sd_amount) {
            showShortToast("fix me");
        }
    }

    /**
     * Runs on first show and on every return from the agreement, recharge or card screens, so the
     * product data and the whole transfer-in query chain are refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("SHBH", merchantCode);
        params.put("JGBH", orgCode);
        params.put("CPDM", productCode);
        RequestFactory.request(mActivity, "1007_0001_27_00003_02", params,
                new ActionResponseHandler(this, "doLCBQueryProductDetail"));
    }

    /**
     * Writes the extras that init reads back, using the same key strings. A caller must pass the
     * JGBH, SHBH and CPDM values, because they are sent unchanged in the detail request.
     */
    public static void launch(Activity activity, boolean isTransferIn, String jgbh,
                              String shbh, String cpdm, boolean isRecharged) {
        Intent intent = new Intent(activity, BYBTransferInOutActivityAip.class);
        intent.putExtra("isTransferIn", isTransferIn);
        intent.putExtra("JGBH", jgbh);
        intent.putExtra("SHBH", shbh);
        intent.putExtra("CPDM", cpdm);
        intent.putExtra("isRecharged", isRecharged);
        activity.startActivity(intent);
    }

    /**
     * Static entry points into the instance methods, used by the dialog and timer callbacks in
     * checkTransferAmount to start card binding or refresh the asset.
     */
    public static void startBindCard(BYBTransferInOutActivityAip activity) {
        activity.queryBindBankCard();
    }

    public static void refreshMyAsset(BYBTransferInOutActivityAip activity) {
        activity.queryMyAsset();
    }

    public static void submitTransferStatic(BYBTransferInOutActivityAip activity) {
        activity.submitTransfer();
    }

    public static void submitNoPwdStatic(BYBTransferInOutActivityAip activity) {
        activity.submitTransferNoPwd();
    }

    /**
     * Sends the given order number as TLDD, and the reply comes back under "doBYBOrderStatus".
     */
    public final void queryOrderStatus(String orderNo) {
        RequestParams params = new RequestParams();
        params.put("TLDD", orderNo);
        RequestFactory.request(mActivity, "1007_0001_36_00003_02", params,
                new ActionResponseHandler(this, "doBYBOrderStatus"));
    }

    /**
     * Needs financeProduct to be set, since its priceText is sent as JGBH. Callers reach it only
     * after the product list reply or after a recharge callback.
     */
    public final void queryMyAsset() {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("JGBH", financeProduct.priceText);
        RequestFactory.request(mActivity, "1007_0001_29_00003_02", params,
                new ActionResponseHandler(this, "doQueryLCBMyAsset"));
    }

    /**
     * The dialog is given the amount in cents from the last checkTransferAmount. Its result stores
     * the password and token and sends the transfer at once.
     */
    public final void showPasswordDialog() {
        PayPasswordController helper = new PayPasswordController(this);
        helper.resultListener = new PayPasswordController.PayResultListener() {
            @Override
            public void onResult(String password, String token) {
                payPassword = password;
                payToken = token;
                submitTransfer();
            }
        };
        helper.showPayPasswordDialog(Long.valueOf(amount), "请输入支付密码",
                Long.valueOf(0), "");
    }

    /**
     * The amount is re-read from the text field at submit time and converted to cents, rather than
     * taken from the amount field. Each call creates a new SHDD order number, and KHCZ tells the
     * direction: "CH" for in, "WH" for out.
     */
    public final void submitTransfer() {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("JGBH", orgCode);
        params.put("SHDD", RequestFactory.newOrderNo());
        params.put("CPMS", productAsset.getCPMC());
        params.put("CPBH", productAsset.getCPDM());
        params.put("DDJE", MerchantUtils.toCent(amountEditText.getText().toString()));
        params.put("DDLX", "2");
        params.put("YWLX", "08");
        params.put("YWZL", "0814");
        params.put("ZFMM", payPassword);
        params.put("KHCZ", transferIn ? "CH" : "WH");
        showLoadingDialog();
        RequestFactory.requestWithToken(mActivity, "1007_0001_31_00003_02", payToken, params,
                new ActionResponseHandler(this, "doBYBTransferInOut"));
    }

    /**
     * Uses the reviewStatus of financeProduct as SHBH, so it must not run before the product list
     * reply; the recharge click checks for null first.
     */
    public final void queryBindBankCard() {
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userNo);
        params.put("SHBH", financeProduct.reviewStatus);
        params.put("BDKZ", "01");
        showLoadingDialog();
        RequestFactory.request(mActivity, "1007_0001_15_00003_02", params,
                new ActionResponseHandler(this, "doQueryLatestBindBankCard"));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitEnabled();
    }

    /**
     * Transfer in needs a non-empty amount, a loaded financeProduct, and the agreement ticked when
     * the product is not opened. Transfer out needs a non-empty amount, a loaded productAsset and
     * a CYZC other than zero.
     */
    public final void updateSubmitEnabled() {
        if (transferIn) {
            if (RealmExtensionsKt.isEmpty(amountEditText.getText())
                    || RealmExtensionsKt.isEmpty(financeProduct)
                    || (!productAsset.isSFKH() && !agreementCheckBox.isChecked())) {
                transferButton.setEnabled(false);
            } else {
                transferButton.setEnabled(true);
            }
        } else {
            if (RealmExtensionsKt.isEmpty(amountEditText.getText())
                    || RealmExtensionsKt.isEmpty(productAsset)
                    || productAsset.getCYZC() == 0) {
                transferButton.setEnabled(false);
            } else {
                transferButton.setEnabled(true);
            }
        }
    }

    /**
     * Returns true only when the transfer can be sent. Every false return has already shown a
     * message or dialog, or started a delayed refresh.
     */
    public final boolean checkTransferAmount() {
        String amountStr = amountEditText.getText().toString().trim();
        if (RealmExtensionsKt.isEmpty(amountStr)) {
            MessageDialog.showMessage(mActivity, "请输入金额");
            return false;
        }
        // Converts the trimmed text to cents. For example, "12.5" becomes 1250 if toCent scales by
        // 100, and a zero result is rejected next.
        amount = Long.parseLong(MerchantUtils.toCent(amountStr));
        if (amount == 0) {
            MessageDialog.showMessage(mActivity, "请输入正确的金额");
            return false;
        }
        if (transferIn) {
            if (RealmExtensionsKt.isEmpty(productAsset) || RealmExtensionsKt.isEmpty(financeProduct)) {
                MessageDialog.showMessage(mActivity, "获取半月宝/理财宝信息有误，请稍后再试");
                return false;
            }
            // QSJE is compared directly with the amount in cents. Because smaller amounts are
            // rejected here, the difference used in the step check below is never negative.
            if (amount < productAsset.getQSJE()) {
                MessageDialog.showMessage(mActivity, "起购金额"
                        + MerchantUtils.formatAmount("" + productAsset.getQSJE(), false) + "元");
                return false;
            }
            // A zero DZJE skips the step check, which also avoids a modulo by zero. With QSJE=1000
            // and DZJE=100, an amount of 1250 leaves remainder 50 and is rejected, while 1300
            // leaves 0 and passes.
            if (productAsset.getDZJE() != 0 && ((amount - productAsset.getQSJE()) % productAsset.getDZJE()) != 0) {
                MessageDialog.showMessage(mActivity, "起购金额"
                        + MerchantUtils.formatAmount("" + productAsset.getQSJE(), false)
                        + "元," + MerchantUtils.formatAmount("" + productAsset.getDZJE(), false) + "元递增");
                return false;
            }
            MessageDialog messageDialog = new MessageDialog(mActivity);
            // An unopened account cannot pay from balance, so OK in this dialog leads into the
            // card query and opening flow instead of the transfer.
            if (!accountOpened) {
                messageDialog.showOkDialog("本产品仅支持理财宝余额支付，请先开通理财宝并充值", "去开通", new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                        BYBTransferInOutActivityAip.startBindCard(BYBTransferInOutActivityAip.this);
                    }
                });
                return false;
            } else if (accountOpened && availableBalance < amount) {
                // When a recharge is still pending, the first low-balance attempt clears the flag,
                // shows a waiting toast and re-queries the asset after 3000 ms. A later attempt
                // then shows the recharge dialog.
                if (rechargePending) {
                    rechargePending = false;
                    showShortToast("充值结果在路上，请耐心等待");
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            refreshMyAsset(BYBTransferInOutActivityAip.this);
                        }
                    }, 3000);
                } else {
                    messageDialog.showDoubleButtonDialog("本产品仅支持理财宝余额支付，请先为理财宝充值足够金额",
                            "取消", "立即充值", new MessageDialog.DoubleButtonListener() {
                                @Override
                                public void onRightBtnListener() {
                                    amountEditText.clearFocus();
                                    // Starts a recharge for the typed amount with this activity as
                                    // the listener. The outcome comes back through
                                    // onRechargeSuccess, onRechargePending or onRechargeFailed.
                                    PayHelper.startRecharge((BaseActivity2) mActivity, amountEditText.getText().toString(),
                                            financeProduct, BYBTransferInOutActivityAip.this);
                                }

                                @Override
                                public void onLeftBtnListener() {
                                }
                            });
                }
                return false;
            }
            // Runs only after the balance check passes. Any status other than "1" blocks the
            // transfer, and "2" gets the frozen-account message.
            if (!accountStatus.equals("1")) {
                if (accountStatus.equals("2")) {
                    MessageDialog.showMessage(mActivity, "您的账户已冻结，请联系客服（555-0100）解冻后重新操作");
                } else {
                    MessageDialog.showMessage(mActivity, "系统繁忙，请稍后重试");
                }
                return false;
            }
        } else {
            if (RealmExtensionsKt.isEmpty(productAsset)) {
                MessageDialog.showMessage(mActivity, "获取半月宝信息有误，请稍后再试");
                return false;
            }
            // For a transfer out, the amount in cents may not exceed KZCJE, the transferable
            // amount from the product detail.
            if (amount > productAsset.getKZCJE()) {
                MessageDialog.showMessage(mActivity, "请输入正确的金额");
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the recharge's password and token and sets passwordVerified, so the next confirm goes
     * through submitTransferNoPwd. The asset is then re-queried to pick up the new balance.
     */
    @Override
    public void onRechargeSuccess(String password, String token) {
        payPassword = password;
        payToken = token;
        passwordVerified = true;
        queryMyAsset();
    }

    /**
     * Pending and failed recharges only re-query the asset, so the balance and button label show
     * the server's current state.
     */
    @Override
    public void onRechargePending() {
        queryMyAsset();
    }

    @Override
    public void onRechargeFailed() {
        queryMyAsset();
    }

    /**
     * 免密转入转出
     */
    public final void submitTransferNoPwd() {
        // Builds the same request as submitTransfer but with KHCZ fixed to "CH". The reply is
        // routed under "doBYBTransferInOutNoPwd" to the face-verification risk controller.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("JGBH", orgCode);
        params.put("SHDD", RequestFactory.newOrderNo());
        params.put("CPMS", productAsset.getCPMC());
        params.put("CPBH", productAsset.getCPDM());
        params.put("DDJE", MerchantUtils.toCent(amountEditText.getText().toString()));
        params.put("DDLX", "2");
        params.put("YWLX", "08");
        params.put("YWZL", "0814");
        params.put("ZFMM", payPassword);
        params.put("KHCZ", "CH");
        showLoadingDialog();
        RequestFactory.requestWithToken(mActivity, "1007_0001_31_00003_02", payToken,
                params, new ActionResponseHandler(this, "doBYBTransferInOutNoPwd"));
    }

}
