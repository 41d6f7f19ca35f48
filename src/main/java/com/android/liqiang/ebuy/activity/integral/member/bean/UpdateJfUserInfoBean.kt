/*
 * Mutable holder for member data; totalPoint is a Double while remainPoint is an Int.
 */
package com.android.liqiang.ebuy.activity.integral.member.bean

class UpdateJfUserInfoBean {
    var id: String? = null
    var mallId: Int = 0
    var username: String? = null
    var sex: Int = 0
    var jfUserType: Int = 0
    var totalPoint: Double = 0.0
    var remainPoint: Int = 0
    var createTime: String? = null
    var industryId: Int = 0
}
