/*
 * Pay request for one order id; the two constructors differ only in whether the inherited password
 * is set.
 */
package com.android.liqiang.ebuy.service.request

class OrderPayRequest : BasePayRequest {
    var orderId: String

    constructor(orderId: String, payType: Int, password: String) : super(payType) {
        this.orderId = orderId
        this.password = password
    }

    constructor(orderId: String, payType: Int) : super(payType) {
        this.orderId = orderId
    }

}
