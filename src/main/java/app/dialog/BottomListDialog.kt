/*
 * Shows a full-width dialog at the bottom of the screen with one row for each string in array.
 * Each row is styled by its position, and a tap sends the dialog, the row index and its text to
 * listener. All work happens in onCreate: the window is set up first, then rows are inflated and
 * added to the container in array order.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.inter.OnItemClickListener

class BottomListDialog(context: Context,val array: Array<String>,private val listener: OnItemClickListener) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_list)
        // Clearing the decor padding lets the MATCH_PARENT width on the next line reach both
        // screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawableResource(R.drawable.bg_box_dialog_top_radius)
        window.setGravity(Gravity.BOTTOM)
        array.forEachIndexed { index, s ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog_list,null)
            val line1 = view.findViewById<View>(com.yalantis.ucrop.R.id.line1)
            val line2 = view.findViewById<View>(R.id.line2)
            val tv = view.findViewById<TextView>(com.android.framework.R.id.tv_title)
            // Only the first row gets the rounded-top background, so the list's top corners match
            // the window's own background.
            if (index == 0){
                view.setBackgroundResource(R.drawable.bg_box_dialog_top_radius)
            }else{
                view.background = ColorDrawable(Color.WHITE)
            }
            // Dividers depend on position. For example, with 4 items, indices 0 and 1 show line1,
            // index 2 shows line2, and index 3 shows neither.
            if (index<array.size - 2){
                line1.visibility = View.VISIBLE
                line2.visibility = View.GONE
            }else if (index == array.size - 2){
                line1.visibility = View.GONE
                line2.visibility = View.VISIBLE
            }else{
                line1.visibility = View.GONE
                line2.visibility = View.GONE
            }
            tv.text = s
            findViewById<LinearLayout>(R.id.container).addView(view)
            // index and s are captured for each row, so every click reports that row's own
            // position and text.
            view.setOnClickListener {
                listener.itemClick(this,index,s)
            }
        }
    }



}
