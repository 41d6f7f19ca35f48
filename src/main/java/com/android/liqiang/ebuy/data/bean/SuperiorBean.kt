/*
 * Carries a nickname and phone number as nullable strings.
 */
package com.android.liqiang.ebuy.data.bean

class SuperiorBean {
    var nick: String? = null
    var phone: String? = null
}
