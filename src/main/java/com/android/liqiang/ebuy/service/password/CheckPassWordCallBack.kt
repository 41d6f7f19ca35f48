package com.android.liqiang.ebuy.service.password

/**
 * Result of asking for the balance payment password: the password as entered, or a cancel.
 */
interface CheckPassWordCallBack {

    fun onSuccess(pwd: String)

    fun onCancel()
}
