/*
 * Converts between industry names and ids 1 to 10. Nine listed names map to 1 through 9 in the
 * same order in both directions. Anything else maps to 10, or to the catch-all name.
 */
package com.android.liqiang.ebuy.activity.integral.utis

class IndustryNameUtils {
    companion object {
        /**
         * One of the nine known names comes back unchanged; null or any other string becomes the
         * catch-all name. The !! cannot fail because null matches no listed name.
         */
        fun checkIndustryName(industryName: String?): String {
            when (industryName) {
                "制造业",
                "建筑业",
                "批发零售业",
                "公共服务业",
                "餐饮业",
                "金融业",
                "教育业",
                "房地产业",
                "公务员",
                -> return industryName!!
                else -> {
                    return "其他"
                }
            }

        }


        /**
         * Unknown names, including the catch-all name itself, give 10.
         */
        fun getIndustryId(industryNameValue: String): Int {
            return when (industryNameValue) {
                "制造业" -> 1
                "建筑业" -> 2
                "批发零售业" -> 3
                "公共服务业" -> 4
                "餐饮业" -> 5
                "金融业" -> 6
                "教育业" -> 7
                "房地产业" -> 8
                "公务员" -> 9
                else -> 10
            }
        }


        /**
         * Ids outside 1 to 9, such as 0 or 10, give the catch-all name, so
         * getIndustryId(getIndustryName(n)) returns n for 1..9 and 10 otherwise.
         */
        fun getIndustryName(industryId: Int): String {
            return when (industryId) {
                1 -> "制造业"
                2 -> "建筑业"
                3 -> "批发零售业"
                4 -> "公共服务业"
                5 -> "餐饮业"
                6 -> "金融业"
                7 -> "教育业"
                8 -> "房地产业"
                9 -> "公务员"
                else -> "其他"
            }
        }
    }
}
