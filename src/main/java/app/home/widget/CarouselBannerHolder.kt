/*
 * Loads one carousel picture per banner page: createView inflates the item layout and keeps its
 * image view, then onBind loads the picture into that view and attaches a CarouselClickListener
 * that routes taps by the picture's skip type. createView must run before onBind, because itemBg
 * is lateinit and is set only there.
 */
package app.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ms.banner.holder.BannerViewHolder
import app.util.AppUtils
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.cache.CarouselPicListBean

class CarouselBannerHolder : BannerViewHolder<CarouselPicListBean> {
    private lateinit var itemBg: ImageView

    // Binds the banner item at the given position
    override fun onBind(context: Context?, position: Int, data: CarouselPicListBean?) {
        // Both the item and its imgUrl are asserted non-null, so a null entry or a missing URL
        // throws here instead of leaving the page blank.
        AppUtils.loadWithAppOptions(AppUtils.loadImage(itemBg, data!!.imgUrl!!), 2131623991, false, itemBg)
        itemBg.setOnClickListener(CarouselClickListener(data))
    }

    // Inflates the banner item view
    override fun createView(context: Context?): View {
        val view = LayoutInflater.from(context).inflate(2131493403, null)
        itemBg = view.findViewById<ImageView>(R.id.item_bg)
        return view
    }
}
