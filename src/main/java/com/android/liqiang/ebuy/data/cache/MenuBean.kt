/*
 * A Realm-persisted top-level category that holds its subcategories as a nested RealmList.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmList
import io.realm.RealmObject

open class MenuBean : RealmObject() {

    var id: Int = 0
    var pid: Int = 0
    var categoryName: String? = null
    var imgUrl: String? = null
    var isShow: Int = 0
    var isDel: Int = 0
    var sortNum: Int = 0
    /**
     * Kept alongside imgUrl; both are nullable strings and neither is checked here.
     */
    var imageUrl: String? = null
    var updateTime: String? = null
    var createTime: String? = null
    var children: RealmList<ChildrenBean>? = null
}
