/*
 * Drives the confirm-purchase screen for a fixed-term product whose dialogs ask for payment from
 * the LCB balance. init reads the merchant, institution and product from the intent, fills the
 * screen and requests the finance product list. The reply to that request picks the LCB channel
 * and queries its asset, which sets lcbOpened, lcbBalance and accountStatus. The confirm click
 * checks the amount against the product's minimum, remaining share and step, then either opens
 * LCB, recharges it or creates an order. Each server reply returns to onActionCompleted under the
 * action name given to its ActionResponseHandler, so the no-password path chains order creation,
 * payApply and pay before the result screen opens.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.ResponseListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.ProtocolAdapter;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.helper.LcbRechargeHelper;
import app.helper.LcbTransferPresenter;
import app.listener.ProtocolActivityRef;
import app.model.AgreementInfo;
import app.model.FinanceProduct;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.DJSProductDetailVo;
import com.evvinia.sdkwallet.vo.LastBindBankCardInfoVo;
import com.evvinia.sdkwallet.vo.ProtocolVo;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static app.helper.BlankChecker.isBlank;

/**
 * TextWatcher recomputes the estimate on each edit, ResponseListener receives every request
 * result, and LcbTransferView hears back from the recharge flow started in onClick.
 */
public class DJSProductConfirmActivityAip extends BaseActivity2 implements View.OnClickListener, TextWatcher, ResponseListener, LcbTransferPresenter.LcbTransferView {
    /**
     * Comes from the PRODUCT extra; its QSJE, SYFE, DZJE and GRED strings drive the hint, the
     * limits shown and the confirm checks.
     */
    public DJSProductDetailVo product;
    public TextView productName;
    public TextView remainShare;//剩余份额
    public EditText investAmountInput;//投资金额
    public TextView estimateInterest;//预估收益
    public TextView bankName;//绑卡名称
    public TextView bankLimit;//绑卡限额
    public TextView serviceAgreement;//服务协议
    public ImageView bankIcon;
    public RelativeLayout changeBankLayout;
    public RelativeLayout agreementLayout;
    public CheckBox agreementCheck;//协议Check
    public Button confirmButton;//确认购买按钮
    public Button openLcbButton;//去开通按钮
    public LinearLayout upperLimitLayout;//限购布局
    public TextView upperLimitText;//限购
    /**
     * Read from the SHBH extra, sent as SHBH when an order is created and paid, and passed on to
     * the result screen.
     */
    public String merchantNo;
    /**
     * start() never puts lcb_finance, so this is normally filled by the doFinanceProduct reply;
     * while it is null, the asset and bound-card queries only show a message.
     */
    public FinanceProduct lcbFinance;//理财宝渠道
    public String bankCardNo = "";
    /**
     * Set from DDBH when an order is created and reused as TLDD in payApply and pay, so those
     * steps depend on the order reply arriving first.
     */
    public String orderNo = "";
    /**
     * Only the values -1 and 1 are used; they are flipped by the checkbox and by its row.
     */
    public int agreementState = -1;// 协议的状态 -1为未同意，1为同意
    public List<ProtocolVo> protocolList = new ArrayList<>();//协议list
    public PopupWindow protocolPopup;
    public ProtocolAdapter protocolAdapter;
    public View popupView;
    public String institutionId;
    /**
     * Payment label passed to the result screen; a card chosen in onActivityResult replaces it
     * with the card's name, its last four digits and its type.
     */
    public String productLabel = "理财宝";
    /**
     * Read from QRFE and compared directly with investAmount when deciding whether a recharge is
     * needed.
     */
    public long lcbBalance;
    public boolean lcbOpened;
    /**
     * Only "1" lets an order be created; "2" gives the frozen-account message and any other value
     * gives a busy message.
     */
    public String accountStatus;//账户状态
    //购买时是否需要输入密码
    public boolean noPwdMode = false;
    /**
     * Saved by onRechargeSuccess, which also turns on noPwdMode; pay sends the password as ZFMM
     * and uses the token as the key of sendProductWalletWithKey.
     */
    public String payPassword;
    public String payToken;
    //购买
    public long investAmount;//投资金额
    /**
     * Static, so it is shared by every instance of this screen; when it is set, the confirm click
     * clears it and re-queries the asset instead of offering another recharge.
     */
    public static boolean rechargeInProgress = false;

    /** The agreement list and its popup, read by ProtocolAdapter. */
    public static List<ProtocolVo> getProtocolList(DJSProductConfirmActivityAip activity) {
        return activity.protocolList;
    }

    /**
     * Returns the popup built in init, which is null before init runs.
     */
    public static PopupWindow getProtocolDialog(DJSProductConfirmActivityAip activity) {
        return activity.protocolPopup;
    }
    /**
     * Display text for the purchase step, shown in the input hint and repeated in the step error
     * message.
     */
    public String increaseStep;

    @Override
    public void init() {
        getTitlebarView().setTitle("定期理财");
        // FLAG_SECURE keeps this screen out of screenshots and shows it blank in the recent-apps
        // list.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Without extras, init stops here, so no views are bound and no request is sent.
        if (getIntent().getExtras() == null) {
            return;
        }
        merchantNo = getIntent().getStringExtra("SHBH");
        institutionId = getIntent().getStringExtra("JGID");
        lcbFinance = (FinanceProduct) getIntent().getSerializableExtra("lcb_finance");
        product = (DJSProductDetailVo) getIntent().getSerializableExtra("PRODUCT");

        productName = (TextView) findViewById(R.id.tv_confirm_name);
        remainShare = (TextView) findViewById(R.id.tv_remain_share);
        investAmountInput = (EditText) findViewById(R.id.etv_invest_amount);
        estimateInterest = (TextView) findViewById(R.id.tv_estimate_interest);
        bankName = (TextView) findViewById(R.id.tv_confirm_bank_name);
        bankLimit = (TextView) findViewById(R.id.tv_confirm_bank_limit);
        serviceAgreement = (TextView) findViewById(R.id.tv_service_agreement);
        bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
        agreementCheck.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confrim_purchase);
        openLcbButton = (Button) findViewById(R.id.btn_open_lcb);
        openLcbButton.setOnClickListener(this);
        changeBankLayout = (RelativeLayout) findViewById(R.id.rl_change_bank);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_cb_agreement);
        agreementLayout.setOnClickListener(this);
        serviceAgreement.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        changeBankLayout.setOnClickListener(this);
        investAmountInput.addTextChangedListener(this);
        upperLimitText = (TextView) findViewById(R.id.tv_upper_limit);
        upperLimitLayout = (LinearLayout) findViewById(R.id.ll_upper_limit);

        productName.setText(product.getCPMC());
        remainShare.setText(new StringBuilder("剩余可投：").append(MerchantUtils.formatAmountFromCents(product.getSYFE())).append("元").toString());
        // DZJE is formatted and falls back to "1" if formatting yields blank; the next line
        // overrides it with QSJE whenever DZJE itself is blank, which matches the confirm check
        // that uses QSJE as the step in that case.
        increaseStep = MerchantUtils.formatRate(product.getDZJE(), false);
        if (isBlank(increaseStep)) {
            increaseStep = "1";
        }
        increaseStep = isBlank(product.getDZJE()) ? MerchantUtils.formatRate(product.getQSJE(), false) : increaseStep;
        investAmountInput.setHint(MerchantUtils.formatRate(product.getQSJE(), false) + "元起购，"
                + increaseStep + "元递增");
        // A negative GRED hides the purchase cap; zero or more shows it, formatted from cents.
        if (product.getGRED() >= 0) {
            upperLimitLayout.setVisibility(View.VISIBLE);
            upperLimitText.setText(MerchantUtils.formatAmountFromCents(product.getGRED() + ""));
        } else {
            upperLimitLayout.setVisibility(View.GONE);
        }
        ColorDrawable cd = new ColorDrawable(0x66000000);
        popupView = LayoutInflater.from(mActivity).inflate(R.layout.djs_multiple_protocol, null);
        protocolPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        protocolPopup.setOutsideTouchable(true);
        protocolPopup.setBackgroundDrawable(cd);
        protocolPopup.setFocusable(true);
        protocolPopup.update();
        ListView multipleProtocolListView = (ListView) popupView.findViewById(R.id.lv_multiple_protocol);
        // Tapping the shadow around the list reaches onClick, which closes the popup.
        popupView.findViewById(R.id.rl_parent_shadow).setOnClickListener(this);
        // The cancel row is appended only when the product has agreements, so with none the list
        // stays empty and tapping the service agreement text does nothing.
        if (!isBlank(product.getXyList())) {
            protocolList.clear();
            protocolList.addAll(product.getXyList());
            ProtocolVo protocol = new ProtocolVo(new RequestParams());
            protocol.setXMMC("取消");
            protocolList.add(protocol);
            protocolAdapter = new ProtocolAdapter(mActivity, protocolList);
            // Rows of the popup report clicks back through a reference to this screen, which
            // exposes the list and the popup through the two static getters.
            protocolAdapter.clickListener = new ProtocolActivityRef(DJSProductConfirmActivityAip.this);
            multipleProtocolListView.setAdapter(protocolAdapter);
            protocolPopup.setFocusable(false);
            protocolPopup.update();
        }
        // Asks for the finance product list for today's date; the reply arrives as
        // doFinanceProduct and leads on to the LCB asset query.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("CXRQ", DateUtils.format("yyyyMMdd"));
        RequestFactory.sendProductWallet(mActivity, "1007_0000_00_00003_02", params, new ActionResponseHandler(this, "doFinanceProduct"));
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_djs_product_confirm, FLAG_TITLE_LINEARLAYOUT);
    }


    /**
     * Paired with onFinishReq around each request, so every network call on this screen shows the
     * loading dialog until it ends.
     */
    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    /**
     * Dispatches on the action name each request registered; each branch sets fields that later
     * branches or clicks read, such as orderNo, lcbOpened and lcbBalance.
     */
    @Override
    public void onActionCompleted(RequestParams rp, String requestAction) {
        if ("doFinanceProduct".equals(requestAction)) {
            // An absent or empty LCCP list keeps lcbFinance as it was and skips the asset query.
            JsonArray array = rp.getArray("LCCP");
            if (isBlank(array) || array.size() <= 0)
                return;
            for (int ix = 0; ix < array.size(); ix++) {
                FinanceProduct product = new FinanceProduct(2, array.getParams(ix));
                // The loop keeps overwriting, so the last entry whose bank code is F (any case)
                // and whose product code equals PayConfig.privacyUrl wins.
                if ("F".equalsIgnoreCase(product.financeBankCode) && PayConfig.privacyUrl.equals(product.productCode)) {
                    lcbFinance = product;
                }
            }
            queryLcbAsset();
        } else if ("doQueryLCBMyAsset".equals(requestAction)) {
            //把理财宝的余额，账户状态显示出来
            bankName.setText("理财宝");

            lcbOpened = rp.getString("SFKH").equals("1");
            // A missing QRFE reads as 0, so a purchase of any positive amount then asks for a
            // recharge.
            lcbBalance = rp.getLong("QRFE", 0);
            accountStatus = rp.getString("ZHZT");
            // The button text set below also serves as state: the open-LCB click compares it with
            // 立即开通 to choose opening over recharging.
            openLcbButton.setVisibility(View.VISIBLE);
            if (lcbOpened) {
                openLcbButton.setText("立即充值");
                TextView textView = bankLimit;
                StringBuilder stringBuilder = new StringBuilder("理财宝可用");
                stringBuilder.append(MerchantUtils.formatAmountFromCents(lcbBalance + ""));
                stringBuilder.append("元");
                textView.setText(stringBuilder.toString());
            } else {
                bankLimit.setText("暂未开通");
                openLcbButton.setText("立即开通");
            }
        } else if ("doCreateDJSPurchaseOrder".equals(requestAction)) {
            orderNo = rp.getString("DDBH");
            RequestParams params = new RequestParams();
            params.put("LCBJE", investAmount + "");
            Bundle bundle = new Bundle();
            bundle.putString("outSysid", merchantNo);
            bundle.putString("orderNo", orderNo);
            bundle.putString("orderName", rp.getString("DDMC"));
            bundle.putLong("payAmount", investAmount);
            bundle.putString("payInfo", params.toString());//扩展信息
            bundle.putInt("reqType", 1);
            bundle.putBoolean("reqCode", true);
            showShortToast("fix me ");
        } else if ("doCreateDJSPurchaseOrderNoPwd".equals(requestAction)) {
            // No-password path: the new order number becomes TLDD of the payApply request, with
            // the amount nested as LCBJE inside ZFXXLB.
            orderNo = rp.getString("DDBH");
            //需要给订单填充数据
            RequestParams params = new RequestParams();
            params.put("LCBJE", investAmount + "");
            RequestParams p = new RequestParams();
            p.put("YHBH", UserSession.userId);
            p.put("TLDD", orderNo);
            p.put("ZFXXLB", params);
            p.put("SHBH", merchantNo);
            RequestFactory.sendProductWallet(mActivity, "1006_0005_03_00003_02", p, new ActionResponseHandler(this, "payApply"));
        } else if ("payApply".equals(requestAction)) {
            //调用支付
            String paymentOrderNo = rp.getString("ZFDD");
            // The final pay step sends the payment order number from ZFDD together with the
            // password and token kept from the recharge callback.
            RequestParams p = new RequestParams();
            p.put("YHBH", UserSession.userId);
            p.put("TLDD", orderNo);
            p.put("DXYZ", "");
            p.put("ZFDD", paymentOrderNo);
            p.putInt("ZQFS", 3);
            p.put("ZFMM", payPassword);
            p.put("BMLX", "Y");
            RequestFactory.sendProductWalletWithKey(mActivity, "1006_0005_04_00003_02", payToken, p, new ActionResponseHandler(this, "pay"));
        } else if ("pay".equals(requestAction)) {
            //购买成功后 显示支付结果界面
            UserSession.remembered = true;
            // On success, the amount, the estimate text currently shown, DQRQ, the payment label
            // and the order data go to the result screen, and this screen closes.
            DJSPurchaseResultActivityAip.start(mActivity, investAmount + "",
                    estimateInterest.getText().toString(),
                    product.getDQRQ(),
                    productLabel,
                    orderNo,
                    merchantNo,
                    institutionId,
                    product);
            finish();
        } else if ("doQueryLatestBindBankCard".equals(requestAction)) {
            // When the reply has no card number, the add-card screen opens and is told to return
            // here by class name; otherwise the bind screen opens with the card found.
            LastBindBankCardInfoVo vo = new LastBindBankCardInfoVo(rp);
            if (isBlank(vo.getYHKH())) {
                Bundle bundle = new Bundle();
                bundle.putString("account", UserSession.account);
                bundle.putString("CJF_SHBH", lcbFinance.reviewStatus);
                bundle.putString("merberCode", "LCB");
                bundle.putSerializable("lcb_finance", lcbFinance);
                bundle.putString("toBackActivity", DJSProductConfirmActivityAip.class.getSimpleName());
                toActivity(AddCardActivity.class, bundle, false);
            } else {
                LCBTransferInOutResultActivityAip.finishPending = true;
                LCBBindCardActivityAip.start(mActivity, vo, lcbFinance.priceText, lcbFinance.reviewStatus, lcbFinance.productCode);
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams rp, String action) {
        // Every failure, whatever the action, only shows the server message; fields already set by
        // earlier replies are left as they are.
        MessageDialog.showMessage(mActivity, rp.getString("message"));
    }

    @Override
    public void onResume() {
        // Querying on each resume refreshes the balance and status after the user comes back from
        // the recharge, bind or add-card screens, provided lcbFinance is known.
        super.onResume();
        if (!isBlank(lcbFinance))
            queryLcbAsset();
    }

    /**
     * 查询理财宝资产信息
     */
    public final void queryLcbAsset() {
        if (lcbFinance == null) {
            MessageDialog.showMessage(mActivity, "查询不到理财宝信息");
            return;
        }
        RequestParams params = new RequestParams();
        // This query sends userIdCopy as YHBH, while the product-list and bound-card queries send
        // userId.
        params.put("YHBH", UserSession.userIdCopy);
        params.put("JGBH", lcbFinance.priceText);
        RequestFactory.sendProductWallet(mActivity, "1007_0001_29_00003_02", params,
                new ActionResponseHandler(this, "doQueryLCBMyAsset"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a data intent is handled: requestCode 1 brings a chosen card and
        // 1000 a payment outcome.
        switch (resultCode) {
            case RESULT_OK:
                if (null == data) {
                    return;
                }
                if (requestCode == 1) {
                    AgreementInfo agreement = (AgreementInfo) data.getSerializableExtra("item");
                    bankCardNo = agreement.cardNo;
                    String bankName = agreement.bankLabel;
                    // Type code 01 is shown as 储蓄卡 and any other code as 信用卡.
                    String accountType = "01".equals(agreement.agreementType) ? "储蓄卡" : "信用卡";
                    String limitPerDay = agreement.monthAvailable + "";
                    String limitPerOut = agreement.debitLimit + "";
                    String bankCode = agreement.userId;
                    String displayName = agreement.displayName;
                    // A blank card number keeps the old label; otherwise the label uses the last
                    // four characters, e.g. "Bank A" with 0000001234 gives "Bank A(1234)储蓄卡", so
                    // the number needs at least four characters.
                    if (isBlank(bankCardNo))
                        return;
                    productLabel = displayName + "(" + bankCardNo.substring(bankCardNo.length() - 4) + ")" + accountType;
                    this.bankName.setText(productLabel);
                    // debitLimit fills the 单笔 slot and monthAvailable the 单日 slot, both passed
                    // through formatCentsToYuan.
                    bankLimit.setText(new StringBuilder().append("单笔").append(MerchantUtils.formatCentsToYuan(limitPerOut)).append("  ").append("单日").append(MerchantUtils.formatCentsToYuan(limitPerDay)).toString());
                    // The logo changes only when PayConfig maps the agreement's userId to a
                    // resource.
                    if (!isBlank(PayConfig.bankLogoResIds.get(bankCode))) {
                        bankIcon.setImageResource(PayConfig.bankLogoResIds.get(bankCode).intValue());
                    }

                } else if (requestCode == 1000) {
                    // Only code 0000 counts as success; any other code leaves the screen open with
                    // no message.
                    if ("0000".equals(data.getStringExtra("code"))) {
                        UserSession.remembered = true;
                        //跳转购买成功页面
                        DJSPurchaseResultActivityAip.start(mActivity,
                                investAmount + "",
                                estimateInterest.getText().toString(),
                                product.getDQRQ(),
                                productLabel,
                                orderNo,
                                merchantNo,
                                institutionId,
                                product);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_service_agreement) {//服务协议
            if (protocolList.size() > 0) protocolPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.rl_parent_shadow) {//点击多协议弹框的外部
            protocolPopup.dismiss();
        } else if (id == R.id.cb_agreement || id == R.id.rl_cb_agreement) {//协议
            // Because the state flips and the checkbox is then set to match, clicking the box or
            // its row gives the same toggle.
            if (agreementState == -1) {
                agreementState = 1;
                agreementCheck.setChecked(true);
            } else {
                agreementState = -1;
                agreementCheck.setChecked(false);
            }
            refreshConfirmButton();
        } else if (id == R.id.btn_confrim_purchase) {
            // refreshConfirmButton normally keeps the button disabled while the input is blank, so
            // this message is a second guard.
            if (isBlank(investAmountInput.getText())) {
                MessageDialog.showMessage(mActivity, "信息不能为空");
            } else {
                // QSJE and SYFE must be present because both are parsed as longs below; a blank
                // DZJE falls back to QSJE as the step.
                if (isBlank(product.getQSJE()) || isBlank(product.getSYFE())) {
                    MessageDialog.showMessage(mActivity, "产品信息不全");
                    return;
                }
                // The typed text goes through toYuanDigits before parsing and is then compared
                // with QSJE and SYFE as plain longs.
                investAmount = Long.parseLong(MerchantUtils.toYuanDigits(investAmountInput.getText().toString()));
                long qsje = Long.parseLong(product.getQSJE());
                long syfe = Long.parseLong(product.getSYFE());
                long dzje;
                if (isBlank(product.getDZJE()))
                    dzje = qsje;
                else
                    dzje = Long.parseLong(product.getDZJE());
                //判断购买金额是否小于起购金额
                if (investAmount < qsje) {
                    MessageDialog.showMessage(mActivity, "投资金额过小，" + MerchantUtils.formatAmountFromCents(product.getQSJE()) + "元起购");
                    return;
                }
                if (investAmount > syfe) {
                    MessageDialog.showMessage(mActivity, "剩余可投金额不足");
                    return;
                }
                // The amount must lie on a grid starting at QSJE: with QSJE 1000 and DZJE 100,
                // 1300 passes, while 1250 leaves 250 % 100 = 50 and is rejected.
                if ((investAmount - qsje) % dzje != 0) {
                    MessageDialog.showMessage(mActivity, "投资金额不正确，投资" + increaseStep + "元递增");
                    return;
                }
                // There are three routes: if LCB is not opened, the user is offered the bound-card
                // query that starts opening; if it is opened but the balance is below the amount,
                // a recharge is offered; otherwise the order is created.
                MessageDialog dialog = new MessageDialog(mActivity);
                if (!lcbOpened) {
                    dialog.showOkDialog("本产品仅支持理财宝余额支付，请先开通理财宝并充值", "去开通", new MessageDialog.OkButtonListener() {
                        @Override
                        public void onOkListener() {
                            queryLatestBindBankCard();
                        }
                    });
                } else if (lcbOpened && lcbBalance < investAmount) {
                    // While a recharge is pending, the flag is cleared, a wait toast is shown and
                    // the asset is queried again 3000 ms later instead of a second recharge dialog
                    // appearing.
                    if (!rechargeInProgress) {
                        dialog.showDoubleButtonDialog("本产品仅支持理财宝余额支付，请先为理财宝充值足够金额", "取消", "立即充值",
                                new MessageDialog.DoubleButtonListener() {
                                    @Override
                                    public void onLeftBtnListener() {
                                    }

                                    @Override
                                    public void onRightBtnListener() {
                                        // Focus is cleared first, and the current input text goes
                                        // to the helper as the recharge amount; the helper reports
                                        // back through the onRecharge callbacks below.
                                        DJSProductConfirmActivityAip.this.investAmountInput.clearFocus();
                                        LcbRechargeHelper.startRecharge((BaseActivity2) mActivity,
                                                DJSProductConfirmActivityAip.this.investAmountInput.getText().toString(),
                                                lcbFinance,
                                                DJSProductConfirmActivityAip.this);
                                    }
                                });
                    } else {
                        rechargeInProgress = false;
                        showShortToast("充值结果在路上，请耐心等待");
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                queryLcbAsset();
                            }
                        }, 3000);
                    }
                } else {
                    //理财账户状态判断
                    if (!accountStatus.equals("1")) {
                        String warningText = accountStatus.equals("2") ? "您的账户已冻结，请联系客服（00000）解冻后重新操作" : "系统繁忙，请稍后重试";
                        MessageDialog.showMessage(mActivity, warningText);
                        return;
                    }
                    // Both branches build the same order apart from the CPMS prefix and the action
                    // name, which decides whether the reply continues to payApply; DIMA comes from
                    // the saved localCoupCityId preference with a fixed default.
                    if (noPwdMode) {
                        RequestParams params = new RequestParams();
                        params.put("YHBH", UserSession.userIdCopy);
                        params.put("DDLX", "2");
                        params.put("YWLX", "08");
                        params.put("YWZL", "0812");
                        params.put("SHBH", merchantNo);
                        params.put("SHDD", RequestFactory.generateSerial());
                        params.put("TJSJ", DateUtils.format("yyyyMMddHHmmss"));
                        params.put("CPMS", "买入-" + product.getCPMC());
                        params.put("CPBH", product.getCPDM());
                        params.put("DDJE", investAmount + "");
                        params.put("DIMA", AppUtils.getPreference("localCoupCityId", "310100"));
                        RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02",
                                params,
                                new ActionResponseHandler(this, "doCreateDJSPurchaseOrderNoPwd"));
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("YHBH", UserSession.userIdCopy);
                        params.put("DDLX", "2");
                        params.put("YWLX", "08");
                        params.put("YWZL", "0812");
                        params.put("SHBH", merchantNo);
                        params.put("SHDD", RequestFactory.generateSerial());
                        params.put("TJSJ", DateUtils.format("yyyyMMddHHmmss"));
                        params.put("CPMS", product.getCPMC());
                        params.put("CPBH", product.getCPDM());
                        params.put("DDJE", investAmount + "");
                        params.put("DIMA", AppUtils.getPreference("localCoupCityId", "310100"));
                        RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02",
                                params,
                                new ActionResponseHandler(this, "doCreateDJSPurchaseOrder"));
                    }
                }
            }
        } else if (id == R.id.btn_open_lcb) {
            //如果按钮上显示的是立即开通
            if ("立即开通".equals(openLcbButton.getText().toString())) {
                // Opening LCB goes through the bound-card query, whose reply chooses between
                // adding a card and binding one.
                queryLatestBindBankCard();
            } else {
                //跳转到理财宝转入页面
                LCBTransferInOutResultActivityAip.finishPending = true;
                // Any other button text means LCB is open, so this leads to the transfer-in screen
                // instead.
                LCBTransferInOutActivityAip.launch(mActivity, true, lcbFinance.priceText, lcbFinance.reviewStatus, lcbFinance.productCode, true);
            }
        }
    }

    /**
     * Enables the button only when the agreement is ticked and an amount is typed; it runs after
     * every checkbox toggle and every text change.
     */
    public final void refreshConfirmButton() {
        confirmButton.setEnabled(agreementCheck.isChecked() && !isBlank(investAmountInput.getText()));
    }

    /**
     * Passes the merchant, institution and product but no lcb_finance, so the channel comes from
     * the doFinanceProduct reply.
     */
    public static void start(Activity from, String merchantNo, String institutionId, DJSProductDetailVo product) {
        Intent intent = new Intent(from, DJSProductConfirmActivityAip.class);
        intent.putExtra("SHBH", merchantNo);
        intent.putExtra("JGID", institutionId);
        intent.putExtra("PRODUCT", product);
        from.startActivity(intent);
    }

    /**
     * Shows a message when lcbFinance is null. Its reviewStatus is sent as SHBH.
     */
    public final void queryLatestBindBankCard() {
        if (lcbFinance == null) {
            MessageDialog.showMessage(mActivity, "查询不到理财宝信息");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        params.put("SHBH", lcbFinance.reviewStatus);
        // BDKZ is fixed to 01; the reply arrives as doQueryLatestBindBankCard and picks the
        // add-card or bind-card screen.
        params.put("BDKZ", "01");
        RequestFactory.sendProductWallet(mActivity, "1007_0001_15_00003_02", params, new ActionResponseHandler(this, "doQueryLatestBindBankCard"));
    }

    @Override
    public void onRechargeSuccess(String payPassword, String payToken) {
        // The asset is queried again, and the stored password and token let the next confirm take
        // the no-password order, payApply and pay chain.
        queryLcbAsset();
        this.payPassword = payPassword;
        this.payToken = payToken;
        noPwdMode = true;
    }

    @Override
    public void onRechargeFailed() {
        // A failure only refreshes the asset, leaving noPwdMode and the stored credentials as they
        // were.
        queryLcbAsset();
    }

    @Override
    public void onRechargePending() {
        // A pending recharge is handled like a failure: the asset is refreshed so the shown
        // balance stays current.
        queryLcbAsset();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enablement is refreshed first so the button tracks the input even when the estimate
        // falls back to 0.
        refreshConfirmButton();
        if (isBlank(product.getCPLL()) || isBlank(investAmountInput.getText().toString()) || isBlank(product.getZCQX()))
            estimateInterest.setText("0");
        else {
            // Estimate = CPLL × amount × ZCQX / 100 / 365, computed with floats; e.g. 4.5 × 10000
            // × 90 / 100 / 365 ≈ 110.9589, shown as 110.96 with HALF_UP rounding.
            double investAmount;
            try {
                investAmount = Float.parseFloat(product.getCPLL()) *
                        Float.parseFloat(investAmountInput.getText().toString()) *
                        Float.parseFloat(product.getZCQX()) / 100 / 365;
            } catch (NumberFormatException e) {
                // If the rate, the amount or the term cannot be parsed, 0 is shown rather than an
                // exception being raised.
                estimateInterest.setText("0");
                return;
            }
            estimateInterest.setText(AppUtils.formatDecimal(investAmount, "0.00", 2, RoundingMode.HALF_UP));
        }
    }
}
