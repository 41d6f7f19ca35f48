/*
 * Holds one goods list entry: ids, image URL, freight flag, description, name, sale count and
 * three prices, all mutable.
 */
package com.android.liqiang.ebuy.data.bean

class GoodsListBean {

    var categoryId: Int = 0
    var id: Int = 0
    var imgurl: String? = null
    var isFreight: Int = 0
    var marketPrice: Double = 0.toDouble()
    var modelDesc: String? = null
    var modelId: Int = 0
    var modelName: String? = null
    var platinumPrice: Double = 0.toDouble()
    var saleNum: Int = 0
    var sellPrice: Double = 0.toDouble()
}
