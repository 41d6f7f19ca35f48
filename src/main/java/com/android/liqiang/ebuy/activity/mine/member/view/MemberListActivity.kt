/*
 * Shows the VIP member list with paged loading, header counts of VIP places, and per-member
 * actions: open/close toggle, upgrade to 白金 or 铂金, and renewal. The list is requested through the
 * presenter with the current pageNo. onRequestMemberListSuccess replaces the rows on page 1 and
 * appends them on later pages. Each action confirms in a ConfirmDialog before calling the
 * presenter, and each success callback refetches userNumber and posts it through IBus.
 * refreshNumber, an Otto subscriber for NumberPointBean, then replaces numberPointData and the
 * header counts. A paid upgrade stores the target member in item and the upgrade kind in upDateBj,
 * and addSvipNumPaySuccess reads both after payment.
 */
package com.android.liqiang.ebuy.activity.mine.member.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.ConfirmDialog
import app.dialog.PayTypeDialog
import app.loadsir.BooleanCallbackConvertor
import app.chat.ui.ShopUtils
import app.chat.ui.DataCallbackObserver
import com.squareup.otto.Subscribe
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.member.contract.MemberListRequestContract
import com.android.liqiang.ebuy.activity.mine.member.model.MemberListModel
import com.android.liqiang.ebuy.activity.mine.member.presenter.MemberListPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.text.ParsePosition
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_membership_list.*

class MemberListActivity : BasePresenterActivity<MemberListPresenter, MemberListModel>(),
        MemberListRequestContract.View, OnRefreshListener, OnLoadMoreListener {
    // Built and bound in initView; every row read and redraw goes through it.
    private lateinit var mListAdapter: BaseQuickAdapter<MemberBean, BaseViewHolder>
    // Balances here decide which dialog and path each upgrade or renewal takes; replaced whenever
    // refreshNumber receives a new bean.
    private lateinit var numberPointData: NumberPointBean
    // Member of the last clicked row; addSvipNumPaySuccess reads it again after payment, so it
    // must still hold the member the payment was for.
    private var item: MemberBean? = null
    // 1-based page index: refresh and onRefresh reset it to 1, onLoadMore increments it,
    // showPageError steps it back.
    private var pageNo = 1
    override fun getLayoutId(): Int
        = R.layout.activity_membership_list

    // Set just before buyAndPay: 1 makes addSvipNumPaySuccess call updateToBj, any other value
    // calls updateToCk.
    private var upDateBj: Int = 0


    override fun initView() {
        topTitle.text = "VIP用户"
        // A missing "number" extra makes this non-null cast throw, so callers must always pass it.
        numberPointData = intent.getParcelableExtra<NumberPointBean>("number") as NumberPointBean
        tv_vip_open_num.text = ITools.valueString(numberPointData.vipNum)
        tv_vip_surplus_num.text = ITools.valueString(numberPointData.vipBalance)
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
        rv_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mListAdapter = object : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.item_membership) {
            override fun convert(helper: BaseViewHolder, bean: MemberBean) {
                val tvTag = helper.getView<TextView>(R.id.tv_ueser_authentication)
                // isAuth 1 is shown as passed, 0 or 2 as not authenticated, and any other value as
                // rejected.
                if (bean.isAuth == 1) {
                    tvTag.setBackgroundResource(R.drawable.shape_customer_auth_y)
                    tvTag.setTextColor(resources.getColor(R.color.color_21c909))
                    tvTag.text = "√ 认证通过"
                } else if (bean.isAuth == 0 || bean.isAuth == 2) {
                    tvTag.setBackgroundResource(R.drawable.shape_customer_auth_n)
                    tvTag.setTextColor(resources.getColor(R.color.color_ff4c4c))
                    tvTag.text = "× 未认证"
                } else {
                    tvTag.setBackgroundResource(R.drawable.shape_customer_auth_n)
                    tvTag.setTextColor(resources.getColor(R.color.color_ff4c4c))
                    tvTag.text = "× 认证驳回"
                }
                // endTime must be non-null, since both the date label and the renewal check below
                // force-unwrap it.
                helper.setText(R.id.tv_effective_time, ShopUtils.concat("至", ShopUtils.formatDate(bean.endTime!!, false)))
                        .setText(R.id.tv_user_name, if (bean.isAuth == 1) ITools.valueString(bean.nickname) else ITools.valueString(bean.username))
                        .setText(R.id.tv_user_tel, ITools.valueString(bean.username))
                        .setText(R.id.tv_user_number, ITools.valueString(bean.username))
                        .setText(R.id.tv_user_number_top, ITools.valueString(bean.userPhone))
                        .setBackgroundRes(R.id.tv_license, if (bean.isClose == 0) R.drawable.shape_open else R.drawable.shape_close)
                        // 到期前30天内显示续费按钮
                        .setVisible(R.id.tv_vip_renewal, ShopUtils.daysBetween(ShopUtils.parseDate((try {
                            // Today is formatted as yyyy-MM-dd and parsed back so daysBetween
                            // compares whole dates against endTime parsed in the same pattern; a
                            // count of 30 or less shows the renewal button.
                            ShopUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
                        } catch (e: Exception) {
                            null
                        })!!), SimpleDateFormat("yyyy-MM-dd").parse(bean.endTime!!, ParsePosition(0))) <= 30)
                        .addOnClickListener(R.id.tv_license)
                        .addOnClickListener(R.id.tv_vip_renewal)
                        .addOnClickListener(R.id.tv_vip_to_bj)
                        .addOnClickListener(R.id.tv_vip_to_sbj)
            }
        }
        // Attaches the adapter to the RecyclerView; only views registered with addOnClickListener
        // above reach the child click listener below.
        mListAdapter.bindToRecyclerView(rv_recyclerview)
        mListAdapter.setOnItemChildClickListener { _, view, position ->
            item = mListAdapter.getItem(position)
            when {
                // The row flips to the new state and is redrawn before the server is called;
                // isClose values other than 0 or 1 are left as they are but still sent.
                view.id == R.id.tv_license -> {
                    when (item?.isClose) {
                        0 -> {
                            item?.isClose = 1
                        }
                        1 -> {
                            item?.isClose = 0
                        }
                    }
                    mListAdapter.notifyItemChanged(position)
                    val id = item?.id
                    // Sends isClose as the string "0" or "1"; selectSwSuccess does nothing, so the
                    // locally flipped state is what the row keeps showing.
                    presenter.selectSw(id!!, item?.isClose.toString())
                }
                view.id == R.id.tv_vip_to_bj -> {
                    //升级白金  条件 1个以上白金名额，否则支付开通
                    if (numberPointData.svipBalance > 0) {
                        // Uses one existing 白金 place with no payment.
                        ConfirmDialog.show(this, CommonBean("确认开通", "您当前白金用户名额还有" + ITools.valueString(numberPointData.svipBalance) + "个，确认消耗1个名额开通？", "确定", "取消")) {
                            updateBj(item?.id)
                        }
                    } else {
                        ConfirmDialog.show(this, CommonBean("确认开通", "您当前白金用户名额为0个,需要支付1320元进行开通，是否继续？", "确定", "取消")) {
                            // With no 白金 places left, one place is bought, and
                            // addSvipNumPaySuccess then upgrades the row to 白金.
                            upDateBj = 1
                            buyAndPay(1)
                        }
                    }
                }
                view.id == R.id.tv_vip_to_sbj -> {
                    //升级铂金  1 条件 3个以上白金名额
                    if (numberPointData.svipBalance >= 3) {
                        // Three existing places are used with no payment.
                        ConfirmDialog.show(this, CommonBean("确认开通", "您当前白金用户名额还有" + ITools.valueString(numberPointData.svipBalance) + "个，确认消耗3个名额开通？", "确定", "取消")) {
                            updateSbj(item?.id)
                        }
                    } else {
                        // Here svipBalance is below 3. The price is 1320 per missing place, so a
                        // balance of 0 shows 3960, 1 shows 2640 and 2 shows 1320. A negative
                        // balance leaves price null.
                        var price = if (numberPointData.svipBalance == 0) {
                            "3960"
                        } else if (numberPointData.svipBalance == 1) {
                            "2640"
                        } else if (numberPointData.svipBalance == 2) {
                            "1320"
                        } else null
                        ConfirmDialog.show(this, CommonBean("确认开通", "您当前白金用户名额为" + numberPointData.svipBalance + "个，需要支付" + price + "元进行开通，是否继续？", "确定", "取消")) {
                            // Buys only the missing places, for example a balance of 1 buys 2; a
                            // successful payment then upgrades the row through updateToCk.
                            upDateBj = 0
                            buyAndPay(3 - numberPointData.svipBalance)
                        }
                    }
                }

                view.id == R.id.tv_vip_renewal -> {
                    // renewVip checks vipBalance again, so confirming with no places left only
                    // shows a failure toast.
                    ConfirmDialog.show(this, CommonBean("确认续费", "您可用于续费的名额还有" + ITools.valueString(numberPointData.vipBalance) + "个，是否确认续费？", "确定", "取消")) {
                        renewVip(item?.id)
                    }
                }
            }
        }
        // Opens member creation with isVip 1 and the current counts.
        rl_mem_create.clicks {
            val bundle = Bundle()
            bundle.putInt("isVip", 1)
            bundle.putParcelable("numberPointData", numberPointData)
            startActivity(CreateEnterpriseMembersActivity::class.java, bundle)
        }
    }

    /**
     * 购买并支付
     */
    private fun buyAndPay(num: Int) {
        // The dialog hands back payNum, which is sent with the number of places; the result
        // arrives in addSvipNumPaySuccess.
        PayTypeDialog.show(this, PayMoney(0), true) { payNum ->
            presenter.addSvipNumPay(payNum, num)
        }

    }

    private fun refreshData() {
        // Fetches fresh counts, posts them for refreshNumber, then reloads the list from page 1.
        ApiService.api.userNumber().compose(ICompose.compose()).subscribe(DataCallbackObserver {
            IBus.post(it.data!!)
            refresh()
        })
    }

    private fun refreshNum() {
        // Same count fetch as refreshData but leaves the list as it is.
        ApiService.api.userNumber().compose(ICompose.compose()).subscribe(DataCallbackObserver {
            IBus.post(it.data!!)
        })
    }

    /**
     * vip续费
     */
    private fun renewVip(id: String?) {
        // Checked against the local count, so at 0 no request is sent.
        if (numberPointData.vipBalance > 0) {
            presenter.renewOneYear(id!!)
        } else {
            IToast.showText(this, "续费失败")
        }
    }

    /**
     * 升级到白金
     */
    private fun updateBj(id: String?) {
        presenter.updateToBj(id!!)
    }

    /**
     * 升级到铂金
     */
    private fun updateSbj(id: String?) {
        presenter.updateToCk(id!!)
    }


    // Wraps the refresh layout in LoadSir states; a retry tap reloads the list from page 1.
    override fun getLoadSir(): LoadService<Boolean>
        = LoadSir.getDefault().register(rl_refreshlayout, object : Callback.OnReloadListener {
            override fun onReload(v: View) {
                refresh()
            }
        }, BooleanCallbackConvertor()) as LoadService<Boolean>

    override fun getRefreshLayout(): RefreshLayout?
        = rl_refreshlayout

    override fun onRequestMemberListSuccess(data: IData<List<MemberBean>>) {
        // Page 1 replaces every row; later pages append, and a null body on a later page adds
        // nothing.
        if (pageNo == 1) {
            mListAdapter.setNewData(data.data)
        } else {
            data.data?.let { mListAdapter.addData(it) }
        }

    }

    override fun refresh() {
        // Differs from onRefresh only in passing true as the third argument to selectMemberList.
        super.refresh()
        pageNo = 1
        presenter.selectMemberList(0, pageNo, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.selectMemberList(0, pageNo, false)
        // Ends the pull animation after 1000 ms whether or not the response has arrived.
        rl_refreshlayout.finishRefresh(1000, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; showPageError steps it back if that load fails.
        pageNo++
        presenter.selectMemberList(0, pageNo, false)
        rl_refreshlayout.finishLoadMore(1000)
    }

    // A failed load-more gives its page back, so the next load-more asks for it again.
    override fun showPageError() {
        if (pageNo > 1) pageNo--
        super.showPageError()
    }

    /**
     * 续费成功
     */
    override fun renewOneYearSuccess() {
        // All three upgrade and renewal successes refresh both the counts and the list, because
        // the action changes the member rows and the place balances.
        IToast.showText(this@MemberListActivity, "续费成功")
        refreshData()
    }

    /**
     * 升级白金 成功
     */
    override fun updateToBjSuccess() {
        IToast.showText(this@MemberListActivity, "升级成功")
        refreshData()
    }

    override fun updateToCkSuccess() {
        IToast.showText(this@MemberListActivity, "升级成功")
        refreshData()
    }

    // Left empty, since the row was already updated when it was clicked.
    override fun selectSwSuccess() {

    }

    override fun addSvipNumPaySuccess() {
        // Counts are refreshed first, then the upgrade chosen by upDateBj runs for item; its own
        // success callback refreshes the counts and the list again.
        refreshNum()
        if (upDateBj == 1) {
            presenter.updateToBj(item?.id!!)
        } else {
            presenter.updateToCk(item?.id!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the screen resumes, so rows added in the creation screen appear
        // on return.
        refresh()
    }

    @Subscribe
    fun refreshNumber(number: NumberPointBean) {
        // Updates the fields and views on the main thread, whatever thread delivers the event.
        runOnUiThread {
            numberPointData = number
            tv_vip_open_num.text = ITools.valueString(numberPointData.vipNum)
            tv_vip_surplus_num.text = ITools.valueString(numberPointData.vipBalance)

        }
    }

}
