/*
 * Holds one cart line's product data and a per-position selection map. init must run before
 * isChoose or setChoose, because both dereference statusMap with !! and throw while it is null.
 */
package com.android.liqiang.ebuy.data.bean

import android.util.SparseBooleanArray

class CartBean {
    var goodsId: String? = null
    var goodsName: String? = null
    var goodsImgUrl: String? = null
    var goodsCarId: String? = null
    var goodsCarDesc: String? = null
    var goodsPrice = 0.0
    var vipPrice = 0.0
    var svipPrice = 0.0
    var goodsNum = 0
    var buyNum = 0
    var isError = 0
    var modelId: Long = 0
    var attributes: List<String>? = null
    var categoryIds: List<Long>? = null

    fun getIsError(): Int = isError

    /**
     * Joins attributes with single spaces, so [red, XL] gives "red XL", and trim drops the
     * trailing space.
     */
    fun attribute(): String {
        return if (attributes == null) {
            ""
        } else {
            val sb = StringBuilder()
            for (s in attributes!!) {
                sb.append(s).append(" ")
            }
            sb.trim().toString()
        }
    }

    // <= 999
    fun count(): Int {
        return if (goodsNum >= 999) 999 else goodsNum
    }

    // 购物车多选控制
    var statusMap: SparseBooleanArray? = null

    fun init() {
        statusMap = SparseBooleanArray()
        statusMap!!.put(0, false)
        statusMap!!.put(1, false)
    }

    /**
     * A position that was never put returns false, which is SparseBooleanArray's default.
     */
    fun isChoose(position: Int): Boolean {
        return statusMap!![position]
    }

    fun setChoose(position: Int, check: Boolean) {
        statusMap!!.put(position, check)
    }
}
