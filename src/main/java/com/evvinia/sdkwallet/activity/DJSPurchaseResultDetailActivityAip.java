/*
 * Shows the details of one purchase transaction. start puts a transaction id into the Intent, and
 * init resolves eleven labels and sends a product-wallet request with the user id and that id.
 * This activity is passed to a RequestCallback tagged "doQueryDJSProductDetail" as its
 * ResponseListener. onStartReq and onFinishReq show and dismiss a loading dialog around the
 * request. onActionCompleted fills every label from the response fields, and onActionFailed shows
 * the server's "message" in a dialog.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;

/**
 * 交易详情
 * 
 */
public class DJSPurchaseResultDetailActivityAip extends BaseActivity2 implements ResponseListener{

    /**
     * Used both by start to write the extra and by init to read it, so the two sides always agree
     * on the key.
     */
    private static final String KEY_TRANSACTION_ID =
            "";
    /** 产品名称 */
    public TextView productNameView;
    /** 认购资产 */
    public TextView investedAmountView;
    /** 预计应计收益 */
    public TextView estimatedAmountView;
    /** 预期年化收益率 */
    public TextView estimatedRateView;
    /** 起息日期 */
    public TextView revenueStartView;
    /** 到期日期 */
    public TextView revenueEndView;
    /** 收益付款卡 */
    public TextView revenuePayView;
    /** 资金回款日期 */
    public TextView capitalReturnView;
    /** 收益付款方式 */
    public TextView revenueMethodView;
    /** 认购产品目标账户 */
    public TextView capitalTargetView;
    /** 认购标签*/
    public TextView purchaseTagView;
    /** 交易号 */
    public String transactionId;


    @Override
    public void setLayout() {
        // Provides the layout whose view ids init resolves.
        this.setContentView(R.layout.activity_djs_purchase_result_detail,
                3);
    }

    @Override
    public void init() {
        getTitlebarView().setTitle("");
        // Without extras, no views are found and no request is sent.
        if (getIntent().getExtras() == null) {
            return;
        }
        transactionId = getIntent().getStringExtra(
                KEY_TRANSACTION_ID);
        productNameView = (TextView) findViewById(R.id.tv_purchased_name);
        investedAmountView = (TextView) findViewById(R.id.tv_invested_amount);
        estimatedAmountView = (TextView) findViewById(R.id.tv_estimated_amount);
        estimatedRateView = (TextView) findViewById(R.id.tv_estimated_syl);
        revenueStartView = (TextView) findViewById(R.id.tv_invennue_start);
        revenueEndView = (TextView) findViewById(R.id.tv_invennue_end);
        revenuePayView = (TextView) findViewById(R.id.tv_invennue_pay);
        capitalReturnView = (TextView) findViewById(R.id.tv_capital_return);
        revenueMethodView = (TextView) findViewById(R.id.tv_invennue_method);
        capitalTargetView = (TextView) findViewById(R.id.tv_capital_target);
        purchaseTagView = (TextView) findViewById(R.id.tv_purchase_tag);
        // The request carries UserSession.userIdCopy and the transaction id from the Intent.
        RequestParams params = new RequestParams();
        params.put("", UserSession.userIdCopy);
        params.put(
                "",
                transactionId);
        // The call returns before the response arrives; results come back through the callback to
        // onActionCompleted or onActionFailed on this activity.
        NetworkRequests.sendProductWallet(mActivity,
                "", params, new RequestCallback(this,
                        "doQueryDJSProductDetail"));
    }

    /**
     * The only entry point shown; the transaction id it stores is what init sends to the server.
     */
    public static void start (Activity activity,String transactionId){
        Intent intent = new Intent(activity, DJSPurchaseResultDetailActivityAip.class);
        intent.putExtra(KEY_TRANSACTION_ID, transactionId);
        activity.startActivity(intent);
    }

    /**
     * The tag is not checked here because init sends only one kind of request; every response
     * field is read before any label is touched.
     */
    @Override
    public void onActionCompleted(RequestParams params, final String tag) {
        String productName = params
                .getString("");
        params.getString("");
        String investedAmount = params
                .getString("");
        String revenueStartDate = params.getString("");
        String purchaseTag = params.getString("");
        String revenueEndDate = params.getString("");
        params.getString("");
        params.getString("");
        String estimatedAmount = params
                .getString("");
        String revenueMethod = params.getString("");
        String rate = params.getString("");
        
        String payCardNo = params.getString("");
        String payCardType = params.getString("");
        String payBankName = params.getString("");
        String backCardNo = params.getString("");
        String backCardType = params.getString("");
        String backBankName = params.getString("");
        String backReturnDate = params.getString("");
        
        // Both amounts arrive in cents and are converted for display by MerchantUtils.
        investedAmountView.setText(MerchantUtils
                .formatAmountFromCents(investedAmount));
        estimatedAmountView.setText(MerchantUtils
                .formatAmountFromCents(estimatedAmount));
        // 展示认购标签
        if(getPurchaseTag(purchaseTag).equals("")){
            // INVISIBLE, not GONE, keeps the tag view's space, so the rows around it do not shift
            // when there is no tag text.
            purchaseTagView.setVisibility(View.INVISIBLE);
        }else{
            purchaseTagView.setVisibility(View.VISIBLE);
            purchaseTagView.setText(getPurchaseTag(purchaseTag));
        }
        
        // Double.parseDouble throws on a null or non-numeric rate. The value is divided by 100
        // before formatting, so a rate of "5.2" is passed as 0.052.
        double syl = Double.parseDouble(rate);
        estimatedRateView.setText(MerchantUtils.formatPercent(syl / 100));
        // Both income dates are reformatted with yyyy-MM-dd as the output pattern.
        revenueStartView.setText(DateUtils.formatDate("",
                "yyyy-MM-dd", revenueStartDate));
        revenueEndView.setText(DateUtils.formatDate("",
                "yyyy-MM-dd", revenueEndDate));
        // The length check keeps substring in range. The card is shown as the bank name plus its
        // last four digits in parentheses: bank "B" with card "6222001234567890" gives "B(7890)",
        // and AppUtils.appendAndSetText then adds the suffix picked by the payCardType check and
        // sets the text.
        if (payCardNo.length() >= 4) {
            AppUtils.appendAndSetText(
                    AppUtils.newBuilderConcat(payBankName, "(")
                            .append(payCardNo.substring(
                                    payCardNo.length() - 4)).append(")"),
                                    "".equals(payCardType) ? ""
                                            : "", revenuePayView);
        } else {
            // A card number shorter than four characters skips the masking and sets fixed text
            // instead.
            revenuePayView.setText("");
        }
        // The capital return date uses the same yyyy-MM-dd output pattern.
        capitalReturnView.setText(DateUtils.formatDate("",
                "yyyy-MM-dd", backReturnDate));
        revenueMethodView.setText(revenueMethod);
        productNameView.setText(productName);
        // Applies the same last-four-digits rule to the card that receives the returned capital.
        if (backCardNo.length() >= 4) {
            AppUtils.appendAndSetText(
                    AppUtils.newBuilderConcat(backBankName, "(")
                            .append(backCardNo.substring(
                                    backCardNo.length() - 4)).append(")"),
                                    "".equals(backCardType) ? ""
                                            : "", capitalTargetView);
        } else {
            capitalTargetView.setText("");
        }
    }

    @Override
    public void onActionFailed(RequestParams params, String tag) {
        // Labels keep their layout defaults; the user sees only the server's "message" text.
        MessageDialog.showMessage(
                mActivity, params.getString("message"));
    }

    @Override
    public void onFinishReq() {
        // Paired with onStartReq so the loading dialog closes whether the request succeeds or
        // fails.
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    /**
     * 根据标签代码返回认购标签文字
     * @param tag 标签代码
     * @return 标签文字
     */
    public final String getPurchaseTag(String tag){
        // The literal is on the left of equals, so a null code does not throw and falls through to
        // the final branch, as any code other than "1", "2" or "3" does.
        if("1".equals(tag) ){
            return "";
            
        }else if("2".equals(tag) ){
            return "";
            
        }else if("3".equals(tag) ){
            return "";
            
        }else{
            return "";
        }
    }
    
    
}
