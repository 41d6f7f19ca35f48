/*
 * Holds an icon resource id, a display name and a visibility flag. All three are set by the single
 * constructor and stay mutable afterwards.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.bean

class IconAndNameBean {
    constructor(drawable: Int, name: String, isVisiable: Boolean) {
        this.drawable = drawable
        this.name = name
        this.isVisiable = isVisiable
    }

    var drawable = 0
    var name: String? = null
    var isVisiable = false
}
