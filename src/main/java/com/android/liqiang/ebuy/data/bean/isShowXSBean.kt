/*
 * Holds an integer isOld flag and a nullable url.
 */
package com.android.liqiang.ebuy.data.bean

class isShowXSBean {
    var isOld = 0
    var url: String? = null

    fun getIsOld(): Int = isOld

    fun setIsOld(isOld: Int) {
        this.isOld = isOld
    }
}
