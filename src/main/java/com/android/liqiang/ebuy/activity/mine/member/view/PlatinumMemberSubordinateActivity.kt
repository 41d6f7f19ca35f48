/*
 * Shows a paged list of a member's subordinates, chosen by the id passed in the intent, with
 * pull-to-refresh, load-more and a LoadSir reload hook. Every load goes through the presenter's
 * selectCkSubordinateList and returns to onRequestCkSubordinateListSuccess, where pageNo decides
 * between replacing and appending. Item actions from MemberAdapter call selectSw, or, after a
 * confirm dialog, updateToCk when svipYearThree quota remains. After updateToCk succeeds the quota
 * is fetched again, posted on IBus and the list reloaded.
 */
package com.android.liqiang.ebuy.activity.mine.member.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.ConfirmDialog
import app.chat.ui.DataCallbackObserver
import app.home.widget.MemberAdapter
import app.loadsir.BooleanCallbackConvertor
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.member.contract.IPlatinumMemberSubordinateContract
import com.android.liqiang.ebuy.activity.mine.member.model.PlatinumMemberSubordinateModel
import com.android.liqiang.ebuy.activity.mine.member.presenter.PlatinumMemberSubordinatePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_platinum_member_subordinate.*
import com.android.liqiang.ebuy.activity.mine.common.currentMode

class PlatinumMemberSubordinateActivity : BasePresenterActivity<PlatinumMemberSubordinatePresenter, PlatinumMemberSubordinateModel>()
        , IPlatinumMemberSubordinateContract.View, MemberAdapter.MemberActionListener, OnRefreshListener, OnLoadMoreListener {

    override fun getLayoutId(): Int = R.layout.activity_platinum_member_subordinate

    /**
     * Read in initView and sent with every list request, so it must be set before refresh,
     * onRefresh or onLoadMore run.
     */
    var memberId: String? = null
    /**
     * Page last requested; 1 makes the result replace the list, higher pages are appended.
     * Example: a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    var pageNo = 1
    /**
     * Quota read from the "number" extra; its svipYearThree decides in updateCk between upgrading
     * and opening UpgradeActivity.
     */
    var numberPointData: NumberPointBean? = null

    override fun getLoadSir(): LoadService<Boolean> {
        // LoadSir wraps the refresh layout; its reload callback reruns refresh(), starting again
        // from page 1.
        return LoadSir.getDefault().register(rl_refreshlayout, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                refresh()
            }

        }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout?
        = rl_refreshlayout

    override fun initView() {
        intent.extras?.let {
            memberId = it.getString("id") //白金会员id，用于分页获取下级会员

            numberPointData = intent.getParcelableExtra("number") //获取名额
        }

        topTitle.text = resources.getString(R.string.Subordinate_user)

        topBack.setOnClickListener {

            finish()
        }

        rl_refreshlayout.setOnLoadMoreListener(this)
        rl_refreshlayout.setOnRefreshListener(this)

        memberListAdapter = MemberAdapter().apply {

            actionListener = this@PlatinumMemberSubordinateActivity
        }

        rv_recyclerview.adapter = memberListAdapter

        rv_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun onRequestCkSubordinateListSuccess(data: IData<List<MemberBean>>) {

        if (pageNo != 1) {
            memberListAdapter!!.apply {

                addData(data.data)
            }
        } else {
            // first page replaces the adapter's list
            memberListAdapter!!.apply {

                context = this@PlatinumMemberSubordinateActivity
                members = data.data as ArrayList<MemberBean>
                editable = true
                mode = EbuyApp.currentMode()
                notifyDataSetChanged()
            }
        }
    }

    override fun updateToCkSuccess() {

        IToast.showText(this@PlatinumMemberSubordinateActivity, "升级成功")

        // The quota is reloaded through ApiService rather than the presenter; its callback posts
        // the new NumberPointBean on IBus and then reloads the list from page 1.
        ApiService.api
                .userNumber()
                .compose(ICompose.compose())
                .subscribe(DataCallbackObserver { t: IData<NumberPointBean> ->

                    IBus.post(t.data!!)
                    refresh()
                })
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the first start after initView. It reloads from the
        // first page.
        refresh()
    }

    override fun refresh() {
        // super.refresh() runs first; the list is then requested from page 1 with loading shown.
        super.refresh()
        pageNo = 1
        presenter.selectCkSubordinateList(memberId!!, pageNo, true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // The page is raised before the request, and showPageError takes it back on failure.
        // finishLoadMore(1000) closes the footer after 1000 ms, not when data arrives.
        pageNo++
        presenter.selectCkSubordinateList(memberId!!, pageNo, false)
        rl_refreshlayout.finishLoadMore(1000)
    }

    // A failed load-more gives its page back, so the next load-more asks for it again.
    override fun showPageError() {
        // Example: a load-more moves pageNo from 2 to 3; if page 3 fails it returns to 2, while a
        // failed page 1 stays at 1.
        if (pageNo > 1) pageNo--
        super.showPageError()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Unlike refresh(), this skips super.refresh() and passes false, so no loading view is
        // shown; finishRefresh(1000, true) ends the pull as successful after 1000 ms.
        pageNo = 1
        presenter.selectCkSubordinateList(memberId!!, pageNo, false)
        rl_refreshlayout.finishRefresh(1000, true)
    }

    var memberListAdapter: MemberAdapter? = null

    override fun onItemIsOpenSwClick(position: Int, reserveTel: ArrayList<MemberBean>?) {

        // Sends the tapped member's id and its isClose value as text; selectSwSuccess is empty, so
        // the list is not reloaded afterwards.
        presenter.selectSw(reserveTel!![position].id!!, reserveTel[position].isClose.toString())
    }

    private fun updateCk(s: String?){
        // An svipYearThree above zero upgrades member s through the presenter; zero or less opens
        // UpgradeActivity instead.
        numberPointData!!.apply {
            if (svipYearThree > 0) {
                presenter.updateToCk(s!!)

            }else{
                startActivity(UpgradeActivity::class.java, "buy", "buy")

            }

        }
    }
    override fun selectSwSuccess() {}

    override fun onItemRenewVIPClick(position: Int, reserveTel: ArrayList<MemberBean>) {
    }


    override fun onItemOpenBjClick(position: Int, reserveTel: ArrayList<MemberBean>) {

    }

    override fun onItemOpenThreeBjClick(position: Int, reserveTel: ArrayList<MemberBean>) {


        // The message shows the current svipYearThree count; the dialog's lambda passes the tapped
        // member's id to updateCk.
        ConfirmDialog.show(this, CommonBean("确认开通", StringBuilder("您当前超白金用户的名额还有")
                .append(ITools.valueString(numberPointData?.svipYearThree))
                .append("个，确认开通？")
                .toString(), "确定", "取消")) {
            updateCk(reserveTel[position].id)
        }
    }
}
