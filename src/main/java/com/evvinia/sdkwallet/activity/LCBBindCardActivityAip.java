/*
 * Shows the card to be bound to 理财宝, lets the user pick another card or open one of three
 * agreements, and opens the account after the agreement box is ticked and a confirm dialog is
 * accepted. start packs the card and codes into extras, init reads them back and draws the card
 * through showCardInfo, and a card picked in DJSBindCardListActivityAip replaces both the display
 * and agreementNo. openAccount sends agreementNo with the codes. On success, onActionCompleted
 * passes the returned name, sex and birth date to CheckLCBOpenUserInfoFirtstActivityAip and closes
 * this page.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.model.AgreementInfo;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LastBindBankCardInfoVo;

/**
 * 理财宝绑定银行卡页面
 */

public class LCBBindCardActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {

    /**
     * Card passed in by start. Its TLXY seeds agreementNo, which a card picked later overwrites.
     */
    public LastBindBankCardInfoVo cardInfo;
    public RelativeLayout changeBankLayout;
    public ImageView bankIcon;
    public TextView bankName;
    public TextView bankLimit;
    public CheckBox agreeCheckBox;
    public TextView agreementText;
    public Button nextButton;
    /**
     * Filled from the JGBH, SHBH and CPDM extras in init. orgCode and merchantCode go into the
     * open-account request, and merchantCode also goes to the card picker.
     */
    public String orgCode = "", merchantCode = "", productCode = "";
    public String agreementNo = "";
    public TextView userAgreement;
    public TextView quickTakeAgreement;
    /**
     * Forwarded only when nextActivity names MerchantWebActivity. Both stay null when the
     * five-argument start was used.
     */
    public String qsProductCode, qsOrgCode;

    public static void start(Activity activity, LastBindBankCardInfoVo vo, String orgCode, String merchantCode, String productCode) {
        Intent intent = new Intent(activity, LCBBindCardActivityAip.class);
        intent.putExtra("cardInfo", vo);
        intent.putExtra("JGBH", orgCode);
        intent.putExtra("SHBH", merchantCode);
        intent.putExtra("CPDM", productCode);
        activity.startActivity(intent);
    }

    /**
     * Adds QSCPDM, QSLCJG and toNextActivity to the extras the shorter overload sets. nextActivity
     * later decides which extras onActionCompleted forwards.
     */
    public static void start(Activity activity, LastBindBankCardInfoVo vo, String orgCode, String merchantCode, String productCode, String qsProductCode, String qsOrgCode, String nextActivity) {
        Intent intent = new Intent(activity, LCBBindCardActivityAip.class);
        intent.putExtra("cardInfo", vo);
        intent.putExtra("JGBH", orgCode);
        intent.putExtra("SHBH", merchantCode);
        intent.putExtra("CPDM", productCode);
        intent.putExtra("QSCPDM", qsProductCode);
        intent.putExtra("QSLCJG", qsOrgCode);
        intent.putExtra("toNextActivity", nextActivity);
        activity.startActivity(intent);
    }

    public String nextActivity = "";

    @Override
    public void init() {
        getTitlebarView().setTitle("理财宝");
        //初始化控件
        changeBankLayout = (RelativeLayout) findViewById(R.id.rl_change_bank);
        bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        bankName = (TextView) findViewById(R.id.tv_bank_name);
        bankLimit = (TextView) findViewById(R.id.tv_bank_limit);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        userAgreement = (TextView) findViewById(R.id.tv_agreement_for_user);
        quickTakeAgreement=(TextView)findViewById(R.id.tv_agreement_quick_take);
        quickTakeAgreement.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        changeBankLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        // A missing or wrong-typed cardInfo extra closes the page at once, because every later
        // step reads the card.
        if (getIntent().getExtras() != null && getIntent().getSerializableExtra("cardInfo") instanceof LastBindBankCardInfoVo) {//有卡则加载卡信息
            cardInfo = (LastBindBankCardInfoVo) getIntent().getSerializableExtra("cardInfo");
            agreementNo = cardInfo.getTLXY();
            orgCode = getIntent().getStringExtra("JGBH");
            merchantCode = getIntent().getStringExtra("SHBH");
            productCode = getIntent().getStringExtra("CPDM");
            nextActivity = getIntent().getStringExtra("toNextActivity");
            if (getIntent()!=null){
                qsProductCode=getIntent().getStringExtra("QSCPDM");
                qsOrgCode=getIntent().getStringExtra("QSLCJG");
            }
            // Any exception while drawing the card is caught inside showCardInfo, which also
            // closes the page.
            showCardInfo(cardInfo.getYHID(), cardInfo.getYHMC(), cardInfo.getYHKH(), cardInfo.getYHLX(), cardInfo.getDBXE(), cardInfo.getDRXE());
        } else {
            showShortToast("card info is null");
            finish();
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_bind_card, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onActionCompleted(RequestParams result, String requestCode) {
        // requestCode is not checked here. The only request this page sends is openAccount's, so
        // every success arrives from it.
        String ME_CSRQ = result.getString("CSRQ");
        // Any XB other than "M", including a missing one, becomes 女. For example, "F" gives 女.
        String ME_XB = "M".equals(result.getString("XB")) ? "男" : "女";
        String ME_XM = result.getString("XM");
        Intent intent = new Intent(this, CheckLCBOpenUserInfoFirtstActivityAip.class);
        intent.putExtra("csrq", ME_CSRQ);
        intent.putExtra("xb", ME_XB);
        intent.putExtra("xm", ME_XM);
        intent.putExtra("jgbh", orgCode);
        intent.putExtra("couldBack",false);
        // The blank check comes before equals, so a missing toNextActivity extra falls to the last
        // branch. That branch forwards merchantCode and productCode instead of the QS codes or
        // fromBalance.
        if (!RealmExtensionsKt.isBlank(nextActivity) && nextActivity.equals(MerchantWebActivity.class.getSimpleName())){
            intent.putExtra("qscpdm", qsProductCode);
            intent.putExtra("qslcjg", qsOrgCode);
        }else if (!RealmExtensionsKt.isBlank(nextActivity) && nextActivity.equals(BalanceAccountActivity.class.getSimpleName())){
            intent.putExtra("fromBalance",true);
        }else {
            intent.putExtra("mshbh", merchantCode);
            intent.putExtra("mcpdm", productCode);
        }
        startActivity(intent);
        // Closing here means back navigation from the next page skips this bind screen.
        finish();
    }

    @Override
    public void onActionFailed(RequestParams result, String requestCode) {
        MessageDialog.showMessage(mActivity, result.getString("message"));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_change_bank) {//更换银行卡
            Intent intent = new Intent(this, DJSBindCardListActivityAip.class);
            intent.putExtra("SHBH", merchantCode);
            // Request code 1 is the only one onActivityResult accepts.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.tv_agreement) {
            // Each link passes its own number to AgreementH5Activity, so each opens a different
            // agreement.
            AgreementH5Activity.launch(mActivity, 10024);
        } else if (v.getId() == R.id.tv_agreement_for_user) {
            AgreementH5Activity.launch(mActivity, 10036);
        } else if (v.getId() == R.id.tv_agreement_quick_take) {
            AgreementH5Activity.launch(mActivity, 10035);
        } else if (v.getId() == R.id.cb_agree) {
            // After each tap, the next button's enabled state is set to match the checkbox.
            nextButton.setEnabled(agreeCheckBox.isChecked());
        } else if (v.getId() == R.id.btn_next_step) {
            MessageDialog messageDialog = new MessageDialog(mActivity);
            // The prompt embeds the displayed bank label, e.g. 确认将 + "Bank(7890)..." +
            // 设为理财宝唯一绑定银行卡？. The left button does nothing and leaves the page as it is.
            messageDialog.showDoubleButtonDialog(AppUtils.newBuilderOf("确认将").append(bankName.getText())
                            .append("设为理财宝唯一绑定银行卡？").toString(), "再想想", "确认", new MessageDialog.DoubleButtonListener() {
                        @Override
                        public void onLeftBtnListener() {

                        }

                        @Override
                        public void onRightBtnListener() {
                            openAccount();
                        }
                    }
            );
        }
    }

    /**
     * Draws one card. The logo is set only when bankLogoResIds has an entry for YHID. The label is
     * YHMC, then the last four characters of YHKH in brackets, then the display name of YHLX; for
     * example, YHKH "6222000011117890" gives "(7890)". A null YHKH or one shorter than four
     * characters throws, and the catch shows the message and closes the page.
     */
    public final void showCardInfo(String YHID, String YHMC, String YHKH, String YHLX, String DBXE, String DRXE) {
        try {
            if (!RealmExtensionsKt.isBlank(PayConfig.bankLogoResIds.get(YHID))) {
                bankIcon.setImageResource(PayConfig.bankLogoResIds.get(YHID));
            }
            bankName.setText(AppUtils.newBuilderOf(YHMC).append("(").append(YHKH.substring(YHKH.length() - 4)).append(")").append(PayConfig.getBankDisplayName(YHLX)).toString());
                // DBXE and DRXE each pass through formatCentsToYuan, giving "单笔<x>  单日<y>".
                bankLimit.setText(AppUtils.newBuilderOf("单笔").append(MerchantUtils.formatCentsToYuan(DBXE)).append("  单日").append(MerchantUtils.formatCentsToYuan(DRXE)).toString());
        } catch (Exception e) {
            showShortToast(AppUtils.newBuilderOf("银行卡信息异常").append(e.getMessage()).toString());
            finish();
        }
    }

    public final void openAccount() {
        RequestParams params = new RequestParams();
        // Uses UserSession.userId, while the change-card pages send userIdCopy.
        params.put("YHBH", UserSession.userId);
        params.put("JGBH", orgCode);
        params.put("SHBH", merchantCode);
        params.put("XYLX", "02");
        // agreementNo holds either the TLXY of the passed card or the agreementTerms of a card
        // picked later.
        params.put("TLXY", agreementNo);
        // The handler is given this page as its listener, so the loading dialog and the callbacks
        // above handle the reply.
        RequestFactory.sendProductWallet(mActivity, "1007_0001_30_00003_02", params,
                new ActionResponseHandler(LCBBindCardActivityAip.this, "doLCBOpenAccount"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data for request code 1 is used. A cancelled pick keeps the
        // current card and agreementNo.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            AgreementInfo item = (AgreementInfo) data.getSerializableExtra("item");
            agreementNo = item.agreementTerms;
            // The picked card is mapped onto showCardInfo's arguments. debitLimit and
            // monthAvailable are turned into strings by concatenating an empty suffix.
            showCardInfo(item.userId, item.bankLabel, item.cardNo, item.agreementType,
                    AppUtils.concat(new StringBuilder(), item.debitLimit, ""),
                    AppUtils.concat(new StringBuilder(), item.monthAvailable, ""));
        }
    }
}
