/*
 * Full detail of one mall order: prices, buyer contact and address, status, timestamps and
 * payment, plus an attached KuaiDiResp. Its only behavior is a getIsFreight JVM accessor for the
 * isFreight flag.
 */
package com.android.liqiang.ebuy.data.bean

import com.android.liqiang.ebuy.fragment.mall.order.bean.KuaiDiResp

class MallOrderDetailData {

    var isFreight: Int = 0

    @JvmName("getIsFreight")
    fun isFreight() = isFreight

    var sendTime: String? = null
    var receiptTime: String? = null
    var goodsName: String? = null
    var orderNo: String? = null
    /**
     * These four prices are nullable Doubles yet start at 0.0, so readers must handle both null
     * and zero.
     */
    var orderPrice: Double? = 0.toDouble()
    var purchasePrice: Double? = 0.toDouble()
    var couponsPrice: Double? = 0.toDouble()
    var goodsPrice: Double? = 0.toDouble()
    var orderPoint: Int = 0
    var goodsImgurl: String? = null
    var id: String? = null
    var goodsNum: Int = 0
    var userDesc: String? = null
    var address: String? = null
    var mobile: String? = null
    var acceptName: String? = null
    var orderStatus: Int = 0
    var realFreight: String? = null
    var goodsArray: String? = null
    var createTime: String? = null

    var payTime: String? = null
    var payType: String? = null
    var receiveMobile: String? = null
    var cancelTime: String? = null

    var kuaiDiResp: KuaiDiResp? = null
}
