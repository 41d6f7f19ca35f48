/*
 * Opens the destination of a tapped carousel picture, picked by its skipType. A value of 0 starts
 * the goods detail screen with an ID built from modelId, and 1 starts the web screen with the
 * picture's h5Url. The bean is captured when the listener is built, so a tap uses the data from
 * the last bind.
 */
package app.home.widget

import android.content.Intent
import android.view.View
import com.android.framework.external.ID
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.data.cache.CarouselPicListBean

class CarouselClickListener(private val bean: CarouselPicListBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any skipType other than 0 or 1 matches no branch, so the tap does nothing.
        when (bean.skipType) {
            0 -> {//跳转至商品详情
                val intent = Intent(v.context, GoodsDetailActivity::class.java)
                intent.putExtra("", ID(0, ITools.valueString(bean.modelId)))
                v.context.startActivity(intent)
            }
            1 -> {//跳转至H5
                val intent = Intent(v.context, WebActivity::class.java)
                intent.putExtra("webTitle", "")
                intent.putExtra("webUrl", bean.h5Url)
                v.context.startActivity(intent)
            }
        }
    }
}
