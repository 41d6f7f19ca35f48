/*
 * Shows a paged list of announcements with pull-to-refresh and load-more, and opens a detail
 * screen for any item that has content. initView builds the adapter over mData and requests page
 * 1. onRefresh and onLoadMore set pageNo and ask the presenter for that page, and onRequestSuccess
 * merges the result into mData. pageNo is shared between the request and the reply, so each reply
 * is applied as the page most recently requested.
 */
package com.android.liqiang.ebuy.activity.mine.common.view

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.common.MessageDetailActivity
import com.android.liqiang.ebuy.activity.mine.common.contract.MessageContract
import com.android.liqiang.ebuy.activity.mine.common.model.MessageModel
import com.android.liqiang.ebuy.activity.mine.common.presenter.MessagePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.ProclamationBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 *function:消息
 */
class MessageActivity : BasePresenterActivity<MessagePresenter,MessageModel>(), MessageContract.View,
    OnRefreshListener, OnLoadMoreListener {

    override  fun getLayoutId(): Int = R.layout.activity_message

    /**
     * pageNo is the page last requested; loadedPageNo is the last page whose data arrived. A
     * failed load-more leaves loadedPageNo unchanged, so the next attempt asks for the same page
     * again.
     */
    private var pageNo = 1
    private var loadedPageNo = 1
    lateinit var adapter: BaseQuickAdapter<ProclamationBean, BaseViewHolder>
    private var mData = ArrayList<ProclamationBean>()

    override fun getRefreshLayout(): RefreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refreshlayout)


    override fun initView() {

        findViewById<TextView>(R.id.topTitle).text = "消息"

        findViewById<SmartRefreshLayout>(R.id.rl_refreshlayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.rl_refreshlayout).setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.rv_recyclerview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter holds mData itself, so rows change only when mData is modified and
        // notifyDataSetChanged is called.
        adapter = object : BaseQuickAdapter<ProclamationBean, BaseViewHolder>(R.layout.item_message, mData) {
            override fun convert(helper: BaseViewHolder?, item: ProclamationBean?) {
                helper?.setText(R.id.title, item?.annTitle)
                    ?.setText(R.id.time, item?.sendTime)
                helper?.itemView?.setOnClickListener {
                    // Rows with empty content do nothing when tapped; otherwise the content is
                    // passed under the key content.
                    if (!TextUtils.isEmpty(item?.annContent))
                    startActivity(MessageDetailActivity::class.java, "content", item?.annContent!!)
                }
            }
        }
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_recyclerview))
        presenter.announceMentPage( pageNo,true)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Counts from the last page that succeeded, e.g. after page 2 has loaded this requests
        // page 3.
        pageNo = loadedPageNo + 1
        presenter.announceMentPage(pageNo,false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.announceMentPage(pageNo,false)
    }

    override fun onRequestSuccess(data: IData<List<ProclamationBean>>) {
        // A page-1 reply replaces the list and any other page is appended; loadedPageNo then moves
        // to the page just shown.
        if (pageNo == 1) mData.clear()
        mData.addAll(data.data!!)
        adapter.notifyDataSetChanged()
        loadedPageNo = pageNo
    }

}
