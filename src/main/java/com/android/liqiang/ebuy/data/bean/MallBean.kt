/*
 * Mall settings record whose convert copies its values onto a User and saves it; the isFreight
 * flag also gets get- and set-prefixed accessors.
 */
package com.android.liqiang.ebuy.data.bean

import app.helper.save
import com.android.liqiang.ebuy.data.db.User

class MallBean {

    var mallName: String? = null
    var mallNameShort: String? = null
    var skin: String? = null
    var copylink: String? = null
    var totalReserve: Double = 0.toDouble()

    var mallSign: String? = null
    var status: Int = 0
    var jfOrderNum: Double = 0.toDouble()
    var jfOrderDay: Double = 0.toDouble()
    var jfUserNum: Double = 0.toDouble()
    var jfUserDay: Double = 0.toDouble()

    /**
     * A property named isFreight compiles to the JVM accessors isFreight() and setFreight(); this
     * pair adds getIsFreight and setIsFreight names alongside them.
     */
    @JvmName("getIsFreight")
    fun isFreight() = isFreight

    fun setIsFreight(d: Int) {
        isFreight = d
    }

    var remainReserve: Double = 0.toDouble()
    var isFreight: Int = 0

    /**
     * Field names differ between the two types: remainReserve goes to jfPrice, and skin goes to
     * jfSkin, which becomes "default" when skin is null; save() runs after every field is set.
     */
    fun convert(user: User) {
        user.mallName = mallName
        user.status = status
        user.jfPrice = remainReserve
        user.mallSign = mallSign
        user.jfSkin = skin ?: "default"
        user.isFreight = isFreight
        user.copylink = copylink
        user.jfOrderDay = jfOrderDay
        user.jfOrderNum = jfOrderNum
        user.totalReserve = totalReserve
        user.jfUserDay = jfUserDay
        user.jfUserNum = jfUserNum
        user.save()
    }
}
