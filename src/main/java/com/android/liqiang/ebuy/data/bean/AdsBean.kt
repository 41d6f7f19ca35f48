/*
 * Plain holder for one advertisement's image, countdown and redirect fields.
 */
package com.android.liqiang.ebuy.data.bean

class AdsBean {
    var adUrl: String? = null
    var countDown: Int = 0
    var newest: Int = 0
    var redirectType: Int = 0
    var redirectUrl: String? = null
}
