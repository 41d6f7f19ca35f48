/*
 * Holds a summed cash request amount and a nullable list of single entries.
 */
package com.android.liqiang.ebuy.data.bean

class UserCashListBean {
    var applyMoneySum = 0.0
    var list: List<ListBean>? = null

    class ListBean {
        var createTime: String? = null
        var id = 0
        var status = 0
        var applyMoney = .0
        var approvalImg: String? = null
        var approvalDesc: String? = null
    }
}
