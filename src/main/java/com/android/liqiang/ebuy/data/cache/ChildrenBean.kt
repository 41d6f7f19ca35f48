/*
 * A Realm-persisted subcategory, held in a MenuBean's children list.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmObject

open class ChildrenBean : RealmObject() {

    var id: Int = 0
    var pid: Int = 0
    var categoryName: String? = null
    var imgUrl: String? = null
    var isShow: Int = 0
    var isDel: Int = 0
    /**
     * No field is marked as a primary key.
     */
    var sortNum: Int = 0
}
