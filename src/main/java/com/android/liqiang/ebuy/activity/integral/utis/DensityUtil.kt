package com.android.liqiang.ebuy.activity.integral.utis

import android.content.Context

/**
 * dp to px for the mall screens' margins and item sizes.
 */
object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
