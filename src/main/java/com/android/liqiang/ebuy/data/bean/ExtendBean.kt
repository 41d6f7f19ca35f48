/*
 * Holds a user's name, phone, id and creation time as nullable strings.
 */
package com.android.liqiang.ebuy.data.bean

class ExtendBean {
    var username: String? = null
    var userphone: String? = null
    var createtime: String? = null
    var userid: String? = null
}
