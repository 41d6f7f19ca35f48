/*
 * Shows the outcome of a purchase. The static start method packs the purchase values and a
 * DJSProductDetailVo into an Intent, and init reads them back and fills the labels. The amount
 * arrives in cents and is formatted by MerchantUtils, and the end date is reformatted to
 * yyyy-MM-dd. The views looked up in init exist only once the layout from setLayout has been set.
 * The detail button hands orderId on to DJSPurchaseResultDetailActivityAip.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.helper.DateUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.DJSProductDetailVo;

/**
 * One screen whose two clickable views, the detail button and the share icon, both route through
 * onClick by view id.
 */
public class DJSPurchaseResultActivityAip extends BaseActivity2 implements View.OnClickListener{

    /**
     * 产品详情
     */
    public DJSProductDetailVo product;

    /**
     * Looked up by the same id twice in init; only the second lookup is given the click listener.
     */
    public ImageView shareImage;
    /** 查看详情 */
    public Button detailButton;
    /** 投资金额 */
    public TextView investAmountView;
    /** 预计收益 */
    public TextView revenueView;
    /** 到期日 */
    public TextView endDateView;
    /** 支付方式 */
    public TextView payChannelView;
    /** 投资金额 */
    public String investAmount;
    /** 预计收益 */
    public String estimatedRevenue;
    /** 到期日 */
    public String endDate;
    /** 支付方式 */
    public String payChannel;
    /** 订单号 */
    public String orderId;

    @Override
    public void setLayout() {
        // Provides the layout whose view ids init resolves with findViewById.
        this.setContentView(R.layout.activity_djs_purchase_result,
                3);
    }


    @Override
    public void init() {
        getTitlebarView().setTitle("");
        // With no extras at all, init stops before any view is found or any listener is attached,
        // so the labels keep their layout defaults and nothing is clickable.
        if (getIntent().getExtras() == null) {
            return;
        }

        // The "DDJE" extra holds the investment amount in cents, as written by start and formatted
        // further down.
        investAmount = getIntent().getStringExtra(
                "DDJE");
        estimatedRevenue = getIntent().getStringExtra(
                ""
                );
        endDate = getIntent().getStringExtra(
                "");
        payChannel = getIntent().getStringExtra(
                ""
                );
        orderId = getIntent().getStringExtra(
                ""
                );
        getIntent().getStringExtra(
                "");
        getIntent().getStringExtra(
                "JGID");
        shareImage = (ImageView) findViewById(R.id.iv_djs_share);
        // The caller must pass a non-null product to start, because isSFFX is called on it below
        // without a check.
        product = (DJSProductDetailVo) getIntent().getSerializableExtra(
                "PRODUCT");

        // isSFFX为false时不显示“分享”按钮
        if (!product.isSFFX())
            shareImage.setVisibility(View.GONE);
        shareImage = (ImageView) findViewById(R.id.iv_djs_share);
        shareImage.setOnClickListener(this);
        investAmountView = (TextView) findViewById(R.id.tv_invest_amount);
        revenueView = (TextView) findViewById(R.id.tv_estimate_invennue);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        payChannelView = (TextView) findViewById(R.id.tv_pay_channel);
        detailButton = (Button) findViewById(R.id.btn_check_detail);
        detailButton.setOnClickListener(this);
        // The value is read as cents and converted to a display amount; concatenating with an
        // empty string makes the argument a String.
        investAmountView.setText(MerchantUtils
                .formatAmountFromCents(investAmount) + "");
        revenueView.setText(estimatedRevenue + "");
        // The end date is passed to DateUtils.formatDate with yyyy-MM-dd as the output pattern.
        endDateView.setText(DateUtils.formatDate("",
                "yyyy-MM-dd", endDate));
        payChannelView.setText(payChannel);
    }


    /**
     * Builds the only Intent shown for this screen; each key written here must match the key that
     * init reads.
     */
    public static void start (Activity activity,String investAmount,String estimatedRevenue,
            String endDate,String payChannel,String orderId,String orderJfid,String jgid,
            DJSProductDetailVo product){

        Intent intent = new Intent(activity, DJSPurchaseResultActivityAip.class);
        intent.putExtra("DDJE", investAmount);
        intent.putExtra("", estimatedRevenue);
        intent.putExtra("", endDate);
        intent.putExtra("", payChannel);
        intent.putExtra("", orderId);
        intent.putExtra("", orderJfid);
        intent.putExtra("JGID", jgid);
        intent.putExtra("PRODUCT", product);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Tapping the detail button opens the transaction detail screen for orderId and finishes
        // this one, so pressing back from the details does not return to this result page.
        int id = v.getId();
        if (id == R.id.btn_check_detail) {
            DJSPurchaseResultDetailActivityAip.start(mActivity, orderId);
            finish();
        } else if (id == R.id.iv_djs_share) {
            showShortToast("fix me");
        }
    }
}
