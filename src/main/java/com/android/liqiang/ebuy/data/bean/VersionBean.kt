/*
 * Holds version details: description, version string, url, icon and an integer force flag.
 */
package com.android.liqiang.ebuy.data.bean

class VersionBean {
    var desc: String? = null
    var version: String? = null
    var url: String? = null
    var icon: String? = null
    var isForce = 0

    fun getIsForce(): Int = isForce

    fun setIsForce(isForce: Int) {
        this.isForce = isForce
    }
}
