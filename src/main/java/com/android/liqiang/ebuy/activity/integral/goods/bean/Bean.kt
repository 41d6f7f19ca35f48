/*
 * Holds a goods id, two price fields and an attribute value.
 */
package com.android.liqiang.ebuy.activity.integral.goods.bean

class Bean {
    var goodsId: String? = null
    var platinumPrice: String? = null
    var setPlatinumPrice: Double? = 0.0
    var attrValue: String? = null

}
