/*
 * Plain holder for a payment option's icon, label, amount and type.
 */
package com.android.liqiang.ebuy.data.pay

class PayTvIcon {
  var icon = 0

  /**
   * 混合支付
   */
  var mixedPay = false
  lateinit var text: String
  var money: Double? = null
  var type = 0
}
