package com.android.liqiang.ebuy.activity.integral.skin.bean

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One skin of the points mall: its name and cover, the page that previews it, and whether the mall
 * uses it (isUse 1).
 */
class SkinInfo {
    var id: Int = 0
    var skinName: String? = null
    var skinCover: String? = null
    var h5Url: String? = null
    // Kotlin names the setter of an "is" property setUse: the JSON key is given here
    @JsonProperty("isUse")
    var isUse: Int = 0
}
