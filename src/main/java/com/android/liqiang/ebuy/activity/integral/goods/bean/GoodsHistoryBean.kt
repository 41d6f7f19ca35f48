/*
 * One search history record saved in Realm, with an auto-increment id, searched name and last
 * search time.
 */
package com.android.liqiang.ebuy.activity.integral.goods.bean

import com.vicpin.krealmextensions.AutoIncrementPK

import io.realm.RealmObject

/**
 * 搜索历史
 */
open class GoodsHistoryBean : RealmObject() {

    @AutoIncrementPK
    var id : Long = 0

    var his_name: String? = null
        //历史名字


    var last_search_time: Long = 0


}
