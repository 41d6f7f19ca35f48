/*
 * Shows a two-column, paged grid of goods for the category picked from a horizontal tab strip,
 * with a keyword search box. There are two copies of the tab strip: one inside the scrolling page
 * and one floating strip that appears once the page scrolls past the header. Both strips share one
 * selected index, mPosition. initView wires everything up and calls refresh. Every filter, search
 * or paging action sets cid, etContent and pageNo, then calls presenter.selectCustomList. Results
 * come back through onRequestCustomMainListSuccess, and loading, error and empty states are drawn
 * through mLoadSir.
 */
package com.android.liqiang.ebuy.activity.mine.customized.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.ui.ShopUtils
import app.loadsir.BooleanCallbackConvertor
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import app.util.AppUtils

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IScroll
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomMainRequestContract
import com.android.liqiang.ebuy.activity.mine.customized.model.CustomMainModel
import com.android.liqiang.ebuy.activity.mine.customized.presenter.CustomMainPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.CustomMainListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding3.widget.textChanges
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_customized_main.*

class CustomizedAreaMainActivity : BasePresenterActivity<CustomMainPresenter, CustomMainModel>(false),
    CustomMainRequestContract.View,
    OnRefreshListener,
    OnLoadMoreListener,
    IScroll.OnChangedListener {

    private lateinit var goodsListAdapter: BaseQuickAdapter<CustomMainListBean, BaseViewHolder>
    // Wraps the goods grid so loading, error and empty screens can replace it; it is created in
    // initView and used by the showPage* methods.
    private lateinit var mLoadSir: LoadService<Boolean>
    private lateinit var labelAdapter: BaseQuickAdapter<CategoryFirstBean, BaseViewHolder>
    private lateinit var labelAdapter2: BaseQuickAdapter<CategoryFirstBean, BaseViewHolder>

    // Category id sent with every list request; it stays 0 until a tab with a non-null bean is
    // clicked.
    private var cid = 0
    // Page currently being requested, while loadedPageNo is the last page whose result arrived;
    // load-more builds on loadedPageNo.
    private var pageNo = 1
    private var loadedPageNo = 1
    // Keyword of the active search, reused by load-more so further pages keep the same filter.
    private var etContent = ""

    // Header height in pixels, read once in initView; scrolling past it switches to the floating
    // strip.
    private var height: Int = 0
    private var isShowLoading = false
    // Index of the highlighted tab, shared by both strips; it starts at 0, so the first tab is
    // selected.
    private var mPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_customized_main
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return rl_refreshlayout
    }

    override fun initView() {
        // A tap on retry in the error or empty screen calls refresh. The Boolean passed to
        // showPageWithConvertor is turned into a screen state by BooleanCallbackConvertor.
        mLoadSir = LoadSir.getDefault().register(
            rv_recyclerview,
            Callback.OnReloadListener {
                refresh()
            },
            BooleanCallbackConvertor()
        ) as LoadService<Boolean>
        etContent = ""
        pageNo = 1
        etSearch.hint = "请输入商品名称查询"
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
        scrollView.setOnScollChangedListener(this)
        height = rl_zw_top.layoutParams.height
        rcv_top_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcv_top_list.isNestedScrollingEnabled = false
        labelAdapter = object : BaseQuickAdapter<CategoryFirstBean, BaseViewHolder>(R.layout.item_category_top) {
            override fun convert(helper: BaseViewHolder, catgory: CategoryFirstBean) {
                setTopRecyclerViewData(helper, catgory)
            }
        }
        labelAdapter.bindToRecyclerView(rcv_top_list)
        labelAdapter.setOnItemClickListener { adapter, view, position ->
            topRecyclerViewItemClick(adapter,view,position)
        }
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcv_top_list_xf.layoutManager = manager
        rcv_top_list_xf.isNestedScrollingEnabled = false
        // Second adapter for the floating strip, with the same item layout, binder and click
        // handler as labelAdapter, so both strips look and behave the same.
        labelAdapter2 = object : BaseQuickAdapter<CategoryFirstBean, BaseViewHolder>(R.layout.item_category_top) {
            override fun convert(helper: BaseViewHolder, catgory: CategoryFirstBean) {
                setTopRecyclerViewData(helper, catgory)
            }
        }
        labelAdapter2.bindToRecyclerView(rcv_top_list_xf)
        labelAdapter2.setOnItemClickListener { adapter, view, position ->
            topRecyclerViewItemClick(adapter,view,position)
        }
        rv_recyclerview.layoutManager = GridLayoutManager(this, 2)
        rv_recyclerview.isNestedScrollingEnabled = false
        goodsListAdapter = object : BaseQuickAdapter<CustomMainListBean, BaseViewHolder>(R.layout.item_custom_main) {
            override fun convert(helper: BaseViewHolder, bean: CustomMainListBean) {
                // The strike-through is combined with the other paint flags on this view.
                helper.getView<TextView>(R.id.itemCustomMainOriginalPrice).paint.flags =
                    helper.getView<TextView>(R.id.itemCustomMainOriginalPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                val ivHead = helper.getView<ImageView>(R.id.iv_goods_img)
                AppUtils.loadWithAppOptions(
                    AppUtils.loadImage(ivHead, ITools.valueString(bean.imgurl)),
                    R.mipmap.front_imagefailure, false, ivHead
                )
                // The sold count is masked with asterisks when EbuyApp reports user level -1.
                helper.setText(R.id.goodsTag, "特价")
                    .setText(R.id.tvItemTitle, "            ${ITools.valueString(bean.modelName)}")
                    .setText(R.id.tvItemLowestSell, "已售${if (EbuyApp.getUserLevel() == -1) "******" else bean.saleNum.toString()}件")
                    .setText(R.id.itemCustomMainOriginalPrice, ShopUtils.concat("¥", ShopUtils.formatPriceForUser(bean.marketPrice)))
                    .setText(R.id.tvItemMoney, ShopUtils.formatPriceForUser(bean.sellPrice))
                    .setText(R.id.itemCustomMainRemberPrice, ShopUtils.formatPriceForUser(bean.platinumPrice))
            }
        }
        goodsListAdapter.bindToRecyclerView(rv_recyclerview)
        goodsListAdapter.setOnItemClickListener { adapter, _, position ->
            val d: CustomMainListBean = adapter.getItem(position) as CustomMainListBean
            openGoods(ITools.valueString(d.modelId), "whichCustomArea")
        }
        // The clear icon is shown only while the search box holds text; the subscription ends with
        // the activity lifecycle.
        etSearch.textChanges().compose(bindToLifecycle())
            .subscribe { t ->
                if (TextUtils.isEmpty(t.toString())) {
                    searchClose.visibility = View.GONE
                } else {
                    searchClose.visibility = View.VISIBLE
                }
            }
        // Handles only the keyboard search action and returns true to consume it; any other action
        // returns false and falls through to default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (ShopUtils.isEmptyText(etSearch)) {
                    IToast.showText(this, "请输入查询的商品名称")
                }
                // Restarts from page 1 with the trimmed keyword. The last argument is true here,
                // as on tab clicks and in refresh, and false on pull-to-refresh, load-more and
                // clear.
                pageNo = 1
                etContent = etSearch.text.toString().trim()
                isShowLoading = true
                presenter.selectCustomList(cid, etContent, pageNo, true)
                hideSoftInput()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        clicks(
            IBind(searchClose) {
                // Clearing the box drops the keyword and reloads page 1 of the current category.
                isShowLoading = true
                etSearch.setText("")
                etContent = ""
                pageNo = 1
                presenter.selectCustomList(cid, "", pageNo, false)
            },
            IBind(messageLayout) {
                startActivity(CustomizedListActivity::class.java)
            }
        )
        refresh()
    }

    // Styles a tab as selected (white background, black bold text) only when its adapter position
    // equals mPosition, so both strips highlight the same index.
    private fun setTopRecyclerViewData(helper: BaseViewHolder, bean: CategoryFirstBean) {
        val relativeLayout = helper.getView<RelativeLayout>(R.id.lly_about_seller)
        val tvName = helper.getView<TextView>(R.id.tvName)
        tvName.text = ITools.valueString(bean.categoryName)
        if (mPosition == helper.position) {
            relativeLayout.setBackgroundResource(R.drawable.bg_tait_white_circle)
            tvName.setTextColor(Color.BLACK)
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            relativeLayout.setBackgroundResource(R.drawable.bg_back_circle)
            tvName.setTextColor(resources.getColor(R.color.color_white))
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    // Called by either strip, so adapter is whichever one was tapped. A null item leaves cid
    // unchanged but still reloads page 1.
    private fun topRecyclerViewItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.getItem(position) as CategoryFirstBean?
        if (bean != null) {
            cid = bean.id
        }
        showOrGoneView(false)
        scrollView.scrollTo(0, 0)
        isShowLoading = true
        pageNo = 1
        etContent = ""
        mPosition = position
        // Both adapters are redrawn because the selection is shared, so the strip that was not
        // tapped must update its highlight too.
        labelAdapter.notifyDataSetChanged()
        labelAdapter2.notifyDataSetChanged()
        val count = adapter.itemCount
        // For example, with count 6: positions 2 and 3 are centred with moveToCenter, 0 and 1
        // scroll to the start, and 4 and 5 scroll to the end. With two or fewer tabs nothing
        // scrolls.
        if (count > 2) {
            if (position > 1 && position < count - 2) {
                moveToCenter(view)
            } else if (position in 0..1) {
                rcv_top_list.smoothScrollToPosition(0)
                rv_recyclerview.smoothScrollToPosition(0)
            } else {
                rcv_top_list.smoothScrollToPosition(count - 1)
                rv_recyclerview.smoothScrollToPosition(count - 1)
            }
        }
        presenter.selectCustomList(cid, "", pageNo, true)
    }

    // Used for the first load and for retry. It clears the keyword, fetches the list with the
    // current cid and pageNo, and reloads the tab categories.
    override fun refresh() {
        super.refresh()
        etContent = ""
        presenter.selectCustomList(cid, "", pageNo, true)
        presenter.getTopCategoryAll()
    }

    // Pull-to-refresh keeps the category but drops any keyword and starts again at page 1.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        etContent = ""
        presenter.selectCustomList(cid, "", pageNo, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Builds on loadedPageNo, not pageNo, so a failed page is requested again. For example, if
        // page 3 is loaded and the request for 4 fails, the next load-more asks for 4 again.
        pageNo = loadedPageNo + 1
        presenter.selectCustomList(cid, etContent, pageNo, false)
    }

    override fun onRequestCustomMainListSuccess(data: IData<List<CustomMainListBean>>) {
        // Page 1 replaces the grid and later pages append. A null list on a later page adds
        // nothing, but loadedPageNo still advances.
        if (pageNo == 1) {
            goodsListAdapter.setNewData(data.data)
        } else {
            data.data?.let { goodsListAdapter.addData(it) }
        }
        loadedPageNo = pageNo
    }

    // Both strips get the same list, so their positions line up with the shared mPosition.
    override fun onRequestFirstCategorySuccess(list: List<CategoryFirstBean>) {
        labelAdapter.setNewData(list)
        labelAdapter2.setNewData(list)
    }

    override fun onScrollChanged(scrollView: IScroll?, l: Int, t: Int, oldl: Int, oldt: Int) {
        // For example, with height 300, scrolling to t = 301 shows the floating strip. rlTop is
        // made INVISIBLE rather than GONE, so it keeps its space and the content below does not
        // jump.
        if (t > height) {
            showOrGoneView(true)
        } else {
            showOrGoneView(false)
        }
    }

    private fun showOrGoneView(isShow: Boolean) {
        rl_top_xf.visibility = if (isShow) View.VISIBLE else View.GONE
        rlTop.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
    }

    // These overrides map the presenter's page states onto LoadSir callbacks for the wrapped goods
    // grid.
    override fun showPageLoading() {
        mLoadSir.showCallback(LoadingCallback::class.java)
    }

    override fun showPage() {
        mLoadSir.showSuccess()
    }

    override fun showPageError() {
        mLoadSir.showCallback(ErrorCallback::class.java)
    }

    override fun showPageEmpty() {
        mLoadSir.showCallback(EmptyCallback::class.java)
    }

    override fun showPageWithConvertor(isEmpty: Boolean) {
        mLoadSir.showWithConvertor(isEmpty)
    }

    // Scrolls by the gap between the view's centre and the screen centre. For example, with a
    // screen width of 1080 (half is 540), an item whose left edge is at 700 and width is 200 gives
    // 700 - 540 + 100 = 260, so a 260 px scroll brings its centre to 540.
    private fun moveToCenter(view: View) {
        val outLocation = IntArray(2)
        view.getLocationOnScreen(outLocation)
        val width = view.width
        val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val last = outMetrics.widthPixels / 2
        val position = outLocation[0] - last + width / 2
        rcv_top_list.smoothScrollBy(position, 0)
        rv_recyclerview.smoothScrollBy(position, 0)
    }
}
