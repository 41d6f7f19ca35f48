/*
 * Presents a bottom sheet where the user toggles any of four cancellation reasons and submits them
 * as one comma-joined string. Each reason row keeps its checked state in its own view tag and
 * mirrors it into selectedReasons. The submit listener reads that map, passes the joined text to
 * the callback given at construction, and closes the dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog

class CancelReasonDialog(context: Context, call: (String) -> Unit) :
    BaseDialog(context) {

    private var onReasonSelected = call
    /**
     * Keyed by row index 0 to 3, this holds the label text captured when the row was checked. As a
     * Kotlin mutableMapOf it keeps insertion order, so the submitted text lists reasons in the
     * order they were ticked, not by row.
     */
    private val selectedReasons: MutableMap<Int, String> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ebuy_dialog_cancel_reason_layout)
        setWindow(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        findViewById<TextView>(R.id.close).setOnClickListener(ClickListener(0, this))

        bindReasonToggle(findViewById(R.id.rl1), findViewById(R.id.cb1), findViewById(R.id.cb1Text), 0)
        bindReasonToggle(findViewById(R.id.rl_address), findViewById(R.id.cb2), findViewById(R.id.cb2Text), 1)
        bindReasonToggle(findViewById(R.id.rl3), findViewById(R.id.cb3), findViewById(R.id.cb3Text), 2)
        bindReasonToggle(findViewById(R.id.rl4), findViewById(R.id.cb4), findViewById(R.id.cb4Text), 3)

        findViewById<TextView>(R.id.submit).setOnClickListener(ClickListener(1, this))
    }

    /**
     * Makes a row flip state on each tap, using the container tag as the flag. A tag of "0"
     * becomes "1" and adds the reason, while "1" becomes "0" and removes it. A null or any other
     * tag matches neither branch, so the tap does nothing.
     */
    fun bindReasonToggle(
        container: RelativeLayout,
        checkIndicator: TextView,
        label: TextView,
        index: Int
    ) {
        container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val reason: String = label.getText().toString()
                when (container.tag.toString()) {
                    "0" -> {
                        container.tag = "1"
                        checkIndicator.setBackgroundResource(R.drawable.ebuy_bg_item_selected)
                        selectedReasons[index] = reason
                    }
                    "1" -> {
                        container.tag = "0"
                        checkIndicator.setBackgroundResource(R.drawable.ebuy_bg_item_unselected)
                        selectedReasons.remove(index)
                    }
                }
            }
        })
    }

    class ClickListener(private val action: Int, private val owner: CancelReasonDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> owner.dismiss()
                1 -> {
                    // With nothing checked, a toast prompt is shown and the dialog stays open.
                    if (owner.selectedReasons.isEmpty()) {
                        IToast.showText(owner.context, "请选择取消订单原因")
                    } else {
                        val reasonText = StringBuilder()
                        owner.selectedReasons.values.forEach { reason ->
                            reasonText.append(reason).append(",")
                        }
                        // This drops the trailing comma, which is only valid because the map is
                        // non-empty here. For example, checking rows labelled B then A builds
                        // "B,A," and sends "B,A".
                        val formattedReason: String = reasonText.substring(0, reasonText.length - 1)
                        owner.onReasonSelected(formattedReason)
                        owner.dismiss()
                    }
                }
            }
        }
    }

    companion object Launcher {
        fun show(context: Context, call: (String) -> Unit) {
            val dialog = CancelReasonDialog(context, call)
            // A freshly constructed dialog is not yet showing, so this check passes for it.
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }
}
