/*
 * Record of one money change on a mall account, with the original amount and the operation amount;
 * getIsAdd exposes isAdd under a get-prefixed JVM name.
 */
package com.android.liqiang.ebuy.data.bean

class MallMoneyDetailData {
    var operateType: String? = null
    var createTime: String? = null
    var targetId: String? = null
    var remarks: String? = null
    var isAdd: Int = 0
    var operateMoney: Double = 0.toDouble()
    var originalMoney: Double = 0.toDouble()

    @JvmName("getIsAdd")
    fun isAdd() = isAdd

}
