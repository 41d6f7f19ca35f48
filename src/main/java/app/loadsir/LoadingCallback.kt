/*
 * LoadSir state view shown while data loads, inflated from layout_loading_callback.
 */
package app.loadsir

import com.android.liqiang.ebuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 通用加载数据
 */
class LoadingCallback : Callback() {

    override fun onCreateView() = R.layout.layout_loading_callback
}
