/*
 * Shows one coupon's fields and status, a paged history list for it, and lets the user invalidate
 * it. initView takes the Coupon from the "coupon" intent extra, fills the header views and asks
 * for page 1. Later pages come from refresh and load-more, and the presenter replies through
 * initCouponDetail. The invalidate button opens a confirm dialog whose callback calls the
 * presenter, and onCouponInvalid closes the screen once the presenter answers. Paging uses the
 * same pageNum and loadedPageNum pair as the coupon list screen.
 */
package com.android.liqiang.ebuy.activity.integral.coupon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog
import app.loadsir.EmptyCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.http.IData
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.adapter.CouponDetailHistoryAdapter
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon
import com.android.liqiang.ebuy.activity.integral.coupon.bean.CouponDetail
import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponDetailContract
import com.android.liqiang.ebuy.activity.integral.coupon.model.CouponDetailModel
import com.android.liqiang.ebuy.activity.integral.coupon.presenter.CouponDetailPresenter
import com.android.liqiang.ebuy.activity.integral.coupon.widget.OrderEmptyCallback
import com.android.liqiang.ebuy.activity.integral.coupon.widget.OrderLoadSirConvertor
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CouponDetailActivity
    : BaseMallPresenterActivity<CouponDetailPresenter, CouponDetailModel>(), CouponDetailContract.View, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    override fun getLayoutId(): Int
        = R.layout.activity_coupon_detail

    override fun showPageEmpty() {
        getLoadSir()?.showCallback(OrderEmptyCallback::class.java)
    }

    // Acts only on taps from the button view; the invalidate request is sent from the dialog's
    // callback, not directly on the tap.
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.button)) {
            ConfirmDialog.showWithCallback(this, CommonBean("你确定要作废优惠券吗？", "作废成功后优惠券状态不能还原", "作废", "点错了"), {
                presenter.invalidateCoupon(coupon.id, EbuyApp.user.jfMallId)
            })
        }
    }

    // Set only in initView when the extra is a Coupon; getData reads coupon.id, so the screen
    // depends on that extra being present.
    lateinit var coupon: Coupon
    override fun onCouponInvalid() {
        // When this screen was opened from CouponActivity, closing it brings that activity back,
        // and its onRestart reloads the list from page 1.
        finish()
    }

    lateinit var mAdapter: CouponDetailHistoryAdapter
    var pageNum = 1
    private var loadedPageNum = 1
    override fun initView() {
        // Every header view below is filled only when the extra is a Coupon; otherwise the views
        // keep their layout values.
        val serializableExtra = intent.getSerializableExtra("coupon")
        serializableExtra?.let {
            if (it is Coupon) {
                coupon = it
                val data = coupon
                findViewById<TextView>(R.id.topTitle).text = data.couponsName
                val time = data.createTime
                val page = data.reduceCash
                val limit = data.reachCash
                val startTime = data.startTime
                val endTime = data.endTime
                val status = data.couponsStatus
                findViewById<TextView>(R.id.tv_createtime).text = "创建时间：" + time
                findViewById<TextView>(R.id.tv_money).text = page.toString()
                findViewById<TextView>(R.id.tv_desc).text = "满" + limit + "元可用"
                findViewById<TextView>(R.id.tv_end_time).text = "有效期" + startTime + "至" + endTime

                // The used count is the total minus the remaining number, shown beside the total;
                // e.g. couponsNum 100 and remainNum 30 give "70" and "/100".
                findViewById<TextView>(R.id.tv_used_count).text = (data.couponsNum-data.remainNum).toString()
                findViewById<TextView>(R.id.iv_1).text = "/"+data.couponsNum

                // Each status from 0 to 3 gets its own icon; any other value leaves the icon as
                // the layout sets it.
                when (status) {
                    0 -> {
                        findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_2)
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_1)
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_3)
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.iv_status_icon).setImageResource(R.mipmap.mm_status_4)
                    }
                }
                // Only status 1 shows the invalidate button; every other status hides it.
                findViewById<TextView>(R.id.button).visibility = if (status == 1) View.VISIBLE else View.GONE
            }
        }
        mAdapter = CouponDetailHistoryAdapter(R.layout.item_coupon_detail_history)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<TextView>(R.id.button).setOnClickListener(this)
        getData(true)
    }

    // Asks for this coupon's history in the current user's mall at pageNum; showProgress is true
    // only for the first load from initView.
    private fun getData(showProgress: Boolean) {
        presenter.getCouponDetail(coupon.id, EbuyApp.user.jfMallId, pageNum, 0, showProgress)
    }

    override fun initCouponDetail(data: IData<CouponDetail>) {
        // Set before the empty check, so an empty first page still counts as loaded, and the next
        // load-more asks for page 2.
        loadedPageNum = pageNum
        if (pageNum == 1) {
            // Only a list with exactly zero items shows the empty view and leaves the adapter
            // unchanged; a null list makes the comparison false, and that null is passed to
            // setNewData.
            if (data.data?.getList?.list?.size == 0) {
                showPageEmpty()
                return
            }
            mAdapter.setNewData(data.data?.getList?.list)
        } else {
            // Later pages are appended below the rows already shown.
            mAdapter.addData(data.data?.getList?.list!!)
        }
    }

    private var mLoadService: LoadService<Boolean>? = null

    override fun getLoadSir(): LoadService<Boolean> {
        // The wrapper is registered on the refresh layout only once and then reused, so later
        // calls, including the one from showPageEmpty, switch the same wrapper.
        mLoadService?.let { return it }
        val loadService = LoadSir.Builder()
                .addCallback(OrderEmptyCallback()).addCallback(EmptyCallback())
                .setDefaultCallback(SuccessCallback::class.java)
                .build().register(findViewById(R.id.refreshLayout),
                        Callback.OnReloadListener { onRetry() },
                        OrderLoadSirConvertor()
                ) as LoadService<Boolean>
        mLoadService = loadService
        return loadService
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        getData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        getData(false)
    }

}
