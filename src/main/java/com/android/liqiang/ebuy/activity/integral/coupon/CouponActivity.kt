/*
 * Shows the coupon list for the current user's jfMallId one page at a time, and sends a tapped
 * coupon to either the create screen or the detail screen. initView sets up the adapter and
 * refresh layout and asks for page 1. Refresh, load-more, retry and returning to the activity all
 * go through getData, and the presenter answers through initCouponList. pageNum holds the page
 * being asked for, while loadedPageNum holds the last page that arrived, so paging moves forward
 * only after a page has been delivered.
 */
package com.android.liqiang.ebuy.activity.integral.coupon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.http.IData
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.adapter.CouponListAdapter
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon
import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponListContract
import com.android.liqiang.ebuy.activity.integral.coupon.model.CouponListModel
import com.android.liqiang.ebuy.activity.integral.coupon.presenter.CouponListPresenter
import com.android.liqiang.ebuy.activity.integral.coupon.widget.CouponListEmptyCallback
import com.android.liqiang.ebuy.activity.integral.coupon.widget.CouponListLoadSirConvertor
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class CouponActivity : BaseMallPresenterActivity<CouponListPresenter,
        CouponListModel>(), CouponListContract.View, OnRefreshListener,
        OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    override fun getLayoutId(): Int
        = R.layout.activity_coupon

    /**
     * Page sent with the next request: onRefresh sets it to 1 and onLoadMore sets it to
     * loadedPageNum + 1.
     */
    var pageNum = 1
    /**
     * Set only in initCouponList, so a request that never returns leaves it at the last delivered
     * page; e.g. with page 2 loaded, a failed load-more for page 3 leaves it at 2, and the next
     * load-more asks for page 3 again.
     */
    private var loadedPageNum = 1
    lateinit var mAdapter: CouponListAdapter
    override fun showPageEmpty() {
    }

    /**
     * Page 1 replaces the adapter's contents, so a refresh drops earlier pages; any later page is
     * appended below them.
     */
    override fun initCouponList(data: IData<MutableList<Coupon>>) {
        if (pageNum == 1) {

            mAdapter.setNewData(data.data)
        } else {

            mAdapter.addData(data.data!!)
        }
        loadedPageNum = pageNum
    }

    override fun initCloseBtn() {
        findViewById<ImageView>(R.id.topClose).visibility = View.GONE
    }

    /**
     * Both refresh listeners are attached and load-more is enabled before the first request, which
     * passes true for its loading flag.
     */
    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text= "优惠券"
        mAdapter = CouponListAdapter(R.layout.item_coupon_list)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(this))
        getData(true)
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Wraps the refresh layout so its area can be swapped for the empty or error views, with
     * success as the default state; tapping those views reloads through onRetry.
     */
    override fun getLoadSir(): LoadService<Boolean> {
        val loadService = LoadSir.Builder()
                .addCallback(CouponListEmptyCallback())
                .addCallback(EmptyCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(SuccessCallback::class.java)
                .build().register(findViewById(R.id.refreshLayout),
                        Callback.OnReloadListener { onRetry() },
                        CouponListLoadSirConvertor()
                ) as LoadService<Boolean>
        return loadService
    }

    fun createCoupon(view: View) {
        startActivity(CreateCouponActivity::class.java)
    }

    fun getData(isLoading: Boolean) {
        // Always asks for the list of EbuyApp.user.jfMallId; isLoading is true for the first load
        // and for retries, and false for refresh and load-more.
        presenter.getCouponList(EbuyApp.user.jfMallId, pageNum, 0, isLoading)
    }


    /**
     * The tapped coupon travels as the "coupon" extra: couponsStatus 0 opens CreateCouponActivity,
     * and any other status opens CouponDetailActivity, which reads that same extra.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.data.get(position)
        if (item !=null){
            if (item.couponsStatus==0){
                val intent = Intent(this, CreateCouponActivity::class.java)
                intent.putExtra("coupon", item)
                startActivity(intent)
            }else{
                val intent = Intent(this, CouponDetailActivity::class.java)
                intent.putExtra("coupon", item)
                startActivity(intent)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        getData(false)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        getData(false)
    }

    /**
     * Reloads from page 1 whenever the activity comes back to the foreground, such as after
     * returning from the create or detail screen.
     */
    override fun onRestart() {
        super.onRestart()
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    override fun onRetry() {
        super.onRetry()
        // Requests the last pageNum again with the loading flag set, so a retry after a failed
        // load-more asks for that same page.
        getData(true)
    }
}
