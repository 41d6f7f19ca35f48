/*
 * Mutable holder that pairs a goods id with a point value.
 */
package com.android.liqiang.ebuy.data.bean

class GoodsEditPostBean {

    var id: String? = null
    var point: Int = 0
}
