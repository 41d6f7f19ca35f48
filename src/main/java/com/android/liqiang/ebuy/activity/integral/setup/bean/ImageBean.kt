package com.android.liqiang.ebuy.activity.integral.setup.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The points mall's basic settings as selectJfMallBasics answers them: name, short name, logo and
 * the "busy" picture.
 */
class ImageBean {
    var mallName: String? = null
    var mallNameShort: String? = null
    var imgUrl: String? = null
    var busyImgUrl: String? = null
    // Kotlin names the setter of an "is" property setFreight: the JSON key is given here
    @JsonProperty("isFreight")
    var isFreight: Int = 0
}
