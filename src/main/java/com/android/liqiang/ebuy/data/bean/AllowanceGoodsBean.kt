/*
 * Plain data holder for one allowance entry tied to an order, with points before and after, pay
 * amount, times and target user.
 */
package com.android.liqiang.ebuy.data.bean

class AllowanceGoodsBean {
    var createTime: String? = null
    var id: Int = 0
    var imgurl: String? = null
    var operatePoint: Double = 0.0
    var orderId: String? = null
    var orderNo: String? = null
    var orderPayAmount: Double = 0.0
    var originalPoint: Double = 0.0
    var payTime: String? = null
    var remarks: String? = null
    var targetUserId: String? = null
    var targetUserNickname: String? = null
    var userId: String? = null
}
