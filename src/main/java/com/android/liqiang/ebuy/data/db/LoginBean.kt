/*
 * Realm-persisted record holding a token, a scale string and a roleLevel, which default to null,
 * null and 0.
 */
package com.android.liqiang.ebuy.data.db

import io.realm.RealmObject

open class LoginBean : RealmObject() {

    var token: String? = null
    var scale:String? = null
    var roleLevel: Int =  0

}
