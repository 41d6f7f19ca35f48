/*
 * Centered dialog that asks for a short name and, only when the text passes validation, dismisses
 * itself and hands the text to the granted callback; the soft keyboard is requested shortly after
 * creation.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog
import kotlinx.android.synthetic.main.dlg_name_input.*

class NameInputDialog(context: Context, var granted: (String) -> Unit) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_name_input)
        setWindow(
            Gravity.CENTER_HORIZONTAL, getDimension(context, R.dimen.x510),
            getDimension(context, R.dimen.x326), false
        )
        tv_cancel.setOnClickListener { dismiss() }
        tv_sure.setOnClickListener {
            val name = et_name.text.toString()
            // Checks run in order and only the first failing one shows its error: empty text,
            // fewer than 2 characters, then any space character.
            when {
                TextUtils.isEmpty(name) -> IToast.errorText(context, "请输入小店简称")
                name.length < 2 -> IToast.errorText(context, "名称需要2-12个字符")
                name.indexOf(' ') >= 0 -> IToast.errorText(context, "名称不能有空格")
                else -> {
                    dismiss()
                    granted.invoke(et_name.text.toString())
                }
            }
        }
        // Posted 100 ms later so the keyboard request runs after onCreate has returned.
        Handler().postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_name, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }
}
