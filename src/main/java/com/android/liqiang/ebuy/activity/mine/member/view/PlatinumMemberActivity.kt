/*
 * Shows a paged list of platinum members and lets the user toggle each member's switch or upgrade
 * a member. On resume or refresh, page 1 is requested through the presenter; load-more asks for
 * the next page, and onRequestCkListSuccess replaces or appends rows depending on pageNo. An
 * upgrade uses two quota units from numberPointData when the balance covers it. Otherwise the user
 * pays for the shortfall first, and addSvipNumPaySuccess then upgrades the member remembered in
 * item. After an upgrade or purchase, fresh counts are fetched and posted on the bus, and
 * refreshNumber applies them to the header.
 */
package com.android.liqiang.ebuy.activity.mine.member.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.ui.DataCallbackObserver
import app.chat.ui.ShopUtils
import app.dialog.ConfirmDialog
import app.dialog.PayTypeDialog
import app.loadsir.BooleanCallbackConvertor

import com.squareup.otto.Subscribe

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.member.contract.IPlatinumMemberContract
import com.android.liqiang.ebuy.activity.mine.member.model.PlatinumMemberModel
import com.android.liqiang.ebuy.activity.mine.member.presenter.PlatinumMemberPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_platinum_member.*

/**
 *  白金用户
 */
class PlatinumMemberActivity: BasePresenterActivity<PlatinumMemberPresenter, PlatinumMemberModel>(), IPlatinumMemberContract.View, OnRefreshListener,
    OnLoadMoreListener
{
    // Created in initView, which must run before any load result or click reaches it.
    lateinit var mListAdapter: BaseQuickAdapter<MemberBean, BaseViewHolder>
    // Page index starting at 1: refresh and onRefresh reset it, onLoadMore adds one, and
    // showPageError takes one back for pages above 1.
    var pageNo = 1
    // Quota counts; the upgrade branch reads svipBalance, and each bus event replaces the whole
    // object.
    lateinit var numberPointData: NumberPointBean
    // Row picked for upgrade, kept so the payment path can upgrade it once the payment result
    // comes back.
    var item: MemberBean? = null

    override fun initView()
    {
        // The !! throws if the launching intent carries no "number" extra; later code reads this
        // value, so the extra is required.
        numberPointData = intent.getParcelableExtra("number")!!
        topTitle.text = "白金用户"
        topBack.setOnClickListener { finish() }
        rvc_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        val list = ArrayList<MemberBean>()
        // The first lambda handles the upgrade button and the trailing lambda handles the switch;
        // both receive the adapter position.
        mListAdapter = MemberAdapter(list, {
            // Stored before any dialog opens, because addSvipNumPaySuccess needs it after payment.
            item = mListAdapter.getItem(it)
            // Each upgrade uses two quota units, so a balance of 2 or more needs no payment.
            if (numberPointData.svipBalance >= 2)
            {
                ConfirmDialog.show(this, CommonBean("确认开通", "您当前白金用户名额还有"
                        + ITools.valueString(numberPointData.svipBalance) + "个，确认消耗2个名额开通？"
                    , "确定", "取消"))
                    {
                        // updateSbj applies !! to this id, so a row with a null id throws here.
                        updateSbj(mListAdapter.data[it]?.id)
                    }
            } else
            {
                // Price of the missing units for the confirmation text: balance 0 gives "2640",
                // balance 1 gives "1320", and any other value gives null.
                val money = when (numberPointData.svipBalance)
                {
                    0 ->
                        "2640"
                    1 ->
                        "1320"
                    else -> null
                }
                // 走支付
                ConfirmDialog.show(this, CommonBean("确认开通", "您当前白金用户名额为"
                        + numberPointData.svipBalance + "个，需要支付" + money
                        + "元进行开通，是否继续？"
                    , "确定", "取消"))
                {
                    // Buys only the shortfall: a balance of 0 buys 2 units and a balance of 1 buys
                    // 1.
                    buyAndPay(2 - numberPointData.svipBalance)
                }
            }
        }) {
            // The adapter has already flipped isClose before this runs, so the value sent is the
            // switch's new state.
            presenter.selectSw(mListAdapter.data[it].id!!, mListAdapter.data[it].isClose.toString())
        }
        mListAdapter.bindToRecyclerView(rvc_list)
        tv_bj_person_num.text = ITools.valueString(numberPointData.svipYearThree)
        tv_vip_person_num.text = ITools.valueString(numberPointData.svipYear)
        clicks(IBind(rl_mem_buy)
        {
            startActivity(UpgradeActivity::class.java, "buy", "buy")
        }, IBind(rl_adduser)
        {
            val bundle = Bundle()
            bundle.putInt("isVip", 0)
            bundle.putParcelable("numberPointData", numberPointData)
            startActivity(CreateEnterpriseMembersActivity::class.java, bundle)
        })
    }

    // Rows are laid out by item type 1 or 2; only the type 2 layout wires the upgrade callback.
    class MemberAdapter(data: List<MemberBean>, var onItemOpenThreeBjClick: (Int) -> Unit,
                        var onItemIsOpenSwClick: (Int) -> Unit)
        : BaseMultiItemQuickAdapter<MemberBean, BaseViewHolder>(data)
    {
        init
        {
            addItemType(1, R.layout.item_inval_bj_mem_layout)
            addItemType(2, R.layout.item_eff_bj_mem_layout)
        }

        override fun convert(helper: BaseViewHolder, item: MemberBean)
        {
            val tvRealDate = helper.getView<TextView>(R.id.tv_under)
            // isAuth 1 shows as passed, 0 and 2 as not authenticated, and any other value as
            // rejected.
            when (item.isAuth)
            {
                1 ->
                {
                    tvRealDate.setBackgroundResource(R.drawable.authenticated)
                    tvRealDate.setTextColor(mContext.resources.getColor(R.color.c_977450))
                    tvRealDate.text = "\u221A 认证通过"
                }
                0, 2 ->
                {
                    tvRealDate.setBackgroundResource(R.drawable.unauthenticated)
                    tvRealDate.setTextColor(mContext.resources.getColor(R.color.c_C1C1C1))
                    tvRealDate.text = "\u00D7 未认证"
                }
                else ->
                {
                    tvRealDate.setBackgroundResource(R.drawable.unauthenticated)
                    tvRealDate.setTextColor(mContext.resources.getColor(R.color.c_C1C1C1))
                    tvRealDate.text = "\u00D7 认证驳回"
                }
            }
            // endTime!! throws for a member without an end date; the name shows the nickname only
            // when isAuth is 1, and the username otherwise.
            helper.setText(R.id.tv_date, ShopUtils.concat("至", ShopUtils.formatDate(item.endTime!!, false)))
                .setText(R.id.tv_name, ITools.valueString(if (item.isAuth == 1) item.nickname else item.username))
                .setText(R.id.tv_idCard, ITools.valueString(item.username))
                .setText(R.id.tv_username, ITools.valueString(item.username))
                .setText(R.id.tv_phone, ITools.valueString(item.userPhone))
            // isClose 0 shows the open image and any other value shows the closed one.
            if (item.isClose == 0)
            {
                helper.setBackgroundRes(R.id.switch_sw, R.mipmap.open)
            } else
            {
                helper.setBackgroundRes(R.id.switch_sw, R.mipmap.close)
            }
            helper.getView<View>(R.id.switch_sw).setOnClickListener {
                // Flips 0 and 1; any other value stays as it is, but the redraw and the callback
                // still run.
                when (item.isClose)
                {
                    1 ->
                    {
                        item.isClose = 0
                    }
                    0 ->
                    {
                        item.isClose = 1
                    }
                }
                // Redraws the row first, so the image matches the flipped value that the callback
                // then sends.
                notifyItemChanged(helper.adapterPosition)
                onItemIsOpenSwClick(helper.adapterPosition)
            }
            // Only type 2 layouts contain rl_open_three_bj_num.
            if (helper.itemViewType == 2)
            {
                helper.getView<View>(R.id.rl_open_three_bj_num).setOnClickListener {
                    onItemOpenThreeBjClick(helper.adapterPosition)
                }
            }
        }

    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_platinum_member
    }

    override fun getLoadSir(): LoadService<Boolean>
    {
        // Wraps the refresh layout; the retry action reloads page 1 through refresh.
        return LoadSir.getDefault().register(refreshLayout, {
            refresh()
        }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout
    {
        return refreshLayout
    }

    override fun refresh()
    {
        super.refresh()
        pageNo = 1
        // Passes true, where pull-to-refresh and load-more pass false.
        presenter.selectCkList(pageNo, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout)
    {
        pageNo = 1
        presenter.selectCkList(pageNo, false)
        // 刷新完成
        refreshLayout.finishRefresh(1000, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout)
    {
        pageNo += 1
        presenter.selectCkList(pageNo, false)
        // As with refresh, the animation ends on a timer and not on the response.
        refreshLayout.finishLoadMore(1000)
    }

    // A failed load-more gives its page back, so the next load-more asks for it again.
    override fun showPageError()
    {
        if (pageNo > 1) pageNo--
        super.showPageError()
    }

    override fun onRequestCkListSuccess(data: IData<List<MemberBean>>)
    {
        // Page 1 replaces the list; later pages are appended, and a null body on a later page is
        // ignored.
        if (pageNo == 1)
        {
            mListAdapter.setNewData(data.data)
        } else
        {
            data.data?.let { mListAdapter.addData(it) }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Reloads page 1 every time the screen returns, for example after
        // CreateEnterpriseMembersActivity.
        refresh()
    }

    override fun updateToCkSuccess()
    {
        IToast.showText(this, "升级成功")
        // Fetches new counts and then reloads the list, so the upgraded member shows its new
        // state.
        refreshData()
    }

    // Bus subscriber; the view updates run on the UI thread, whatever thread posted the event.
    @Subscribe
    fun refreshNumber(number: NumberPointBean)
    {
        runOnUiThread {
            this.numberPointData = number
            tv_bj_person_num.text = ITools.valueString(numberPointData.svipYearThree)
            tv_vip_person_num.text = ITools.valueString(numberPointData.svipYear)
        }
    }

    override fun selectSwSuccess()
    {
    }

    /**
     * 购买
     * @param num Int 购买数量
     */
    private fun buyAndPay(num: Int)
    {
        // On confirmation the chosen pay type and the unit count go to the presenter; success
        // arrives in addSvipNumPaySuccess.
        PayTypeDialog.show(this, PayMoney(0), true) {
            presenter.addSvipNumPay(it, num)
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData()
    {
        ApiService.api.userNumber().compose(ICompose.compose())
            .subscribe(DataCallbackObserver {
                // The posted counts reach bus subscribers such as refreshNumber; the !! throws on
                // an empty response body.
                IBus.post(it.data!!)
                refresh()
            })
    }

    private fun refreshNum()
    {
        // Same fetch as refreshData but without reloading the list, because an upgrade request
        // follows at once.
        ApiService.api.userNumber().compose(ICompose.compose())
            .subscribe(DataCallbackObserver {
                IBus.post(it.data!!)
            })
    }

    private fun updateSbj(id: String?)
    {
        presenter.updateToCk(id!!)
    }

    override fun addSvipNumPaySuccess()
    {
        refreshNum()
        // Upgrades the row remembered at click time; the !! throws if no row was stored or the row
        // has no id.
        presenter.updateToCk(item?.id!!)
    }
}
