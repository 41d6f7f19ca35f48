/*
 * Shows a dashboard of member and points totals on two cards. Loading starts in initView, in
 * onRefresh and on an ON_CHANGE_MEMBERSCORE bus event, and each of them calls
 * presenter.selectJfUserIndex. The selectJfUserIndex callback fills both cards through setValue
 * and makes the points card open IntegralDetailsActivity. The other click handlers open
 * AddMemberActivity or MembershipManagementActivity.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.common.core.base.GlideApp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.bean.MemberBean
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementContract
import com.android.liqiang.ebuy.activity.mall.membership.model.MemberManagementModel
import com.android.liqiang.ebuy.activity.mall.membership.presenter.MemberManagementPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.UserBean
import com.meetsl.scardview.SCardView
import kotlinx.android.synthetic.main.integral_activity_member.*

import com.squareup.otto.Subscribe

class IntegralMemberActivity: BasePresenterActivity<MemberManagementPresenter, MemberManagementModel>(),MemberManagementContract.View,OnRefreshListener {
    override fun getLayoutId(): Int {
        return R.layout.integral_activity_member
    }

    override fun initView() {
        topTitle.text = "积分会员"
        // The first load happens as soon as the view is set up, so the cards show layout defaults
        // until the presenter answers.
        presenter.selectJfUserIndex()
    }

    override fun userTotalInfoSuccess(data: IData<UserBean>) {
        TODO("老接口的回调,这里用不上")
    }

    override fun jfUserListSuccess(data: IData<MutableList<com.android.liqiang.ebuy.data.bean.MemberBean>>) {
        TODO("老接口的回调,这里用不上")

    }

    fun addMember(view: View){
        startActivity(Intent(this,AddMemberActivity::class.java))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.selectJfUserIndex()
    }

    fun membershipManager(view: View){
        startActivity(MembershipManagementActivity::class.java)
    }
    /**
     * Both counts go into the Intent as Strings, so IntegralDetailsActivity must read them with
     * getStringExtra and not with a numeric getter.
     */
    fun integralManager(it: MemberBean){
        val intent = Intent(this, IntegralDetailsActivity::class.java)
        intent.putExtra("jfUserPointNum",it.jfUserPointNum.toString())
        intent.putExtra("jfUserConsumeNum",it.jfUserConsumeNum.toString())
        startActivity(intent)
    }
    /**
     * Otto calls this for every IEvent posted on the bus, and only the ON_CHANGE_MEMBERSCORE tag
     * causes a reload of the totals.
     */
    @Subscribe
    fun onEvent(event: IEvent) {
        if ("ON_CHANGE_MEMBERSCORE" == event.mTag) {
            presenter.selectJfUserIndex()
        }
    }

    /**
     * If data.data is null the cards keep their earlier values. The click listener is set again on
     * every response and reads data.data only when tapped, so a null payload makes the tap do
     * nothing.
     */
    override fun selectJfUserIndex(data: IData<MemberBean>) {
        data.data?.let {
            setValue(container_1, "会员累计（人）", "今日新增",
                it.jfUserNum.toString(),it.jfUserDay.toString(),imgId = R.mipmap.icon_member)
            setValue(container_2, "积分剩余（分）", "今日兑换",
                it.jfUserPointNum.toString(),it.jfUserPointDay.toString(),imgId = R.mipmap.icon_integral)
        }
        container_2.setOnClickListener {
            data.data?.run {
                integralManager(this)
            }
        }
    }

    /**
     * Looks up the child views by id inside the given card, so both container_1 and container_2
     * must hold the same child ids. The left pair takes title and value1, and the right pair takes
     * title1 and value2.
     */
    fun setValue(sCardView: SCardView,title:String,title1:String,value1:String,value2:String,imgId: Int){
        sCardView.findViewById<TextView>(R.id.tv_left_title).text=title
        sCardView.findViewById<TextView>(R.id.tv_left_value).text=value1
        sCardView.findViewById<TextView>(R.id.tv_right_title).text=title1
        sCardView.findViewById<TextView>(R.id.tv_right_value).text=value2
        GlideApp.with(this as Activity).loadResourceId(imgId).skipMemoryCache(false).into(sCardView.findViewById<ImageView>(R.id.iv_icon))
    }
}
