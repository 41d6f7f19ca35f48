/*
 * Shows a paged, vertically scrolling goods list with a total count line, with the presenter doing
 * all fetching. initView hands the launch intent to the presenter, wires pull-to-refresh and
 * load-more, and asks for page 1. Either success callback writes the total, then replaces the list
 * on page 1 or appends otherwise, and records the page as loaded. pageNum is the page last asked
 * for, loadedPageNum the last one that arrived, and load-more counts from the latter. An Otto
 * event can also force a reload from page 1.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.otto.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goods.adapter.SearchValueAdapter
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.activity.integral.goods.model.GoodsListModel
import com.android.liqiang.ebuy.activity.integral.goods.presenter.GoodsListPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GoodsListActivity : BaseMallPresenterActivity<GoodsListPresenter, GoodsListModel>(), GoodsListContract.View, OnRefreshListener, OnLoadMoreListener {

    lateinit var mSearchValueAdapter: SearchValueAdapter
    /**
     * Page of the most recent request; the success callbacks compare it with 1 to choose between
     * replacing and appending.
     */
    private var pageNum = 1
    /**
     * Updated only on success, so a failed load-more leaves it unchanged.
     */
    private var loadedPageNum = 1
    override fun getLayoutId(): Int
        = R.layout.activity_integral_goods_list

    override fun initView() {
        // The intent reaches the presenter before init() and before the first request.
        presenter.getPageParams(intent)
        presenter.init()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // pageNum is still 1 here, so this first result replaces the list.
        presenter.requestNetwork(pageNum, null)
        mSearchValueAdapter = SearchValueAdapter(this, presenter)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mSearchValueAdapter
        // The search field is used as a button that opens the search history screen.
        findViewById<TextView>(R.id.et_search).setOnClickListener {
            presenter.intentToGoodsSearchHistoryActivity(this)
        }
    }

    override fun onRetry() {
        super.onRetry()
        // Re-requests pageNum, not page 1, so after a failed load-more this asks for that same
        // next page again.
        presenter.requestNetwork(pageNum, null)
    }

    override fun refresh() {
        super.refresh()
        // Like onRetry, this keeps the current pageNum.
        presenter.requestNetwork(pageNum, null)
    }

    override fun eqgListSucess(data: IData<MutableList<GoodListBean>>) {
        findViewById<TextView>(R.id.tv_total).text = "分类下共有商品：${data.total}种"
        // The first page replaces the list, later pages are appended
        if (pageNum == 1) {
            mSearchValueAdapter.setData(data.data!!)
        } else {
            mSearchValueAdapter.appendData(data.data!!)
        }
        loadedPageNum = pageNum
    }

    /**
     * Same handling as eqgListSucess, for the second list callback.
     */
    override fun jxListSucess(data: IData<MutableList<GoodListBean>>) {
        findViewById<TextView>(R.id.tv_total).text = "分类下共有商品：${data.total}种"
        if (pageNum == 1) {
            mSearchValueAdapter.setData(data.data!!)
        } else {
            mSearchValueAdapter.appendData(data.data!!)
        }
        loadedPageNum = pageNum
    }

    override fun getRefreshLayout(): RefreshLayout =
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    override fun setTopTitle(title: String) {
        findViewById<TextView>(R.id.topTitle).text = title
    }

    /**
     * Otto subscriber; any tag other than ON_UPDATE_GOOD_DETAIL is ignored.
     */
    @Subscribe
    fun onEvent(event: IEvent) {
        when (event.mTag) {
            "ON_UPDATE_GOOD_DETAIL" -> {
                pageNum = 1
                presenter.requestNetwork(pageNum, null)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Counts from the last delivered page: with page 3 loaded this asks for 4, and if 4 fails
        // the next load-more asks for 4 again.
        pageNum = loadedPageNum + 1
        presenter.requestNetwork(pageNum, null)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh resets to page 1, so the result replaces the list.
        pageNum = 1
        presenter.requestNetwork(pageNum, null)
    }

    companion object {
        const val from = "from"
        const val title = "title"
    }
}
