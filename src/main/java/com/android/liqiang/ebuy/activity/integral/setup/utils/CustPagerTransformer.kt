package com.android.liqiang.ebuy.activity.integral.setup.utils

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The poster cards of the shop's basic settings: the card in the middle at full size, its
 * neighbours shrunk and faded a little, so they peek in at the sides.
 */
class CustPagerTransformer(context: Context) : ViewPager.PageTransformer {
    private val maxTranslateOffsetX = (180 * context.resources.displayMetrics.density).toInt()

    override fun transformPage(page: View, position: Float) {
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1 - 0.15f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1 - 0.3f * offset
        page.translationX = -maxTranslateOffsetX * 0.1f * position
    }
}
