/*
 * Describes a placed order with its status codes, times, amount strings, address, payment ways,
 * goods lines and invoice. The class and its nested types implement Serializable, so instances can
 * be written out in serialized form. payType() and the goods line's attr() both build display text
 * by walking a list. Each of them throws a NullPointerException if its list was never filled.
 */
package com.android.liqiang.ebuy.data.bean

import java.io.Serializable

class OrderDetailBean : Serializable {
    var adminDesc: String? = null
    var cancelInfo: String? = null
    var createTime: String? = null
    var goodsAmount: String? = null
    var orderId: String? = null
    var orderNo: String? = null
    var orderPayAmount: String? = null
    var orderStatus = 0
    var payTime: String? = null
    var realFreight: String? = null
    var refuTime: String? = null
    var refundInfo: String? = null
    var refundPrice: String? = null

    var refundStatus = 0
    var refundType = 0
    var userDesc: String? = null
    var addressInfo: AddressUserBean? = null
    var paymentWays: List<PaymentWaysBean>? = null
    var orderGoodsList: List<OrderGoodsBean>? = null
    var orderInvoiceResp: InvoiceBean? = null
    /**
     * Builds one label by appending a name for each payment way, with no separator. A paymentType
     * of 1 adds 微信, and any other value adds 支付宝. Ways of types 1 and 2 give "微信支付宝", and an empty
     * list gives "".
     */
    fun payType(): String {
        val stringBuilder = StringBuilder()
        for (bean in paymentWays!!) {
            if (bean.paymentType == 1) stringBuilder.append("微信") else stringBuilder.append("支付宝")
        }
        return stringBuilder.toString()
    }

    /**
     * One payment entry. payMoney is an integer amount, and only paymentType is read by payType().
     */
    class PaymentWaysBean : Serializable {
        var payMoney = 0
        var payStatus = 0
        var paymentType = 0
    }

    class OrderGoodsBean : Serializable {
        //商品订单id
        var orderGoodsId: String? = null

        //商品订单编号
        var orderGoodsNo: String? = null

        //商品id
        var goodsId: String? = null
        var goodsPrice: String? = null
        var realFreight: String? = null
        var orderGoodsRealPrice: String? = null
        var goodsName: String? = null
        var goodsImgurl: String? = null
        var buyNum = 0

        //商品属性
        var attributes: List<String>? = null

        /**
         * Appends a space after every attribute, so ["Red", "XL"] gives "Red XL " with a trailing
         * space. An empty list gives "".
         */
        fun attr(): String {
            val stringBuilder = StringBuilder()
            for (s in attributes!!) {
                stringBuilder.append(s)
                stringBuilder.append(" ")
            }
            return stringBuilder.toString()
        }

        var orderGoodsStatus: Int = 0
        var deliveryId: String? = null
        //订单商品数量
        var goodsNum: Int = 0

    }

}
