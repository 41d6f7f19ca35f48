package com.android.liqiang.ebuy.activity.integral.setup.bean

/**
 * The points mall's basic settings as selectJfMallBasics answers them: name, short name, logo and
 * the "busy" picture.
 */
class ImageBean {
    var mallName: String? = null
    var mallNameShort: String? = null
    var imgUrl: String? = null
    var busyImgUrl: String? = null
    var isFreight: Int = 0
}
