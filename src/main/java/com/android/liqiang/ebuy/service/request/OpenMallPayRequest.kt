/*
 * Pay request carrying only the pay type and an optional password.
 */
package com.android.liqiang.ebuy.service.request

class OpenMallPayRequest(payType: Int) : BasePayRequest(payType)
