/*
 * LoadSir state view shown when there is no data, inflated from layout_empty_callback.
 */
package app.loadsir

import com.android.liqiang.ebuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 通用没有数据的回调
 */
class EmptyCallback : Callback() {

    override fun onCreateView() = R.layout.layout_empty_callback

}
