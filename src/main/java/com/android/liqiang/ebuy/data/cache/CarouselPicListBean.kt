/*
 * A Realm-persisted carousel entry; the class is open because Realm subclasses model classes to
 * build its managed proxies.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmObject

open class CarouselPicListBean : RealmObject() {
    var id: Int = 0
    var type: Int = 0
    /**
     * Timestamps are kept as raw strings, so nothing here parses or checks them.
     */
    var createTime: String? = null
    var updateTime: String? = null
    var skipType: Int = 0
    var modelId: Int = 0
    var imgUrl: String? = null
    var h5Url: String? = null
    var goodsUrl: String? = null
    var sortNum: Int = 0
    var isShow: Int = 0
    var isDel: Int = 0
    var downTime: String? = null
    var upTime: String? = null
}
