/*
 * Copies the resultStatus, result and memo entries of a raw result map into string fields. Other
 * keys are ignored, and a missing key leaves its field null.
 */
package com.android.liqiang.ebuy.data.pay

import android.text.TextUtils

import com.android.framework.util.ITools

class PayResult(rawResult: Map<*, *>) {
  var resultStatus: String? = null
  var result: String? = null
  var memo: String? = null

  init {
    for (key in rawResult.keys) {
      // Each key is turned into a string before it is compared, and that string is used to look up
      // the value.
      val keyStr = ITools.valueString(key)
      if (TextUtils.equals(keyStr, "resultStatus")) {
        resultStatus = ITools.valueString(rawResult[keyStr])
      } else if (TextUtils.equals(keyStr, "result")) {
        result = ITools.valueString(rawResult[keyStr])
      } else if (TextUtils.equals(keyStr, "memo")) {
        memo = ITools.valueString(rawResult[keyStr])
      }
    }
  }

  override fun toString(): String {
    return StringBuilder("resultStatus={").append(resultStatus).append("};memo={")
        .append(memo)
        .append("};result={")
        .append(result)
        .append("")
        .toString()
  }
}
