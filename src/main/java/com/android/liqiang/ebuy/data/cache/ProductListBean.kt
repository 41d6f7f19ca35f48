/*
 * Realm-persisted product record with the same fields as NotIsSpecialBean plus sort;
 * TypeInfoListRespsBean.productList holds lists of these rows.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmObject

open class ProductListBean : RealmObject() {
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
    /**
     * Defaults to 0 like the other numeric fields.
     */
    var sort: Int= 0
    var titleType: Int =0
}
