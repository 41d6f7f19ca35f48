/*
 * Holds count, price and model name, all as nullable strings.
 */
package com.android.liqiang.ebuy.data.bean

class DZBean {
    var customNum: String? = null
    var customPrice: String? = null
    var modelName: String? = null
}
