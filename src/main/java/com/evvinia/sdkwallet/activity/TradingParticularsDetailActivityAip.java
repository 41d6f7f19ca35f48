/*
 * Shows the detail screen for one bill or order: the screen is opened with an order number, asks a
 * wallet service for that order's details once, and fills its views from the reply. launch packs
 * the order number, sub-trade type and display name into the Intent, and init reads them back,
 * binds the views and sends the request with this activity as listener. onActionCompleted then
 * walks the reply in a fixed order: state, amounts, discounts, item and recipient rows, failure
 * and refund sections, and finally serial number and time. Later steps may show, hide or relabel
 * views that earlier steps already set. sumItemAmount, fillRefundInfo and fillPayInfo turn the
 * reply's item array into totals or multi-line text. A QR image, when present, is loaded
 * asynchronously and reported back through onSuccess or onFailure.
 */
package com.evvinia.sdkwallet.activity;

import static app.helper.EmptyUtils.isBlank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.ui.ImageLoader;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.action.NetworkRequests;
import app.action.RequestCallback;
import app.action.ResponseListener;
import app.util.AppUtils;
import app.helper.DateUtils;
import app.helper.DensityUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.UnderlinedTextView;

/**
 * 账单详情
 */
public class TradingParticularsDetailActivityAip extends BaseActivity2 implements View.OnClickListener,
        ImageLoader.ImageLoadListener, ResponseListener {

    /** 返回的数据 */
    public RequestParams responseData;
    /** 订单状态图标 */
    public ImageView stateIcon, startAgainView;
    /** 分隔线 */
    public View discountDivideLine;
    /** 订单状态 */
    public TextView stateText;
    /** 订单- 通联优惠金额 */
    public TextView evviniaReduceText;
    /** 订单-商户优惠金额 */
    public TextView merchantReduceText;
    /** 商品名称 */
    public TextView merchandiseNameText;
    /** 收款商户 */
    public TextView merchantNameText;
    /** 支付方式 */
    public TextView paymentChannelText;
    /** 支付账户 */
    public TextView paymentAccountText, transferMemoText;
    /** 订单编号 */
    public TextView orderSerialText;
    /** 订单创建时间 */
    public TextView orderCreateTimeText;
    /** 实付金额 */
    public TextView finalPaymentText;
    /** 充值/服务电话/显示 */
    public TextView rechargePhoneText;
    /** 失败原因 */
    public TextView failureReasonText;
    /** 商品金额*/
    public TextView merchantFeeText;
    /**
     * Label shown beside rechargePhoneText; the orderStatus "1", "5" and "3" branches of
     * onActionCompleted overwrite it.
     */
    public TextView rechargeNoText;
    /** 收款主体*/
    public TextView merchantText;
    /** 支付方式*/
    public TextView paymentText;
    /** 继续支付 */
    public Button payButton, refundOrderButton;
    /** 线上订单 布局*/
    public LinearLayout onlineOrderLayout;
    /** 退款布局 */
    public RelativeLayout refundLayout;
    /** 退款详情布局 */
    public RelativeLayout refundInfoLayout;
    /** 收款方 信息布局 */
    public RelativeLayout merchantOfflineLayout;
    /** 退款金额 */
    public UnderlinedTextView refundChannelText, refundMoneyText;
    /** 退款状态 */
    public TextView refundStateText;
    /** 订单按钮布局 */
    public LinearLayout orderDetailLayout;
    /** 优惠布局 */
    public LinearLayout reduceDiscountLayout;
    /** 通联优惠布局 */
    public LinearLayout evviniaReduceLayout;
    /** 商商户优惠部局 */
    public LinearLayout merchantReduceLayout;
    /** 商品金额布局 */
    public RelativeLayout merchandiseFeeLayout;
    /** 充值信息布局 */
    public RelativeLayout rechargePhoneLayout;
    /** 失败信息布局 */
    public RelativeLayout failureReasonLayout;
    /** 付款信息布局 */
    public RelativeLayout feedbackInfoLayout;
    /** 订单信息*/
    public TextView orderNameText;
    /**
     * Drawn underlined in init and registered with this activity as its click listener.
     */
    public TextView serviceCallText;
    /** 传递线上的订单号*/
    public String orderNo = "";
    /**
     * Value "10" sends onActionCompleted down a separate path for state, amounts and failure
     * handling; "1", "3" and "5" also select branches.
     */
    public String orderStatus;
    /**
     * Compared in the if/else chains of onActionCompleted, where the first matching branch wins.
     */
    public String payStatus;
    /**
     * Raw integer read from the "DDJE" key, defaulting to 0; it may be negative, and each amount
     * branch treats the sign differently.
     */
    public long orderAmount;
    public String payChannelCode, merchantCode, terminalCode, serialNo;
    public String merchandiseName = "";
    /**
     * Boxed so that payableAmount.toString() can be checked for a minus sign in the orderStatus
     * "10" branch; both start at 0.
     */
    public Long payableAmount = 0l, paidAmount = 0l;
    /**
     * Both are read from the reply before use; tradeCode.equals is called directly on the QR path,
     * so that path needs a non-null value.
     */
    public String tradeType, tradeCode;
    /** 订单详情信息*/
    public JsonArray orderItems;
    /** 线下的二维码*/
    public ImageView payBarCodeImage;
    /**
     * Its text is set before the QR bitmap arrives, and it is made visible only in onSuccess.
     */
    public TextView payBarCodeText;

    /**
     * Sets no state; all fields are filled in init and onActionCompleted.
     */
    public TradingParticularsDetailActivityAip() {
        Boolean.valueOf(false);
    }

    /**
     * Uses the detail layout with the FLAG_TITLE_LINEARLAYOUT option; init then reaches the title
     * bar through getTitlebarView.
     */
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_trading_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Must run before any reply arrives, because onActionCompleted writes to the views bound here.
     */
    @Override
    public void init() {
        getTitlebarView().setTitle(R.string.trading_particulars_title);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        String orderShowName = "";
        String subTradeType = "";
        Bundle extras = getIntent().getExtras();
        // The keys match the ones launch writes. If there are no extras, finish() does not leave
        // this method, so binding and the request below still run with orderNo left at its initial
        // empty value.
        if (extras != null) {
            orderNo = extras.getString("orderNo");
            orderShowName = extras.getString("orderShowName");
            subTradeType = extras.getString("subTradeType");
        } else {
            Toast.makeText(mActivity, "传送数据为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        stateIcon = findViewById(R.id.iv_general_state_icon);
        discountDivideLine = findViewById(R.id.v_divide_line_youhui);
        stateText = findViewById(R.id.tv_general_state);
        evviniaReduceText = findViewById(R.id.tv_evvinia_reduce);
        merchantReduceText = findViewById(R.id.tv_merchant_reduce);
        merchandiseNameText = findViewById(R.id.tv_merchandise_name);
        TextView merchandisePriceText = findViewById(R.id.tv_merchandise_price);
        merchantNameText = findViewById(R.id.tv_merchant_name);
        paymentChannelText = findViewById(R.id.tv_payment_channel);
        paymentAccountText = findViewById(R.id.tv_payment_account);
        orderSerialText = findViewById(R.id.tv_order_serial_no);
        orderCreateTimeText = findViewById(R.id.tv_order_create_time);
        finalPaymentText = findViewById(R.id.tv_final_payment_account);
        serviceCallText = findViewById(R.id.tv_service_call);
        rechargePhoneText = findViewById(R.id.tv_recharge_phone);
        TextView tv_failure = findViewById(R.id.tv_failure);
        failureReasonText = findViewById(R.id.tv_failure_reason);
        merchantFeeText = findViewById(R.id.tv_merchant_fee);
        rechargeNoText = findViewById(R.id.tv_recharge_no);
        merchantText = findViewById(R.id.tv_merchant);
        paymentText = findViewById(R.id.tv_payment);
        transferMemoText = findViewById(R.id.tv_transfer_memo);
        // setFlags replaces the whole flag set, which clears anti-aliasing, so setAntiAlias is
        // called next to turn it back on.
        serviceCallText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceCallText.getPaint().setAntiAlias(true);
        serviceCallText.setOnClickListener(this);
        // Every view registered here reports to the single onClick below.
        payButton = findViewById(R.id.btn_to_pay);
        orderDetailLayout = findViewById(R.id.btn_order_detail);
        startAgainView = findViewById(R.id.btn_start_again);
        payButton.setOnClickListener(this);
        orderDetailLayout.setOnClickListener(this);
        startAgainView.setOnClickListener(this);
        refundInfoLayout = findViewById(R.id.rl_refund_info);
        refundInfoLayout.setOnClickListener(this);
        reduceDiscountLayout = findViewById(R.id.ll_reduce_discount_info);
        rechargePhoneLayout = findViewById(R.id.rl_recharge_phone);
        failureReasonLayout = findViewById(R.id.rl_failure_reason);
        evviniaReduceLayout = findViewById(R.id.rl_evvinia_reduce);
        merchantReduceLayout = findViewById(R.id.rl_merchant_reduce);
        merchandiseFeeLayout = findViewById(R.id.rl_merchandise_fee);
        merchantOfflineLayout = findViewById(R.id.rl_merchant_offline);
        feedbackInfoLayout = findViewById(R.id.rl_fkxx);
        refundLayout = findViewById(R.id.rl_refund_layout);
        refundStateText = findViewById(R.id.tv_refund_state);
        refundChannelText = findViewById(R.id.tv_refund_channel);
        refundMoneyText = findViewById(R.id.tv_refund_money);
        orderNameText = findViewById(R.id.tv_order_name);
        refundOrderButton = findViewById(R.id.refund_order_layout);
        onlineOrderLayout = findViewById(R.id.dianshang_order_layout);
        payBarCodeImage = findViewById(R.id.img_pay_bar_code);
        payBarCodeText = findViewById(R.id.tv_pay_bar_code);

        /**
         * 发起账单详情请求
         */
        RequestParams params = new RequestParams();
        // The request carries the session user id and the order number. Its reply comes back to
        // onActionCompleted, or to onActionFailed on error, with onStartReq and onFinishReq
        // framing it with a loading dialog.
        params.put("", UserSession.userId);
        params.put("", orderNo);
        NetworkRequests.sendProductWallet(mActivity, "", params,
                new RequestCallback(this, "getOrderDetail"));
        // The title is replaced only when a display name was passed; sub-trade type "0404" swaps
        // that name for a fixed text.
        if (!isBlank(orderShowName)) {
            String titleName = orderShowName;
            if (!isBlank(subTradeType) && "0404".equals(subTradeType)) {
                titleName = "";
            }
            orderNameText.setText(titleName);
        }
    }

    /**
     * Fills the whole screen from one reply. The reply is kept in responseData for later lookups,
     * and the status, code and amount fields are copied into fields first, because every later
     * block branches on them. A JSON parse error in the transfer-memo step returns early, which
     * leaves the amounts, discounts, serial number and time unset.
     */
    @Override
    public void onActionCompleted(RequestParams requestParams, String methodTag) {
        // The "EWMA" value is what ImageLoader is given to load, and it is also echoed as text
        // under the image.
        String qrCode = requestParams.getString("EWMA");
        responseData = requestParams;
        orderItems = null;
        tradeType = requestParams.getString("");
        tradeCode = requestParams.getString("");
        orderStatus = requestParams.getString("");
        payStatus = requestParams.getString("");
        orderAmount = requestParams.getLong("DDJE", 0L);
        payChannelCode = requestParams.getString("");
        merchantCode = requestParams.getString("");
        terminalCode = requestParams.getString("");
        serialNo = requestParams.getString("");

        /** 判断是否存在二维码 */
        if ("".equals(payStatus) && !isBlank(qrCode)) {
            if (tradeCode.equals("0528")) {
                ImageLoader imageLoader = new ImageLoader(mContext);
                imageLoader.listener = this;
                imageLoader.loadImage(qrCode, this);
                payBarCodeText.setText(qrCode);
            }
        }
        // The order-action area appears only when merchant, terminal and serial codes are all
        // non-blank. Inside it, orderStatus "10" or the first two payStatus matches show the
        // refund button; other matches show the online-order layout.
        if (!isBlank(merchantCode) && !isBlank(terminalCode) && !isBlank(serialNo)) {
            if ("".equals(payStatus) || "".equals(payStatus) || "".equals(payStatus) || "".equals(payStatus)
                    || "10".equals(orderStatus)) {
                orderDetailLayout.setVisibility(View.VISIBLE);
                if ("".equals(payStatus) || "".equals(payStatus) || "10".equals(orderStatus)) {
                    refundOrderButton.setVisibility(View.VISIBLE);
                } else {
                    onlineOrderLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        if ("10".equals(orderStatus)) {
            Boolean.valueOf(true);
        }

        orderItems = requestParams.getJsonArray("");
        // For orderStatus "10": with no items, the failure icon shows and the refund section is
        // hidden. With items, the refund flag chooses the view: "0" lists refund channels and
        // amounts via fillRefundInfo, and "1" shows only the refund state line.
        if ("10".equals(orderStatus)) {
            if (isBlank(orderItems)) {
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepayfail);
                stateText.setText("");
                refundLayout.setVisibility(View.GONE);
            } else {
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepaywaitting);
                stateText.setText("");
                String refundFlag = requestParams.getString("");
                if ("0".equals(refundFlag)) {
                    refundLayout.setVisibility(View.VISIBLE);
                    refundStateText.setText("");
                    fillRefundInfo(orderItems, refundChannelText, refundMoneyText);
                } else if ("1".equals(refundFlag)) {
                    refundLayout.setVisibility(View.VISIBLE);
                    refundStateText.setText("");
                    refundChannelText.setVisibility(View.GONE);
                    refundMoneyText.setVisibility(View.GONE);
                }
            }
        } else {
            // A chain over payStatus in which only the first match applies. In the failure branch,
            // orderStatus "1", "5" or "3" shows the failed text and any other status shows the
            // closed text.
            if ("".equals(payStatus)) {// 支付失败
                if ("1".equals(orderStatus) || "5".equals(orderStatus) || "3".equals(orderStatus)) {
                    stateText.setText(getResources().getString(R.string.transaction_failed));
                } else {
                    stateText.setText(getResources().getString(R.string.transaction_closed));
                }
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepayfail);
            } else if ("".equals(payStatus)) {// 支付成功
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepaysucc);
                String statusCode = requestParams.getString("");
                // The reply's status code picks the text: success, too-frequent-operation or
                // network-unstable codes show the done-without-notice text, and anything else
                // shows the plain succeeded text. statusCode.equals needs the value to be
                // non-null.
                if (statusCode.equals(PayConfig.CODE_SUCCESS) || statusCode.equals(PayConfig.CODE_OPERATION_TOO_OFFEN)
                        || statusCode.equals(PayConfig.CODE_NETWORK_UNSTABLE)) {
                    stateText.setText(getResources().getString(R.string.transaction_done_without_notice));
                } else {
                    stateText.setText(getResources().getString(R.string.transaction_succeed));
                }
            } else if ("".equals(payStatus)) {// 等待支付
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepaywaitting);
                stateText.setText(getResources().getString(R.string.need_to_pay));

                // The pay button is shown only for trade codes "0103", "0104" and "0307"; it is
                // hidden for all others.
                if ("0103".equals(tradeCode) || "0104".equals(tradeCode) || "0307".equals(tradeCode)) {
                    payButton.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.GONE);
                }

            } else if ("".equals(payStatus)) {// 关闭
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepayfail);
                stateText.setText(getResources().getString(R.string.transaction_closed));
                // The failure-reason row is shown only when the reply carries a non-blank reason.
                String failureReason = requestParams.getString("");
                if (!isBlank(failureReason)) {
                    failureReasonLayout.setVisibility(View.VISIBLE);
                    failureReasonText.setText(requestParams.getString(""));
                }
            } else if (!"".equals(payStatus)) {
                if ("".equals(payStatus) || "".equals(payStatus)) {
                    stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepaysucc);
                    stateText.setText("");
                }
            } else {
                // Reached only when no earlier payStatus test matched; it shows the in-process
                // state.
                stateIcon.setImageResource(R.drawable.tl_qbii_icon_offlinepaywaitting);
                stateText.setText(getResources().getString(R.string.transaction_inprocess));
            }
            // Trade codes "0901" and "0902" carry a nested JSON string whose name, phoneNo, gender
            // and age are joined by spaces inside quotes. If parsing fails, the code shows a toast
            // and returns from the whole handler.
            if ("0902".equals(tradeCode) || "0901".equals(tradeCode)) {
                String apiName = requestParams.getString("");
                if (!isBlank(apiName)) {
                    transferMemoText.setVisibility(View.VISIBLE);
                    try {
                        RequestParams jsonObject = new RequestParams(apiName);
                        transferMemoText
                                .setText("\"" + jsonObject.getString("name") + " " + jsonObject.getString("phoneNo") + " "
                                        + jsonObject.getString("gender") + " " + jsonObject.getString("age") + "\"");
                    } catch (JsonParseException e) {
                        showShortToast(e.getMessage());
                        return;
                    }
                }
            } else if ("3".equals(orderStatus)) {
                String transferMemo = requestParams.getString("");
                if (!isBlank(transferMemo)) {
                    transferMemoText.setVisibility(View.VISIBLE);
                    transferMemoText.setText("\"" + transferMemo + "\"");
                }
            }
        }

        /**
         * 支付 实付金额
         */
        if (!"10".equals(orderStatus)) {
            if (!isBlank(orderItems)) {
                long zyjetmp = sumItemAmount(orderItems, "", "");
                long myjetmp = sumItemAmount(orderItems, "", "");
                payableAmount = zyjetmp;
                paidAmount = myjetmp;

                if ("".equals(payStatus) || "".equals(payStatus)) {
                    finalPaymentText.setText(MerchantUtils.formatAmountFromFen(MerchantUtils.formatAmountFromFen(
                            new StringBuilder("").append(orderAmount).toString())));
                } else {
                    if (orderAmount < 0) {
                        finalPaymentText.setText(MerchantUtils.formatAmountFromFen(orderAmount + ""));
                    } else {
                        finalPaymentText.setText(MerchantUtils.formatAmountFromFen(Math.abs(payableAmount - paidAmount)
                                + ""));
                    }
                }

            } else {
                finalPaymentText.setText(MerchantUtils.formatAmountFromFen(new StringBuilder("").append(orderAmount)
                        .toString()));
                payableAmount = Math.abs(orderAmount);
            }
        } else {
            // isBlank is tested first, so length() is never called on a null array. For "10"
            // orders with no items, payableAmount is the negated order amount: 300 gives -300.
            if (isBlank(orderItems) || orderItems.length() == 0) {
                finalPaymentText.setText(MerchantUtils.formatAmountFromFen("" + orderAmount));
                payableAmount = 0l - orderAmount;
            } else {
                payableAmount = orderAmount;
                // Text is written only when the amount is not negative; a negative payableAmount
                // leaves finalPaymentText unchanged.
                if (payableAmount.toString().contains("-") == false) {
                    finalPaymentText.setText(MerchantUtils.formatAmountFromFen(payableAmount + ""));
                }
            }
        }

        /**
         * 优惠 详细信息显示
         */
        long zzhjyhed = sumItemAmount(orderItems, "", "");
        long bbhjyhed = sumItemAmount(orderItems, "", "");
        if (zzhjyhed == 0 && bbhjyhed == 0) {
            reduceDiscountLayout.setVisibility(View.GONE);
        } else {
            reduceDiscountLayout.setVisibility(View.VISIBLE);
            if (zzhjyhed == 0) {
                evviniaReduceLayout.setVisibility(View.GONE);
                merchantReduceLayout.setVisibility(View.VISIBLE);
                merchantReduceText.setText(new StringBuilder("-").append(MerchantUtils.formatAmountFromCents(bbhjyhed + ""))
                        .toString());
                discountDivideLine.setVisibility(View.GONE);
            } else if (bbhjyhed == 0) {
                evviniaReduceLayout.setVisibility(View.VISIBLE);
                merchantReduceLayout.setVisibility(View.GONE);
                evviniaReduceText.setText(new StringBuilder("-").append(MerchantUtils.formatAmountFromCents(zzhjyhed + ""))
                        .toString());
                discountDivideLine.setVisibility(View.GONE);
            } else {
                evviniaReduceLayout.setVisibility(View.VISIBLE);
                merchantReduceLayout.setVisibility(View.VISIBLE);
                evviniaReduceText.setText(new StringBuilder("-").append(MerchantUtils.formatAmountFromCents(zzhjyhed + ""))
                        .toString());
                merchantReduceText.setText(new StringBuilder("-").append(MerchantUtils.formatAmountFromCents(bbhjyhed + ""))
                        .toString());
                discountDivideLine.setVisibility(View.VISIBLE);
            }
        }

        // The key used for the item name depends on whether another reply field is blank; a blank
        // result falls back to a fixed text.
        merchandiseName = requestParams.getString(isBlank(requestParams.getString("")) ? "" : "");
        merchandiseNameText.setText(isBlank(merchandiseName) ? "" : merchandiseName);

        // The item-amount row is hidden when the summed amount is zero; negative item amounts
        // never count, as sumItemAmount skips them.
        long SPJE = sumItemAmount(orderItems, "", "");
        if (SPJE == 0) {
            merchandiseFeeLayout.setVisibility(View.GONE);
        } else {
            merchandiseFeeLayout.setVisibility(View.VISIBLE);
            merchantFeeText.setText(MerchantUtils.formatAmountFromCents(SPJE + ""));
        }

        // Only the first matching case fills this area. Trade codes "0103" and "0104" win over
        // orderStatus "1" and "5", then tradeType "05", then orderStatus "3".
        if ("0103".equals(tradeCode) || "0104".equals(tradeCode)) {
            rechargePhoneLayout.setVisibility(View.VISIBLE);
            rechargePhoneText.setText(requestParams.getString(""));
        } else if ("1".equals(orderStatus)) {
            rechargePhoneLayout.setVisibility(View.VISIBLE);
            rechargeNoText.setText("");
            rechargePhoneText.setText(UserSession.account);
        } else if ("5".equals(orderStatus)) {
            rechargePhoneLayout.setVisibility(View.VISIBLE);
            rechargeNoText.setText("");
            rechargePhoneText.setText(UserSession.account);
        } else if ("05".equals(tradeType)) {
            merchantOfflineLayout.setVisibility(View.VISIBLE);
            merchantNameText.setText(responseData.getString(""));
        } else if ("3".equals(orderStatus)) {
            // For orderStatus "3", a non-empty item list fills the recharge row through
            // fillPayInfo.
            if (!isBlank(orderItems) && orderItems.length() != 0) {
                rechargePhoneLayout.setVisibility(View.VISIBLE);
                rechargeNoText.setText("");
                fillPayInfo(orderItems, rechargePhoneText, paymentAccountText);
            }
            // When the payer code equals the session user id, the masked value goes in the payment
            // row and the account line is hidden. Otherwise the masked value goes in the merchant
            // row. UserSession.userId must be non-null for this call.
            if (UserSession.userId.equals(payChannelCode)) {
                paymentText.setText("");
                paymentAccountText.setVisibility(View.GONE);
                paymentChannelText.setText(AppUtils.maskValue(requestParams.getString("")));
            } else {
                merchantOfflineLayout.setVisibility(View.VISIBLE);
                merchantText.setText("");
                merchantNameText.setText(AppUtils.maskValue((requestParams.getString(""))));
            }
        }
        // A failure reason is shown whenever it is non-blank. For "10" orders, tradeType "04" also
        // shows the start-again button with the buy-again image. For other orders, trade codes
        // "0103" and "0104" show that button with its layout image.
        if ("10".equals(orderStatus) && "".equals(payStatus)) {
            String faileReason = requestParams.getString("");
            if (!isBlank(faileReason)) {
                failureReasonLayout.setVisibility(View.VISIBLE);
                failureReasonText.setText(requestParams.getString(""));
                if ("04".equals(tradeType)) {
                    startAgainView.setImageResource(R.drawable.details_button_buyagain);
                    startAgainView.setVisibility(View.VISIBLE);
                }
            }
        } else if (!"10".equals(orderStatus) && "".equals(payStatus)) {
            String faileReason = requestParams.getString("");
            if (!isBlank(faileReason)) {
                failureReasonLayout.setVisibility(View.VISIBLE);
                failureReasonText.setText(requestParams.getString(""));
            }


            if ("0103".equals(tradeCode) || "0104".equals(tradeCode)) {
                startAgainView.setVisibility(View.VISIBLE);
            }
        }

        // For orderStatus "3" orders whose payer is not the session user, tradeType "31" shows the
        // first item's "tradeAccountName" and the absolute order amount; an empty list shows the
        // no_payInfo text. Every other trade type goes through fillPayInfo.
        if ("3".equals(orderStatus)) {
            if (!UserSession.userId.equals(payChannelCode)) {
                if ("31".equals(tradeType)) {
                    if (!isBlank(orderItems) && orderItems.length() != 0) {
                        paymentChannelText.setText(orderItems.getItem(0).getString("tradeAccountName"));
                        paymentAccountText.setText(MerchantUtils.formatAmountFromCents(new StringBuilder("")
                                .append(Math.abs(orderAmount)).toString()));
                    } else {
                        paymentChannelText.setText(getResources().getString(R.string.no_payInfo));
                    }
                } else {

                    fillPayInfo(orderItems, paymentChannelText, paymentAccountText);
                }
            }
        } else if (!"3".equals(orderStatus)) {
            // The payment label is rewritten for orderStatus "5" and for trade codes "0601" and
            // "0602".
            if ("5".equals(orderStatus) || "0602".equals(tradeCode) || "0601".equals(tradeCode)) {
                paymentText.setText("");
            }
            // Refund display for orders other than "10" follows the same "0" and "1" flag rule
            // that the orderStatus "10" branch applies above.
            if (!"10".equals(orderStatus) && ("".equals(payStatus) || "".equals(payStatus))) {
                String refundFlag = requestParams.getString("");
                if ("0".equals(refundFlag)) {
                    refundLayout.setVisibility(View.VISIBLE);
                    refundStateText.setText("");
                    fillRefundInfo(orderItems, refundChannelText, refundMoneyText);
                } else if ("1".equals(refundFlag)) {
                    refundLayout.setVisibility(View.VISIBLE);
                    refundStateText.setText("");
                    refundChannelText.setVisibility(View.GONE);
                    refundMoneyText.setVisibility(View.GONE);
                }
            }
            // Trade codes "0601" and "0602" show the formatted session account instead of the item
            // list.
            if ("0602".equals(tradeCode) || "0601".equals(tradeCode)) {
                paymentChannelText.setText(AppUtils.formatAccount(UserSession.account));
            } else {
                fillPayInfo(orderItems, paymentChannelText, paymentAccountText);
            }
        }
        // The creation time is passed to DateUtils.formatDate with the "yyyy-MM-dd HH:mm:ss"
        // pattern.
        orderSerialText.setText(requestParams.getString(""));
        orderCreateTimeText.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", requestParams.getString("")));
    }

    /**
     * 合计指定项目属性值
     *
     * @param oItems
     * @param trFlagValue 为空时累加全部，否则只累加标志相同的项
     * @param amountKey   金额字段
     */
    public final Long sumItemAmount(JsonArray oItems, String trFlagValue, String amountKey) {
        if (isBlank(oItems)) {
            return 0l;
        }
        int arrayLen = oItems.length();
        long tmp = 0l;
        if (arrayLen != 0) {
            for (int i = 0; i < arrayLen; i++) {
                RequestParams oitem = oItems.getItem(i);
                long mje = oitem.getLong(amountKey, 0l);
                boolean isTrFlagBlank = isBlank(trFlagValue);
                if (isTrFlagBlank) {
                    // 累加金额
                    if (mje >= 0) {
                        tmp = tmp + mje;
                    }
                } else {
                    // 累加标志相同的金额
                    if (mje >= 0) {
                        if (trFlagValue.equals(oitem.getString(""))) {
                            tmp = tmp + mje;
                        }
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * 列表填充退款信息
     *
     * @param paramItems
     * @param paramTextView
     * @param paramTextView2
     */
    public final void fillRefundInfo(JsonArray paramItems, TextView paramTextView, TextView paramTextView2) {
        if (isBlank(paramItems)) {
            return;
        }
        StringBuffer BankNameStringBuffer = new StringBuffer();
        StringBuffer payMoneyStringBuffer = new StringBuffer();
        // The separator comes from the line.separator system property, with "\n" as the fallback.
        String sSeparator = System.getProperty("line.separator", "\n");
        int i = paramItems.length();
        int j = 0;
        if (i != 0) {
            if (!isBlank(paramItems)) {}
        }

        for (int k = 0; k < i; k++) {
            RequestParams tmpRequestParams = paramItems.getItem(k);
            String tmpSkfFullName = tmpRequestParams.getString("");
            long tmpMYJE = tmpRequestParams.getLong("", 0l);
            if (tmpMYJE > 0l) {
                j++;
                String tmpBankBrief = tmpRequestParams.getString("");
                String tmpCardNo = tmpRequestParams.getString("");
                String bankLogoName = PayConfig.getBankLogoName(tmpRequestParams.getString(""));
                if (k == 0) {
                    BankNameStringBuffer.append(isBlank(tmpBankBrief) ? tmpSkfFullName : tmpBankBrief + bankLogoName);
                    BankNameStringBuffer.append("");
                    BankNameStringBuffer.append(isBlank(tmpCardNo) ? ""
                            : new StringBuilder("(").append(AppUtils.formatText(tmpCardNo)).append(")").toString());
                    payMoneyStringBuffer.append(MerchantUtils.formatAmountFromCents("" + tmpMYJE));
                } else {
                    BankNameStringBuffer.append(sSeparator);
                    BankNameStringBuffer.append(isBlank(tmpBankBrief) ? tmpSkfFullName : tmpBankBrief + bankLogoName);
                    BankNameStringBuffer.append("");
                    BankNameStringBuffer.append(isBlank(tmpCardNo) ? ""
                            : new StringBuilder("(").append(AppUtils.formatText(tmpCardNo)).append(")").toString());
                    payMoneyStringBuffer.append(sSeparator);
                    payMoneyStringBuffer.append(MerchantUtils.formatAmountFromCents("" + tmpMYJE));
                }
            }
        }
        // Each view's height is set to 45dp per line, so two refund lines give dpToPx(45) * 2. If
        // no item has a positive amount, neither view is touched.
        if (j != 0) {
            paramTextView.setText(BankNameStringBuffer.toString());
            ViewGroup.LayoutParams lp = paramTextView.getLayoutParams();
            lp.height = DensityUtils.dpToPx(mActivity, 45.0F) * j;
            paramTextView.setLayoutParams(lp);
            paramTextView2.setText(payMoneyStringBuffer.toString());
            ViewGroup.LayoutParams lp1 = paramTextView2.getLayoutParams();
            lp1.height = DensityUtils.dpToPx(mActivity, 45.0F) * j;
            paramTextView2.setGravity(Gravity.RIGHT);
            paramTextView2.setLayoutParams(lp1);
        }
    }

    /**
     * A blank array hides the whole payment-info block and returns. Otherwise the block is shown
     * and the channel and amount texts are built like those in fillRefundInfo. Here each amount is
     * the difference of two item fields, and only items with a positive value in the filter field
     * are listed.
     */
    public final void fillPayInfo(JsonArray paramJsonArray, TextView paramTextView1, TextView paramTextView2) {
        if (isBlank(paramJsonArray)) {
            feedbackInfoLayout.setVisibility(View.GONE);
            return;
        }
        feedbackInfoLayout.setVisibility(View.VISIBLE);
        StringBuffer bankNameStringBuffer = new StringBuffer();
        StringBuffer totalMoneyStringBuffer = new StringBuffer();
        String str1 = System.getProperty("line.separator", "\n");
        int i = paramJsonArray.length();
        // An array of length zero shows the no_payInfo text and leaves the amount view untouched.
        if ((i == 0) || (isBlank(paramJsonArray))) {
            // 数组为空时显示无支付信息
            paramTextView1.setText(getResources().getString(R.string.no_payInfo));
        } else {
            int realCount = 0;
            for (int k = 0; k < i; k++) {
                RequestParams pobisItem = paramJsonArray.getItem(k);
                String skfName = pobisItem.getString("");
                if (pobisItem.getLong("", 0l) > 0l) {
                    realCount++;
                    String tmpBankBrief = pobisItem.getString("");
                    String tmpCardNo = pobisItem.getString("");
                    String bankLogoName = PayConfig.getBankLogoName(pobisItem.getString(""));
                    if (k == 0) {
                        bankNameStringBuffer.append(isBlank(tmpBankBrief) ? skfName : tmpBankBrief + bankLogoName);
                        bankNameStringBuffer.append("");
                        bankNameStringBuffer.append(isBlank(tmpCardNo) ? ""
                                : new StringBuilder("(").append(AppUtils.formatText(tmpCardNo)).append(")").toString());
                        totalMoneyStringBuffer.append(MerchantUtils.formatAmountFromCents((pobisItem.getLong("", 0l) - pobisItem
                                .getLong("", 0l) + "")));
                    } else {
                        bankNameStringBuffer.append(str1);
                        bankNameStringBuffer.append(isBlank(tmpBankBrief) ? skfName : tmpBankBrief + bankLogoName);
                        bankNameStringBuffer.append("");
                        bankNameStringBuffer.append(isBlank(tmpCardNo) ? ""
                                : new StringBuilder("(").append(AppUtils.formatText(tmpCardNo)).append(")").toString());
                        totalMoneyStringBuffer.append(str1);
                        totalMoneyStringBuffer.append(MerchantUtils.formatAmountFromCents((pobisItem.getLong("", 0l) - pobisItem
                                .getLong("", 0l) + "")));
                    }
                }
            }
            // With exactly one listed item, the amount view is hidden. With zero items, both
            // heights become 0 because they scale with realCount.
            if (realCount == 1) {
                paramTextView2.setVisibility(View.GONE);
            } else {
                paramTextView2.setVisibility(View.VISIBLE);
            }
            paramTextView1.setText(bankNameStringBuffer.toString());
            ViewGroup.LayoutParams localLayoutParams = paramTextView1.getLayoutParams();
            localLayoutParams.height = DensityUtils.dpToPx(mActivity, 45.0F) * realCount;
            paramTextView1.setLayoutParams(localLayoutParams);
            paramTextView2.setText(totalMoneyStringBuffer.toString());
            localLayoutParams = paramTextView2.getLayoutParams();
            localLayoutParams.height = DensityUtils.dpToPx(mActivity, 45.0F) * realCount;
            paramTextView2.setLayoutParams(localLayoutParams);
        }
    }

    @Override
    public void onActionFailed(RequestParams requestParams, String methodTag) {
        String failureMessag = requestParams.getString("message");
        MessageDialog.showMessage(mActivity, failureMessag);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 1001) {
                    setResult(RESULT_OK);
                    BillCountActivityAip.needReload = true;
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                showShortToast("fix on 20190603 ");
        }

    }

    @Override
    public void onSuccess(Bitmap[] bitmaps) {
        payBarCodeImage.setVisibility(View.VISIBLE);
        payBarCodeImage.setImageBitmap(bitmaps[0]);
        payBarCodeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure() {
        showLongToast("生成结果二维码失败");
    }

    /**
     * 打开账单详情页
     *
     * @param activity
     * @param keyOrderno
     * @param keySubtype
     * @param keyOrdername
     * @param requestCode
     */
    public static final void launch(Activity activity, String keyOrderno, String keySubtype, String keyOrdername, int requestCode) {
        Intent intent = new Intent(activity, TradingParticularsDetailActivityAip.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", keyOrderno);
        bundle.putString("subTradeType", keySubtype);
        bundle.putString("orderShowName", keyOrdername);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

}
