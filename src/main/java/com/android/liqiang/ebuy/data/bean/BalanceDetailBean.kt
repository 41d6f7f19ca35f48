/*
 * Plain holder of one balance entry; getIsAdd gives isAdd a get-prefixed accessor name.
 */
package com.android.liqiang.ebuy.data.bean

class BalanceDetailBean {
    var operatePoint = 0
    var operateType = 0
    var originalPoint = 0
    var targetId: String? = null
    var isAdd = 0
    var remarks: String? = null
    var userId: String? = null
    var id = 0
    var createTime: String? = null

    fun getIsAdd(): Int = isAdd
}
