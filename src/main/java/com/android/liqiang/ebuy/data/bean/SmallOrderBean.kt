/*
 * Holds one goods line of an order and turns it into an order detail. orderDetail() copies the
 * receiver, status, ids, freight and invoice into a new OrderDetailBean. It also wraps the goods
 * fields in one OrderGoodsBean, so the detail always lists exactly one goods entry.
 */
package com.android.liqiang.ebuy.data.bean

import app.chat.ui.ShopUtils
import com.android.framework.util.ITools

class SmallOrderBean {
    var buyNum = 1
    var createTime: String? = null
    var orderId: String? = null
    var orderNo: String? = null
    var orderGoodsid: String? = null
    var goodsImgurl: String? = null
    var goodsRealPrice: String? = null
    var orderGoodsRealPrice: String? = null
    var deliveryId: String? = null
    var telphone: String? = null
    var goodsId: String? = null
    var acceptName: String? = null
    var address: String? = null
    var goodsName: String? = null
    var goodsOrderNo: String? = null
    var goodsNum: Int = 0
    var realFreight: String? = null
    var goodsOrderStatus: Int = 0

    var attributes: List<String>? = null

    var orderInvoiceResp: InvoiceBean?=null

    fun orderDetail(): OrderDetailBean {
        return OrderDetailBean().also {
            it.addressInfo = AddressUserBean(acceptName, telphone, address)
            it.createTime = createTime
            it.orderStatus = goodsOrderStatus
            it.orderId = orderId
            it.orderNo = orderNo
            it.realFreight = realFreight
            it.orderInvoiceResp = orderInvoiceResp
            // The amount is the unit price times goodsNum, not buyNum. For example, a
            // goodsRealPrice of "12.5" with goodsNum 2 gives 25.0 before ShopUtils formats it.
            it.goodsAmount = ShopUtils.formatPrice(ITools.valueDouble(goodsRealPrice) * goodsNum)
            val orderGoodsList = mutableListOf<OrderDetailBean.OrderGoodsBean>()

            OrderDetailBean.OrderGoodsBean().also { bean ->
                bean.goodsId = goodsId
                bean.goodsImgurl = goodsImgurl
                bean.goodsName = goodsName
                bean.goodsNum = goodsNum
                // Inside this block the outer scope uses it and this one uses bean, so this refers
                // to the SmallOrderBean instance.
                bean.buyNum = this.buyNum
                bean.orderGoodsId=orderGoodsid
                bean.orderGoodsNo=goodsOrderNo
                bean.orderGoodsStatus= goodsOrderStatus
                bean.goodsPrice=goodsRealPrice
                bean.attributes=attributes
                bean.realFreight=realFreight
                bean.deliveryId=deliveryId
                bean.orderGoodsRealPrice=orderGoodsRealPrice
            }.apply {
                orderGoodsList.add(this)
            }
            it.orderGoodsList = orderGoodsList
        }
    }
}
