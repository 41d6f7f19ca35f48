/*
 * Common pay-request fields: a pay type and an optional password.
 */
package com.android.liqiang.ebuy.service.request

open class BasePayRequest(var payType: Int) {
    var password: String? = null

    companion object {
        @JvmField
        var BALANCE_TYPE = 5
    }
}
