/*
 * Serializable holder of a scheme and its prizes; serializing a non-null prizeItemList also
 * requires RewardItemBean to be Serializable.
 */
package com.android.liqiang.ebuy.data.bean

import java.io.Serializable

class BigPanListBean : Serializable{
    var consumePoint = 0
    var endTime: String? = null
    var id = 0
    var isOpen = 0
    var prizeItemList: List<RewardItemBean>? = null
    var schemeName: String? = null
    var startTime: String? = null
    var turntableType = 0

    fun getIsOpen(): Int = isOpen
}
