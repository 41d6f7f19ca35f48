/*
 * Shows a user's asset summary for one product and lets the user move funds in or out or browse
 * related products. open passes three codes as intent extras, and init reads them back and wires
 * the views to onClick. onResume sends the detail query only while the static needRefresh flag is
 * set. onActionCompleted then fills the amounts, rate, product list and button states from the
 * reply and keeps it in userAsset. Before that reply arrives, clicks that need userAsset return
 * early or show a toast, and the fund-in path may send a second query for the latest bound card
 * before choosing a screen.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.FinancialProductAdapter;
import app.dialog2.MessageDialog;
import app.dialog2.MessageDialog.OkButtonListener;
import sdk.wallet.core.format.AmountFormat;
import app.helper.CheckUtils;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.BFLCVo;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;
import com.evvinia.sdkwallet.vo.LastBindBankCardInfoVo;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class LCBFinanceInfoActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {
    public ListView bflcListView;
    public FinancialProductAdapter bflcAdapter;
    /**
     * These stay empty when the activity starts without extras, and each one is sent in the detail
     * query.
     */
    public String orgCode = "";
    public String merchantNo = "";
    public String productCode = "";
    public String accountStatus;
    /**
     * Entry 0 is a header entry built with a null object, and the rest mirror the LCCP array of
     * the last detail reply. The adapter reads this same list instance, so the list is changed in
     * place and never replaced.
     */
    public List<BFLCVo> productList = new ArrayList<BFLCVo>();
    /**
     * Null until the first detail reply arrives; most clicks that read it test for null first.
     */
    public LCBUserAssetVo userAsset;
    public TextView incomeText, totalFundText, qrText, accountStateText;
    public LinearLayout aboutLayout, latestRevenueLayout;
    public RelativeLayout ruleExplainLayout, availableBankLayout;
    public Button redeemButton, applyFundButton;
    public ImageView shareImage;
    public Dialog popupDialog;
    /**
     * Static, so every instance of this screen sees the same value. init sets it, and onResume
     * clears it after starting one detail query, so the screen does not query again on resume
     * unless the flag is set again.
     */
    public static boolean needRefresh = true;
    public TextView checkUserInfoText;
    public LinearLayout checkUserInfoLayout;

    /**
     * init reads back the extra keys written here. The product list click also calls this method
     * to reopen the screen for another product.
     */
    public static void open(Activity mActivity, String orgCode, String merchantNo, String productCode) {
        Intent intent = new Intent(mActivity, LCBFinanceInfoActivityAip.class);
        intent.putExtra("LCJG", orgCode);
        intent.putExtra("LCSH", merchantNo);
        intent.putExtra("CPDM", productCode);
        mActivity.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_lcb_finance_info, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // Without extras the three codes keep their empty defaults. With extras, a missing key
        // makes getStringExtra return null.
        if (getIntent().getExtras() != null) {
            orgCode = getIntent().getStringExtra("LCJG");
            merchantNo = getIntent().getStringExtra("LCSH");
            productCode = getIntent().getStringExtra("CPDM");
        }
        getTitlebarView().setTitle("理财宝");
        incomeText = (TextView) findViewById(R.id.tv_income);
        totalFundText = (TextView) findViewById(R.id.tv_total_fund);
        qrText = (TextView) findViewById(R.id.tv_qr);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about_lcb);
        ruleExplainLayout = (RelativeLayout) findViewById(R.id.rl_rule_explain);
        availableBankLayout = (RelativeLayout) findViewById(R.id.rl_vailable_bank);
        latestRevenueLayout = (LinearLayout) findViewById(R.id.ll_latest_revenue);
        latestRevenueLayout.setOnClickListener(this);
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        applyFundButton = (Button) findViewById(R.id.btn_apply_fund);
        shareImage = (ImageView) findViewById(R.id.iv_lcb_share);
        shareImage.setOnClickListener(this);
        ImageView fivePercentIconImg = (ImageView) findViewById(R.id.iv_five_percent);
        bflcListView = (ListView) findViewById(R.id.lv_bflc);
        accountStateText = (TextView) findViewById(R.id.tv_account_logou_state_desc);
        checkUserInfoText = (TextView) findViewById(R.id.tv_lcb_check_user_info);
        checkUserInfoLayout = (LinearLayout) findViewById(R.id.ll_check_user_info_layout);

        // The title bar's right button is stretched to full height and shown with a label. onClick
        // matches R.id.btn_right together with tv_total_fund, so both open the transaction list.
        Button navigationBtn = getTitlebarView().getRightBtn();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationBtn.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        navigationBtn.setLayoutParams(params);
        navigationBtn.setText("明细");
        navigationBtn.setVisibility(View.VISIBLE);
        navigationBtn.setOnClickListener(this);

        incomeText.setOnClickListener(this);
        totalFundText.setOnClickListener(this);
        qrText.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        ruleExplainLayout.setOnClickListener(this);
        availableBankLayout.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        applyFundButton.setOnClickListener(this);

        bflcAdapter = new FinancialProductAdapter(mActivity, productList);
        bflcListView.setAdapter(bflcAdapter);
        bflcListView.setOnItemClickListener(itemClickListener);
        checkUserInfoText.setOnClickListener(this);
        // Makes the first onResume after creation send the detail query.
        needRefresh = true;
        setAddReceiverAction(LCBFinanceInfoActivityAip.class.getSimpleName());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_right || id == R.id.tv_total_fund) {//明细
            // With an empty product code, requestTransList in the list screen sends its request
            // without CPDM.
            LCBTransListActivityAip.open(mActivity, orgCode, "");
        } else if (id == R.id.tv_income) {

        } else if (id == R.id.tv_qr || id == R.id.ll_latest_revenue) {
            if (userAsset == null) {
                return;
            }
            RequestParams requestParams = new RequestParams();
            // WFSY and QTSYL travel together as one serialized RequestParams string. LJSY and ZYSY
            // are turned into text through StringBuilder, whatever their types.
            requestParams.put("WFSY", userAsset.getWFSY());
            requestParams.put("QTSYL", userAsset.getQTSYL());
            XLBProductInfoActivityAip.start(mActivity, LCBFinanceInfoActivityAip.class.getSimpleName(), "理财宝", new StringBuilder("").append(userAsset.getLJSY()).toString(), new StringBuilder("").append(userAsset.getZYSY()).toString(), requestParams.toString());
        } else if (id == R.id.ll_about_lcb) {

        } else if (id == R.id.rl_rule_explain) {
            if (userAsset == null) {
                return;
            }
            AgreementH5Activity.launchWithUrl(mActivity, 10010, userAsset.getSYGZ());
        } else if (id == R.id.rl_vailable_bank) {//支持的银行
            SupportBankCardsActivity.startAddCardActivity(mActivity, merchantNo, false);
        } else if (id == R.id.iv_lcb_share) {

        } else if (id == R.id.btn_redeem) {//转出
            LCBTransferInOutActivityAip.launch(mActivity, false, orgCode, merchantNo, productCode, false);
        } else if (id == R.id.btn_apply_fund) {//转入
            if (CheckUtils.isBlank(userAsset)) {
                showShortToast("系统繁忙，请稍后再试");
                return;
            }
            // An account with SFKH set goes straight to the transfer-in screen. Otherwise the
            // latest bound card is queried first, and the reply is handled under
            // doQueryLatestBindBankCard.
            if (userAsset.isSFKH()) {
                LCBTransferInOutActivityAip.launch(mActivity, true, orgCode, merchantNo, productCode, false);
            } else {
//                先查询最近绑定
                RequestParams params = new RequestParams();
                params.put("YHBH", UserSession.userId);
                params.put("SHBH", merchantNo);
                params.put("BDKZ", "01");
                RequestFactory.sendProductWallet(mActivity, "1007_0001_15_00003_02", params, new ActionResponseHandler(this, "doQueryLatestBindBankCard"));

            }
        } else if (id == R.id.iv_close_popu) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
        } else if (id == R.id.tv_lcb_check_user_info) {
            CheckLCBOpenUserInfoFirtstActivityAip.start(this, userAsset.getCSRQ(), userAsset.getXM(),
                    userAsset.getXB(), orgCode, true);
        }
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
    public void onResume() {
        super.onResume();
        // The flag is cleared before sending, so another onResume during the request does not send
        // a duplicate query.
        if (needRefresh) {
            needRefresh = false;
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            params.put("SHBH", merchantNo);
            params.put("JGBH", orgCode);
            params.put("CPDM", productCode);
            RequestFactory.sendProductWallet(mActivity, "1007_0001_27_00003_02", params, new ActionResponseHandler(this, "doQueryLCBDetail"));
        }
    }

    @Override
    public void onActionCompleted(RequestParams requestParams, String responseAction) {
        if ("doQueryLCBDetail".equals(responseAction)) {
            // The whole reply is wrapped once, and later clicks read from this object.
            userAsset = new LCBUserAssetVo(requestParams);
            incomeText.setText(AmountFormat.formatAmountFromCents(new StringBuilder("").append(userAsset.getZYSY()).toString()));

            totalFundText.setText(AmountFormat.formatAmountFromCents(new StringBuilder("").append(userAsset.getCYZC()).toString()));

            // Only the last QTSYL entry is shown, as its SYL times 100 rounded half up to three
            // decimals. An SYL of 0.0235 reads 2.350%, and a missing SYL counts as 0.
            if (!CheckUtils.isBlank(userAsset.getQTSYL()) && userAsset.getQTSYL().size() > 0) {
                RequestParams qtsylq = userAsset.getQTSYL().getJsonObject(userAsset.getQTSYL().size() - 1);
                qrText.setText(AppUtils.formatDecimal(qtsylq.getDouble("SYL", 0D) * 100, "0.000", 3, RoundingMode.HALF_UP) + "%");
            }

            // Redeem is enabled only when SFKH is set and CYZC is above zero; the check-user-info
            // branch below can disable it again.
            if (userAsset.isSFKH() && userAsset.getCYZC() > 0) {
                redeemButton.setEnabled(true);
            } else {
                redeemButton.setEnabled(false);
            }

            JsonArray dataArray = requestParams.getJsonArray("LCCP");
            if (!CheckUtils.isBlank(dataArray) && dataArray.size() > 0) {
                // The list is rebuilt only for a non-empty LCCP. Otherwise the old rows stay in
                // productList and only the view is hidden.
                productList.clear();
                productList.add(new BFLCVo(true, null));

                for (int i = 0; i < dataArray.size(); i++) {
                    productList.add(new BFLCVo(false, dataArray.getJsonObject(i)));
                }

                // The height is 30 dp plus 81.5 dp for each entry after the header. Two products
                // give 30 + 81.5 × 2 = 193 dp, which is then converted to pixels.
                int height = DensityUtils.dp2px(mActivity, 30 + (100 - 18.5f) * (productList.size() - 1));
                ViewGroup.LayoutParams lp = bflcListView.getLayoutParams();
                lp.height = height;
                bflcListView.setLayoutParams(lp);
                bflcListView.setVisibility(View.VISIBLE);
                bflcAdapter.notifyDataSetChanged();
            } else {
                bflcListView.setVisibility(View.GONE);
            }

            AppUtils.saveFlag("lcbFirstIn", true);

            accountStatus = userAsset.getZHZT();
            // The apply button goes back to enabled with its normal color on every reply, so a
            // disable from an earlier reply does not stick.
            applyFundButton.setEnabled(true);
            applyFundButton.setTextColor(getResources().getColor(R.color.ime_text_color));
            // A ZHZT of 4 shows the account state notice and disables funding in.
            if ("4".equals(accountStatus)) {
                accountStateText.setVisibility(View.VISIBLE);
                applyFundButton.setEnabled(false);
                applyFundButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                accountStateText.setVisibility(View.GONE);
            }

            // This check is skipped while the state notice shows. Otherwise, when both SFKH and
            // SFLR are set, the check-user-info bar appears and both buttons are disabled,
            // overriding the redeem rule above.
            if (accountStateText.getVisibility() != View.VISIBLE) {
                if (userAsset.isSFKH() && userAsset.isSFLR()) {
                    checkUserInfoLayout.setVisibility(View.VISIBLE);
                    redeemButton.setEnabled(false);
                    applyFundButton.setEnabled(false);
                    applyFundButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    checkUserInfoLayout.setVisibility(View.GONE);
                }
            }

        } else if ("doQueryLatestBindBankCard".equals(responseAction)) {
            LastBindBankCardInfoVo bankCard = new LastBindBankCardInfoVo(requestParams);
            // A blank YHKH shows a dialog, and confirming it opens the add-card screen with this
            // class named as toBackActivity. A card number instead goes to LCBBindCardActivityAip
            // along with the whole card object.
            if (CheckUtils.isBlank(bankCard.getYHKH())) {
                new MessageDialog(mActivity).showOkDialogWithTitle("", "", "您尚未绑卡或者绑定的卡不支持，请先完成绑卡", "确认", new OkButtonListener() {
                    @Override
                    public void onOkListener() {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("account", UserSession.account);
                        bundle2.putString("CJF_SHBH", merchantNo);
                        bundle2.putString("merberCode", "LCB");
                        bundle2.putString("toBackActivity", LCBFinanceInfoActivityAip.class.getSimpleName());
                        toActivity(AddCardActivity.class, bundle2, false);
                    }
                });
            } else {
                LCBBindCardActivityAip.start(mActivity, bankCard, orgCode, merchantNo, productCode);
            }
        }
    }


    @Override
    public void onActionFailed(RequestParams requestParams, String responseAction) {
        // Handles a failure of either query by showing the reply's message field, leaving all
        // fields and buttons unchanged.
        MessageDialog.showMessage(mActivity, requestParams.getString("message"));
    }

    /**
     * Position indexes productList directly, so row 0 is the header entry. Products without SFJR
     * open BJRDZ in a web screen, and the rest route by LCBK. C and G open detail screens, F
     * reopens this screen with that product's codes, and any other value does nothing.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BFLCVo bflcVo = productList.get(position);
            if (!bflcVo.SFJR) {
                MerchantWebActivity.start(mActivity, bflcVo.BJRDZ);
            } else {
                if ("C".equals(bflcVo.LCBK)) {
                    DJSProductDetailActivityAip.start(mActivity, bflcVo.CPMC, bflcVo.CPDM, bflcVo.CPLX, bflcVo.LCJG, bflcVo.LCSH);
                } else if ("F".equals(bflcVo.LCBK)) {
                    open(mActivity, bflcVo.LCJG, bflcVo.LCSH, bflcVo.CPDM);
                } else if ("G".equals(bflcVo.LCBK)) {
                    BYBProductDetailActivityAip.start(mActivity, bflcVo.CPMC, bflcVo.CPDM, bflcVo.CPLX, bflcVo.LCJG, bflcVo.LCSH);
                }
            }
        }
    };

}
