package app.banner

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Page animations for the banners: DEFAULT slides pages without any extra effect.
 */
class BannerTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.alpha = 1f
        page.translationX = 0f
    }

    companion object {
        @JvmField
        val DEFAULT: Class<out ViewPager.PageTransformer> = BannerTransformer::class.java
    }
}
