/*
 * Turns a member record code into its display label: "1", "2" and "3" each have their own label,
 * and null or any other value falls through to the fourth.
 */
package com.android.liqiang.ebuy.activity.integral.utis

class MemberUtis {
    companion object {
        fun getMemberValue(memberValue: String?): String {
            when (memberValue) {
                "1" -> return "充值"
                "2" -> return "扣减"
                "3" -> return "兑换"
                else -> return "大转盘"
            }

        }
    }
}
