/*
 * Converts between sex labels and ids. getSexId gives 1 only for the label that getSexStr returns
 * for 1, and 0 for any other string. getSexStr gives the other label for every id except 1.
 */
package com.android.liqiang.ebuy.activity.integral.utis

class SexUtils {
    companion object {

        fun getSexId(sexVaue: String): Int {
            return when (sexVaue) {
                "男" -> 1
                else -> 0
            }
        }

        fun getSexStr(sexId: Int): String {
            return when (sexId) {
                1 -> "男"
                else -> "女"
            }
        }
    }
}
