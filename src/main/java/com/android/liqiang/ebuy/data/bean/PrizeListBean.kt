/*
 * Holds one prize-win record: the winner's phone, the prize name, the time and an integer award
 * flag.
 */
package com.android.liqiang.ebuy.data.bean

/**
 * 中奖数据bean
 */
class PrizeListBean {
    var id:Int=0
    var userPhone:String?=null
    var prizeName:String?=null
    var prizeTime:String?=null
    var isAward:Int=0

    fun getIsAward(): Int {
        return isAward
    }
}
