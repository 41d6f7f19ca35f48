/*
 * Bottom sheet offering two share rows and an optional copy-link row. Both share rows call
 * IShare.shareToWX with the same ShareInfo, differing only in the scene number, and every action
 * closes the dialog. The copy row appears only when showCopy is true and copies the current user's
 * copylink rather than anything in info.
 */
package app.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.bean.ShareInfo
import com.android.liqiang.ebuy.utils.IShare
import kotlinx.android.synthetic.main.dlg_share.*

class ShareDialog(
    context: Activity,
    val info: ShareInfo,
    val showCopy: Boolean
) : BaseDialog(context) {

    // Scene numbers passed as the third argument of shareToWX: 0 for the rlTrans row and 1 for the
    // rlFriend row.
    var transScene: Int = 0
    val friendScene: Int = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_share)
        // GONE rather than INVISIBLE, so the hidden copy row takes no space in the layout.
        if (showCopy) {
            ll_copy.visibility = View.VISIBLE
        } else {
            ll_copy.visibility = View.GONE
        }
        setWindow(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false)
        close.setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.rlTrans).setOnClickListener {
            IShare.shareToWX(context, info, transScene)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.rlFriend).setOnClickListener {
            IShare.shareToWX(context, info, friendScene)
            dismiss()
        }
        ll_copy.setOnClickListener {
            // The toast appears only after a successful copy. A null or empty copylink skips the copy,
            // and the dialog closes either way.
            if (!TextUtils.isEmpty(EbuyApp.user.copylink)) {
                // The template yields a non-null String from the property, which the check above
                // has already found to be neither null nor empty.
                val copylink: String = "${EbuyApp.user.copylink}"
                if (copyText(copylink, context)) {
                    IToast.showText(context, "链接复制成功！")
                }
            }
            dismiss()
        }
    }

    // Returns true only when setPrimaryClip completes without throwing; any exception, including
    // one from getSystemService or the cast, yields false.
    private fun copyText(text: String, context: Context): Boolean {
        var copied = false
        try {
            val cm: ClipboardManager = context
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Label", text))
            copied = true
        } catch (e: Exception) {
            // a failed copy is ignored and reported as false
        }
        return copied
    }


    companion object {
        fun show(context: Activity, info: ShareInfo, showCopy: Boolean) {
            val d = ShareDialog(context, info, showCopy)
            if (!d.isShowing) d.show()
        }
    }
}
