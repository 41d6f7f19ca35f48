/*
 * Realm-persisted group that links a list of ProductListBean rows with a title, two image URLs and
 * a typeid.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmList
import io.realm.RealmObject

open class TypeInfoListRespsBean : RealmObject() {
    var bannerimgurl: String? =null
    /**
     * Stays null until a list is assigned, so readers must handle a missing list.
     */
    var productList: RealmList<ProductListBean>? = null
    var titleName: String? = null
    var typeid: Int = 0
    var typeimgurl: String?= null
}
