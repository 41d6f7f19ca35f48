/*
 * Plain mutable holder of five integer member-card settings, each defaulting to zero.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.bean

// 会员卡
class MemberBean {
    var jfUserNum = 0
    var jfUserPointNum: Int = 0
    var jfUserDay: Int = 0
    var jfUserPointDay: Int = 0
    var jfUserConsumeNum: Int = 0//满多少元可用
}
