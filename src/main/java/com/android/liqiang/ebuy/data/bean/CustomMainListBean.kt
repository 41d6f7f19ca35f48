/*
 * Plain holder of a listed model's ids, image, sales count and three double prices.
 */
package com.android.liqiang.ebuy.data.bean

class CustomMainListBean {
    var id: String? = null
    var imgurl: String? = null
    var modelId = 0
    var modelName: String? = null
    var saleNum = 0
    var marketPrice = 0.0
    var platinumPrice = 0.0
    var sellPrice = 0.0
}
