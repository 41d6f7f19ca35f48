/*
 * Shows a user's holding in a short-term wealth product and routes the actions on it. The start
 * method packs five strings into intent extras. init reads them back and binds the views. Every
 * onResume sends a detail query, and onActionCompleted fills the screen from its answer. onClick
 * dispatches by view id to the transaction list, the yield screen, document viewers and the
 * transfer-in or transfer-out screen; the transfer-in path may first query the bound bank card.
 * Requests report through RequestListener, so onStartReq and onFinishReq bracket each one with a
 * loading dialog, and onActionFailed shows the server message.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.FinanceProduct;
import app.model.UserSession;
import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.RequestParams;
import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.EmptyUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

import java.math.RoundingMode;

public class BYBProductDetailActivityAip extends BaseActivity2 implements View.OnClickListener, RequestListener {

    public LinearLayout onwayLayout;//还在途中

    public TextView revenueText;
    public TextView holdAmountText;//持有资产
    public TextView rateText;//最近收益率
    public TextView pendingAmountText;//在途资金
    public TextView lockPeriodText;//锁定期
    public TextView startAmountText;//起赎金额
    public TextView increaseUnitText;//递增单位
    public TextView payMethodText;//付款方式
    public TextView collectStartText;//转入
    public TextView collectEndText;//起息
    public TextView valueStartText;//首笔收益到账
    public TextView valueEndText;//可自由转出的日期
    public RelativeLayout financeRuleLayout;//理财规则
    public RelativeLayout productManualLayout;//产品手册
    public RelativeLayout riskIntroduceLayout;//风险提示
    public RelativeLayout faqLayout;//常见问题

    //转入/转出
    public Button redeemButton;
    public Button chargeButton;

    //返回的产品信息
    public LCBUserAssetVo assetInfo;
    /**
     * These four strings and productName are copied from the intent extras in init and reused in
     * every request and launch; they stay null when the activity starts without extras.
     */
    public String productCode;
    public String institutionId;
    public String shareholderNo;
    public String productType;
    public String productName;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_byb_product_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Extras use the keys CPMC, CPDM, CPLX, JGID and SHBH, which init reads back with the same
     * keys; any other caller must use these keys for the fields to be filled.
     */
    public static void start(Activity from, String productName, String productCode, String productType, String institutionId, String shareholderNo) {
        Intent start = new Intent(from, BYBProductDetailActivityAip.class);
        start.putExtra("CPMC", productName);
        start.putExtra("CPDM", productCode);
        start.putExtra("CPLX", productType);
        start.putExtra("JGID", institutionId);
        start.putExtra("SHBH", shareholderNo);
        from.startActivity(start);
    }

    @Override
    public void init() {
        // Without extras the method returns before any view is looked up, so every view field
        // stays null.
        if (getIntent().getExtras() == null) {
            return;
        }

        productName = getIntent().getStringExtra("CPMC");
        productCode = getIntent().getStringExtra("CPDM");
        productType = getIntent().getStringExtra("CPLX");
        institutionId = getIntent().getStringExtra("JGID");
        shareholderNo = getIntent().getStringExtra("SHBH");

        //获取用户的理财产品
        FinanceProduct productInfo = (FinanceProduct)getIntent().getSerializableExtra("lcb_finance");

        getTitlebarView().setTitle("短期理财");
        // The title bar's right button is sized to fill the bar height and wrap its text, then
        // labelled and wired to onClick, where its id btn_right opens the transaction list.
        Button rightButton = getTitlebarView().getRightBtn();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightButton.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rightButton.setLayoutParams(params);
        rightButton.setText("明细");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        // Revenue, holding and rate views are clickable; the other text views are only written by
        // onActionCompleted.
        revenueText = (TextView) findViewById(R.id.tv_product_revenue);
        revenueText.setOnClickListener(this);
        holdAmountText = (TextView) findViewById(R.id.tv_hold_amount);
        holdAmountText.setOnClickListener(this);
        pendingAmountText = (TextView) findViewById(R.id.tv_pending_amount);
        rateText = (TextView) findViewById(R.id.tv_product_rate);
        rateText.setOnClickListener(this);
        lockPeriodText = (TextView) findViewById(R.id.tv_lock_period);
        startAmountText = (TextView) findViewById(R.id.tv_start_amount);
        increaseUnitText = (TextView) findViewById(R.id.tv_increase_unit);
        payMethodText = (TextView) findViewById(R.id.tv_pay_method);
        collectStartText = (TextView) findViewById(R.id.tv_collect_start);
        collectEndText = (TextView) findViewById(R.id.tv_collect_end);
        valueStartText = (TextView) findViewById(R.id.tv_value_start);
        valueEndText = (TextView) findViewById(R.id.tv_value_end);

        financeRuleLayout = (RelativeLayout) findViewById(R.id.rl_finance_rule);
        financeRuleLayout.setOnClickListener(this);
        productManualLayout = (RelativeLayout) findViewById(R.id.rl_product_manual);
        productManualLayout.setOnClickListener(this);
        riskIntroduceLayout = (RelativeLayout) findViewById(R.id.rl_risk_introduce);
        riskIntroduceLayout.setOnClickListener(this);
        faqLayout = (RelativeLayout) findViewById(R.id.rl_faq);
        faqLayout.setOnClickListener(this);

        redeemButton = (Button) findViewById(R.id.btn_byb_redeem);
        redeemButton.setOnClickListener(this);
        chargeButton = (Button) findViewById(R.id.btn_byb_charge);
        chargeButton.setOnClickListener(this);
        onwayLayout = (LinearLayout) findViewById(R.id.ll_onway);
        onwayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title button and the holding amount both open the transaction list for this
        // institution and product.
        if(v.getId() == R.id.tv_hold_amount || v.getId() == R.id.btn_right) {//持有资产/明细
            LCBTransListActivityAip.open(mActivity, institutionId, productCode);
        } else if(v.getId() == R.id.tv_product_rate || v.getId() == R.id.tv_product_revenue) {//收益/最新收益率
            if(assetInfo == null) {
                return;
            }
            // The yield fields are serialised with params.toString() and passed as one string,
            // alongside the LJSY and ZYSY values turned into strings.
            RequestParams params = new RequestParams();
            //万份收益
            params.put("WFSY", assetInfo.getWFSY());
            //七天年化收益率
            params.put("QTSYL", assetInfo.getQTSYL());
            XLBProductInfoActivityAip.start(mActivity, BYBProductDetailActivityAip.class.getSimpleName(), "短期理财", assetInfo.getLJSY() + "", assetInfo.getZYSY() + "", params.toString());
        } else if(v.getId() == R.id.rl_product_manual) {//产品手册
            if(assetInfo == null) {
                return;
            }
            // CPSM is used as a URL when it starts with http and otherwise shown as text; unlike
            // the rule and risk branches it is neither trimmed nor checked for a .pdf ending.
            if(assetInfo.getCPSM().startsWith("http")) {
                //加载产品说明的H5页面
                AgreementH5Activity.launchWithUrl(mActivity, 10010, assetInfo.getCPSM());
            } else {
                // A static flag on the target class, set before each text-mode launch in this
                // file.
                ScanningResultActivityAip.isAbout = true;
                Bundle bundle = new Bundle();
                // The text is prefixed with five spaces before being handed over under the key
                // result.
                bundle.putString("result", "     " + assetInfo.getCPSM());
                toActivity(ScanningResultActivityAip.class, bundle, false);
            }
        } else if(v.getId() == R.id.rl_finance_rule) {//收益规则
            if(assetInfo == null) {
                return;
            }
            // The .pdf test runs first, so a web address ending in .pdf opens through ACTION_VIEW
            // in whatever app handles it rather than in the in-app H5 page; the URI uses the
            // trimmed value, while the H5 branch receives the value untrimmed.
            if(assetInfo.getSYGZ().trim().endsWith(".pdf")){
                Intent route = new Intent(Intent.ACTION_VIEW);
                route.setData(Uri.parse(assetInfo.getSYGZ().trim()));
                startActivity(route);
            }else if (assetInfo.getSYGZ().trim().startsWith("http")) {
                //加载收益规则的H5页面
                AgreementH5Activity.launchWithUrl(mActivity, 10010, assetInfo.getSYGZ());
            } else {
                ScanningResultActivityAip.isAbout = true;
                Bundle bundle = new Bundle();
                bundle.putString("result", "     " + assetInfo.getSYGZ());
                toActivity(ScanningResultActivityAip.class, bundle, false);
            }
        } else if(v.getId() == R.id.rl_risk_introduce) {//风险提醒
            if(assetInfo == null) {
                return;
            }
            // Same three-way choice as the rule document, applied to FXTS.
            if(assetInfo.getFXTS().trim().endsWith(".pdf")){
                Intent route = new Intent(Intent.ACTION_VIEW);
                route.setData(Uri.parse(assetInfo.getFXTS().trim()));
                startActivity(route);
            }else if (assetInfo.getFXTS().trim().startsWith("http")) {
                //加载风险提醒的H5页面
                AgreementH5Activity.launchWithUrl(mActivity, 10010, assetInfo.getFXTS());
            } else {
                ScanningResultActivityAip.isAbout = true;
                Bundle bundle = new Bundle();
                bundle.putString("result", "     " + assetInfo.getFXTS());
                toActivity(ScanningResultActivityAip.class, bundle, false);
            }
        } else if(v.getId() == R.id.btn_byb_charge) {//转入
            // An opened account (isSFKH) goes straight to the transfer-in screen; otherwise,
            // including before the detail has loaded, the latest bound bank card is queried first
            // and onActionCompleted decides.
            if (assetInfo != null && assetInfo.isSFKH()) {
                BYBTransferInOutActivityAip.launch(mActivity, true, institutionId, shareholderNo, productCode, false);
            } else {
                //查询最新绑定的银行卡信息
                RequestParams params = new RequestParams();
                params.put("YHBH", UserSession.userIdCopy);
                params.put("SHBH", shareholderNo);
                RequestFactory.sendProductWallet(mActivity, "1007_0001_15_00003_02", params, new ActionResponseHandler(this, ACTION_QUERY_LATEST_BIND_BANKCARD));
            }
        } else if(v.getId() == R.id.btn_byb_redeem) {//转出
            // Transfer-out opens with no precondition, even before the detail has loaded.
            BYBTransferInOutActivityAip.launch(mActivity, false, institutionId, shareholderNo, productCode, false);
        } else if(v.getId() == R.id.ll_onway) {//还在途中
            showShortToast("fix me");
        } else if(v.getId() == R.id.rl_faq) {//常见问题
            AgreementH5Activity.launch(mActivity, 10026);
        }
    }

    /**
     * Tags passed to ActionResponseHandler and compared against url in onActionCompleted to tell
     * the two responses apart.
     */
    private static final String ACTION_QUERY_BYB_DETAIL = "doQueryBYBProductDetail";
    private static final String ACTION_QUERY_LATEST_BIND_BANKCARD = "doQueryLatestBindBankCard";

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the detail is re-read after a transfer or card
        // binding; CXRQ carries today's date formatted yyyyMMdd.
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userIdCopy);
        params.put("SHBH", shareholderNo);
        params.put("JGBH", institutionId);
        //系统日期
        params.put("CXRQ", DateUtils.formatNow("yyyyMMdd"));
        //产品代码
        params.put("CPDM", productCode);
        params.put("CPLX", productType);
        //产品名称
        params.put("CPMC", productName);
        //查询购买的产品详情
        RequestFactory.sendProductWallet(mActivity, "1007_0001_27_00003_02", params, new ActionResponseHandler(this, ACTION_QUERY_BYB_DETAIL));
        super.onResume();
    }

    @Override
    public void onActionCompleted(RequestParams params, String url) {
        if(ACTION_QUERY_BYB_DETAIL.equals(url)) {
            // The whole response is wrapped, and every later click handler reads this object.
            assetInfo = new LCBUserAssetVo(params);

            if (assetInfo == null) {
                showShortToast("获取半月宝产品信息为空");
                return;
            }

            //设置界面
            if(assetInfo.isSFKH()) {
                // Revenue, holding and pending amounts are written, and redeem is enabled, only
                // for an opened account; otherwise those views keep their layout values.
                revenueText.setText(MerchantUtils.formatAmountFromCents(assetInfo.getZYSY() + ""));
                //持有资产
                holdAmountText.setText(MerchantUtils.formatAmountFromCents(assetInfo.getCYZC() + ""));
                //在途资金
                pendingAmountText.setText(MerchantUtils.formatAmountFromCents(assetInfo.getZTZJ() + ""));

                redeemButton.setEnabled(true);
            }

            //七天期的收益率
            double syl = assetInfo.getQTSYL().getObject(6).getDouble("SYL", 0.0);
            // SYL is read from index 6 of the QTSYL array, defaulting to 0.0 when the key is
            // missing. If this check stops here, the lock period, amounts and dates are left
            // unfilled. Otherwise the rate is scaled by 100 and formatted with pattern 0.000 plus
            // %: a SYL of 0.02345 becomes 2.345.
            if(EmptyUtils.isBlank(syl)) {
                showShortToast("产品最近收益率未返回");
                return;
            }

            //最近日收益率（产品收益率）
            rateText.setText(AppUtils.formatDecimal(syl * 100, "0.000", 3, RoundingMode.HALF_UP) + "%");
            //锁定期
            lockPeriodText.setText(assetInfo.getSDRQ() + "天");
            //起赎金额
            startAmountText.setText(MerchantUtils.formatAmountFromCents(assetInfo.getQSJE() + "") + "元");
            //递增单位
            increaseUnitText.setText(MerchantUtils.formatAmountFromCents(assetInfo.getDZJE() + "") + "元");
            //付款方式
            payMethodText.setText("理财宝份额转换");
            //转入
            collectStartText.setText("转入\n" + DateUtils.convertFormat("yyyyMMdd", "yyyy-MM-dd", assetInfo.getZRRQ()));
            //起息
            collectEndText.setText("起息\n" + DateUtils.convertFormat("yyyyMMdd", "yyyy-MM-dd", assetInfo.getQXRQ()));
            //首笔收益到账
            valueStartText.setText("首笔收益到账\n" + DateUtils.convertFormat("yyyyMMdd", "yyyy-MM-dd", assetInfo.getSYRQ()));
            //可自由转出
            valueEndText.setText("可自由转出\n" + DateUtils.convertFormat("yyyyMMdd", "yyyy-MM-dd", assetInfo.getZCRQ()));
        } else if(ACTION_QUERY_LATEST_BIND_BANKCARD.equals(url)) {
            // A blank YHKH means no usable card. The dialog's OK opens AddCardActivity with this
            // class's simple name as toBackActivity. A non-blank value leads to the same
            // transfer-in launch as an opened account.
            String bankCardCode = params.getString("YHKH");
            if(EmptyUtils.isBlank(bankCardCode)) {
                //未绑卡或绑定的卡不支持，提示先绑卡
                new MessageDialog(mActivity).showOkDialogWithTitle("", "", "您尚未绑卡或者绑定的卡不支持，请先完成绑卡", "确认", new MessageDialog.OkButtonListener() {

                    @Override
                    public void onOkListener() {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", UserSession.account);
                        bundle.putString("CJF_SHBH", shareholderNo);
                        bundle.putString("toBackActivity", BYBProductDetailActivityAip.class.getSimpleName());
                        toActivity(AddCardActivity.class, bundle, false);
                    }

                });
            } else {
                BYBTransferInOutActivityAip.launch(mActivity, true, institutionId, shareholderNo, productCode, false);
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String url) {
        // Failures of both requests end here; the text is read from the message key.
        MessageDialog.showMessage(mActivity, params.getString("message"));
    }

    @Override
    public void onStartReq() {
        // Called around each request sent with this listener, so the loading dialog shows for both
        // the detail and the card queries.
        showLoadingDialog();
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }
}
