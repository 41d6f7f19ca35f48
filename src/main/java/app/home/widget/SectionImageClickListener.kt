package app.home.widget

import android.view.View

/**
 * position is the value from the bind. Clicks do nothing while listener is null.
 */
class ImageClickListener2(private val adapter: ProductSectionAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener?.onImageItemClick(position)
    }
}
