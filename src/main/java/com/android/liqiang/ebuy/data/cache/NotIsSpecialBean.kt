/*
 * Realm-persisted product record with nullable text fields and numeric fields that default to
 * zero, kept open with a no-argument constructor for Realm.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmObject

open class NotIsSpecialBean : RealmObject() {
    var id: Int = 0
    var imgurl: String? = null
    var isSpecial: Int = 0
    var marketPrice: Double =  0.0
    var modelDesc:String? = null
    var modelId: Int = 0
    var modelName: String? = null
    var platinumPrice: Double =  0.0
    var saleNum: Int = 0
    var sellPrice: Double =0.0
    var titleType: Int =0
}
