/*
 * Shows the home screen for a bank wealth product. Each onResume requests the assets
 * ("xzbAssetsInfo"). That response picks the CPDM entry whose LCBK is "B" as assetsVo. When isSFJH
 * holds, it fills the balance and income texts from cent amounts. It then chains a product query
 * ("xzbProductInfo"), which supplies the agreement URL and the latest yield rate. Clicks open
 * transfer screens or agreement pages, or request the regular-transfer list. onStartReq and
 * onFinishReq wrap every request with the loading dialog.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.UserSession;

import static app.finance.fragment.MerchantUtils.formatAmountFromCents;
import static app.helper.DateUtils.formatDateOffset;
import static app.helper.RealmExtensionsKt.isBlank;
import static app.util.AppUtils.formatDecimal;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;

import java.math.RoundingMode;

/**
 * 上海银行理财主页面
 *
 */
public class XLBHomeActivityAip extends BaseActivity2 implements OnClickListener, RequestListener {
    public TextView yesterdayInText;
    public TextView addedInText;
    public TextView totalText;
    public TextView qrText;
    public LinearLayout totalFundLayout;
    public LinearLayout qrsyLayout;
    public RelativeLayout salaryAutoInLayout;
    public RelativeLayout inoutRuleLayout;
    public RelativeLayout eAccountLayout;
    public RelativeLayout commonFaqLayout;
    public Button outButton;
    public Button inButton;

    /**
     * Stays null until an assets response contains an entry whose LCBK is "B". Several click
     * branches return early while it is null.
     */
    public PersonalAssetsVo assetsVo = null;
    /**
     * Filled by "xzbProductInfo". Until that arrives it is null when the rule page is opened.
     */
    public String agreementUrl;
    public JsonArray regularList;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, XLBHomeActivityAip.class);
        activity.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_xlb_home, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("上海银行理财");

        yesterdayInText = (TextView) findViewById(R.id.tv_yesterday_in);
        yesterdayInText.setOnClickListener(this);
        addedInText = (TextView) findViewById(R.id.tv_added_in);
        addedInText.setOnClickListener(this);
        totalText = (TextView) findViewById(R.id.tv_total);
        qrText = (TextView) findViewById(R.id.tv_qr);
        totalFundLayout = (LinearLayout) findViewById(R.id.ll_total_fund);
        totalFundLayout.setOnClickListener(this);
        qrsyLayout = (LinearLayout) findViewById(R.id.ll_qrsy);
        qrsyLayout.setOnClickListener(this);
        salaryAutoInLayout = (RelativeLayout) findViewById(R.id.rl_salary_auto_in);
        salaryAutoInLayout.setOnClickListener(this);
        inoutRuleLayout = (RelativeLayout) findViewById(R.id.rl_inout_rule);
        inoutRuleLayout.setOnClickListener(this);
        eAccountLayout = (RelativeLayout) findViewById(R.id.rl_e_account);
        eAccountLayout.setOnClickListener(this);
        commonFaqLayout = (RelativeLayout) findViewById(R.id.rl_common_faq);
        commonFaqLayout.setOnClickListener(this);
        outButton = (Button) findViewById(R.id.btn_out);
        outButton.setOnClickListener(this);
        inButton = (Button) findViewById(R.id.btn_in);
        inButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so balances refresh after a screen
        // launched from here closes.
        RequestParams httpParams = new RequestParams();
        httpParams.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1007_0001_03_00003_02", httpParams, new ActionResponseHandler(this, "xzbAssetsInfo"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_out) { // 转出
            // Transfer out opens without checking assetsVo. Transfer in below needs assetsVo
            // present with isSFJH true.
            XLBTransferInOutActivityAip.launch(mActivity, true);
        } else if (view.getId() == R.id.btn_in) { // 转入
            if (assetsVo != null && assetsVo.isSFJH()) {
                XLBTransferInOutActivityAip.launch(mActivity, false);
            }
        } else if (view.getId() == R.id.rl_salary_auto_in) { // 工资自动转入
            if (assetsVo != null && assetsVo.isSFJH()) {
                // The request goes only when assetsVo exists and isSFJH holds. The
                // "doXLBTransferRegular" response fills regularList.
                RequestParams httpParams = new RequestParams();
                httpParams.put("YHBH", UserSession.userIdCopy);
                httpParams.put("DSLX", "0");
                httpParams.put("FLAG", "1");
                httpParams.put("ZFMM", "");

                RequestFactory.sendProductWalletWithKey(mActivity, "1007_0001_53_00003_02", "", httpParams, new ActionResponseHandler(this, "doXLBTransferRegular"));
            }
        } else if (view.getId() == R.id.rl_inout_rule) { // 转入转出规则
            AgreementH5Activity.launchWithUrl(mContext, 10010, agreementUrl);
        } else if (view.getId() == R.id.rl_e_account) { // 存管账户
            if (assetsVo == null) {
                return ;
            }
            assetsVo.isSFJH();
        } else if (view.getId() == R.id.rl_common_faq) { // 常见问题
            AgreementH5Activity.launch(mContext, 10018);
        } else if (view.getId() == R.id.tv_yesterday_in || view.getId() == R.id.tv_added_in) { // 累计收益 & 昨日收益
            if (assetsVo == null) {
                return ;
            }
            assetsVo.isSFJH();
        } else if (view.getId() == R.id.ll_total_fund) { // 总金额
            if (assetsVo == null) {
                return ;
            }
            assetsVo.isSFJH();
        } else if (view.getId() == R.id.ll_qrsy) { // 收益率
        }
    }

    @Override
    public void onActionCompleted(RequestParams params, String method) {
        if ("xzbAssetsInfo".equals(method)) { // 资产信息
            JsonArray products = params.getArray("CPDM");
            // A missing or empty product array shows a toast and closes the screen, and the yield
            // query is skipped.
            if (isBlank(products) || products.size() <= 0) {
                showLongToast("获取福利通信息为空");
                finish();
                return ;
            }

            // The last matching entry wins. With entries A, B1 and B2, assetsVo is built from B2.
            // With no "B" entry, assetsVo keeps any value from an earlier resume.
            for (int i = 0; i < products.size(); i++) {
                RequestParams product = products.getParams(i);
                if (product != null) {
                    if ("B".equals(product.getString("LCBK"))) {
                        assetsVo = new PersonalAssetsVo(2, product, true);
                    }
                }
            }

            if (assetsVo != null) {
                if (assetsVo.isSFJH()) {
                    // Each amount is turned into a decimal string and passed to
                    // formatAmountFromCents.
                    totalText.setText(formatAmountFromCents(new StringBuilder("").append(assetsVo.getKYYE()).toString()));
                    yesterdayInText.setText(formatAmountFromCents(new StringBuilder("").append(assetsVo.getZRSY()).toString()));
                    addedInText.setText(formatAmountFromCents(new StringBuilder("").append(assetsVo.getZSY()).toString()));
                    // Transfer out is disabled when the available balance KYYE is exactly zero.
                    if (assetsVo.getKYYE() == 0) {
                        outButton.setEnabled(false);
                    } else {
                        outButton.setEnabled(true);
                    }
                }
            }

            // 查询产品收益信息
            RequestParams httpParams = new RequestParams();
            // formatDateOffset with -1 gives yesterday's date in yyyyMMdd.
            httpParams.put("CXRQ", formatDateOffset("yyyyMMdd", -1)); // 前一天的日期
            httpParams.put("CPLX", "01");
            httpParams.put("CPDM", "000359");
            httpParams.put("CPMC", "易理财货币基金");
            httpParams.put("YHBH", UserSession.userId);
            // Sent only after an assets response with products, so the two queries always run in
            // this order.
            RequestFactory.sendServiceCode1007_08(mActivity, httpParams, new ActionResponseHandler(this, "xzbProductInfo"));
        } else if ("xzbProductInfo".equals(method)) { // 产品信息
            // Supplies the URL that the in/out rule click opens.
            agreementUrl = params.getString("LJDZ");
            params.toString();
            JsonArray qtsylList = params.getArray("QTSYL");
            if (isBlank(qtsylList) || 0 >= qtsylList.size()) {
                return;
            }
            // Only the last element of QTSYL is shown.
            RequestParams qtsylParam = qtsylList.getParams(qtsylList.size() - 1);
            if (isBlank(qtsylParam)) {
                return;
            }

            // SYL defaults to 0.0. For example, 0.0245 times 100 is 2.45, which is formatted with
            // pattern "0.000" to three places, rounded half-up, and shown with a percent sign.
            double qr = qtsylParam.getDouble("SYL", 0.0);
            qr = qr * 100;
            String formattedRate = formatDecimal(qr, "0.000", 3, RoundingMode.HALF_UP);
            qrText.setText(formattedRate + "%");
        } else if ("doXLBTransferRegular".equals(method)) { // 自动转入转出配置
            regularList = params.getArray("DSLB");

            if (regularList != null) {
                regularList.size();
            }
        }
    }

    @Override
    public void onActionFailed(RequestParams response, String method) {
        // Every failed request shows the server message, whatever its method.
        MessageDialog.showMessage(mActivity, response.getString("message"));
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

}
