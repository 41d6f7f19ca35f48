package app.home.widget

import android.view.View

/**
 * section is the value from the bind. Clicks do nothing while listener is null.
 */
class SectionImageClickListener(private val adapter: ProductSectionAdapter, private val section: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener?.onImageItemClick(section)
    }
}
