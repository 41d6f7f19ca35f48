/*
 * Shows a paged, two-column grid of goods-track records grouped by their createTimeStr, with
 * pull-to-refresh, load-more, single-item delete and clear-all. Each successful page is appended
 * to fromServiceList, and the whole list is regrouped by groupMethod into trackListBeans, which
 * goes to GoodsTrackAdapter. Refresh, onResume and some delete results clear fromServiceList and
 * ask the presenter for page 1 again. The lateinit lists are created in initView, which must run
 * before any of these callbacks. A scroll listener adds up vertical offset to show or hide a
 * back-to-top button.
 */
package com.android.liqiang.ebuy.activity.home.view

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.widget.GoodsTrackAdapter
import app.dialog.ConfirmDialog
import app.chat.ui.Grouper
import app.loadsir.BooleanCallbackConvertor
import app.sectioned.layout.GroupSpanSizeLookup
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.contract.IFootPrintContract
import com.android.liqiang.ebuy.activity.home.model.FootPrintModel
import com.android.liqiang.ebuy.activity.home.presenter.FootPrintPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.FindTGoodsTrackListBean
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_foot_print.*
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList

class FootPrintActivity : BasePresenterActivity<FootPrintPresenter, FootPrintModel>(), IFootPrintContract.View,
    OnRefreshListener, OnLoadMoreListener, GoodsTrackAdapter.OnItemActionListener {

    /**
     * Running sum of scroll dy since the last scroll-to-top; scrolling up lowers it.
     */
    private var mDistanceY = 0
    private lateinit var footPrintAdapter: GoodsTrackAdapter
    private var pageNum = 1
    /**
     * Updated only when a page request succeeds, so load-more goes on from the last page that
     * arrived.
     */
    private var loadedPageNum = 1
    /**
     * Starts at 2 and is set to 1 only when clear-all is confirmed; deleteGoodsTrackSuccess reads
     * it.
     */
    private var delType = 2
    /**
     * Every item loaded since the last reset, across pages; this list is the one that gets
     * regrouped.
     */
    private lateinit var fromServiceList: MutableList<FindTGoodsTrackListBean>
    private lateinit var trackListBeans: MutableList<MutableList<FindTGoodsTrackListBean>>

    override fun findTGoodsTrackListSuccess(data: IData<MutableList<FindTGoodsTrackListBean>>) {
        loadedPageNum = pageNum


        // An empty page still updates loadedPageNum but leaves the groups and adapter as they
        // were. If page 3 comes back empty, the next load-more asks for page 4.
        if(data.data.isNullOrEmpty())
            return
        // Groups are rebuilt from scratch because fromServiceList holds all pages, not just the
        // new one.
        trackListBeans.clear()
        fromServiceList.addAll(data.data!!)

        val grouper = object : Grouper<String,FindTGoodsTrackListBean>{
            /**
             * 返回的是分组的键
             */
            override fun groupBy(bean: FindTGoodsTrackListBean): String {
                // Records with a null createTimeStr all fall into one group keyed by "".
                return bean.createTimeStr ?: ""
            }
        }

        /**
         * 返回值是以组名为键，该组中的对象为值的并且有顺序的Map集合
         */
        val stringListLinkedHashMap=groupMethod(grouper,fromServiceList)
        for (item in stringListLinkedHashMap) {
            val s = (item.key.toString()) + "  " + item.value
        //分组进行打印展示
            println(s)
            trackListBeans.add(item.value)
            footPrintAdapter.groups = trackListBeans
            footPrintAdapter.notifyDataSetChanged()
        }

    }

    override fun deleteGoodsTrackSuccess() {
        // A single delete (type 0) only reloads once no groups are left. Otherwise the local
        // removal done in onItemDelete stays on screen.
        if(delType == 1||trackListBeans.size == 0){
            fromServiceList.clear()
            pageNum = 1
            getPresenter().findTGoodsTrackList(1,finish = true,page = pageNum,refresh = true)
        }
    }

    /**
     * 定义一个按相应内容分组的工具方法
     *
     */
    private fun <K, T> groupMethod(grouper: Grouper<K, T>, collection: Collection<T>): Map<K, MutableList<T>> {
        // A LinkedHashMap keeps keys in first-seen order, and each list keeps input order. Input
        // A1, B1, A2 gives A:[A1, A2], B:[B1].
        val map = LinkedHashMap<K, MutableList<T>>()
        for (value in collection) {
            val key = grouper.groupBy(value)
            if (map.containsKey(key)) {
                map[key]!!.add(value)
            } else {
                val addList = LinkedList<T>()
                addList.add(value)
                map[key] = addList
            }
        }
        return map
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_foot_print
    }

    // recycherview点击事件
    override fun onItemClick(position: Int) {
        openGoods(ITools.valueString(position))
    }

    override fun onItemDelete(position: Int, firstPosition: Int, reserveTel: MutableList<FindTGoodsTrackListBean>, mList: MutableList<MutableList<FindTGoodsTrackListBean>>) {
        val id = arrayListOf<String>()
        val findTGoodsTrackListBean = reserveTel[position]
        // Throws if the bean's id is null, before anything is removed.
        id.add(findTGoodsTrackListBean.id!!)
        // Also removed from fromServiceList, so the next regroup after load-more does not bring it
        // back.
        fromServiceList.remove(findTGoodsTrackListBean)
        val itemsTemp = reserveTel
        // For example, in a group of three, deleting position 1 leaves two items. In a group of
        // one, the whole group at firstPosition is dropped, so no empty group is left.
        if(position == 0&&reserveTel.size == 1){ // 当前组，的第一个元素，并且当前组只剩自己时，移除组，否则直接移除该元素
            mList.removeAt(firstPosition)
        }else{
            itemsTemp.removeAt(position)
        }
        footPrintAdapter.notifyDataSetChanged()
        // Mode 0 deletes the listed id. Clear-all passes an empty list with mode 1.
        getPresenter().deleteGoodsTrack(id,0)
    }

    // 请求完数据后会刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fromServiceList.clear()
        pageNum = 1
        getPresenter().findTGoodsTrackList(1,finish = true,page = pageNum,refresh = false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Built from loadedPageNum, not pageNum, so a failed request for page 3 asks for page 3
        // again on the next load-more.
        pageNum = loadedPageNum + 1
        getPresenter().findTGoodsTrackList(1,finish = true,page = pageNum,refresh = false)
    }

    override fun initView() {
        fromServiceList = ArrayList()
        trackListBeans = ArrayList()
        topTitle!!.text = resources.getString(R.string.foot_print)
        rl_calendar_white!!.visibility = View.VISIBLE
        tv_complete!!.visibility = View.VISIBLE
        tv_complete!!.text = "清空"
        rl_refreshlayout!!.setOnRefreshListener(this)
        rl_refreshlayout!!.setOnLoadMoreListener(this)
        footPrintAdapter = GoodsTrackAdapter(this)
        footPrintAdapter.listener = this
        val glm = GridLayoutManager(this, 2)
        // Two spans; GroupSpanSizeLookup, built from the adapter, gives each row's span size.
        glm.spanSizeLookup = GroupSpanSizeLookup(footPrintAdapter, glm)
        rv_recyclerview.layoutManager = glm
        rv_recyclerview.adapter = footPrintAdapter
        tv_complete!!.setOnClickListener {
            ConfirmDialog.show(this,data = CommonBean("温馨提示","确定清空全部浏览足迹吗？","确定","取消"), onGranted = {
                delType = 1
                getPresenter().deleteGoodsTrack(arrayListOf(),1)
            })
        }

        fab_up_slide!!.setOnClickListener { smoothScrollToTop() }
        // 滑动监听
        rv_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDistanceY += dy
                // The button appears once the accumulated scroll reaches 2500 and hides again when
                // the sum drops below that.
                if (mDistanceY >= 2500) {
                    fab_up_slide.show()
                } else {
                    fab_up_slide.hide()
                }

            }
        })
    }

    override fun refresh() {
        super.refresh()
        fromServiceList.clear()
        pageNum = 1
        getPresenter().findTGoodsTrackList(1,finish = true,page = pageNum,refresh = true)

    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity comes back to the foreground, so the list is reloaded from
        // page 1 rather than kept.
        pageNum = 1
        fromServiceList.clear()
        getPresenter().findTGoodsTrackList(1,finish = true,page = pageNum,refresh = true)
    }
    fun smoothScrollToTop() {
        // The counter is reset so the button stays hidden until the user scrolls 2500 down again.
        mDistanceY = 0
        rv_recyclerview.smoothScrollToPosition(0)
        fab_up_slide.hide()
    }
    override fun getRefreshLayout(): RefreshLayout? {
        return this.rl_refreshlayout
    }
    override fun getLoadSir(): LoadService<Boolean> {
        // Retry from the LoadSir state views calls onRetry. The cast assumes the registered
        // service gives Boolean states.
        return LoadSir.getDefault().register(rl_refreshlayout, Callback.OnReloadListener { onRetry() }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }
}
