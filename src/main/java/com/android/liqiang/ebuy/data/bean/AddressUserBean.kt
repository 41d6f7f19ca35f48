/*
 * Serializable recipient record with an id, name, phone and address; the three-argument
 * constructor delegates with id 0, and the no-argument one leaves every field at its default.
 */
package com.android.liqiang.ebuy.data.bean

import java.io.Serializable

class AddressUserBean : Serializable{
    var addressUserId:Int = 0
    var acceptName:String? =null
    var mobile:String? = null
    var address:String? = null

    constructor()
    constructor(acceptName: String?, mobile: String?, address: String?) : this(0,acceptName, mobile, address)
    constructor(addressUserId: Int, acceptName: String?, mobile: String?, address: String?) : this() {
        this.addressUserId = addressUserId
        this.acceptName = acceptName
        this.mobile = mobile
        this.address = address
    }
}
