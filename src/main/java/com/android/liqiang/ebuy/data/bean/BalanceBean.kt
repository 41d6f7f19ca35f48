/*
 * Holds a balance as text and a nullable flag about a pay password.
 */
package com.android.liqiang.ebuy.data.bean

class BalanceBean {
    var isPayPassword: Boolean? = null
    var userBalance: String = ""

    fun getIsPayPassword(): Boolean? = isPayPassword
}
