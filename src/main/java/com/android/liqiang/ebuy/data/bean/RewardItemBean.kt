/*
 * Describes one draw option: its grade, name, rate, total and remaining times, type and points. It
 * is Serializable so instances can be serialized.
 */
package com.android.liqiang.ebuy.data.bean

import java.io.Serializable

/**
 * 抽奖项列表数据模型
 */
class RewardItemBean : Serializable {
    constructor() {}
    /**
     * Sets only prizeGrade, and every other field keeps its default.
     */
    constructor(prizeGrade: Int) : this() {
        this.prizeGrade = prizeGrade
    }

    var id:Int=0
    var prizeGrade:Int=0
    var prizeName:String?=null
    var prizeRate:Double=0.0
    var prizeTimes:Int=0
    var leftTimes:Int=0
    var prizeType:Int=0
    var prizePoint:Int=0
}
