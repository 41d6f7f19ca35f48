/*
 * Lists members in a RecyclerView using one of three row layouts and passes row button taps to a
 * MemberActionListener. getItemViewType picks the layout for each member from roleLevel and mode,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from members. The
 * editable and mode settings decide which switch, renew and open entries appear. Click listeners
 * keep the position from bind time and hand the whole members list back to actionListener. context
 * must be set before any row is bound, because bindAuthState reads colors through it.
 */
package app.home.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.chat.ui.ShopUtils
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.bean.MemberBean
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList

class MemberAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * A null or empty list gives no rows, and addData requires this list to be non-null.
     */
    var members: ArrayList<MemberBean>? = null

    /**
     * Receives every row action, routed through MemberClickListener and MemberOpenSwitchListener.
     */
    var actionListener: MemberActionListener? = null

    var context: Context? = null

    /**
     * When true, VIP rows show the open switch in place of the open and renew entries, and full
     * member rows get a clickable switch.
     */
    var editable: Boolean = false
    /**
     * A value of 3 selects the full layout for non-VIP rows and shows the three-year entry on VIP
     * rows; any other value uses the short layout for non-VIP rows.
     */
    var mode: Int = 0

    /**
     * viewType comes from getItemViewType: 0 inflates the VIP layout, 1 inflates the full layout,
     * and any other value inflates the short layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when (viewType) {
            0 -> {
                val view = View.inflate(parent.context, R.layout.item_member_vip_list, null)
                VipMemberViewHolder(view)
            }

            1 -> {
                val view = View.inflate(parent.context, R.layout.item_member_list, null)
                MemberViewHolder(view)
            }
            else -> {
                val view = View.inflate(parent.context, R.layout.item_member_short_list, null)
                ShortMemberViewHolder(view)
            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        if (null == members || members!!.isEmpty()) {
            return 0
        }

        return members!!.size
    }

    /**
     * A member with roleLevel 0 always gets type 0, whatever the mode. Other members get type 1
     * when mode is 3 and type 2 otherwise. For example, with mode 0, members with roleLevel 0 and
     * 2 get types 0 and 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (members!![position].roleLevel == 0) {
            return 0
        }

        return if (mode == 3) {
            1
        } else {
            2
        }
    }

    /**
     * The holder's class, not the position, decides which fields are filled, so each branch
     * touches only the views its own holder declares.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is VipMemberViewHolder) {
            val member = members!![position]

            // endTime is required here; the text is the prefix 至 ("until") joined to endTime as
            // formatted by ShopUtils.formatDate.
            holder.timeView.text =
                ShopUtils.concat("至", ShopUtils.formatDate(member.endTime!!, false))

            // The company, marketing-center and user-name fields all show username, each passed
            // through ITools.valueString.
            holder.companyNameView.text = ITools.valueString(member.username)
            holder.marketingCenterView.text = ITools.valueString(member.username)
            holder.userNameView.text = ITools.valueString(member.username)
            holder.phoneView.text = ITools.valueString(member.userPhone)

            bindAuthState(member, holder.authStateView)

            // 设置开关状态
            if (member.isClose() == 0) {
                // An isClose() value of 0 gets the open blue background; any other value gets the
                // closed gray one.
                holder.switchImageView.setBackgroundResource(R.mipmap.ic_open_blue)
            } else {
                holder.switchImageView.setBackgroundResource(R.mipmap.ic_close_gray)
            }

            // 开通、续费入口
            if (editable) {
                // In edit mode the open and renew entries are hidden and only the switch is
                // offered. Its listener is rebound on every bind, so it carries the current
                // position.
                holder.openOneYearLayout.visibility = View.GONE
                holder.renewOneYearView.visibility = View.GONE

                holder.switchImageView.visibility = View.VISIBLE
                holder.switchImageView.setOnClickListener(
                    MemberOpenSwitchListener(
                        this,
                        member,
                        position
                    )
                )
            } else {

                // Today is formatted as yyyy-MM-dd and parsed back, which drops the time of day
                // before the comparison with endTime.
                var today: String? = null
                try {
                    today = ShopUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
                } catch (e: Exception) {

                }

                val today_ = ShopUtils.parseDate(today!!)

                // This ParsePosition overload of SimpleDateFormat.parse returns null instead of
                // throwing when endTime does not begin with a yyyy-MM-dd date.
                val pos = ParsePosition(0)
                val strtodate = SimpleDateFormat("yyyy-MM-dd").parse(member.endTime!!, pos)

                val day = ShopUtils.daysBetween(today_, strtodate)
                // The renew entry shows when daysBetween gives 30 or less; for example, 30 shows
                // it and 31 hides it.
                if (day > 30) {
                    holder.renewOneYearView.visibility = View.GONE
                } else {
                    //续费按钮
                    holder.renewOneYearView.visibility = View.VISIBLE
                }

            }

            // Set on every bind so that a recycled VIP row follows the current mode.
            if (mode == 3) {
                holder.openThreeYearLayout.visibility = View.VISIBLE
            } else {
                holder.openThreeYearLayout.visibility = View.GONE
            }




            // MemberClickListener type codes here are 1 for the one-year open, 2 for renew and 3
            // for the three-year open. The listeners are attached even while the entries are
            // hidden.
            holder.openOneYearLayout.setOnClickListener(MemberClickListener(1, position, this))
            holder.renewOneYearView.setOnClickListener(MemberClickListener(2, position, this))

            holder.openThreeYearLayout.setOnClickListener(MemberClickListener(3, position, this))

        } else if (holder is MemberViewHolder) {
            // Full rows repeat the VIP binding for text, auth state and switch, but have no open,
            // renew or day-count logic.
            val member = members!![position]

            holder.timeView.text =
                ShopUtils.concat("至", ShopUtils.formatDate(member.endTime!!, false))

            holder.companyNameView.text = ITools.valueString(member.username)
            holder.marketingCenterView.text = ITools.valueString(member.username)
            holder.userNameView.text = ITools.valueString(member.username)
            holder.phoneView.text = ITools.valueString(member.userPhone)

            bindAuthState(member, holder.authStateView)

            // 设置开关状态
            if (member.isClose() == 0) {
                holder.switchImageView.setBackgroundResource(R.mipmap.ic_open_blue)
            } else {
                holder.switchImageView.setBackgroundResource(R.mipmap.ic_close_gray)
            }

            if (editable) {
                holder.switchImageView.visibility = View.VISIBLE

                holder.switchImageView.setOnClickListener(
                    MemberOpenSwitchListener(
                        this,
                        member,
                        position
                    )
                )
            }

            // The three-year entry here uses type 0, which MemberClickListener routes to the same
            // onItemOpenThreeBjClick callback as type 3.
            holder.openThreeYearLayout.setOnClickListener(MemberClickListener(0, position, this))

        } else if (holder is ShortMemberViewHolder) {
            val member = members!![position]

            holder.timeView.text =
                ShopUtils.concat("至", ShopUtils.formatDate(member.endTime!!, false))

            // Short rows set username and userPhone directly, without ITools.valueString, and have
            // no switch or entries.
            holder.companyNameView.text = member.username
            holder.marketingCenterView.text = member.username
            holder.userNameView.text = member.username
            holder.phoneView.text = member.userPhone

            bindAuthState(member, holder.authStateView)
        }
    }

    /**
     * Maps isAuth() to a badge: 1 gives the blue passed badge, 0 and 2 share the gray
     * not-authenticated badge, and 3 gives the gray rejected badge. Any other value leaves the
     * view as a previous bind left it. context must be non-null here.
     */
    fun bindAuthState(bean: MemberBean, authStateView: TextView) {

        when (bean.isAuth()) {
            0 -> {
                authStateView.setBackgroundResource(R.drawable.shape_gray_authentication_state)
                authStateView.setTextColor(this.context!!.resources.getColor(R.color.color_999AB5))
                authStateView.text = "× 未认证"
            }
            1 -> {
                authStateView.setBackgroundResource(R.drawable.shape_blue_cooperation_state)
                authStateView.setTextColor(this.context!!.resources.getColor(R.color.color_4F52DC))
                authStateView.text = "√ 认证通过"
            }
            2 -> {
                authStateView.setBackgroundResource(R.drawable.shape_gray_authentication_state)
                authStateView.setTextColor(this.context!!.resources.getColor(R.color.color_999AB5))
                authStateView.text = "× 未认证"
            }
            3 -> {
                authStateView.setBackgroundResource(R.drawable.shape_gray_authentication_state)
                authStateView.setTextColor(this.context!!.resources.getColor(R.color.color_999AB5))
                authStateView.text = "× 认证驳回"
            }
        }


    }

    /**
     * Appends a non-empty list and redraws all rows; null or empty input is ignored. members must
     * already be non-null. When it is empty, it is first replaced by a new ArrayList, so a list
     * object assigned to members earlier is no longer the one the adapter holds.
     */
    fun addData(list: List<MemberBean>?) {
        if (null != list && list.isNotEmpty()) {
            if (members!!.isEmpty()) {
                members = ArrayList()
            }
            members!!.addAll(list)
            notifyDataSetChanged()
        }
    }


    inner class VipMemberViewHolder(view: View) : ViewHolder(view) {
        val timeView: TextView = view.findViewById(R.id.tv_time)
        val authStateView: TextView = view.findViewById(R.id.tv_authentication_state)
        val switchImageView: TextView = view.findViewById(R.id.tv_sw_img)

        val companyNameView: TextView = view.findViewById(R.id.tv_company_name)
        val marketingCenterView: TextView = view.findViewById(R.id.tv_marketing_center)
        val userNameView: TextView = view.findViewById(R.id.tv_company_user_name)
        val phoneView: TextView = view.findViewById(R.id.tv_phone)

        val openOneYearLayout: RelativeLayout = view.findViewById(R.id.rl_open_one_year)
        val renewOneYearView: TextView = view.findViewById(R.id.tv_renew_one_year)

        val openThreeYearLayout: RelativeLayout = view.findViewById(R.id.rl_open_three_year)
    }

    inner class MemberViewHolder(view: View) : ViewHolder(view) {
        val timeView: TextView = view.findViewById(R.id.tv_time)
        val authStateView: TextView = view.findViewById(R.id.tv_authentication_state)
        val switchImageView: TextView = view.findViewById(R.id.tv_sw_img)

        val companyNameView: TextView = view.findViewById(R.id.tv_company_name)
        val marketingCenterView: TextView = view.findViewById(R.id.tv_marketing_center)
        val userNameView: TextView = view.findViewById(R.id.tv_company_user_name)
        val phoneView: TextView = view.findViewById(R.id.tv_phone)

        val openThreeYearLayout: RelativeLayout = view.findViewById(R.id.rl_open_three_year)
    }

    inner class ShortMemberViewHolder(view: View) : ViewHolder(view) {
        val timeView: TextView = view.findViewById(R.id.tv_time)
        val authStateView: TextView = view.findViewById(R.id.tv_authentication_state)

        val companyNameView: TextView = view.findViewById(R.id.tv_company_name)
        val marketingCenterView: TextView = view.findViewById(R.id.tv_marketing_center)
        val userNameView: TextView = view.findViewById(R.id.tv_company_user_name)
        val phoneView: TextView = view.findViewById(R.id.tv_phone)

    }


    /**
     * Every callback receives the position from the last bind and the adapter's whole members
     * list, leaving the member lookup to the listener.
     */
    interface MemberActionListener {
        fun onItemIsOpenSwClick(position: Int, members: ArrayList<MemberBean>?)

        fun onItemOpenBjClick(position: Int, members: ArrayList<MemberBean>)

        fun onItemOpenThreeBjClick(position: Int, members: ArrayList<MemberBean>)

        fun onItemRenewVIPClick(position: Int, members: ArrayList<MemberBean>)
    }

    /**
     * Routes a switch tap to onItemIsOpenSwClick with the stored position, doing nothing when
     * actionListener is null.
     */
    inner class MemberOpenSwitchListener(
        private val adapter: MemberAdapter,
        private val member: MemberBean,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (null != adapter.actionListener) {
                adapter.actionListener!!.onItemIsOpenSwClick(position, adapter.members!!)
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it takes the adapter explicitly. type picks the
     * callback: 0 and 3 both call onItemOpenThreeBjClick, 1 calls onItemOpenBjClick and 2 calls
     * onItemRenewVIPClick. Any other type throws NullPointerException.
     */
    class MemberClickListener(
        private val type: Int,
        private val position: Int,
        private val adapter: MemberAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (type) {
                0 -> {
                    if (null != adapter.actionListener) {
                        adapter.actionListener!!.onItemOpenThreeBjClick(position, adapter.members!!)
                    }
                }

                1 -> {
                    adapter.actionListener!!.onItemOpenBjClick(position, adapter.members!!)
                }

                2 -> {
                    if (null != adapter.actionListener) {
                        adapter.actionListener!!.onItemRenewVIPClick(position, adapter.members!!)
                    }
                }

                3 -> {
                    if (null != adapter.actionListener) {
                        adapter.actionListener!!.onItemOpenThreeBjClick(position, adapter.members!!)
                    }
                }

                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
