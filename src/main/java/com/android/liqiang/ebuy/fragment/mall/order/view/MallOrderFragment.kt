/*
 * Shows one tab of mall orders as a paged list with pull-to-refresh and load-more. initView turns
 * the tab index into a status filter, builds the row adapter and wires the refresh layout. Each
 * refresh path sets mPage and asks the presenter for that page. onJfmallOrderPage then replaces or
 * appends rows and records the page as loaded.
 */
package com.android.liqiang.ebuy.fragment.mall.order.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.widget.OrderEmptyCallback
import com.android.liqiang.ebuy.activity.integral.coupon.widget.OrderLoadSirConvertor
import com.android.liqiang.ebuy.activity.integral.order.MallOrderDetailActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.MallOrderData
import com.android.liqiang.ebuy.fragment.mall.order.contract.IMallOrderFragmentContract
import com.android.liqiang.ebuy.fragment.mall.order.model.MallOrderFragmentModel
import com.android.liqiang.ebuy.fragment.mall.order.presenter.MallOrderFragmentPresenter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_order_detail.*
import java.text.DecimalFormat

class MallOrderFragment : BasePresenterFragment<MallOrderFragmentPresenter, MallOrderFragmentModel>(),
    IMallOrderFragmentContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * The WHICH_ constants are tab indexes, not order statuses; initView maps them to the status
     * codes sent with each request.
     */
    companion object {
        const val WHICH_ALL = 0
        const val WHICH_WAITSEND = 1
        const val WHICH_WAITRECEIVE = 2

        /**
         * Stores the tab index in the arguments under "intentWhich", where initView reads it back.
         */
        fun getInstance(which: Int): MallOrderFragment {
            return MallOrderFragment().apply {
                arguments = Bundle().apply {
                    putInt("intentWhich", which)
                }
            }
        }
    }

    /**
     * Status filter sent with every page request: null asks for all orders, while 2 and 3 come
     * from the two waiting tabs.
     */
    var status: Int? = null
    lateinit var mAdapter: BaseQuickAdapter<MallOrderData, BaseViewHolder>
    var mPage = 1
    /**
     * Last page whose data reached onJfmallOrderPage. Load-more counts from it, so a page that
     * never arrives is asked for again rather than skipped.
     */
    private var mLoadedPage = 1

    override fun getRefreshLayout(): RefreshLayout {
        return rl_refreshlayout
    }

    /**
     * Wraps the refresh layout in a LoadSir service with empty, error and loading pages. It starts
     * on the success state so the list itself shows. The reload listener hands taps on a state
     * page to onRetry.
     */
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.Builder()
            .addCallback(OrderEmptyCallback())
            .addCallback(ErrorCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .build()
            .register(rl_refreshlayout,
                Callback.OnReloadListener {
                    onRetry()
                },
                OrderLoadSirConvertor()
            ) as LoadService<Boolean>
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_order_detail
    }

    override fun initView() {
        // A missing key gives WHICH_ALL, and missing arguments give null, which matches no branch.
        // Any unknown index also leaves status null, the same as all orders.
        val which = arguments?.getInt("intentWhich", WHICH_ALL)
        when (which) {
            WHICH_ALL -> status = null
            WHICH_WAITSEND -> status = 2
            WHICH_WAITRECEIVE -> status = 3
        }

        mAdapter = object :
            BaseQuickAdapter<MallOrderData, BaseViewHolder>(R.layout.item_mall_order) {
            override fun convert(helper: BaseViewHolder, item: MallOrderData) {
                with(helper)
                {
                    setText(R.id.tv_order_num, item.orderNo)
                    val imageView = getView<ImageView>(R.id.iv_icon)
                    AppUtils.loadImage(imageView, item.goodsImgurl.orEmpty())
                        .skipMemoryCache(false)
                        .into(imageView)
                    setText(R.id.tv_item_title, item.goodsName)
                    // Commas in the spec string become spaces, so "red,XL" shows as "red XL"; a
                    // null spec shows as empty.
                    setText(
                        R.id.tv_specification,
                        item.goodsArray?.replace(",".toRegex(), " ")
                            ?: ""
                    )
                    setText(R.id.tv_item_purchase, "采购价：¥${item.purchasePrice}")
                    setText(R.id.tv_sale_num, "x${item.goodsNum}")
                    // Maps the order status to its label: 1 is awaiting payment, 2 awaiting
                    // shipment and 3 shipped. Any other code shows blank.
                    val status = when (item.orderStatus) {
                        1 -> "待付款"
                        2 -> "待发货"
                        3 -> "已发货"
                        else -> ""
                    }
                    setText(R.id.tv_item_state, status)

                    val orderPrice = item.orderPrice
                    val orderPoint = item.orderPoint
                    val itemView = helper.itemView
                    val tvPints = itemView.findViewById<TextView>(R.id.tv_points)
                    val tvFen = itemView.findViewById<TextView>(R.id.tv_fen)
                    val tvPlus = itemView.findViewById<TextView>(R.id.tv_plus)
                    val tvRmb = itemView.findViewById<TextView>(R.id.tv_rmb)
                    val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
                    // Rows are recycled, so every branch sets all five price views; skipping one
                    // would carry over a previous row's state. A zero price shows points only,
                    // zero points shows money only, and anything else shows points plus money.
                    if (orderPrice == 0.0) {
                        tvPints.visibility = View.VISIBLE
                        tvFen.visibility = View.VISIBLE
                        tvPlus.visibility = View.GONE
                        tvRmb.visibility = View.GONE
                        tvPrice.visibility = View.GONE
                        tvPints.text = "$orderPoint"
                    } else if (orderPoint == 0) {
                        tvPints.visibility = View.GONE
                        tvFen.visibility = View.GONE
                        tvPlus.visibility = View.GONE
                        tvRmb.visibility = View.VISIBLE
                        tvPrice.visibility = View.VISIBLE
                        // Uses the raw Double string, so 12.5 becomes "12.5" and the span draws
                        // ".5" at 60% size; 12.0 keeps its ".0".
                        val text1 = "$orderPrice"
                        val string = SpannableString(text1)
                        if (text1.contains(".")) {
                            val i = text1.indexOf(".")
                            val sizeSpan = RelativeSizeSpan(0.60f)
                            string.setSpan(sizeSpan, i, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        tvPrice.text = string

                    } else {
                        tvPints.visibility = View.VISIBLE
                        tvFen.visibility = View.VISIBLE
                        tvPlus.visibility = View.VISIBLE
                        tvRmb.visibility = View.VISIBLE
                        tvPrice.visibility = View.VISIBLE
                        tvPints.text = "$orderPoint"
                        // Formats to two decimals, so 12.5 becomes "12.50" and ".50" is drawn at
                        // 60%. A null price falls back to "0" with no span.
                        val text = orderPrice?.run {
                            val df = DecimalFormat("0.00")
                            df.format(this)
                        } ?: "0"
                        val string = SpannableString(text)
                        if (text.contains(".")) {
                            //商品的价格不为0并且含有小数点
                            val i = text.indexOf(".")
                            val sizeSpan = RelativeSizeSpan(0.60f)
                            string.setSpan(sizeSpan, i, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        tvPrice.text = string
                    }


                }
            }
        }
        // Opens the detail screen with the tapped order's id as text; activity!! throws if the
        // fragment is detached.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            MallOrderDetailActivity.open(activity!!, "${(adapter.getItem(position) as MallOrderData).id}")
        }
        rv_recyclerview.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_recyclerview)

        // Auto load-more is off, so the next page loads only when the user pulls up at the bottom.
        // The no-more-data flag is reset so load-more starts enabled.
        rl_refreshlayout.run {
            setOnRefreshListener(this@MallOrderFragment)
            setOnLoadMoreListener(this@MallOrderFragment)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(false)
            setNoMoreData(false)
            setRefreshHeader(ClassicsHeader(context))
        }
    }

    /**
     * Page 1 replaces the list for both refresh paths, and any later page is appended. Only after
     * that is mPage recorded as loaded.
     */
    override fun onJfmallOrderPage(mallOrderDatas: MutableList<MallOrderData>) {
        if (mPage == 1) {
            mAdapter.setNewData(mallOrderDatas)
        } else {
            mAdapter.addData(mallOrderDatas)
        }
        mLoadedPage = mPage
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After pages 1 and 2 arrive this asks for 3, and if 3 never arrives the next pull asks
        // for 3 again.
        mPage = mLoadedPage + 1
        presenter.fetchJfmallOrderPage(status, EbuyApp.user.jfMallId, mPage, false)
    }

    /**
     * Pull-to-refresh restarts at page 1 with cacheable false, unlike refresh below.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        presenter.fetchJfmallOrderPage(status, EbuyApp.user.jfMallId, mPage, false)
    }

    /**
     * Runs the base refresh first, then reloads from page 1 with cacheable true.
     */
    override fun refresh() {
        super.refresh()
        mPage = 1
        presenter.fetchJfmallOrderPage(status, EbuyApp.user.jfMallId, mPage, true)
    }
}
