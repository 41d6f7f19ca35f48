/*
 * Shows a paged, searchable list of members. fetchData sends the current search text and pageNum
 * to the presenter. jfUserListSuccess replaces the list on page 1, appends on later pages and
 * records loadedPageNum. Search, pull-to-refresh and three bus events reset to page 1, while
 * load-more asks for the page after the last one loaded. Tapping a row passes that member's fields
 * in a Bundle to IntegralHistoryActivity, and LoadSir lays empty and error state views over
 * refreshLayout.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback

import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.member.contract.MembershipManagementContract
import com.android.liqiang.ebuy.activity.integral.member.model.MembershipManagementModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.MembershipManagementPresenter
import com.android.liqiang.ebuy.activity.integral.utis.EmptyCallbck
import com.android.liqiang.ebuy.activity.integral.utis.EmptyConvertor
import com.android.liqiang.ebuy.activity.integral.utis.IndustryNameUtils
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.integral_activity_membershipmanagement.*

import com.squareup.otto.Subscribe

class MembershipManagementActivity:
    BaseMallPresenterActivity<MembershipManagementPresenter, MembershipManagementModel>(), OnLoadMoreListener,
    OnRefreshListener, MembershipManagementContract.View {
    override fun getLayoutId(): Int {
        return R.layout.integral_activity_membershipmanagement
    }

    /**
     * The adapter is built with this same list, so the list is changed in place and then
     * notifyDataSetChanged is called. Assigning a new list here would cut it off from the adapter.
     */
    private var mData: ArrayList<MemberBean?> = ArrayList<MemberBean?>()
    private lateinit var adapter: BaseQuickAdapter<MemberBean?, BaseViewHolder>
    /**
     * pageNum is the page being requested, and loadedPageNum is the last page appended. For
     * example, once page 2 arrives loadedPageNum becomes 2 and load-more asks for 3. If that
     * request fails, loadedPageNum stays 2, so the next load-more asks for 3 again.
     */
    private var pageNum = 1
    private var loadedPageNum = 1

    /**
     * Reloads with whatever search text and pageNum are current at that moment.
     */
    override fun onRetry() {
        super.onRetry()
        fetchData(true)
    }

    override fun refresh() {
        super.refresh()
        fetchData(true)
    }

    /**
     * Registers the empty, error and success states over refreshLayout, with success as the
     * default. Tapping a state view calls onRetry. EmptyConvertor is given the EmptyCallbck class
     * to use when it converts a result into a state.
     */
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.Builder().addCallback(EmptyCallbck(R.mipmap.integral_ic_empty, "暂无会员"))
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .build()
            .register(refreshLayout, object : Callback.OnReloadListener {
                override fun onReload(view: View?) {
                    onRetry()
                }
            }, EmptyConvertor(EmptyCallbck::class.java)) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout
    }

    override fun initView() {
        topTitle.text = "会员管理"
        // Clearing the text fires afterTextChanged, and that hides this clear icon again.
        iv_close.setOnClickListener { et_search.setText("") }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        rvc_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter =
            object : BaseQuickAdapter<MemberBean?, BaseViewHolder>(R.layout.integral_item_member, mData) {
                override fun convert(helper: BaseViewHolder?, item: MemberBean?) {
                    // jfUserType 1 gives the shop-owner-created label, and any other value gives
                    // the self-registered label. remainPoint is truncated, so 12.9 shows as "12".
                    helper?.setText(
                        R.id.tv_title,
                        if (item?.jfUserType == 1) "店主创建" else "自主注册"
                    )
                        ?.setText(R.id.time, item?.createTime)
                        ?.setText(R.id.tv_integral, item?.remainPoint?.toInt().toString())
                        ?.setText(R.id.tv_phone, item?.username)
                        ?.setText(R.id.tv_remark, item?.jfUserRemarks)
                }
            }
        adapter.bindToRecyclerView(rvc_list)
        // The Bundle carries the member's fields to IntegralHistoryActivity. industryName goes
        // through IndustryNameUtils.checkIndustryName first, and remainPoint stays a Double.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MemberBean
            var bundle = Bundle()
            bundle.putString("id", item.id)
            bundle.putString("phone", item.username)
            bundle.putString("sex", item.sex)
            bundle.putString("industryName", IndustryNameUtils.checkIndustryName(item.industryName))
            bundle.putString("createTime", item.createTime)
            bundle.putDouble("remainPoint", item.remainPoint)
            bundle.putInt("jfUserType",item.jfUserType)
            bundle.putString("jfUserRemarks", item.jfUserRemarks)
            startActivity(IntegralHistoryActivity::class.java, bundle)
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_close.visibility = View.GONE
                } else {
                    iv_close.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
            }
        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: android.widget.TextView?, actionId: Int, event: KeyEvent?
            ): Boolean {
                // Accepts the IME done action or a hardware Enter key. Requiring ACTION_DOWN stops
                // the key-up event from starting a second search, and returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_DONE || null != event &&
                    KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.action) {
                    hideSoftInput()
                    // A new search starts at page 1, so jfUserListSuccess clears the old results
                    // before adding the new ones.
                    pageNum = 1
                    fetchData(true)
                    return true
                }
                return false
            }
        })

        clicks(tv_search) {
            hideSoftInput()
            pageNum = 1
            fetchData(true)
        }
        // The first load uses the empty search text.
        fetchData(false)
    }

    /**
     * Reads the search box on every call, so refresh and load-more keep the current filter.
     */
    fun fetchData(isLoadStatus: Boolean) {
        presenter.selectJfUserList(
            et_search.text.toString(),
            pageNum,
            false
        )
    }

    override fun jfUserListSuccess(data: IData<MutableList<MemberBean>>) {
        if (pageNum == 1) {
            mData.clear()
        }
        // data.data must be non-null here.
        mData.addAll(data.data!!)
        adapter.notifyDataSetChanged()
        // This changes only after a successful response, and load-more relies on that.
        loadedPageNum = pageNum
    }

    /**
     * All three tags reload the first page. ModifyMemberInformationActivity posts ON_CHANGE_SEX
     * and ON_CHANGE_INDUSTRYNAME after it saves.
     */
    @Subscribe
    fun onEvent(event: IEvent) {
        if ("ON_CHANGE_MEMBERSCORE" == event.mTag) {
            pageNum = 1
            fetchData(false)
        }else  if ("ON_CHANGE_SEX" == event.mTag) {
            pageNum = 1
            fetchData(false)
        }else if ("ON_CHANGE_INDUSTRYNAME" == event.mTag) {
            pageNum = 1
            fetchData(false)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Counts from the last page loaded, not from pageNum, so a refresh that set pageNum to 1
        // and failed does not skip pages.
        pageNum = loadedPageNum + 1
        fetchData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        fetchData(false)
    }
}
