/*
 * Shows a centered notice with a single button, taking its remind, title and button text from a
 * CommonBean. The button dismisses the dialog and then runs granted. The companion helpers create
 * and show a new dialog, calling backNoDismiss first when canCancel is true.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.bean.CommonBean

class SureDialog(context: Context, val data: CommonBean,val granted:()->Unit):BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_sure)
        // The size is fixed from the d325 by d275 dimensions, unlike ConfirmDialog, which wraps
        // its height.
        val w = getDimension(context, R.dimen.d325)
        val h = getDimension(context, R.dimen.d275)
        setWindow(Gravity.CENTER_HORIZONTAL,w,h,false)
        findViewById<TextView>(R.id.remind).text = data.remind
        findViewById<TextView>(R.id.title).text = data.title
        findViewById<TextView>(R.id.sureTv).text = data.sure
        findViewById<TextView>(R.id.sureTv).setOnClickListener{
            dismiss()
            granted()
        }

    }

    companion object {
        fun show(context: Context,data: CommonBean){
            // Passes an empty callback, so the button only dismisses the dialog.
            var dialog = SureDialog(context,data){ }
            if (!dialog.isShowing)dialog.show()
        }
        /**
         * This overload only forwards to showWithCallback.
         */
        fun show(context: Context, data: CommonBean, canCancel: Boolean, onGranted: () -> Unit) =
            showWithCallback(context, data, canCancel, onGranted)

        fun showWithCallback(context: Context,data: CommonBean,canCancel:Boolean,onGranted: () ->Unit){
            val dialog = SureDialog(context,data,onGranted)
            if (canCancel)dialog.backNoDismiss()
            if (!dialog.isShowing)dialog.show()
        }
    }


}
