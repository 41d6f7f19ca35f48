/*
 * Drives one screen that either moves money into a wallet fund product or redeems it back to the
 * bound bank card, chosen by the isTransferOut intent extra. Each resume with needRefresh set
 * starts a chain of requests whose responses all arrive in onActionCompleted, keyed by action
 * name. The chain runs assets, then product info, then bound-account info, filling personalAssets,
 * productResult and bankCardNo in turn. A confirm tap checks the amount in cents, then goes
 * through a pay-password dialog (transfer in, normal redemption) or an identity check plus order
 * creation (quick redemption) before the transfer request. Transfer responses go to
 * RiskVerifyController, whose face-verify choice resends the same request from the stored fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.RequestFactory;
import app.action.ActionResponseHandler;
import app.action.json.RequestParams;
import app.action.json.JsonArray;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DateHelper;
import app.helper.PayPasswordController;
import app.model.UserSession;
import sdk.wallet.core.pay.OrderPayCallback;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;
import app.risk.verify.VerifyCallback;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static app.finance.fragment.MerchantUtils.formatAmountFromCents;
import static app.finance.fragment.MerchantUtils.formatCentsToYuan;
import static app.helper.ValueChecks.isBlank;

/**
 * 福利通转入、赎回
 */
public class XLBTransferInOutActivityAip extends BaseActivity2 implements TextWatcher, View.OnClickListener, RequestListener {
    public EditText amountEdit;//金额输入框
    public TextView bankNameText;//银行名称
    public TextView bankLimitText;//限额
    public TextView ecountHint;//电子账户余额提示
    public Button transButton;//转入按钮
    public ImageView bankIcon;//银行LOGO
    public Button changeCardButton;//变更银行卡按钮
    /**
     * Filled from the account-info response and empty until then, which keeps the confirm button
     * disabled through updateConfirmButton.
     */
    public String bankCardNo = "";//银行卡号

    /**
     * Order number from the quick-redemption order response; sendQuickTransferOut sends it as
     * TLDD.
     */
    public String orderId = "";//订单号
    /**
     * Holds the trimmed field text, then the toYuanDigits result on confirm; the order and
     * transfer responses later overwrite it with their SHJE value.
     */
    public String amountText = "";//金额
    /**
     * Payment order number from a transfer response, passed to the risk verification controller.
     */
    public String payOrderNo="";
    public LinearLayout curPageLayout;// 页面主体布局

    /**
     * Read once in init from the launch extra; titles, labels, validation and the request path all
     * switch on it.
     */
    public boolean isTransferOut = false;//是否是赎回

    public TextView payTypeTag, transTag, ecountTag;

    public TextView redeemRuleText;// 赎回规则
    public TextView quickMemoText;
    public TextView normalMemoText;
    public LinearLayout redeemChannelLayout;// 赎回方式布局

    public LinearLayout quickRedeemLayout;// 快速小额的布局
    public LinearLayout normalRedeemLayout;// 普通赎回的布局
    public CheckBox quickRedeemBox;
    public CheckBox normalRedeemBox;

    /**
     * Starts as quick redemption, and only the two redemption-choice click branches change it. It
     * picks both the upper limit used in validation and the hint text.
     */
    public int redeemType = 1;// 赎回类型 ：1：快速赎回,-1：普通赎回

    public LinearLayout transInHintLayout;// 到账提示
    public LinearLayout upperLimitLayout;// 转入时显示上限布局。
    public TextView profitDateText;// 收益起算日
    public TextView upperLimitText;// 上限金额

    /**
     * Set from the fund entry whose LCBK is B in the assets response; most click branches read it,
     * so they rely on that response having arrived.
     */
    public PersonalAssetsVo personalAssets;
    /**
     * The product-info response; it supplies the rule link, the card number and phone passed to
     * card change, and the transfer-in profit date and cap.
     */
    public RequestParams productResult;

    /**
     * Set by the pay-password dialog result and sent as ZFMM by both transfer requests; kept so a
     * risk-verification retry can resend without asking again.
     */
    public String encryptedPassword = "";
    public String sessionKey = "";

    /**
     * Amount in cents from the last confirm tap; the checks compare it with 10000 for the 100-yuan
     * minimum and 1000000 for the 10,000-yuan quick limit named in the messages.
     */
    public long transferAmount;
    public RiskVerifyController quickVerifyController = null,verifyController=null;
    /**
     * Starts true so the first onResume loads assets; cleared there and set again before opening
     * card change, so returning reloads.
     */
    public boolean needRefresh = true;

    /**
     * Starts this screen with the isTransferOut extra that init reads; true opens redemption,
     * false opens transfer in.
     */
    public static void launch(Activity activity, boolean isTransferOut) {
        Intent intent = new Intent(activity, XLBTransferInOutActivityAip.class);
        intent.putExtra("isTransferOut", isTransferOut);
        activity.startActivity(intent);
    }

    // 供风控校验回调使用：重新发起转入/转出
    public static void startTransfer(XLBTransferInOutActivityAip activity) {
        activity.sendTransfer();
    }

    // 供风控校验回调使用：重新发起快速赎回
    public static void startQuickTransferOut(XLBTransferInOutActivityAip activity) {
        activity.sendQuickTransferOut();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_xlb_transfer_in, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getTitlebarView().getLeftBtn().setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.etv_transfer_inout_amount);
        amountEdit.addTextChangedListener(this);
        ecountHint = (TextView) findViewById(R.id.tv_ecount_hint);
        bankNameText = (TextView) findViewById(R.id.tv_transfer_bankname);
        bankLimitText = (TextView) findViewById(R.id.tv_transfer_banklimit);
        transButton = (Button) findViewById(R.id.btn_trans);
        transButton.setOnClickListener(this);
        bankIcon = (ImageView) findViewById(R.id.iv_transfer_bankicon);
        changeCardButton = (Button) findViewById(R.id.btn_trans_changcard);
        changeCardButton.setOnClickListener(this);

        payTypeTag = (TextView) findViewById(R.id.tv_inpayment_tag);
        transTag = (TextView) findViewById(R.id.tv_trans_tag);
        ecountTag = (TextView) findViewById(R.id.tv_ecount_tag);


        redeemRuleText = (TextView) findViewById(R.id.tv_redeem_rule);
        redeemRuleText.setOnClickListener(this);
        quickMemoText = (TextView) findViewById(R.id.tv_quick_memo);
        normalMemoText = (TextView) findViewById(R.id.tv_normal_memo);
        redeemChannelLayout = (LinearLayout) findViewById(R.id.ll_redeem_channel);

        curPageLayout = (LinearLayout) findViewById(R.id.ll_cur_page);

        quickRedeemLayout = (LinearLayout) findViewById(R.id.ll_quick_redeem);
        quickRedeemLayout.setOnClickListener(this);
        normalRedeemLayout = (LinearLayout) findViewById(R.id.ll_normal_redeem);
        normalRedeemLayout.setOnClickListener(this);
        quickRedeemBox = (CheckBox) findViewById(R.id.cb_quick_redeem);
        normalRedeemBox = (CheckBox) findViewById(R.id.cb_normal_redeem);

        transInHintLayout = (LinearLayout) findViewById(R.id.ll_trans_in_hint);
        upperLimitLayout = (LinearLayout) findViewById(R.id.ll_upper_limit);
        profitDateText = (TextView) findViewById(R.id.tv_profit_date);
        upperLimitText = (TextView) findViewById(R.id.tv_upper_limit);

        quickRedeemBox.setOnClickListener(this);
        normalRedeemBox.setOnClickListener(this);

        // Without extras the screen cannot tell which direction it serves, so it closes.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isTransferOut = getIntent().getBooleanExtra("isTransferOut", false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            onBackPressed();

        } else if (id == R.id.btn_trans) {
            // The amount checks run in this order: blank, zero or too small, above the available
            // balance, above the quick limit; the first failure shows a dialog and stops.
            amountText = amountEdit.getText().toString().trim();
            if (isBlank(amountText)) {

                MessageDialog.showMessage(mActivity, "请输入金额");
                return;
            }
            amountText = MerchantUtils.toYuanDigits(amountText);
            // Example: a transfer in whose parsed value is 5000 is below 10000 and is rejected
            // with the 100-yuan message, while a redemption only fails this check at 0.
            transferAmount = Long.parseLong(amountText);

            if (transferAmount == 0 || (!isTransferOut && (transferAmount < 10000))) {
                MessageDialog.showMessage(mActivity, "投资金额过小，100元起购");
                return;
            }

            // The cap comes from KYYE for quick redemption and KYJJFE for normal redemption, and
            // it only applies when redeeming.
            long upperAmount = 0;
            if (redeemType == 1) {
                upperAmount = personalAssets.getKYYE();
            } else {
                upperAmount = personalAssets.getKYJJFE();
            }
            if (isTransferOut && (transferAmount > upperAmount)) {
                MessageDialog.showMessage(mActivity, "请输入正确的金额");
                return;
            }

            // Example: a quick redemption of 1500000 that passes the balance check still fails
            // here and points the user to normal redemption.
            if (isTransferOut && (redeemType == 1) && transferAmount > 1000000) {
                MessageDialog.showMessage(mActivity, "快速赎回单笔限额1万，您已超出限额，请选择普通赎回");
                return;
            }


            if (!isTransferOut && transferAmount < 100) {
                MessageDialog.showMessage(mActivity, "投资金额过小，1元起购");
                return;
            }
            // Redemption first asks for the identity-registration status, and the
            // getAuthenticationStatus response decides whether to continue; transfer in goes
            // straight to the password dialog.
            if (isTransferOut) {
                //赎回
                RequestParams p=new RequestParams();
                p.put("YHBH", UserSession.userId);
                RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02",p,new ActionResponseHandler(this, "getAuthenticationStatus"));


            } else {
                //转入
                showPayPasswordInput();
            }
        } else if (id == R.id.tv_redeem_rule) {
            // 赎回规则
            AgreementH5Activity.launchWithUrl(mContext, 10010, productResult.getString("LJDZ"));

        } else if (id == R.id.ll_normal_redeem
                || id == R.id.cb_normal_redeem) {
            // Switches to normal redemption; checkbox states and icons are set by hand so only one
            // option looks selected.
            quickRedeemBox.setChecked(false);
            quickRedeemBox.setBackgroundResource(R.drawable.hlc_icon_choice_nor);
            normalRedeemBox.setChecked(true);
            normalRedeemBox.setBackgroundResource(R.drawable.hlc_icon_choice_clicked);
            redeemType = -1;
            long upperAmount = 0;
            if (personalAssets.getKYYE() <= 1000000) {
                upperAmount = personalAssets.getKYYE();//是否超过1000000 取其小得金额
            } else {
                upperAmount = 1000000;
            }
            // With redeemType now -1, the hint shows KYJJFE as the maximum.
            amountEdit.setHint(new StringBuilder("最多可转出").append(formatAmountFromCents(String.valueOf(redeemType != 1 ? personalAssets.getKYJJFE() : upperAmount))).append("元").toString());
            // A positive ZHYE gets a note on when that account balance can be redeemed: before
            // 15:00 local time it says after 15:00 today, otherwise tomorrow.
            if (personalAssets.getZHYE() > 0) {
                ecountHint.setVisibility(View.VISIBLE);
                Calendar cal = Calendar.getInstance();
                if (cal.get(Calendar.HOUR_OF_DAY) < 15) {
                    ecountHint.setText(new StringBuilder("电子账户余额:").append(formatAmountFromCents(String.valueOf(personalAssets.getZHYE()))).append("元,今天15点后可以赎回").toString());
                } else {
                    ecountHint.setText(new StringBuilder("电子账户余额:").append(formatAmountFromCents(String.valueOf(personalAssets.getZHYE()))).append("元,明天可以赎回").toString());
                }
            } else {
                ecountHint.setVisibility(View.GONE);
            }

            long transfer = transferAmount;

            // transferAmount holds the amount from the last confirm tap, not the current field. An
            // amount above KYJJFE cannot be redeemed normally, so the field is cleared.
            if (transfer > personalAssets.getKYJJFE()) {
                amountEdit.setText("");
            }
            // Re-evaluates the button because the field may just have been cleared.
            updateConfirmButton();
        } else if (id == R.id.ll_quick_redeem
                || id == R.id.cb_quick_redeem) {
            // Quick redemption hides the account-balance note that only the normal option shows.
            ecountHint.setVisibility(View.GONE);
            quickRedeemBox.setChecked(true);
            quickRedeemBox.setBackgroundResource(R.drawable.hlc_icon_choice_clicked);
            normalRedeemBox.setChecked(false);
            normalRedeemBox.setBackgroundResource(R.drawable.hlc_icon_choice_nor);
            redeemType = 1;
            long upperAmount = 0;
            if (redeemType == 1) {
                // Example: KYYE of 2500000 gives a hint of the 1000000 cap, shown as 10000 yuan,
                // while KYYE of 300000 gives 3000 yuan.
                upperAmount = Math.min(personalAssets.getKYYE(), 1000000);
            } else {
                upperAmount = personalAssets.getKYJJFE();
            }
            amountEdit.setHint(new StringBuilder("最多可转出").append(formatAmountFromCents(String.valueOf(upperAmount))).append("元").toString());
            updateConfirmButton();
        } else if (id == R.id.btn_trans_changcard) {
            // 账户余额与可用基金份额均为0时才可变更银行卡
            long zhye = personalAssets.getZHYE();
            long kyjjfe = personalAssets.getKYJJFE();
            // needRefresh is set so onResume reloads assets after returning from card change; when
            // either balance is non-zero the screen just closes.
            if (zhye == 0 && kyjjfe == 0) {
                needRefresh = true;
                XLBChangeCardActivityAip.startChangeCard(mActivity,
                        productResult.getString("BDKH"),
                        productResult.getString("YHSJ"),
                        personalAssets.getLCSH());
            } else {
                finish();
            }

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit reruns the button rule, so the confirm button tracks the field.
        updateConfirmButton();
    }

    /**
     * Enables confirm only when the amount field is non-blank and a bound card number has arrived;
     * redemption also needs a non-zero redeemType. No amount range is checked here, since onClick
     * does that.
     */
    public final void updateConfirmButton() {
        boolean confirmBtnVisible = false;

        if (isTransferOut) {
            if (redeemType != 0 &&
                    !isBlank(amountEdit.getText()) &&
                    !isBlank(bankCardNo))
                confirmBtnVisible = true;
        } else {
            if (!isBlank(amountEdit.getText()) &&
                    !isBlank(bankCardNo))
                confirmBtnVisible = true;
        }
        transButton.setEnabled(confirmBtnVisible);
    }

    @Override
    public void onActionCompleted(RequestParams responseParams, String action) {
        // All responses come here, told apart by the action name given to each
        // ActionResponseHandler; the next request in a chain is sent from inside these branches.
        if ("doXlbAccountInfo".equals(action)) {
            //福利通连接银行
            String bankName = responseParams.getString("YHMC");
            String bankCode = responseParams.getString("YHDM");
            // The logo is set only when a bank code is present and PayConfig maps it to a
            // resource.
            if (!isBlank(bankCode)
                    && !isBlank(PayConfig.bankLogoResIds.get(bankCode))) {
                bankIcon.setImageResource(PayConfig.bankLogoResIds.get(bankCode));
            }
            bankCardNo = responseParams
                    .getString("BDKH");
            // A card number shorter than four characters stops here, leaving the bank labels and
            // account tag unchanged, since it cannot be masked down to its last four.
            if (bankCardNo.length() < 4) {
                return;
            }
            // Redemption shows the bank name and a masked number ending in the last four digits;
            // transfer in shows the name with the last four in brackets and the single and daily
            // limits converted from cents.
            if (isTransferOut) {
                bankNameText.setText(bankName);
                if (bankCardNo.length() >= 4) {
                    bankLimitText.setText(new StringBuilder("**** **** **** ").append(bankCardNo.substring(bankCardNo.length() - 4)).toString());
                }
            } else {
                if (bankCardNo.length() >= 4) {
                    bankNameText.setText(new StringBuilder().append(responseParams.getString("YHMC")).append("(").append(bankCardNo.substring(bankCardNo.length() - 4)).append(")").toString());
                }
                bankLimitText.setText(new StringBuilder("单笔").append(formatCentsToYuan(responseParams.getString("DBXE")))
                        .append("  单日").append(formatCentsToYuan(responseParams.getString("DRXE"))).toString());
            }
            ecountTag.setVisibility(View.VISIBLE);

        } else if ("xzbAssetsInfo".equals(action)) {
            //查询 福利通列表
            RequestParams responseBody = responseParams;
            // CPDM here holds the list of fund entries.
            JsonArray fundList = responseBody
                    .getList("CPDM");
            if (isBlank(fundList)
                    || (fundList.size() <= 0)) {
                showLongToast("获取福利通信息为空");
                finish();
                return;
            }
            RequestParams fundInfo = null;
            // Null entries are skipped, and if several entries have LCBK B, the last one wins.
            for (int i = 0; i < fundList.size(); i++) {
                fundInfo = fundList
                        .get(i);
                if (fundInfo == null)
                    continue;
                if ("B".equals(fundInfo
                        .getString("LCBK"))) {
                    // 福利通产品的流程板块为B
                    personalAssets = new PersonalAssetsVo(2, fundInfo,
                            true);
                }
            }
            // Product info is only requested for a fund whose isSFJH is true; otherwise the chain
            // stops and this code never makes the page body visible.
            if (personalAssets != null && personalAssets.isSFJH()) {

                RequestParams p=new RequestParams();
                p.put("CXRQ",
                        DateHelper.formatDate("yyyyMMdd", -1));
                p.put("CPLX", "01");
                p.put("CPDM",personalAssets.getCPDM());
                p.put("CPMC", "易理财货币基金");
                p.put("YHBH", UserSession.userId);


                RequestFactory.sendServiceCode1007_08(mActivity,p,new ActionResponseHandler(this,"xzbProductInfo"));
            }
        } else if ("xzbProductInfo".equals(action)) {
            RequestParams responseBody = responseParams;
            // Stored for later click handlers; the page body becomes visible only here.
            productResult = responseBody;
            // 更新福利通的产品信息
            if (productResult != null) {
                curPageLayout.setVisibility(View.VISIBLE);
                if (isTransferOut) {
                    getTitlebarView().setTitle("赎回");
                    payTypeTag.setText("赎回到银行卡");
                    transTag.setText("转出金额");
                    redeemChannelLayout.setVisibility(View.VISIBLE);
                    normalRedeemLayout.setVisibility(View.VISIBLE);
                    transInHintLayout.setVisibility(View.GONE);
                    transButton.setText("确认赎回");

                    quickMemoText.setText(Html.fromHtml("预计<font color='#ff7000'>5分钟</font>到账，单笔限<font " +
                            "color='#ff7000'>1</font>万," + "单日限额<font color='#ff7000'>1</font>万"));

                    // ZJDZ is read as a yyyyMMdd number; a parse failure shows a toast and skips
                    // the amount hint below.
                    String date = productResult.getLong("ZJDZ", 0L) + "";
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date d = f.parse(date);
                        cal.setTime(d);
                        // cal now holds the day before ZJDZ, the last day still earning, while
                        // ZJDZ itself is the arrival day shown as ni2 and rj2.
                        cal.add(Calendar.DATE, -1);
                        long dateL = Long.parseLong(f.format(cal.getTime()));
                        long currentDateLong = Long.parseLong(DateHelper.formatToday("yyyyMMdd"));


                        if (date.length() >= 8) {
                            int nowMonth = cal.get(Calendar.MONTH) + 1;
                            int nowDay = cal.get(Calendar.DATE);
                            cal.add(Calendar.DATE, 1);
                            int ni2 = cal.get(Calendar.MONTH) + 1;
                            int rj2 = cal.get(Calendar.DATE);

                            cal = Calendar.getInstance();
                            int ncyue = cal.get(Calendar.MONTH) + 1;
                            int rjcyue = cal.get(Calendar.DATE);
                            // Example: ZJDZ on the 10th makes the 9th the last earning day; if the
                            // 9th is today or earlier the memo names only the 9th, otherwise it
                            // names a range from today to the 9th.
                            if (dateL <= currentDateLong) {
                                normalMemoText.setText(Html.fromHtml(new StringBuilder("预计<font color='#ff7000'>")
                                        .append(ni2).append("月").append(rj2)
                                        .append("日</font>到账,不限额度与次数,<font color='#ff7000'>")
                                        .append(nowMonth).append("月")
                                        .append(nowDay)
                                        .append("日</font>仍有收益").toString()));
                            } else {
                                normalMemoText.setText(Html.fromHtml(new StringBuilder("预计<font color='#ff7000'>")
                                        .append(ni2).append("月").append(rj2)
                                        .append("日</font>到账,不限额度与次数,<font color='#ff7000'>")
                                        .append(ncyue).append("月")
                                        .append(rjcyue).append("日-").append(nowMonth)
                                        .append("月").append(nowDay).append("日</font>仍有收益").toString()));
                            }
                        }
                        // The quick redemption hint caps KYYE at 1000000, and normal redemption
                        // shows KYJJFE.
                        amountEdit.setHint(new StringBuilder("最多可转出").append(formatAmountFromCents(String.valueOf((redeemType == 1) ? Math.min(personalAssets.getKYYE(), 1000000) : personalAssets.getKYJJFE()))).append("元").toString());
                    } catch (ParseException e) {
                        showShortToast("到账时间返回有误");
                    }

                } else {
                    getTitlebarView().setTitle("转入");
                    payTypeTag.setText("支付方式");
                    transTag.setText("转入金额");
                    redeemChannelLayout.setVisibility(View.GONE);
                    upperLimitLayout.setVisibility(View.VISIBLE);
                    transButton.setText("确认转入");
                    amountEdit.setHint("100元起购");
                    profitDateText.setText(productResult.getString("SYDZ"));
                    // The upper-limit amount is filled only when GRED is present.
                    if (productResult.has("GRED")) {
                        upperLimitLayout.setVisibility(View.VISIBLE);
                        upperLimitText.setText(formatAmountFromCents(productResult.getString("GRED")));
                    }
                }
            }
            // The account-info request runs after both branches and reads personalAssets, so it
            // needs the assets response first.
            showLoadingDialog();
            RequestParams p=new RequestParams();
            p.put("YHBH", UserSession.userIdCopy);
            p.put("LCJG", personalAssets.getCPJG());
            p.put("SHBH", personalAssets.getLCSH());

            RequestFactory.sendProductWallet(mActivity, "1007_0001_04_00003_02", p, new ActionResponseHandler(this, "doXlbAccountInfo"));
        } else if("getAuthenticationStatus".equals(action)){
            // SHZT defaults to 4 when absent, so a missing status is treated as not registered.
            long shzt=responseParams.getLong("SHZT", 4);
            //SHZT
            //6 认证失败
            //4  未认证
            //5  过期未认证
            String error="";
            // 2 and 6 share the failed-review message; any value other than 2, 4, 5 or 6 leaves
            // error blank and the redemption continues.
            if(shzt==2||shzt==6){
                error="根据监管部门的要求，赎回需要完成身份证照片的登记。您的身份证照片信息审核失败，请尽快完成登记";
            }else if(shzt==4){
                error="根据监管部门的要求，赎回需要完成身份证照片的登记。您尚未完成登记，请尽快完成登记";
            }else if(shzt==5){
                error="根据监管部门的要求，赎回需要完成身份证照片的登记。您的身份证信息已过期，请尽快完成登记";
            }
            if(isBlank(error)){
                // Normal redemption goes to the password dialog and then sendTransfer; quick
                // redemption first creates an order, whose response opens the password dialog.
                if (redeemType == -1) {
                    showPayPasswordInput();
                } else {

                    RequestParams p=new RequestParams();
                    p.put("YHBH", UserSession.userIdCopy);
                    // DDJE carries amountText, the converted string from the confirm tap.
                    p.put("DDJE", amountText);
                    p.put("JYBZ", "");
                    p.put("DDLX", "2");
                    p.put("YWLX", "08");
                    p.put("YWZL", "0810");
                    p.put("SHFX", "C");
                    p.put("YHKH",bankCardNo);
                    p.put("YT", "福利通产品赎回");
                    p.put("FJXX", "");
                    p.put("CPMS", "上海银行理财");
                    RequestFactory.sendProductWallet(mActivity, "1006_0004_02_00003_02", p, new ActionResponseHandler(this, "doCreateOrderForRedemption"));


                }
            }else{
                new MessageDialog(mActivity)
                        .showOkDialog(error, "去登记",new MessageDialog.OkButtonListener() {
                            @Override
                            public void onOkListener() {

                            }
                        });
            }

        } else if ("doCreateOrderForRedemption".equals(action)) {
            // orderId is kept for sendQuickTransferOut, which sends it as TLDD.
            orderId = responseParams.getString("DDBH");

            PayPasswordController payController = new PayPasswordController(this);
            payController.resultListener = new OrderPayCallback(this);
            // Unlike showPayPasswordInput, this dialog is given the order amount, and its result
            // goes to OrderPayCallback instead of an anonymous listener.
            payController.showPayPasswordDialog(Long.parseLong(amountText),"请输入支付密码", 0L, "");


        }  else if ("doXLBTransfer".equals(action)) {
            // ZFDD identifies the payment order for risk verification, and amountText is replaced
            // by the amount the server returns in SHJE.
            payOrderNo=responseParams.getString("ZFDD");

            amountText = responseParams.getString("SHJE");
            String slsj = responseParams.getString("SLSJ");
            String zcqr = "";
            String jssy = "";
            String syrq = "";
            if (isTransferOut) {
                zcqr = responseParams.getString("ZCQR");
                syrq = responseParams.getString("ZJDZ");
            } else {
                jssy = responseParams.getString("JSSY");
                syrq = responseParams.getString("SYDZ");
            }

            // A face-verify choice resends sendTransfer from the stored amount, password and
            // session key; a voice retry closes the screen.
            verifyController=new RiskVerifyController(this, new VerifyCallback() {
                @Override
                public void onFaceVerifySelected() {
                    XLBTransferInOutActivityAip.startTransfer(XLBTransferInOutActivityAip.this);
                }

                @Override
                public void onVoiceVerifyRetry() {
                    XLBTransferInOutActivityAip.this.finish();
                }
            });
            verifyController.handleRiskInfoWithMessage(new RiskInfo(responseParams),payOrderNo);

        } else if ("doXLBTransferQuickOut".equals(action)) {

            payOrderNo=responseParams.getString("ZFDD");
            amountText =responseParams.getString("SHJE");
            String slsj = responseParams.getString("SLSJ");

            // Same handling as doXLBTransfer, except that a face-verify choice resends the quick
            // redemption with the stored orderId.
            quickVerifyController=new RiskVerifyController(this, new VerifyCallback() {
                @Override
                public void onFaceVerifySelected() {
                    XLBTransferInOutActivityAip.startQuickTransferOut(XLBTransferInOutActivityAip.this);
                }

                @Override
                public void onVoiceVerifyRetry() {
                    XLBTransferInOutActivityAip.this.finish();
                }
            });
            quickVerifyController.handleRiskInfoWithMessage(new RiskInfo(responseParams),payOrderNo);

        }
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
    public void onActionFailed(RequestParams responseParams, String action) {

        // Any failed request shows the response message field; no action-specific recovery
        // happens.
        MessageDialog.showMessage(mActivity, responseParams.getString("message"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume and after returning from card change; this request starts the
        // assets, product and account chain.
        if(needRefresh) {
            // 更新用户福利通资产
            needRefresh = false;
            RequestParams p = new RequestParams();
            p.put("YHBH", UserSession.userId);
            RequestFactory.sendProductWallet(mActivity, "1007_0001_03_00003_02", p,
                    new ActionResponseHandler(this, "xzbAssetsInfo"));
        }
    }

    /**
     * Used by transfer in and normal redemption: the dialog result stores the encrypted password
     * and session key, then sends the transfer.
     */
    public final void showPayPasswordInput() {
        PayPasswordController payController = new PayPasswordController(this);
        payController.resultListener = new PayPasswordController.PayResultListener() {
            @Override
            public void onResult(String password64, String sessionKey) {
                encryptedPassword=password64;
                XLBTransferInOutActivityAip.this.sessionKey=sessionKey;
                sendTransfer();
            }
        };
        payController.showPayPasswordDialog(0L,"请输入支付密码",0L,"");
    }

    /**
     * KHCZ marks the direction, WH for redemption and CH for transfer in. The amount is
     * transferAmount in cents, not the server-returned amountText, and the session key goes to
     * sendProductWallet2 alongside the encrypted password.
     */
    public final void sendTransfer(){//福利通转入转出
        RequestParams p=new RequestParams();
        p.put("YHBH", UserSession.userIdCopy);
        p.putLong("DDJE", transferAmount);
        p.put("KHCZ", isTransferOut ? "WH" : "CH");
        p.put("ZFMM", encryptedPassword);
        RequestFactory.sendProductWallet2(mActivity, "1007_0001_52_00003_02", sessionKey,p,
                new ActionResponseHandler(this,"doXLBTransfer"));
    }

    /**
     * Sends the order number from the quick-redemption order with the stored encrypted password
     * and session key.
     */
    public final void sendQuickTransferOut(){// 上送订单号和支付密码
        RequestParams p=new RequestParams();
        p.put("YHBH", UserSession.userIdCopy);
        p.put("TLDD", orderId);
        p.put("ZFMM", encryptedPassword);
        RequestFactory.sendProductWallet2(mActivity, "1007_0001_02_00003_02", sessionKey,p,
                new ActionResponseHandler(this,"doXLBTransferQuickOut"));
    }

}
