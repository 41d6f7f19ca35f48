/*
 * Pay request for a partner count; the constructor without a password leaves the inherited
 * password null.
 */
package com.android.liqiang.ebuy.service.request

class AddPartnerNumPayRequest : BasePayRequest {
    var num: Int

    constructor(num: Int, payType: Int, password: String) : super(payType) {
        this.num = num
        this.password = password
    }

    constructor(num: Int, payType: Int) : super(payType) {
        this.num = num
    }

}
