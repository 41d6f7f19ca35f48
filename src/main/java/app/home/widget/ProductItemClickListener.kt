/*
 * Reports the bound product's modelId to the adapter's listener on click; nothing happens while
 * listener is null.
 */
package app.home.widget

import android.view.View
import com.android.liqiang.ebuy.data.cache.ProductListBean

class ProductItemClickListener(private val adapter: ProductSectionAdapter, private val bean: ProductListBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener?.onItemClick(bean.modelId)
    }

}
