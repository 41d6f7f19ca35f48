/*
 * Mutable holder for mall data, including total and remaining reserve; strings start null, numbers
 * zero.
 */
package com.android.liqiang.ebuy.activity.integral.member.bean

class Reservefund {
    var id: Int = 0
    var mallSign: String? = null
    var mallName: String? = null
    var status: Int = 0
    var isFreight: Int = 0
    var totalReserve: Double = 0.0
    var remainReserve: Double = 0.0
    var skin: String? = null
    var copylink: String? = null
}
