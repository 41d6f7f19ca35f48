/*
 * LoadSir state view for a failed load, inflated from layout_error_callback.
 */
package app.loadsir

import com.android.liqiang.ebuy.R
import com.kingja.loadsir.callback.Callback

/**
 * 通用显示加载失败
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_error_callback
    }

}
