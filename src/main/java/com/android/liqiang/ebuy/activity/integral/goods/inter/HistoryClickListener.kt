/*
 * Receives a clicked entry's position and its possibly null string value.
 */
package com.android.liqiang.ebuy.activity.integral.goods.inter

interface HistoryClickListener {
    fun onClick(pos: Int, value: String?)
}
