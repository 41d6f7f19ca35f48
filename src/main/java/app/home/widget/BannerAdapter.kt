/*
 * Feeds an endless banner carousel: the adapter reports Integer.MAX_VALUE rows and maps each row
 * onto banners by remainder, loading that entry's image into a single-image item. Each bound view
 * keeps its banner index in its tag and gets a BannerClickListener, which reads the tag back and
 * passes it, with banners, to listener. The caller sets banners and listener; binding leaves the
 * view untouched while banners is empty.
 */
package app.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.glide.AppRequestBuilder
import app.util.AppUtils
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.cache.HomepageRecommendListBean

class BannerAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count stays at Integer.MAX_VALUE whatever banners holds, so the carousel does not run
     * out of rows in normal scrolling.
     */
    override fun getItemCount() = Integer.MAX_VALUE

    var banners: List<HomepageRecommendListBean> = arrayListOf()
    var listener: BannerClickCallback? = null


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BannerItemHolder
        if (banners.isNotEmpty()) {
            // endless banner: adapter positions wrap around the list
            val index = position % banners.size
            val iconView: ImageView = holder.iconView
            // imgUrl must be non-null here; AppUtils.loadWithAppOptions finishes the request with
            // icon_default_square as its default image.
            AppUtils.loadWithAppOptions(AppUtils.loadImage(iconView, banners[index].imgUrl!!) as AppRequestBuilder<*>, R.mipmap.icon_default_square, false, iconView)

            // The tag holds the wrapped index, not the adapter position: with 3 banners, position
            // 7 stores 1.
            holder.itemView.tag = index
            holder.itemView.setOnClickListener(BannerClickListener(this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, parent, false)
        return BannerItemHolder(view)
    }

    inner class BannerItemHolder(item: View) : RecyclerView.ViewHolder(item) {
        val iconView: ImageView = itemView.findViewById(R.id.rl_item_office_icon)

    }

    interface BannerClickCallback {
        fun onItemClick(view: View, bannerList: List<HomepageRecommendListBean>, position: Int)
    }
}
