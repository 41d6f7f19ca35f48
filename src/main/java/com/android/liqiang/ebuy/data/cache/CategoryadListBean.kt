/*
 * A Realm-persisted product entry shown under a hot-recommend category.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmObject

open class CategoryadListBean : RealmObject() {

    var id: Int = 0
    var modelId: Int = 0
    var goodsImgurl: String? = null
    var goodsTitle: String? = null
    var goodsDesc: String? = null
    var salePrice: Double = 0.0
    /**
     * The type is inferred from 0.0, so this field is a Double like salePrice.
     */
    var marketPrice = 0.0
    var isDel: Int = 0
    var sort: Int = 0
    var goodsType: String? = null
    var platinumPrice = 0.0
    var saleNum: Int = 0
}
