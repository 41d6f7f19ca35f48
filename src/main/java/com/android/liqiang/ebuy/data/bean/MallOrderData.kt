/*
 * Plain mutable record for one mall order row: status, prices, points, goods count and image, and
 * delivery and supplier ids, each defaulting to zero or null.
 */
package com.android.liqiang.ebuy.data.bean

class MallOrderData {
    var orderStatus: Int = 0
    var purchasePrice: Double = 0.toDouble()
    var goodsName: String? = null
    var orderNo: String? = null
    var orderPrice: Double = 0.toDouble()
    var orderPoint: Int = 0
    var goodsImgurl: String? = null
    var id: String? = null
    var goodsNum: Int = 0
    var deliveryId: String? = null
    var goodsArray: String? = null
    var orderGoodsId: Int = 0
    var supplierId: Int = 0
}
