/*
 * Supplies an unbounded run of identical placeholder pages, each showing the bg_caluba image.
 */
package app.home.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.liqiang.ebuy.R

class LoginPlaceholderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Integer.MAX_VALUE rows keep the carousel scrollable in the same way as BannerAdapter.
     */
    override fun getItemCount() = Integer.MAX_VALUE

    /**
     * Nothing to bind: the image is set once when the holder is created, so recycled views already
     * show it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_now_login, parent, false)
        return PlaceholderHolder(view)
    }

    inner class PlaceholderHolder(item: View) : RecyclerView.ViewHolder(item) {
        init {
            val imageView: ImageView = itemView.findViewById(R.id.banner_image)
            imageView.setBackgroundResource(R.mipmap.bg_caluba)
        }
    }
}
