/*
 * Mutable holder for a goods id, point, spec string, price and sort number.
 */
package com.android.liqiang.ebuy.data.bean

class GoodsEditBean {

    var id: String? = null
    var point: Int = 0
    var specArray: String? = null
    var platinumPrice: Double = 0.toDouble()
    var sortNum: Int = 0
}
