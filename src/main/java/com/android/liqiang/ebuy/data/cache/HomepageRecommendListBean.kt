/*
 * A Realm-persisted home-page recommendation image entry.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmObject

open class HomepageRecommendListBean : RealmObject() {

    var id: Int = 0
    var modelId: Int = 0
    var imgUrl: String? = null
    var sort: Int = 0
    var isDel: Int = 0
}
