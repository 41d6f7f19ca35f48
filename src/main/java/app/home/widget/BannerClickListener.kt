/*
 * Passes a banner click to the adapter's listener, using the index from the clicked view's tag.
 */
package app.home.widget

import android.view.View

class BannerClickListener(private val adapter: BannerAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
       adapter.listener!!.onItemClick(view!!, adapter.banners, view.tag as Int)
    }
}
