/*
 * Forwards a goods row tap to the adapter's listener with the model id. The listener is read at
 * tap time, so one set after binding still gets the tap.
 */
package app.home.widget

import android.view.View
import com.android.liqiang.ebuy.data.bean.FindTGoodsTrackListBean

class ItemClickListener(private val adapter: GoodsTrackAdapter, private val model: FindTGoodsTrackListBean.ModelBean) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener = adapter.listener
        listener?.onItemClick(model.id)

    }

}
