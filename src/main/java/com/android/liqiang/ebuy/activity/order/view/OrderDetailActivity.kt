/*
 * Shows one order's details and runs its actions. initView reads the ID extra "id", builds the
 * goods and payment-way lists, wires the action buttons and calls refresh. refresh asks the
 * presenter for the order according to the ID's type, and the presenter answers through
 * orderInfoSuccess. That callback sets the status banner, the button labels and three
 * row-visibility flags from refundStatus and then orderStatus; only afterwards does it rebind the
 * goods list, so rows read the new flags, and store the order in mOrder. Button taps are
 * dispatched by their current label text, so the labels set in orderInfoSuccess also serve as
 * action keys.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.activity.order.contract.OrderDetailContract
import com.android.liqiang.ebuy.activity.order.model.OrderDetailModel
import com.android.liqiang.ebuy.activity.order.presenter.OrderDetailPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.data.pay.PayMoney

import app.chat.ui.ShopUtils
import app.shop.core.common.loadImage
import app.dialog.ConfirmDialog
import app.dialog.CancelReasonDialog
import app.dialog.PayTypeDialog
import com.android.liqiang.ebuy.utils.NoDoubleClickListener

import kotlinx.android.synthetic.main.activity_orderdetail.*

@SuppressLint("SetTextI18n")
class OrderDetailActivity :
    BasePresenterActivity<OrderDetailPresenter, OrderDetailModel>(),
    OrderDetailContract.View {

    // Order key from the launching intent. Its id goes with every presenter call here, and its
    // type picks both the loading request in refresh and the button layout in orderInfoSuccess.
    private lateinit var gId: ID
    // Goods rows. Its convert reads isShowApply, isShowBottom and isShowApplyNum, so those flags
    // must be set before setNewData is called.
    private lateinit var adapter: BaseQuickAdapter<OrderDetailBean.OrderGoodsBean, BaseViewHolder>
    // Payment-way rows, filled only when the loaded order has a non-empty paymentWays list.
    private lateinit var payAdapter: BaseQuickAdapter<OrderDetailBean.PaymentWaysBean, BaseViewHolder>
    // Request codes matched in onActivityResult: a refund result leads to handleOperation, and an
    // invoice result leads to supplement_new.
    private val requestRefundCode = 1001
    private val requestInvoiceCode = 1002
    // Row-visibility flags set in orderInfoSuccess and applied to each goods row through setGone,
    // where true shows the view and false hides it. Only cases 4 and 5 set isShowApply back to
    // false, and nothing resets the other two, so a true from an earlier load stays in place after
    // refresh.
    var isShowApplyNum: Boolean = false
    var isShowApply: Boolean = false
    var isShowBottom: Boolean = false

    // Full order from the last successful load, read by orderStatus, by the invoice click and by
    // the per-row refund link.
    private lateinit var mOrder: OrderDetailBean

    // Runs after the refund screen returns OK. It opens OrderActivity with FLAG_ACTIVITY_CLEAR_TOP
    // and the extra "intentWhich" set to 200.
    override fun handleOperation() {
        startActivity(
            OrderActivity::class.java,
            "intentWhich",
            200,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            true
        )
    }

    override fun initView() {
        topTitle.text = "订单详情"
        // Must be set before refresh runs at the end of this method, since refresh reads gId.type.
        gId = intent.getParcelableExtra("id")

        rv_goods.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = object : BaseQuickAdapter<OrderDetailBean.OrderGoodsBean, BaseViewHolder>(R.layout.list_orderdetail_goodsitem) {
            override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.OrderGoodsBean?) {

                val view: ImageView? = helper?.getView(R.id.goods_img)
                // A null goodsImgurl skips the image load entirely, with the detail_default
                // placeholder used only while a non-null URL loads.
                item!!.goodsImgurl?.let { url ->
                    view!!.loadImage(url)
                        .placeholder(R.mipmap.detail_default)
                        .setAnimationEnabled(false).into(view)
                }


                // The order-goods number line is set only when orderGoodsNo is non-empty.
                if (!item.orderGoodsNo.isNullOrEmpty()) {
                    helper?.setText(R.id.tv_ordergoodsno, "订单编号：${item.orderGoodsNo}")
                }

                // Freight shows as a price only when realFreight reads above zero; zero or below
                // shows free shipping. For example, realFreight "8" gives "运费 " plus
                // formatPrice(8.0) plus "元".
                val freight = if (ITools.valueDouble(item.realFreight) > 0)
                    "运费 ${ShopUtils.formatPrice(ITools.valueDouble(item.realFreight))}元"
                else
                    "运费 包邮"

                // The apply-count line reuses goodsNum, the purchase quantity, rather than a
                // separate refund count.
                helper?.setText(R.id.goods_name, item.goodsName)
                    ?.setText(R.id.goods_price, ShopUtils.formatPrice(ITools.valueDouble(item.goodsPrice)) + "元")
                    ?.setText(R.id.tv_goodprop, item.attr())
                    ?.setText(R.id.goods_num, "购买数量 ${item.goodsNum}个")
                    ?.setText(R.id.goods_freight, freight)
                    ?.setText(R.id.returnnum, "申请数量：${item.goodsNum}")
                    ?.setGone(R.id.ll_back, isShowApply)
                    ?.setGone(R.id.ll_bottom, isShowBottom)
                    ?.setGone(R.id.returnnum, isShowApplyNum)

                // The per-row refund link sends the whole mOrder to RefundActivity, not just this
                // row's goods. Rows exist only after setNewData in orderInfoSuccess, which assigns
                // mOrder later in the same call, so mOrder is set by the time a tap is handled.
                helper?.getView<LinearLayout>(R.id.ll_back)
                    ?.setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View) {
                            startActivityForResult(
                                RefundActivity::class.java,
                                "order",
                                mOrder,
                                requestRefundCode
                            )
                        }
                    })
            }
        }

        // Attaches the adapter to rv_goods; rows appear once orderInfoSuccess supplies data
        // through setNewData.
        adapter.bindToRecyclerView(rv_goods)

        // Tapping a goods row opens that goods by goodsId, which must be non-null.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            openGoods(1, (item as OrderDetailBean.OrderGoodsBean).goodsId!!)
        }

        rv_payway.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        payAdapter = object : BaseQuickAdapter<OrderDetailBean.PaymentWaysBean, BaseViewHolder>(R.layout.list_payway_item) {
            override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.PaymentWaysBean?) {
                // paymentType 1 is labeled WeChat; any other value, null included, is labeled
                // Alipay.
                if (item?.paymentType == 1)
                    helper?.setText(R.id.tv_paywayname, "微信")
                else
                    helper?.setText(R.id.tv_paywayname, "支付宝")

                // The row amount is payMoney passed straight to formatPrice, followed by the yuan
                // sign.
                helper?.setText(
                    R.id.goods_price,
                    StringBuilder().append(ShopUtils.formatPrice(item?.payMoney)).append('元').toString()
                )
            }
        }

        payAdapter.bindToRecyclerView(rv_payway)

        // Each action button passes its current label to orderStatus, so the action follows
        // whatever text orderInfoSuccess last set on that button.
        clicks(
            IBind(tv_button_l) {
                val text = tv_button_l.text
                orderStatus(text)
            },
            IBind(tv_button_r) {
                val text = tv_button_r.text
                orderStatus(text)
            },
            IBind(tv_button_01) {
                val text = tv_button_01.text
                orderStatus(text)
            },
            IBind(tv_button_02) {
                val text = tv_button_02.text
                orderStatus(text)
            },
            IBind(tv_button_03) {
                val text = tv_button_03.text
                orderStatus(text)
            },
            IBind(tv_invoice) {
                // With no invoice on the order, the user picks one from InvoiceListActivity and
                // the result returns under requestInvoiceCode. Otherwise the existing invoice is
                // shown together with the order number and create time.
                if (mOrder.orderInvoiceResp == null) {
                    startActivityForResult(
                        InvoiceListActivity::class.java,
                        requestInvoiceCode
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("invoiceOrderNo", mOrder.orderNo)
                    bundle.putString("invoiceCreateTime", mOrder.createTime)
                    bundle.putSerializable("invoiceBean", mOrder.orderInvoiceResp)
                    startActivity(
                        InvoiceDetailActivityActivity::class.java,
                        bundle
                    )
                }
            }
        )

        // Starts the first load; the screen has no order data until orderInfoSuccess runs.
        refresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_orderdetail

    // Dispatches a button tap by its exact label text; text that matches no branch does nothing.
    private fun orderStatus(text: CharSequence?) {
        // Ignores taps until the first successful load has assigned mOrder.
        if (!::mOrder.isInitialized) return
        // The first goods row supplies the name, image and delivery id used by the
        // customer-service and logistics branches.
        val item = mOrder.orderGoodsList!![0]
        when {

            text == "立即支付" -> {
                // The amount shown in the pay dialog comes from goodsAmount. The chosen pay type
                // and the order id are then sent to presenter.pay.
                val money = PayMoney(ITools.valueDouble(mOrder.goodsAmount))
                PayTypeDialog.show(this, money, true) {
                    presenter.pay(it, gId.id)
                }
            }

            // This confirm dialog, like the delete and cancel-refund ones, calls the presenter
            // only from its confirm callback, so dismissing it sends nothing.
            text == "确认收货" -> {
                ConfirmDialog.show(
                    this, CommonBean(
                        "温馨提示", "确认已收到该商品吗?",
                        "确认收货", "尚未收到"
                    )
                ) {
                    presenter.confimOrder(gId.id)
                }
            }

            text == "联系客服" -> {
                // Opens a shop chat carrying the paid amount, the first goods' name and image, the
                // order id and the order number. A goods link tapped in the chat opens through
                // openGoods.
                ShopUtils.startShopChat(
                    this,
                    StringBuilder().append(
                        "实付款：¥ "
                    ).append(mOrder.orderPayAmount).append('元').toString(),
                    "YOUR_SETTING_ID",
                    item.goodsName,
                    item.goodsImgurl,
                    mOrder.orderId!!,
                    mOrder.orderNo,
                    "1",
                    {}
                ) {
                    openGoods(it)
                }
            }

            text == "删除订单" -> {
                ConfirmDialog.show(
                    this,
                    CommonBean(
                        "温馨提示", "确认删除该订单吗?", "确认删除", "我再想想"
                    )
                ) {
                    presenter.delOrder(gId.id)
                }
            }

            // The reason picked in CancelReasonDialog is sent together with the order id.
            text == "取消订单" -> {
                CancelReasonDialog.show(
                    this
                ) {
                    presenter.cancelOrder(gId.id, it)
                }
            }

            // Opens the refund screen for the whole order; an OK result comes back under
            // requestRefundCode.
            text == "申请退款" -> {
                startActivityForResult(
                    RefundActivity::class.java,
                    "order",
                    mOrder,
                    requestRefundCode
                )
            }

            // Shows a dialog only; no presenter call is made.
            text == "提醒发货" -> {
                ConfirmDialog.show(
                    this, CommonBean(
                        "温馨提示", "提醒发货成功", "确定",
                        "取消"
                    )
                )
            }

            // Logistics are looked up by the first goods row's deliveryId, passed as a string.
            text == "查看物流" -> {
                startActivity(LogisticalActivity::class.java, "id", ITools.valueString(item.deliveryId))
            }

            text == "取消退款" -> {
                ConfirmDialog.show(
                    this, CommonBean(
                        "温馨提示", "是否取消退款?", "是",
                        "否"
                    )
                ) {
                    presenter.cancelRefund(gId.id)
                }
            }
        }
    }

    // Types 0, 1 and 2 each pick one of three loading calls, all answered by orderInfoSuccess; any
    // other type sends no request.
    override fun refresh() {
        when (gId.type) {
            0 -> presenter.orderOrderInfo_old(gId.id)
            1 -> presenter.orderGoodsInfo_new(gId.id)
            2 -> presenter.orderOrderInfo_new(gId.id)
        }
    }

    //设置订单状态
    override fun orderInfoSuccess(data: IData<OrderDetailBean>) {

        //设置订单状态
        when (data.data?.refundStatus) {
            // refundStatus values 11 to 15 take precedence and set isShowApplyNum; any other
            // value, null included, falls through to orderStatus. In status 11, only refundType 2
            // offers cancelling the refund on tv_button_02.
            11 -> {
                orderStatusImg.setBackgroundResource(R.mipmap.order_refundcancel)
                when (data.data?.refundType) {
                    2 -> {
                        orderStatusText.text = "退款中"
                        tv_button_02.visibility = View.VISIBLE
                        tv_button_02.text = "取消退款"
                    }
                    else -> {
                        orderStatusText.text = "申请售后"
                        tv_button_02.visibility = View.GONE
                    }
                }
                isShowApplyNum = true
            }
            12 -> {
                orderStatusText.text = "退款审批通过"
                orderStatusImg.setBackgroundResource(R.mipmap.order_refundcancel)
                tv_button_02.visibility = View.GONE
                isShowApplyNum = true
            }

            // A rejected refund of refundType 2 offers applying again. In either case the
            // rejection-reason row is shown, filled from adminDesc further down.
            13 -> {
                orderStatusImg.setBackgroundResource(R.mipmap.order_refundcancel)
                if (data.data?.refundType == 2) {
                    orderStatusText.text = "退款驳回"
                    tv_button_02.visibility = View.VISIBLE
                    tv_button_02.text = "申请退款"
                } else {
                    orderStatusText.text = "售后驳回"
                    tv_button_02.visibility = View.GONE
                }
                ll_reason.visibility = View.VISIBLE
                isShowApplyNum = true
            }
            // A completed refund reveals the refunded-amount row, which is filled from refundPrice
            // further down.
            14 -> {
                orderStatusImg.setBackgroundResource(R.mipmap.order_refundcancel)
                orderStatusText.text = "退款完成"
                tv_needmoney_hint.text = "实付款"
                tv_button_02.visibility = View.GONE
                ll_bmoney.visibility = View.VISIBLE
                isShowApplyNum = true
            }
            15 -> {
                orderStatusImg.setBackgroundResource(R.mipmap.order_refundcancel)
                orderStatusText.text = "退款取消"
                tv_needmoney_hint.text = "实付款"
                tv_button_02.text = "申请退款"
                tv_button_l.visibility = View.GONE
                isShowApplyNum = true
            }
            else -> {
                // Plain order states. An orderStatus outside the listed values leaves the banner
                // and buttons as they were.
                when (data.data?.orderStatus) {
                    1//待付款
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.gray_timedot)
                        orderStatusText.text = "等待付款"
                        tv_needmoney_hint.text = "需付款"
                        tv_button_l.text = "取消订单"
                        tv_button_r.text = "立即支付"
                        isShowBottom = true
                    }
                    2//待发货
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.order_receive_hover_red)
                        // Status 2 sets button labels only for types 0 and 1; type 2 gets just the
                        // banner image.
                        when (gId.type) {
                            1 -> {
                                orderStatusText.text = "等待发货"
                                rl_normal.visibility = View.GONE
                                rl_three.visibility = View.VISIBLE
                                tv_button_01.text = "联系客服"
                                tv_button_02.text = "申请退款"
                                tv_button_03.text = "提醒发货"
                                //待发货状态订单显示
                                isShowBottom = true
                            }

                            0 -> {
                                orderStatusText.text = "卖家发货中"
                                tv_needmoney_hint.text = "实付款"
                                tv_button_l.text = "申请退款"
                                tv_button_r.text = "联系客服"
                                rlDetailPay.visibility = View.VISIBLE
                                isShowApply = true
                                isShowBottom = true
                                data.data?.orderGoodsList?.let {
                                    // With more than one goods row, the whole-order refund button
                                    // is hidden, and refunds go through the per-row links shown by
                                    // isShowApply. With one row, or no list at all, the button
                                    // stays visible.
                                    if (it.size > 1)
                                        tv_button_l.visibility = View.GONE
                                    else
                                        tv_button_l.visibility = View.VISIBLE
                                } ?: let {
                                    tv_button_l.visibility = View.VISIBLE
                                }
                            }
                        }

                    }
                    3//待收货
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.order_receive_hover_red)
                        orderStatusText.text = "卖家已发货"
                        // Type 2 gets only the banner image and text in this state.
                        when (gId.type) {
                            0 -> {
                                tv_needmoney_hint.text = "实付款"
                                tv_button_l.text = "申请退款"
                                tv_button_r.text = "确认收货"
                                rlDetailPay.visibility = View.VISIBLE
                                isShowApply = true
                                isShowBottom = true
                            }
                            1 -> {
                                rl_normal.visibility = View.GONE
                                rl_three.visibility = View.VISIBLE
                                tv_button_01.text = "查看物流"
                                tv_button_02.text = "申请退款"
                                tv_button_03.text = "确认收货"
                                isShowBottom = true
                            }

                        }
                    }
                    4//已收货
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.gray_timedot)
                        rl_normal.visibility = View.GONE
                        rl_three.visibility = View.VISIBLE
                        orderStatusText.text = "已确认收货"
                        tv_button_01.text = "查看物流"
                        tv_button_02.text = "申请退款"
                        tv_button_03.text = "联系客服"
                        isShowApply = false
                        isShowBottom = true
                    }
                    5//已完成
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.order_recharge_complete)
                        rl_normal.visibility = View.GONE
                        rl_three.visibility = View.VISIBLE
                        orderStatusText.text = "购买成功"
                        tv_button_01.text = "查看物流"
                        tv_button_02.text = "申请退款"
                        tv_button_03.text = "联系客服"
                        isShowApply = false
                        isShowBottom = true
                    }
                    6//交易完成
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.order_recharge_complete)
                        orderStatusText.text = "订单已完成"

                        rlDetailPay.visibility = View.VISIBLE
                        tv_needmoney_hint.text = "实付款"
                        tv_button_l.visibility = View.GONE
                        tv_button_r.text = "联系客服"
                        isShowBottom = true
                    }
                    20//已取消
                    -> {
                        orderStatusImg.setBackgroundResource(R.mipmap.order_cancelled)
                        orderStatusText.text = "已取消"
                        tv_needmoney_hint.text = "实付款"
                        tv_button_l.visibility = View.GONE
                        tv_button_r.text = "删除订单"
                        isShowBottom = true
                    }
                }
            }
        }

        // Any refund state switches to the three-button row, hides tv_button_01 and makes
        // tv_button_03 the service contact. For example, refundStatus 12 hides tv_button_02 above,
        // so afterwards only the service-contact button remains of the three.
        if (isShowApplyNum) {
            rl_three.visibility = View.VISIBLE
            rl_normal.visibility = View.GONE
            tv_button_01.visibility = View.GONE
            tv_applytime.visibility = View.VISIBLE
            tv_button_03.text = "联系客服"
        }

        // The create-time and freight rows appear for every state that sets isShowBottom; their
        // text is filled further down regardless.
        if (isShowBottom){
            tv_order_create_time.visibility = View.VISIBLE
            ll_tmoney.visibility = View.VISIBLE
        }

        // The invoice row appears only for type 1 or 2 orders with orderStatus 5. Without an
        // invoice, the button offers to apply for one; otherwise it opens the invoice details and
        // the hint shows the invoice type.
        if (gId.type != 0) {
            if (data.data?.orderStatus == 5) {//已完成
                ll_invoice.visibility = View.VISIBLE
                if (data.data?.orderInvoiceResp == null) {//未开票
                    tv_invoice_hint.text = "发票类型：不开发票"
                    tv_invoice.text = "申请开票"
                } else {//已开票
                    tv_invoice.text = "发票详情"
                    tv_invoice_hint.text = data.data?.orderInvoiceResp?.invoiceType()
                }
            } else {
                ll_invoice.visibility = View.GONE
            }
        } else {
            ll_invoice.visibility = View.GONE
        }

        //驳回原因
        tv_reason.text = StringBuilder().append("驳回原因：").append(data.data?.adminDesc).toString()

        //收货信息
        payDetailName.text = data.data?.addressInfo?.acceptName//收件人名字
        // Address fields are assigned even when addressInfo is null, which leaves them empty.
        payDetailPhone.text = data.data?.addressInfo?.mobile//手机号码
        payDetailAddress.text = data.data?.addressInfo?.address//收货地址


        //创建时间
        tv_order_create_time.text = StringBuilder().append("下单时间：").append(data.data?.createTime).toString()
        //订单号
        tv_order_no.text = StringBuilder().append("订单号：").append(data.data?.orderNo).toString()
        //商品金额
        tv_goodsmoney.text = StringBuilder().append(
            ShopUtils.formatPrice(
                ITools.valueDouble(
                    data.data?.goodsAmount
                )
            )
        ).append('元').toString()
        //申请时间
        tv_applytime.text = StringBuilder().append("申请时间：").append(data.data?.refuTime).toString()

        // When paymentWays is null or empty, tv_payway and the payment list keep their earlier
        // content.
        if (data.data?.paymentWays.isNullOrEmpty().not()) {
            tv_payway.text = data.data?.payType()
            payAdapter.setNewData(data.data?.paymentWays)
        }

        //需付款
        tv_needmoney.text = StringBuilder().append(
            ShopUtils.formatPrice(
                ITools.valueDouble(
                    data.data?.orderPayAmount
                )
            )
        ).append('元').toString()
        //运费
        tv_tmoney.text = StringBuilder().append(
            ShopUtils.formatPrice(
                ITools.valueDouble(
                    data.data?.realFreight
                )
            )
        ).append('元').toString()

        // Shows the first goods row's real price, so orderGoodsList must be non-null and non-empty
        // here.
        tv_pmoney.text = StringBuilder().append(
            ShopUtils.formatPrice(
                ITools.valueDouble(
                    data.data?.orderGoodsList!![0].orderGoodsRealPrice
                )
            )
        ).append('元').toString()

        // Filled on every load, but ll_bmoney is made visible only for refundStatus 14.
        tv_bmoney.text = StringBuilder().append(
            ShopUtils.formatPrice(
                ITools.valueDouble(
                    data.data?.refundPrice
                )
            )
        ).append('元').toString()

        // Rebinding after all the flags are set makes each row's convert read the values from this
        // load.
        adapter.setNewData(data.data?.orderGoodsList)
        // mOrder is assigned last. orderStatus ignores taps until the first successful load.
        mOrder = data.data!!
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK with a non-empty extras bundle.
        if (resultCode == Activity.RESULT_OK && !data?.extras?.isEmpty!!) {
            when (requestCode) {
                // A finished refund leaves this screen for the order list through handleOperation.
                requestRefundCode -> handleOperation()
                // The invoice id chosen in the list, or 0 if it is absent, is sent with this
                // order's id; supplementSuccess then reloads the order.
                requestInvoiceCode ->
                    presenter.supplement_new(
                        data.getIntExtra("id", 0),
                        gId.id
                    )
            }
        }
    }

    // Reloads so the invoice row reflects the submitted invoice, then shows a success message.
    override fun supplementSuccess() {
        refresh()
        showMsg("提交成功")
    }

}
