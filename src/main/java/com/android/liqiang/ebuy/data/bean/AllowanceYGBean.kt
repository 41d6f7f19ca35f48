/*
 * Plain data holder for one allowance entry: user, time, points and price.
 */
package com.android.liqiang.ebuy.data.bean

class AllowanceYGBean {
    var createTime: String? = null
    var nickname: String? = null
    var operatePoint: Double = 0.0
    var payPrice: Double = 0.0
    var userHeadIcourl: String? = null
}
