/*
 * Holds one payment split: the total amount, the part paid from balance, the part paid in cash and
 * whether balance alone falls short. It is Parcelable so it can pass between Android components.
 */
package com.android.liqiang.ebuy.data.pay

import android.os.Parcel
import android.os.Parcelable

class PayMoney() : Parcelable {
  constructor(amount: Double) : this() {
    this.amount = amount
  }

  /** A whole amount, as the seat and upgrade screens give it. */
  constructor(amount: Int) : this(amount.toDouble())

  /**
   * Reads in exactly the order writeToParcel writes: amount, balance, cash, then the flag byte,
   * where any nonzero byte means true.
   */
  constructor(parcel: Parcel) : this() {
    amount = parcel.readDouble()
    balance = parcel.readDouble()
    cash = parcel.readDouble()
    isMixed = parcel.readByte() != 0.toByte()
  }

  /**
   * 支付金额
   */
  var amount = 0.0

  /**
   * 余额
   */
  var balance = 0.0

  /**
   * 现金
   */
  var cash = 0.0

  /**
   * 余额是否不足
   */
  var isMixed = false

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeDouble(amount)
    parcel.writeDouble(balance)
    parcel.writeDouble(cash)
    parcel.writeByte(if (isMixed) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PayMoney> {
    override fun createFromParcel(parcel: Parcel): PayMoney {
      return PayMoney(parcel)
    }

    override fun newArray(size: Int): Array<PayMoney?> {
      return arrayOfNulls(size)
    }
  }
}
