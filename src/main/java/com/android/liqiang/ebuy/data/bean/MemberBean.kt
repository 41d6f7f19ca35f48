/*
 * Member list item for a multi-type adapter: getItemType picks one of three layout codes from
 * roleLevel and type, and the isClose, isAdd and isAuth flags get explicit getIs and setIs JVM
 * accessors alongside Kotlin's default ones.
 */
package com.android.liqiang.ebuy.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MemberBean : MultiItemEntity {

    var id: String? = null
    var nickname: String? = null
    var sex: String? = null
    var userPhone: String? = null
    var username: String? = null
    var industryName: String? = null
    val operateMoney: Double = 0.toDouble()
    val resultMoney: Double = 0.toDouble()
    var createTime: String? = null
    var jfUserRemarks: String? = null
    var remainPoint: Double = 0.toDouble()
    var operatePoint: Double = 0.toDouble()
    var targetId: String? = null
    var endTime: String? = null
    var roleLevel: Int = 0
    var jfUserType: Int = 0

    val jfType: String? = null
    var type: Int = 0
    var isClose: Int = 0

    var isAdd: Int = 0

    var isAuth: Int = 0

    @JvmName("getIsClose")
    fun isClose() = isClose

    @JvmName("getIsAdd")
    fun isAdd() = isAdd

    @JvmName("getIsAuth")
    fun isAuth() = isAuth

    /**
     * roleLevel 1 is checked first and gives NORMAL (2); otherwise type 3 gives HEADER (3) and any
     * other type gives SUPER (1). For example, roleLevel 0 with type 0 yields SUPER.
     */
    override fun getItemType(): Int {
        return if (roleLevel == 1) NORMAL else if (type != 3) SUPER else HEADER
    }

    fun setIsAdd(d: Int) {
        isAdd = d
    }

    fun setIsAuth(d: Int) {
        isAuth = d
    }

    fun setIsClose(d: Int) {
        isClose = d
    }

    companion object {
        const val SUPER = 1
        const val NORMAL = 2
        const val HEADER = 3
    }
}
