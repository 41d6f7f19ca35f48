/*
 * Shows a paged, sortable goods list for the ID passed in the intent, with three sort tabs,
 * pull-to-refresh, load-more and a back-to-top button. Each path (first open, tab click, refresh,
 * load more) sets pageNo and orderby first and then calls request, which picks one presenter call
 * by gId.type. The presenter answers through onRequestSuccess, which replaces the list on page 1
 * and appends otherwise, then records the page in loadedPageNo. initView must run before any
 * request because it sets gId, pageNo and orderby.
 */
package com.android.liqiang.ebuy.activity.goods.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loadsir.BooleanCallbackConvertor
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.activity.goods.model.GoodsListModel
import com.android.liqiang.ebuy.activity.goods.presenter.GoodsListPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_goods_list.*

class GoodsListActivity : BasePresenterActivity<GoodsListPresenter, GoodsListModel>(), OnRefreshListener, OnLoadMoreListener, GoodsListContract.View {

    // Page sent with the next request; initView sets it to 1 before the first call, and it is 1
    // whenever a request should replace the list.
    private var pageNo: Int = 0
    // Last page whose result reached onRequestSuccess; load-more builds on it, so after page 3
    // loads and page 4 fails, the next pull asks for page 4 again.
    private var loadedPageNo: Int = 1
    // Sort code passed to the presenter as-is; set by initView and each tab listener, and switched
    // between 3 and 4 by refreshView for the third tab.
    private var orderby: Int = 0
    private lateinit var goodsListAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>
    private var textColor: Int = 0
    private var selectColor: Int = 0
    // Read from the "id" extra; its type chooses the presenter call in request, hides ll_top when
    // 1 and chooses which field an item click opens.
    private lateinit var gId: ID

    // Wraps refreshLayout with LoadSir so status views cover the list area; tapping the reload
    // view hands off to onRetry from the base class.
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.getDefault().register(refreshLayout, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                onRetry()
            }
        }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_list
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return this.refreshLayout
    }

    // Runs the base refresh logic first, then re-requests the current pageNo and orderby without
    // the loading indicator.
    override fun refresh() {
        super.refresh()
        request(false)
    }

    override fun initView() {
        // Both extras are required: the cast fails if "id" is missing or not an ID, and trim needs
        // a non-null "title".
        gId = intent.getParcelableExtra<Parcelable>("id") as ID
        this.topTitle.text = intent.getStringExtra("title").trim()
        if (gId.type == 1) {
            ll_top.visibility = View.GONE
        }
        // Defaults match the first tab: page 1 with sort code 2, and tv1 made bold below.
        pageNo = 1
        orderby = 2
        this.textColor = Color.parseColor("#FF666666")
        this.selectColor = Color.parseColor("#BC9452")
        this.goneLayout.visibility = View.VISIBLE
        this.tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Each tab jumps to the top and restarts at page 1 so onRequestSuccess replaces the list
        // instead of appending to rows sorted the old way.
        rlXL.setOnClickListener {
            smoothScrollToTop()
            refreshView(this@GoodsListActivity.tv1, this@GoodsListActivity.line1)
            pageNo = 1
            orderby = 2
            request(true)
        }
        rlZG.setOnClickListener {
            smoothScrollToTop()
            refreshView(this@GoodsListActivity.tv2, this@GoodsListActivity.line2)
            pageNo = 1
            orderby = 5
            request(true)
        }
        rlJG.setOnClickListener {
            smoothScrollToTop()
            // orderby is set before refreshView here because refreshView may overwrite it with 3
            // or 4 when rlJG carries a tag; swapping the two steps would lose that toggle.
            pageNo = 1
            orderby = 4
            refreshView(this@GoodsListActivity.tv3, this@GoodsListActivity.line3)
            request(true)
        }
        fab_up_slide.setOnClickListener {
            smoothScrollToTop()
        }
        listView.layoutManager = LinearLayoutManager(this@GoodsListActivity, RecyclerView.VERTICAL, false)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        goodsListAdapter = object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.item_goods_list) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
                // This runs on every bind because rows are recycled; the strike-through is added
                // to the paint's other flags.
                helper.getView<TextView>(R.id.marketPrice).paint.flags = helper.getView<TextView>(R.id.marketPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                ImageLoader.loadImage(helper.getView<View>(R.id.pinkImg) as ImageView, item.imgurl, R.mipmap.icon_goods_bg)
                helper.setText(R.id.name, item.modelName)
                        .setText(R.id.saleNum, StringBuilder().apply {
                            // The sold count is masked with asterisks when EbuyApp.userType()
                            // returns -1.
                            for (o in arrayOf<Any>("已售", (if (EbuyApp.userType() != -1) item.saleNum.toString() else "******"), "件")) {
                                append(o)
                            }
                        }.toString())
                        .setText(R.id.marketPrice, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice)))
                        .setText(R.id.platinumPrice, ShopUtils.formatPriceForUser(item.platinumPrice))
                        .setText(R.id.sellPrice, ShopUtils.formatPriceForUser(item.sellPrice))
                        .setText(R.id.desc, ITools.valueString(item.modelDesc))
            }
        }
        goodsListAdapter.bindToRecyclerView(listView)
        goodsListAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // A position with no item yields null, and the click is then ignored.
                val item = adapter.getItem(position) as GoodsListBean?
                item?.also {
                    // Items listed under a type-1 ID are opened by modelId, all others by id.
                    if (gId.type == 1) {
                        openGoods(ITools.valueString(item!!.modelId))
                    } else {
                        openGoods(ITools.valueString(item!!.id))
                    }
                }
            }
        }
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // mDistanceY sums the vertical deltas, so it tracks net distance from the top:
                // scrolling down 3000 then up 600 leaves 2400, which hides the button again.
                mDistanceY += dy
                if (mDistanceY >= 2500) {
                    fab_up_slide.show()
                } else {
                    fab_up_slide.hide()
                }
            }
        })
        request(true)
    }

    // Branches on the pageNo that was requested, not on the response: page 1 replaces the adapter
    // data, later pages append, and a null payload on a later page is skipped.
    override fun onRequestSuccess(data: IData<List<GoodsListBean>>) {
        when (pageNo) {
            1 -> {
                goodsListAdapter.setNewData(data.data)
            }
            else -> {
                data.data?.also {
                    goodsListAdapter.addData(it!!)
                }
            }
        }
        // Updated only on success, so onLoadMore keeps asking for the page after the last one that
        // arrived.
        loadedPageNo = pageNo
    }

    private var mDistanceY: Int = 0

    // The counter is reset together with the jump so the listener starts again from zero and the
    // button stays hidden until 2500 px of net downward scrolling.
    fun smoothScrollToTop() {
        this.mDistanceY = 0
        this.listView.scrollToPosition(0)
        this.fab_up_slide.hide()
    }

    // Resets all three tabs to normal color, white underline and normal weight, then highlights
    // the given one; for tv3 with a non-null rlJG tag it also flips the price order on every call:
    // tag "0" becomes "1" with orderby 3 and the icon_goodslist_up/down pair, any other tag
    // becomes "0" with orderby 4 and the n_ pair.
    @SuppressLint("WrongConstant")
    private fun refreshView(textView: TextView, line: View) {
        this@GoodsListActivity.tv1.setTextColor(this.textColor)
        this@GoodsListActivity.tv2.setTextColor(this.textColor)
        this@GoodsListActivity.tv3.setTextColor(this.textColor)
        this@GoodsListActivity.line1.setBackgroundColor(Color.WHITE)
        this@GoodsListActivity.line2.setBackgroundColor(Color.WHITE)
        this@GoodsListActivity.line3.setBackgroundColor(Color.WHITE)
        this@GoodsListActivity.tv1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        this@GoodsListActivity.tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        this@GoodsListActivity.tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        textView.setTextColor(this.selectColor)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        line.setBackgroundColor(this.selectColor)
        if (textView == this@GoodsListActivity.tv3 && rlJG.tag != null) {
            if (rlJG.tag == "0") {
                rlJG.tag = "1"
                orderby = 3
                this@GoodsListActivity.ivUp.setBackgroundResource(R.mipmap.icon_goodslist_up)
                this@GoodsListActivity.ivDown.setBackgroundResource(R.mipmap.icon_goodslist_down)
            } else {
                rlJG.tag = "0"
                orderby = 4
                this@GoodsListActivity.ivUp.setBackgroundResource(R.mipmap.icon_goodslist_n_up)
                this@GoodsListActivity.ivDown.setBackgroundResource(R.mipmap.icon_goodslist_n_down)
            }
        }
    }

    // Pull-to-refresh reloads page 1 with the current sort and no loading view.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        request(false)
    }

    // Asks for the page after the last one that arrived: loadedPageNo 2 gives pageNo 3.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNo = loadedPageNo + 1
        request(false)
    }

    // Dispatches by gId.type: 0 and 2 have their own presenter calls, and every other value, 1
    // included, uses goodsHomeSort; all receive the same type, id, page, sort and showLoading.
    private fun request(showLoading: Boolean) {

        if (gId.type === 0) {
            presenter.goodsCatorySort(gId.type, gId.id, pageNo, orderby, showLoading)
        } else if (gId.type === 2) {
            presenter.modelListFirstLevelGooods(gId.type, gId.id, pageNo, orderby, showLoading)
        } else {
            presenter.goodsHomeSort(gId.type, gId.id, pageNo, orderby, showLoading)
        }
    }

    companion object {

        /**
         * String keys for intent extras; title equals the key initView reads for the header text.
         */
        const val type = "type"
        const val title = "title"
    }
}
