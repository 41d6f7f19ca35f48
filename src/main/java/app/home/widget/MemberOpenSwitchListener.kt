/*
 * Flips a member's isClose between 0 and 1 on click, reports the position and the full member list
 * to the adapter's actionListener, then redraws the whole list.
 */
package app.home.widget

import android.view.View
import com.android.liqiang.ebuy.data.bean.MemberBean

class MemberOpenSwitchListener(
    private val holder: MemberAdapter,
    private val member: MemberBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (member.isClose) {
            0 -> {
                member.isClose = 1
            }
            1 -> {
                member.isClose = 0
            }
        }
        holder.actionListener!!.onItemIsOpenSwClick(position, holder.members)
        holder.notifyDataSetChanged()
    }
}
