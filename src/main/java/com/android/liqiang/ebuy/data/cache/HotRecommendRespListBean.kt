/*
 * One named group of hot-recommend products, persisted in Realm.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmList
import io.realm.RealmObject

open class HotRecommendRespListBean : RealmObject() {

    var categroyName: String? = null
    /**
     * Starts null until a list is assigned.
     */
    var categoryadList: RealmList<CategoryadListBean>? = null
}
