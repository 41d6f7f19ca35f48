/*
 * Shows a centered confirmation dialog with two buttons. Its remind, title and button texts come
 * from a CommonBean. Cancel only dismisses the dialog; sure dismisses it and then runs the granted
 * callback. The companion functions build a new dialog and show it, and the two-argument show
 * passes an empty callback.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.bean.CommonBean

// app里的弹窗
class ConfirmDialog(context: Context, private val data: CommonBean,val granted:()->Unit):BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sure)
        // Width comes from the d325 dimension, while the height wraps the content.
        val h = getDimension(context, R.dimen.d325)
        setWindow(Gravity.CENTER_HORIZONTAL, h, WindowManager.LayoutParams.WRAP_CONTENT, false)
        findViewById<TextView>(R.id.remind).text = data.remind
        findViewById<TextView>(R.id.title).text = data.title
        findViewById<TextView>(R.id.sure).text = data.sure
        findViewById<TextView>(R.id.cancel).text = data.cancel
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        // dismiss is called before granted, so the callback runs after the dialog has started
        // closing.
        findViewById<TextView>(R.id.sure).setOnClickListener {
            dismiss()
            granted()
        }

    }
    companion object {
        fun show(context: Context,data: CommonBean){
            val dialog = ConfirmDialog(context,data){}
            if (!dialog.isShowing)dialog.show()
        }
        /**
         * This overload only forwards to showWithCallback.
         */
        fun show(context: Context, data: CommonBean, onGranted: () -> Unit) = showWithCallback(context, data, onGranted)
        fun showWithCallback(context: Context,data: CommonBean,onGranted: () ->Unit){
            val dialog = ConfirmDialog(context,data,onGranted)
            if (!dialog.isShowing)dialog.show()
        }
    }
}
