/*
 * Pay request for a mall charge with an amount kept as text, built with or without a password.
 */
package com.android.liqiang.ebuy.service.request

class ChargeReserveRequest : BasePayRequest {
    var mallId: Long
    var money: String

    constructor(mallId: Long, money: String, payType: Int) : super(payType) {
        this.mallId = mallId
        this.money = money
    }

    constructor(mallId: Long, money: String, payType: Int, password: String) : super(payType) {
        this.mallId = mallId
        this.money = money
        this.password = password
    }

    /**
     * Produces text of the form ChargeReserveRequest{mallId=..., money='...', payType=...,
     * password='...'}, writing null when no password was given.
     */
    override fun toString(): String {
        return "ChargeReserveRequest{" +
                "mallId=" + mallId +
                ", money='" + money + '\''.toString() +
                ", payType=" + payType +
                ", password='" + password + '\''.toString() +
                '}'.toString()
    }
}
