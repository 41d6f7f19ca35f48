/*
 * Shows the shop's member list with total and new-member counts, paged and searchable by keyword,
 * and opens a member's detail page or the recharge screen. Every load goes through fetchData,
 * which asks the presenter for the totals and for one page of members. The presenter answers
 * through userTotalInfoSuccess and jfUserListSuccess. pageNum is the page being requested and
 * loadedPageNum the last page that arrived. Two one-time highlight guides (list has data, list is
 * empty) are shown once and then remembered through ISp flags, and clickKnown dismisses them.
 */
package com.android.liqiang.ebuy.activity.mall.membership.view

import app.common.core.base.GlideApp
import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ui.DashedRoundRectDecorator
import app.loadsir.BooleanCallbackConvertor
import app.util.AppUtils
import com.android.framework.http.IData
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementContract
import com.android.liqiang.ebuy.activity.mall.membership.model.MemberManagementModel
import com.android.liqiang.ebuy.activity.mall.membership.presenter.MemberManagementPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_member_management.*
import zhy.com.highlight.HighLight
import zhy.com.highlight.interfaces.HighLightInterface
import zhy.com.highlight.position.OnBaseCallback

class MemberManagementActivity : BasePresenterActivity<MemberManagementPresenter, MemberManagementModel>(), MemberManagementContract.View, OnRefreshListener, OnLoadMoreListener {


    override fun getRefreshLayout(): RefreshLayout? {
        return refreshLayout
    }

    override fun getLoadSir(): LoadService<Boolean> {
        // The loading, empty and error views cover only the smartRefreshContent view, so the
        // header stays visible, and the reload listener calls onRetry.
        return LoadSir.getDefault().register(view.findViewById(R.id.smartRefreshContent), Callback.OnReloadListener {
            onRetry()
        }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_management
    }

    private lateinit var adapter: BaseQuickAdapter<MemberBean, BaseViewHolder>
    private lateinit var mHightLight: HighLight
    /**
     * Set from ISp in initView and set to true when a guide is dismissed, so each guide appears at
     * most once across launches.
     */
    private var mHasShowHintHasData = false
    private var mHasShowHintNoData = false
    /**
     * The first row can be bound many times while scrolling or refreshing, so this flag stops the
     * has-data guide from being built more than once in this activity.
     */
    private var mHasDataGuideBuilt = false
    var pageNum = 1
    private var loadedPageNum = 1
    private var mData: ArrayList<MemberBean> = ArrayList()
    private val rechargeCode = 1000
    override fun initView() {
        topTitle.text = "会员管理"
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        //会员基本信息
        rvc_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter wraps mData itself, so jfUserListSuccess changes that list in place and then
        // calls notifyDataSetChanged.
        adapter = object : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.item_member_info, mData) {

            override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
                // The has-data guide is anchored to the first row's view, so it can only start
                // once a row at position 0 is bound.
                if (!mHasShowHintHasData && helper?.adapterPosition == 0) {
                    showHasDataGuide(helper.getView(R.id.rl_all))
                }

                val iv = helper?.getView<ImageView>(R.id.img_head)
                AppUtils.loadWithOptions(R.mipmap.ic_avatar, GlideApp.with(iv!!.context), false, iv)
                helper?.setText(R.id.tv_phone, ITools.valueString(item?.username))
                        ?.setText(R.id.tv_point, ITools.valueString(item?.remainPoint))
            }
        }
        adapter.bindToRecyclerView(rvc_list)
        // Passes the member's id, phone (username), createTime and remainPoint to the detail
        // screen.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = (adapter.getItem(position) as MemberBean)
            val bundle = Bundle()
            bundle.putString("id", bean.id)
            bundle.putString("phone", bean.username)
            bundle.putString("createTime", bean.createTime)
            bundle.putDouble("remainPoint", bean.remainPoint)
            startActivity(MemberManagementDetailActivity::class.java, bundle)
        }
        //会员充值
        rl_mem_recharge.clicks {
            // Uses the request code so onActivityResult can reload the list after a successful
            // recharge.
            startActivityForResult(MemberRechargeActivity::class.java, rechargeCode)
        }
        //搜索框
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Typing does not search by itself; only clearing the box reloads page 1 with an empty
            // keyword, so the full list comes back.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())){
                    fetchData(true)
                }
            }

        })
        tv_search.clicks {
            hideSoftInput()
            fetchData(true)
        }

        // These flags are read before the first fetch, because the adapter and jfUserListSuccess
        // check them as soon as data arrives.
        mHasShowHintNoData = ISp.hasShowMemberNoData()
        mHasShowHintHasData = ISp.hasShowMemberHasData()

        fetchData(false)
    }

    /**
     * With refresh true the page is reset to 1; otherwise the current pageNum is used. The keyword
     * is always read from the search box, so load-more stays inside the current search.
     */
    fun fetchData(refresh: Boolean) {
            if (refresh) pageNum = 1
            presenter.userTotalInfo()
            presenter.selectJfUserList(pageNum, et_search.text.toString(), refresh)
    }



    private fun showHasDataGuide(view: View) {
        // Returns early if the user already saw the guide or it was built earlier for a bound row.
        if (mHasShowHintHasData || mHasDataGuideBuilt) return
        mHasDataGuideBuilt = true
        mHightLight = HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .setOnLayoutCallback(object : HighLightInterface.OnLayoutCallback {
                    override fun onLayouted() {
                        // The tip goes just below the row: topMargin = row top + row height +
                        // offset, and offset is minus 70dp. For a row at top 200 with height 100,
                        // that is 300 minus 70dp, so the tip moves up into the row.
                        mHightLight.addHighLight(view, R.layout.tip_member_has_data, object : OnBaseCallback(-resources.getDimension(R.dimen.dp_70)) {
                            override fun getPosition(dx: Float, dy: Float, rectF: RectF, marginInfo: HighLight.MarginInfo) {
                                marginInfo.rightMargin = 0f
                                marginInfo.topMargin = rectF.top + rectF.height() + offset
                            }
                        }, DashedRoundRectDecorator(resources.getDimension(R.dimen.dp_16), 0f, 0f, resources.getDimension(com.android.framework.R.dimen.dp_10),
                                resources.getDimension(com.android.framework.R.dimen.dp_10)))
                        mHightLight.show()
                    }

                })
                .setOnRemoveCallback(object : HighLightInterface.OnRemoveCallback {
                    // Dismissing the guide saves the flag and then opens the detail page of the
                    // first member, the row it pointed at.
                    override fun onRemove() {
                        mHasShowHintHasData = true
                        ISp.setHasShowMemberHasData(true)
                        val bean = adapter.getItem(0) as MemberBean
                        val bundle = Bundle()
                        bundle.putString("id", bean.id)
                        bundle.putString("phone", bean.username)
                        bundle.putString("createTime", bean.createTime)
                        bundle.putDouble("remainPoint", bean.remainPoint)
                        startActivity(MemberManagementDetailActivity::class.java, bundle)
                    }
                })
    }

    private fun showNoDataGuide() {
        // Unlike the has-data guide there is no built flag, so only the persisted shown flag stops
        // it from being built again.
        if (mHasShowHintNoData) return
        mHightLight = HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .setOnLayoutCallback(object : HighLightInterface.OnLayoutCallback {
                    override fun onLayouted() {
                        // Anchored to the recharge entry by view id, so on an empty list the user
                        // is pointed at recharging.
                        mHightLight.addHighLight(R.id.rl_mem_recharge, R.layout.tip_member_no_data, object : OnBaseCallback(-resources.getDimension(R.dimen.dp_50)) {
                            override fun getPosition(dx: Float, dy: Float, rectF: RectF, marginInfo: HighLight.MarginInfo) {
                                marginInfo.rightMargin = 0f
                                marginInfo.topMargin = rectF.top + rectF.height() + offset
                            }
                        }, DashedRoundRectDecorator(-resources.getDimension(R.dimen.dp_60), -resources.getDimension(R.dimen.dp_16),
                                0f,
                                resources.getDimension(com.android.framework.R.dimen.dp_10),
                                resources.getDimension(com.android.framework.R.dimen.dp_10)))
                        mHightLight.show()
                    }

                })
                .setOnRemoveCallback(object : HighLightInterface.OnRemoveCallback {
                    override fun onRemove() {
                        mHasShowHintNoData = true
                        ISp.setHasShowMemberNoData(true)
                    }
                })
    }

    /**
     * If the highlight has another step queued, it moves to that step. Otherwise it removes the
     * highlight, and the removal runs the guide's onRemove callback.
     */
    fun clickKnown(view: View) {
        if (mHightLight.isShowing && mHightLight.isNext) {
            mHightLight.next()
        } else mHightLight.remove()
    }

    override fun refresh() {
        fetchData(true)
    }


    override fun userTotalInfoSuccess(data: IData<UserBean>) {
        tv_mem_person_num.text = ITools.valueString(data.data?.userCount)
        tv_newly_added_num.text = ITools.valueString(data.data?.dailyUserCount)

    }

    /**
     * A first-page result replaces the list and later pages are appended. loadedPageNum only moves
     * forward here, on success.
     */
    override fun jfUserListSuccess(data: IData<MutableList<MemberBean>>) {
        if (pageNum == 1) {
            mData.clear()
        }
        mData.addAll(data.data!!)
        adapter.notifyDataSetChanged()
        loadedPageNum = pageNum
        // The no-data guide is shown only when the first page is empty, not when a later page is.
        if (data.isEmpty() && pageNum == 1) showNoDataGuide()
    }

    override fun selectJfUserIndex(data: IData<com.android.liqiang.ebuy.activity.integral.coupon.bean.MemberBean>) {
        TODO("老版界面新版接口回调，这里无用")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Counts from the last page that actually loaded, so a failed request is asked for again.
        // For example, if page 2 is loaded and the request for page 3 fails, the next load-more
        // asks for 3 again.
        pageNum = loadedPageNum + 1
        fetchData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the page here and passes refresh as false, so the reset does not depend on the
        // flag.
        pageNum = 1
        fetchData(false)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the recharge screen reloads page 1, so the member points
        // and totals on screen are up to date.
        if (resultCode == Activity.RESULT_OK && requestCode == rechargeCode){
            fetchData(true)
        }
    }
}
