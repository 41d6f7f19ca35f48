/*
 * Shows a centered dialog that asks for a shop name. Pressing sure validates the EditText text,
 * then either shows an error toast or dismisses and passes the name to granted. A delayed post
 * asks the input method to show the keyboard for the field.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog

class ShopNameDialog(context: Context,val granted:(String)->Unit): BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_shop_name)
        val width = getDimension(context, R.dimen.d250)
        val height = getDimension(context, R.dimen.d48)
        setWindow(Gravity.CENTER_HORIZONTAL, width, height, false)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name)
            val value = name.text.toString()
            // Checks run in order and only the first failure is reported: empty, shorter than two
            // characters, then containing a space. For example, "a" fails the length check, and "a
            // b" fails the space check.
            when{
                TextUtils.isEmpty(value)->IToast.errorText(context,"请输入小店名称")
                value.length < 2 -> IToast.errorText(context,"名称需要2-12个字符")
                value.indexOf(' ') >= 0 -> IToast.errorText(context,"名称不能有空格")
                else -> {
                dismiss()
                // The field is read again after dismiss; it holds the same text as value.
                granted(findViewById<EditText>(R.id.et_name).text.toString())
                }
            }
        }
        // Posting with a 100 ms delay runs the keyboard request after onCreate has returned.
        Handler().postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findViewById(R.id.et_name), InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

}
