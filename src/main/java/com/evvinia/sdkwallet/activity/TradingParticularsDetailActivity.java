/*
 * Shows the details of one trade. init reads an order number from the launching intent, binds
 * every view and sends one detail request. onActionCompleted receives the response, stores its
 * fields, and sets icons, texts and row visibility from payType, statusCode, subTradeType and
 * tradeType, using sumAmount to total the payment items and showPayInfo to build the channel and
 * amount columns. onClick leads to paying again through CombinationPayActivity, opening the
 * merchant page or opening the refund page. onActivityResult closes this page after a successful
 * payment, and the loading dialog is shown by onStartReq and hidden by onFinishReq around the
 * request.
 */
package com.evvinia.sdkwallet.activity;

import static app.helper.EmptyUtils.isBlank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.newpay.logic.CombinationPayActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情页面
 */
public class TradingParticularsDetailActivity extends BaseActivity2 implements View.OnClickListener, RequestListener {

    /**
     * 跳转商户订单页面的信息、标题、商户系统号
     */
    public String jumpInfo, webTitle, outSysId;

    /**
     * 订单的基本信息
     */
    public RequestParams orderInfo;
    
    /**
     * 支付信息
     */
    public JsonArray payInfoList;

    /**
     * 交易来源
     */
    public String tradeSource;

    /**
     * 支付类型
     */
    public String payType;

    /**
     * 业务类型
     */
    public String tradeType;

    /**
     * 二级业务类型
     */
    public String subTradeType;

    /** 交易状态 */
    public String statusCode;

    /** 订单金额 */
    public long orderAmount;

    /**
     * 状态文字
     */
    public TextView stateText;

    /**
     * 状态图片
     */
    public ImageView stateIcon;

    /**
     * 通联优惠
     */
    public TextView evviniaReduceText;

    /**
     * 商户优惠
     */
    public TextView merchantReduceText;

    /**
     * 商品名称
     */
    public TextView merchandiseName;

    /**
     * 商品金额
     */
    public TextView merchandisePrice;

    /**
     * 商户名称
     */
    public TextView merchantName;

    /**
     * 支付渠道
     */
    public TextView paymentChannelText;

    /**
     * 支付账户
     */
    public TextView paymentAccountText;

    /**
     * 商户手续费
     */
    public TextView merchantFeeText;

    /**
     * 订单流水号
     */
    public TextView orderSerialText;

    /**
     * 订单创建时间
     */
    public TextView createTimeText;

    /**
     * 最终付款账户
     */
    public TextView finalPaymentText;

    /**
     * 失败原因
     */
    public TextView failureReasonText;

    /**
     * 话费充值手机号
     */
    public TextView rechargePhoneText;

    /**
     * 生活缴费户号
     */
    public TextView rechargeNoText;

    /**
     * 转账
     */
    public TextView transferMemoText;

    /**
     * 优惠分隔线
     */
    public View divideLine;

    /**
     * 功能按钮
     */
    public Button toPayButton;
    /**
     * Opens the merchant's own order page. onActionCompleted makes it visible only when jumpInfo,
     * webTitle and outSysId are all non-blank and statusCode matches one of its four listed codes.
     */
    public LinearLayout orderDetailButton;

    /**
     * 重新交易按钮
     */
    public ImageView startAgainButton;

    /**
     * Made visible only for a combined payment (payType "10") whose item list is non-blank; a
     * click opens TradingParticularRefundActivity for this order.
     */
    public RelativeLayout refundInfoLayout;

    /**
     * 优惠的项目布局
     */
    public LinearLayout reduceDiscountLayout;

    /**
     * 话费充值手机号布局
     */
    public RelativeLayout rechargePhoneLayout;

    /**
     * 失败原因布局
     */
    public RelativeLayout failureReasonLayout;

    /**
     * 通联优惠的项目布局
     */
    public LinearLayout evviniaReduceLayout;

    /**
     * 商户优惠的项目布局
     */
    public LinearLayout merchantReduceLayout;

    /**
     * 商户手续费布局
     */
    public RelativeLayout merchandiseFeeLayout;

    /**
     * 线下商户布局
     */
    public RelativeLayout merchantOfflineLayout;
    /**
     * 支付信息布局
     */
    public RelativeLayout payInfoLayout;

    /**
     * 客服电话
     */
    public TextView serviceCallText;

    /**
     * 商户
     */
    public TextView merchantText;

    /**
     * 付款方式
     */
    public TextView paymentText;

    /**
     * 交易订单号
     */
    public String orderNo = "";

    /**
     * 是否为合并支付
     */
    private Boolean isBulkPay = false;

    /**
     * 支付金额
     */
    public Long payAmount = 0L;

    /**
     * 优惠
     */
    public Long reduceAmount = 0L;

    /**
     * 订单名称
     */
    public String orderName = "";

    /**
     * Uses the activity_trading_detail layout with BaseActivity2's linear title-bar flag, so
     * getTitlebarView in init has a title bar to work on.
     */
    @Override
    public void setLayout() {
    	setContentView(R.layout.activity_trading_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Sets the title, takes orderNo from the extras, looks up every view into its field and
     * registers this activity as the click listener, then sends the detail request. Views start in
     * their layout-defined visibility until the response arrives.
     */
    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.trading_particulars_title);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.orderNo = bundle.getString("orderNo");
        }else{
        	Toast.makeText(mActivity, "传送数据为空", Toast.LENGTH_SHORT).show();
        	finish();
        }

        stateIcon = (ImageView) findViewById(R.id.iv_general_state_icon);
        divideLine = findViewById(R.id.v_divide_line_youhui);
        stateText = (TextView) findViewById(R.id.tv_general_state);
        evviniaReduceText = (TextView) findViewById(R.id.tv_evvinia_reduce);
        merchantReduceText = (TextView) findViewById(R.id.tv_merchant_reduce);
        merchandiseName = (TextView) findViewById(R.id.tv_merchandise_name);
        merchandisePrice = (TextView) findViewById(R.id.tv_merchandise_price);
        merchantName = (TextView) findViewById(R.id.tv_merchant_name);
        paymentChannelText = (TextView) findViewById(R.id.tv_payment_channel);
        paymentAccountText = (TextView) findViewById(R.id.tv_payment_account);
        orderSerialText = (TextView) findViewById(R.id.tv_order_serial_no);
        createTimeText = (TextView) findViewById(R.id.tv_order_create_time);
        finalPaymentText = (TextView) findViewById(R.id.tv_final_payment_account);
        serviceCallText = (TextView) findViewById(R.id.tv_service_call);
        rechargePhoneText = (TextView) findViewById(R.id.tv_recharge_phone);
        TextView failureText = (TextView) findViewById(R.id.tv_failure);
        failureReasonText = (TextView) findViewById(R.id.tv_failure_reason);
        merchantFeeText = (TextView) findViewById(R.id.tv_merchant_fee);
        rechargeNoText = (TextView) findViewById(R.id.tv_recharge_no);
        merchantText = (TextView) findViewById(R.id.tv_merchant);
        paymentText = (TextView) findViewById(R.id.tv_payment);
        transferMemoText = (TextView) findViewById(R.id.tv_transfer_memo);

        // Underlines the customer-service number and turns on anti-aliasing so it reads as a
        // tappable link; its click goes to DensityUtils.callService.
        serviceCallText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        serviceCallText.getPaint().setAntiAlias(true);// 抗锯齿
        serviceCallText.setOnClickListener(this);
        toPayButton = (Button) findViewById(R.id.btn_to_pay);
        orderDetailButton = (LinearLayout) findViewById(R.id.btn_order_detail);
        startAgainButton = (ImageView) findViewById(R.id.btn_start_again);
        // The pay, order-detail and start-again controls share this activity as their listener,
        // and onClick tells them apart by view id.
        toPayButton.setOnClickListener(this);
        orderDetailButton.setOnClickListener(this);
        startAgainButton.setOnClickListener(this);

        refundInfoLayout = (RelativeLayout) findViewById(R.id.rl_refund_info);
        // The refund row is clickable from the start, but onClick only acts on it through its view
        // id, after onActionCompleted has assigned orderInfo.
        refundInfoLayout.setOnClickListener(this);
        reduceDiscountLayout = (LinearLayout) findViewById(R.id.ll_reduce_discount_info);
        rechargePhoneLayout = (RelativeLayout) findViewById(R.id.rl_recharge_phone);
        failureReasonLayout = (RelativeLayout) findViewById(R.id.rl_failure_reason);
        evviniaReduceLayout = (LinearLayout) findViewById(R.id.rl_evvinia_reduce);
        merchantReduceLayout = (LinearLayout) findViewById(R.id.rl_merchant_reduce);
        merchandiseFeeLayout = (RelativeLayout) findViewById(R.id.rl_merchandise_fee);
        merchantOfflineLayout = (RelativeLayout) findViewById(R.id.rl_merchant_offline);
        payInfoLayout = (RelativeLayout) findViewById(R.id.rl_fkxx);

        // The request carries the session user id and this order number. ActionResponseHandler
        // reports back to this RequestListener under the tag "getOrderDetail", so the result lands
        // in onActionCompleted or onActionFailed.
        RequestParams detailObj = new RequestParams();
        detailObj.put("", UserSession.userId);
        detailObj.put("", orderNo);
        RequestFactory.sendProductWallet(mActivity, "", detailObj, new ActionResponseHandler(
                this, "getOrderDetail"));

    }

    /**
     * Fills the whole page from one response. It stores the order fields and then works through
     * these steps in order: the state icon and text, the memo, the actual paid amount, the
     * discounts, the goods name and price, the fee, the account rows, the failure reason, the
     * channel and account columns, and finally the serial number and creation time. Most steps
     * read the same payInfoList and payType, and an early return in the memo step skips all later
     * steps.
     */
    @Override
    public void onActionCompleted(RequestParams root, String req) {
        // 基本信息
        orderInfo = root;

        // Cleared first so a failed array lookup leaves null rather than any earlier list.
        // sumAmount and showPayInfo both return early when the list is blank.
        payInfoList = null;
        // 业务类型
        tradeType = root.optString("");
        // 二级业务类型
        subTradeType = root.optString("");
        // 支付类型
        payType = root.optString("");
        // 交易状态
        statusCode = root.optString("");
        // 订单金额 单位：分
        orderAmount = root.optLong("DDJE", 0L);
        // 交易来源
        tradeSource = root.optString("");

        // 跳转商户的信息
        jumpInfo = root.optString("");
        webTitle = root.optString("");
        outSysId = root.optString("");
        // All three jump values must be present, because onClick hands them together to
        // MerchantWebActivity.start.
        if (!isBlank(jumpInfo) && !isBlank(webTitle) && !isBlank(outSysId)) {
            if (("").equals(statusCode) || ("").equals(statusCode) || ("").equals(statusCode)
                    || ("").equals(statusCode)) {
                orderDetailButton.setVisibility(View.VISIBLE);
            }
        }

        // payType "10" marks a combined payment. Each later payType "10" check picks the
        // combined-payment branch of the state, amount and failure-reason logic.
        if (("10").equals(payType)) {
            isBulkPay = true;
        }

        // The payment items, one object per channel. Everything later that sums or lists amounts
        // reads from this array.
        payInfoList = root.optJsonArray("");

        // 根据交易状态去显示图标和文字
        if (!("10").equals(payType)) {
            // Status chain for a non-combined payment. For the failed or closed status, payTypes
            // "1", "5" and "3" read as failed and all other pay types read as closed.
            if (("").equals(statusCode)) {
                if (("1").equals(payType) || ("5").equals(payType) || ("3").equals(payType)) {
                    stateText.setText(getResources().getString(R.string.transaction_failed));
                } else {
                    stateText.setText(getResources().getString(R.string.transaction_closed));
                }
                stateIcon.setImageResource(R.drawable.com_icon_failure);
            } else if (("").equals(statusCode)) {
                stateIcon.setImageResource(R.drawable.com_icon_succ);
                // Even on success, a result message equal to PayConfig's confirm, timeout or retry
                // text switches the wording to the "done without notice" string.
                String msg = root.optString("");
                if (msg.equals(PayConfig.confirmButtonText)
                        || msg.equals(PayConfig.timeoutMessage)
                        || msg.equals(PayConfig.retryButtonText)) {
                    stateText.setText(getResources().getString(
                            R.string.transaction_done_without_notice));
                } else {
                    stateText.setText(getResources().getString(R.string.transaction_succeed));
                }
            } else if (("").equals(statusCode)) {
                stateIcon.setImageResource(R.drawable.com_icon_pendingpayments);
                stateText.setText(getResources().getString(R.string.need_to_pay));
                // Only subTradeTypes "0103", "0104" and "0307" may be paid again from here; any
                // other pending order hides the pay button.
                if (("0103").equals(subTradeType)
                        || ("0104").equals(subTradeType)
                        || ("0307").equals(subTradeType)) {
                    toPayButton.setVisibility(View.VISIBLE);
                } else {
                    toPayButton.setVisibility(View.GONE);
                }
            } else if (("").equals(statusCode)) {
                stateIcon.setImageResource(R.drawable.com_icon_failure);
                stateText.setText(getResources().getString(R.string.transaction_closed));
                // The closed state shows a failure-reason row only when the response carries a
                // non-blank reason.
                if (!isBlank(root.optString(""))) {
                    failureReasonLayout.setVisibility(View.VISIBLE);
                    failureReasonText.setText(root.optString(""));
                }
            } else if (!("").equals(statusCode)) {
                if (("").equals(statusCode) || ("").equals(statusCode)) {
                    stateIcon.setImageResource(R.drawable.com_icon_succ);
                    stateText.setText("");
                }
            } else {
                // Any status not matched above falls through to the in-process icon and text.
                stateIcon.setImageResource(R.drawable.com_icon_processed);
                stateText.setText(getResources().getString(R.string.transaction_inprocess));
            }

            // For subTradeType "0901" or "0902" the memo is a JSON object. For example,
            // {"name":"A","phoneNo":"1","gender":"M","age":"30"} is shown as "A 1 M 30" inside
            // quotes. For other subTradeTypes, only transfers (payType "3") show the memo, quoted
            // as it stands.
            if (!("0902").equals(subTradeType) && !("0901").equals(subTradeType)) {
                // 转账备注
                if (("3").equals(payType)) {
                    String memo = root.optString("");
                    if (!isBlank(memo)) {
                        transferMemoText.setVisibility(View.VISIBLE);
                        transferMemoText.setText("\"" + memo + "\"");
                    }
                }
            } else {
                // 备注中的人员信息
                String memo = root.optString("");
                if (!isBlank(memo)) {
                    transferMemoText.setVisibility(View.VISIBLE);
                    try {
                        RequestParams transferObjectData = new RequestParams(memo);
                        transferMemoText.setText("\""
                                + transferObjectData.optString("name") + " "
                                + transferObjectData.optString("phoneNo") + " "
                                + transferObjectData.optString("gender") + " "
                                + transferObjectData.optString("age") + "\"");
                    } catch (JsonParseException e) {
                        // A memo that is not valid JSON shows the parser message and ends the
                        // method, so the amount, discount, account, serial and time rows are left
                        // unfilled.
                        showShortToast(e.getMessage());
                        return;
                    }
                }
            }
        } else if (!isBlank(payInfoList)) {
            // 各支付项的状态，缺省为5
            List<Long> payStatus = new ArrayList<Long>();
            payStatus.clear();
            int count = payInfoList.length();
            for (int i = 0; i < count; i++) {
                // A missing item status reads as 0 through the optLong default, and the blank
                // check can change it to 5 before it joins the list.
                long status = payInfoList.getObject(i).optLong("", 0L);
                if (isBlank(Long.valueOf(status))) {
                    status = 5L;
                }
                payStatus.add(Long.valueOf(status));
            }
            String stateMessage;
            // Precedence when item statuses are mixed: any 1, 2 or 3 outranks a 4, and 4 outranks
            // every other value. For example, statuses [5, 4, 2] take the first message.
            if (payStatus.contains(1L) || payStatus.contains(2L) || payStatus.contains(3L)) {
                stateMessage = "";
            } else if (payStatus.contains(4L)) {
                stateMessage = "";
            } else {
                stateMessage = "";
            }
            if (("").equals(stateMessage)) {
                stateIcon.setImageResource(R.drawable.com_icon_failure);
                stateText.setText(stateMessage);
            } else if (!("").equals(stateMessage)) {
                stateIcon.setImageResource(R.drawable.com_icon_processed);
                stateText.setText("");
            } else {
                stateIcon.setImageResource(R.drawable.com_icon_succ);
                stateText.setText(stateMessage);
            }
            refundInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // A combined payment with no item list always shows the failure icon.
            stateIcon.setImageResource(R.drawable.com_icon_failure);
            stateText.setText("");
        }

        // 实付款金额
        if (("10").equals(payType)) {
            // A combined payment with no items shows the order amount as paid and stores its
            // negation. For example, orderAmount 1500 gives payAmount -1500, the value the pay
            // button later passes on.
            if (isBlank(payInfoList) || payInfoList.length() == 0) {
                finalPaymentText.setText(MerchantUtils
                        .formatAmountFromFen("" + orderAmount));
                payAmount = 0L - orderAmount;
            } else {
                // With items, the paid total is a sum over the list. The text is set only when
                // that total's string has no minus sign, so otherwise the row keeps its previous
                // text.
                payAmount = sumAmount(payInfoList, "", "");
                if (!payAmount.toString().contains("-")) {
                    finalPaymentText.setText(MerchantUtils.formatAmountFromFen(new StringBuilder()
                            .append(payAmount).append("").toString()));
                }
            }
        } else {
            // Without items, the paid amount is the order amount made non-negative. For example,
            // orderAmount -2000 gives payAmount 2000, which is what a repeat payment sends.
            if (isBlank(payInfoList)) {
                finalPaymentText.setText(MerchantUtils.formatAmountFromFen(new StringBuilder("")
                        .append(orderAmount).toString()));
                payAmount = Math.abs(orderAmount);
            } else {
                // The shown amount is the absolute difference of the two sums, in fen. For
                // example, payAmount 1000 and reduceAmount 200 give 800, with a leading "-" when
                // the order amount itself is negative.
                payAmount = sumAmount(payInfoList, "", "");
                reduceAmount = sumAmount(payInfoList, "", "");
                if (orderAmount < 0) {
                    finalPaymentText
                            .setText(new StringBuilder("-")
                                    .append(MerchantUtils.formatAmountFromCents(""
                                        + Math.abs(payAmount - reduceAmount))).toString());
                } else {
                    finalPaymentText
                            .setText(MerchantUtils.formatAmountFromFen(new StringBuilder()
                                .append(Math.abs(payAmount - reduceAmount)).append("").toString()));
                }
            }
        }

        // 通联优惠信息
        long evviniaReducePrice = sumAmount(payInfoList, // 通联优惠金额
                "", "");

        // 商户优惠信息
        long merchantReducePrice = sumAmount(payInfoList, // 商户优惠金额
                "", "");

        // Both discount sums at zero hide the whole discount block. With exactly one non-zero,
        // only that row shows and the divider stays hidden. With both non-zero, both rows and the
        // divider show. Each amount is shown with a leading "-".
        if (evviniaReducePrice == 0 && merchantReducePrice == 0) {
            reduceDiscountLayout.setVisibility(View.GONE);
        } else {
            reduceDiscountLayout.setVisibility(View.VISIBLE);
            if (evviniaReducePrice == 0) {
                evviniaReduceLayout.setVisibility(View.GONE);
                merchantReduceLayout.setVisibility(View.VISIBLE);
                merchantReduceText.setText(new StringBuilder("-")
                        .append(MerchantUtils.formatAmountFromCents(""
                                + merchantReducePrice)).toString());
                divideLine.setVisibility(View.GONE);
            } else if (merchantReducePrice == 0) {
                evviniaReduceLayout.setVisibility(View.VISIBLE);
                merchantReduceLayout.setVisibility(View.GONE);
                evviniaReduceText.setText(new StringBuilder("-")
                        .append(MerchantUtils.formatAmountFromCents(""
                                + evviniaReducePrice)).toString());
                divideLine.setVisibility(View.GONE);
            } else {
                evviniaReduceLayout.setVisibility(View.VISIBLE);
                merchantReduceLayout.setVisibility(View.VISIBLE);
                evviniaReduceText.setText(new StringBuilder("-")
                        .append(MerchantUtils.formatAmountFromCents(""
                                + evviniaReducePrice)).toString());
                merchantReduceText.setText(new StringBuilder("-")
                        .append(MerchantUtils.formatAmountFromCents(""
                                + merchantReducePrice)).toString());
                divideLine.setVisibility(View.VISIBLE);
            }
        }

        //商品名称
        String merchandiseNameText = root
        		.optString(isBlank(root.optString("")) ? "" : "");
        // A blank goods name falls back to a fixed text so the row is never empty.
        if (isBlank(merchandiseNameText)) {
            merchandiseNameText = "";
        }
        merchandiseName.setText(merchandiseNameText);
        // The goods price is the absolute order amount, so refund-style negative amounts show
        // without a sign here.
        merchandisePrice
                .setText(MerchantUtils.formatAmountFromCents(new StringBuilder("")
                        .append(Math.abs(orderAmount)).toString()));

        long merchantFeesText = sumAmount(payInfoList, // 手续费
                "", "");
        // The fee row shows only when the summed item fees are non-zero.
        if (merchantFeesText == 0) {
            merchandiseFeeLayout.setVisibility(View.GONE);
        } else {
            merchandiseFeeLayout.setVisibility(View.VISIBLE);
            merchantFeeText.setText(MerchantUtils
                    .formatAmountFromCents("" + merchantFeesText));
        }
        //充值账户，用户名称
        if (("0103").equals(subTradeType) || ("0104").equals(subTradeType)) {
            // 话费充值手机号
            rechargePhoneLayout.setVisibility(View.VISIBLE);
            // Phone top-ups (subTradeType "0103" or "0104") show the recharged number. This chain
            // is if/else, so only the first matching case sets the account rows; for example,
            // payType "3" with subTradeType "0103" never reaches the transfer branch.
            rechargePhoneText.setText(root.optString(""));
        } else if (("1").equals(payType)) {
        	 // 生活缴费户号
            rechargePhoneLayout.setVisibility(View.VISIBLE);
            rechargeNoText.setText("");
            // For payTypes "1" and "5" the session account is shown in the recharge row instead of
            // a value from the response.
            rechargePhoneText.setText(UserSession.account);
        } else if (("5").equals(payType)) {
            rechargePhoneLayout.setVisibility(View.VISIBLE);
            rechargeNoText.setText("");
            rechargePhoneText.setText(UserSession.account);
        } 
        
        else if (("05").equals(tradeType)) {
        	 // 线下支付商户
            merchantOfflineLayout.setVisibility(View.VISIBLE);
            // tradeType "05" shows the merchant row for an offline merchant, read from orderInfo,
            // which equals root at this point.
            merchantName.setText(orderInfo.optString(""));
        } else if (("3").equals(payType)) {
            // For a transfer with items, the item list first fills the recharge-phone row and the
            // payment-account view.
            if (!(isBlank(payInfoList) || payInfoList.length() == 0)) {
                rechargePhoneLayout.setVisibility(View.VISIBLE);
                rechargeNoText.setText("");
                showPayInfo(payInfoList, rechargePhoneText, paymentAccountText);
            }
            // When the trade source is the session user, the formatted name goes into the channel
            // text and the account view is hidden. Otherwise the name fills the merchant row
            // instead.
            if (UserSession.userId.equals(tradeSource)) {
                paymentText.setText("");
                paymentAccountText.setVisibility(View.GONE);
                paymentChannelText.setText(AppUtils.formatName(root.optString("")));
            } else {
                merchantOfflineLayout.setVisibility(View.VISIBLE);
                merchantText.setText("");
                merchantName.setText(AppUtils.formatName(root.optString("")));
            }
        }

        // 交易失败原因
        if (("10").equals(payType) && (("").equals(statusCode))) {
            // A combined payment with a non-blank failure reason shows it, and tradeType "04" also
            // gets the buy-again image on the start-again button.
            if (!isBlank(root.optString(""))) {
                failureReasonLayout.setVisibility(View.VISIBLE);
                failureReasonText.setText(root.optString(""));
                if (("04").equals(tradeType)) {
                    startAgainButton.setImageResource(R.drawable.details_button_buyagain);
                    startAgainButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (!("10").equals(payType) && (("").equals(statusCode))) {
            // For other payments the reason row depends only on a non-blank reason, while the
            // start-again button depends only on subTradeType being a phone top-up.
            if (!isBlank(root.optString(""))) {
                failureReasonLayout.setVisibility(View.VISIBLE);
                failureReasonText.setText(root.optString(""));
            }
            if (("0103").equals(subTradeType) || ("0104").equals(subTradeType)) {
                startAgainButton.setVisibility(View.VISIBLE);
            }
        }

        // 支付渠道 支付账户
        if (("3").equals(payType)) {
            // 交易来源不是当前用户时
            if (!UserSession.userId.equals(tradeSource)) {
                // For a transfer from someone else with tradeType "31", only the first item's
                // tradeAccountName and the absolute order amount are shown. An empty list shows
                // the no_payInfo text.
                if (("31").equals(tradeType)) {
                    if ((isBlank(payInfoList) || payInfoList.length() == 0)) {
                        paymentChannelText.setText(getResources().getString(
                                R.string.no_payInfo));
                    } else {
                        paymentChannelText.setText(payInfoList.getObject(0).optString("tradeAccountName"));
                        paymentAccountText.setText(MerchantUtils
                                .formatAmountFromCents(new StringBuilder("").append(
                                        Math.abs(orderAmount)).toString()));
                    }
                } else {
                    // Other incoming transfers list every paid item, which may run showPayInfo a
                    // second time after the transfer branch above.
                    showPayInfo(payInfoList, paymentChannelText, paymentAccountText);
                }
            }
        } else {
            // payType "5" and subTradeTypes "0601" and "0602" relabel the payment heading.
            if ((("5").equals(payType)) || (("0602").equals(subTradeType))
            || (("0601").equals(subTradeType))) {
                paymentText.setText("");
            }
            // For subTradeTypes "0601" and "0602" the channel shows the formatted session account
            // instead of the item list.
            if ((("0602").equals(subTradeType)) || (("0601").equals(subTradeType))) {
                paymentChannelText.setText(AppUtils.formatAccount(UserSession.account));
            } else {
                showPayInfo(payInfoList, paymentChannelText, paymentAccountText);
            }
        }

        orderSerialText.setText(root.optString(""));
        // The creation time is reformatted to the "yyyy-MM-dd HH:mm:ss" pattern through DateUtils.
        createTimeText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss",
                root.optString("")));
    }

    /**
     * 对支付信息中满足条件的金额求和
     */
    public final Long sumAmount(JsonArray all, String value, String type) {
        // Adds up the `type` field of each item and skips negative amounts. When `value` is
        // non-blank, an item also counts only if its compared field equals `value`. For example,
        // amounts 300, -50 and 200 with a blank `value` give 500. A blank or empty array gives 0.
        long sum = 0;
        if (isBlank(all))
            return 0L;
        int count = all.length();
        if (count != 0) {
            sum = 0;
            for (int i = 0; i < count; i++) {
                RequestParams payInfoItem = all.getObject(i);
                long amount = payInfoItem.optLong(type, 0L);
                // Items without the field count as 0 through the optLong default, so they never
                // change the sum.
                if (isBlank(value) ? amount >= 0
                        : (amount >= 0 && value.equals(payInfoItem.optString("")))) {
                    sum += amount;
                }
            }
        }
        return sum;
    }

    /**
     * 显示支付渠道及各渠道的支付金额
     */
    public final void showPayInfo(JsonArray payInfo, TextView paymentChannel, TextView paymentAccount) {
        // Builds two aligned columns, payment channels on the left and amounts on the right, with
        // one line per item whose pay amount is positive. A blank list hides the whole
        // payment-info block.
        if (isBlank(payInfo)) {
            payInfoLayout.setVisibility(View.GONE);
        } else {
            payInfoLayout.setVisibility(View.VISIBLE);
            StringBuffer channelLines = new StringBuffer();
            StringBuffer amountLines = new StringBuffer();
            // Uses the platform line separator, falling back to "\n", so each channel line sits
            // level with its amount line.
            String crlfText = System.getProperty("line.separator", "\n");
            int i = 0;
            int count = payInfo.length();
            if (!(count == 0 || isBlank(payInfo))) {
                // 有支付金额的行数
                int paidRows = 0;
                while (i < count) {
                    RequestParams payInfoObj = payInfo.getObject(i);
                    // 支付类型名称
                    String payName = payInfoObj.optString("");
                    // 支付金额
                    long pay = payInfoObj.optLong("", 0L);
                    // Items with zero or negative pay are left out entirely, so paidRows counts
                    // only the lines actually written.
                    if (pay > 0) {
                        paidRows = paidRows + 1;
                        String accountName = payInfoObj.optString("");
                        String accountNo = payInfoObj.optString("");
                        String showName = PayConfig
                                .getBankDisplayName(payInfoObj.optString(""));

                        // The first row is written without a leading separator and later rows add
                        // one to both columns first, which keeps the two columns line for line. A
                        // channel line is the account name plus the bank display name, or the pay
                        // name when the account name is blank, followed by the formatted card
                        // number in parentheses when one exists.
                        if (paidRows == 1) {
                            channelLines
                                    .append(isBlank(accountName) ? payName
                                            : accountName + showName).append("").append(
                                            isBlank(accountNo) ? "" : new StringBuilder("(")
                                                    .append(AppUtils.formatCardNo(accountNo))
                                                    .append(")").toString());
                        } else {
                            channelLines.append(crlfText);
                            channelLines
                                    .append(isBlank(accountName) ? payName
                                            : accountName + showName).append("").append(
                                            isBlank(accountNo) ? "" : new StringBuilder("(")
                                                    .append(AppUtils.formatCardNo(accountNo))
                                                    .append(")").toString());
                            amountLines.append(crlfText);
                        }
                        // Each amount line is the difference of two fields of the same item,
                        // formatted from cents.
                        amountLines.append(MerchantUtils.formatAmountFromCents(new StringBuilder("")
                                .append(payInfoObj.optLong("", 0L)
                                        - payInfoObj.optLong("", 0L)).toString()));
                    }
                    i++;
                }

                paymentChannel.setText(channelLines.toString());
                ViewGroup.LayoutParams paymentLayoutParams = paymentChannelText.getLayoutParams();
                // Each column is 45dp tall per paid row, converted to pixels. For example, items
                // paying 500, 0 and 300 give paidRows 2 and a 90dp height. With no positive items
                // both heights become 0.
                paymentLayoutParams.height = DensityUtils.dip2px(mActivity, 45f) * paidRows;
                paymentChannelText.setLayoutParams(paymentLayoutParams);

                paymentAccount.setText(amountLines.toString());
                ViewGroup.LayoutParams paymentAccountLayoutParams = paymentAccountText
                        .getLayoutParams();
                paymentAccountLayoutParams.height = DensityUtils.dip2px(mActivity, 45f) * paidRows;
                // Amounts are right-aligned so their digits line up under one another.
                paymentAccount.setGravity(Gravity.RIGHT);
                paymentAccountText.setLayoutParams(paymentAccountLayoutParams);
            } else {
                // An empty array shows the no_payInfo text in the channel view.
                paymentChannel.setText(getResources().getString(R.string.no_payInfo));
            }

        }
    }

    /**
     * Shows the server's "message" field in a dialog and leaves the page as it was.
     */
    @Override
    public void onActionFailed(RequestParams response, String req) {
        MessageDialog.showMessage(mActivity, response.optString("message"));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the repeat payment started by the pay button. A successful result
        // passes RESULT_OK to the caller, flags BillCountActivityAip to reload and closes this
        // page.
        if (resultCode == RESULT_OK && data != null && requestCode == 1001) {
            setResult(RESULT_OK);
            BillCountActivityAip.needReload = true;
            finish();
        }
    }

    /**
     * Dispatches clicks by view id. A click on the start-again button matches no branch and does
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        int id = v.getId();
        if (id == R.id.tv_service_call) {
            DensityUtils.callService(mActivity, serviceCallText);
        } else if (id == R.id.btn_to_pay) {
            // Passes the order's types, number and the payAmount worked out in onActionCompleted
            // to CombinationPayActivity, with the keys exactly as spelled here.
            bundle = new Bundle();
            bundle.putString("bundleKeyPayType", payType);
            bundle.putString("orderNo", orderNo);
            bundle.putString("orderName", orderName);
            bundle.putString("tradeType", tradeType);
            bundle.putString("subTrageType", subTradeType);
            bundle.putLong("payAmount", payAmount);
            bundle.putString("outSysid", outSysId);
            bundle.putString("goodsNo", "");
            bundle.putInt("reqType", 0);
            bundle.putBoolean("reqCode", true);
            Intent backupIntent = new Intent(mActivity, CombinationPayActivity.class);
            backupIntent.putExtras(bundle);
            mActivity.startActivityForResult(backupIntent, 1001);
        } else if (id == R.id.btn_order_detail) {
            // Checks the jump values again before opening the page. jumpInfo is wrapped in a JSON
            // object under "jumpInfo" and passed as a string with outSysId and webTitle.
            if (!isBlank(jumpInfo) && !isBlank(webTitle) && !isBlank(outSysId)) {
                RequestParams rp = new RequestParams();
                rp.put("jumpInfo",jumpInfo);      
                MerchantWebActivity.start(mActivity.getBaseContext(), outSysId, webTitle, rp.toString());          
            }
        } else if (id != R.id.btn_start_again && id == R.id.rl_refund_info) {
            // 重新交易按钮不做处理
            bundle = new Bundle();
            // The refund page gets its order number from orderInfo, which onActionCompleted
            // assigns.
            bundle.putString("orderNo", this.orderInfo.optString(""));
            toActivity(TradingParticularRefundActivity.class, bundle, false);
        }

    }

	/**
	 * Covers the detail request with the loading dialog.
	 */
	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	/**
	 * Closes the loading dialog that onStartReq opened.
	 */
	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

}
