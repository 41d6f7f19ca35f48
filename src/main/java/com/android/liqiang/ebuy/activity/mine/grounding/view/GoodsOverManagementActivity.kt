/*
 * Shows a paged, searchable list of the user's points-mall goods with their shelf state, loading
 * each page through the presenter's selectJfUserGoodsList. Every request sets pageNum first.
 * onRequestJfUserGoodsListSuccess reads pageNum to decide whether to replace the list (page 1) or
 * append to it, then stores it in loadedPageNum so load-more asks for the next page. The submitted
 * query is kept in etContent, so later pages use it rather than whatever is typed at that moment.
 * Tapping a row opens the goods detail, tapping its shelf button opens the edit screen, and each
 * onResume reloads page 1.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.widget.textChanges
import com.gyf.immersionbar.ImmersionBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.grounding.contract.IGoodsOverManagementActivityContract
import com.android.liqiang.ebuy.activity.mine.grounding.model.GoodsOverManagementModel
import com.android.liqiang.ebuy.activity.mine.grounding.presenter.GoodsOverManagementPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.GoodsOverManagementBean
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import app.chat.ui.CallbackObserver
import app.chat.ui.ImageLoader
import app.helper.StringUtils
import app.loadsir.BooleanCallbackConvertor

import kotlinx.android.synthetic.main.activity_goods_management_main_added_package.*

class GoodsOverManagementActivity : BasePresenterActivity<GoodsOverManagementPresenter, GoodsOverManagementModel>(false),
        IGoodsOverManagementActivityContract.View, OnRefreshListener, OnLoadMoreListener {
    // Wraps rl_refreshlayout in a LoadSir service whose reload callback calls onRetry.
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.getDefault()
                .register(rl_refreshlayout, Callback.OnReloadListener { this.onRetry() }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout {
        return rl_refreshlayout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_management_main_added_package
    }

    // Page number of the request most recently sent; it stays 0 until initView sets it to 1.
    private var pageNum = 0
    // Last page whose result was applied to the adapter. onLoadMore asks for the page after it, so
    // a load-more that never succeeds asks for the same page again.
    private var loadedPageNum = 1
    // Item whose shelf button was tapped last, read when building the edit screen's arguments.
    private var data: GoodsOverManagementBean? = null
    lateinit var goodsListAdapter : BaseQuickAdapter<GoodsOverManagementBean,BaseViewHolder>

    // Adapter position of the item held in data, recorded on the same tap.
    private var refreshPosition = 0

    // Query behind the list now shown; onLoadMore sends it so every appended page matches page 1.
    private var etContent: String? = null

    override fun initView() {
        with(ImmersionBar.with(this)){
            titleBar(R.id.activity_tooBar)
            init()
        }
        // The back-to-top button stays hidden until the list has scrolled 2500 px, as tracked in
        // the scroll listener below.
        fab_up_slide.hide()
        pageNum = 1
        etContent = ""
        etSearch.hint = "请输入商品名称查询"
        mtopBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        rv_recyclerview.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)
        rv_recyclerview.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        goodsListAdapter = object : BaseQuickAdapter<GoodsOverManagementBean, BaseViewHolder>(R.layout.list_item_goods_management_main_added_package) {
            override fun convert(helper: BaseViewHolder, item: GoodsOverManagementBean) {
                ImageLoader.loadImage(helper.getView(R.id.pinkImg), ITools.valueString(item.imgurl), R.drawable.icon_empty_hava_cover)
                // Sale count is joined from parts, e.g. saleNum 5 gives "已兑换5件"; the label is
                // "已上架" only when isAdd's string form is "1".
                helper.setText(R.id.goodsName, ITools.valueString(item.goodsName))
                        .setText(R.id.exchange, buildString { for (o in arrayOf("已兑换", ITools.valueInt(item.saleNum), "件")) append(o) })
                        .setText(R.id.originPrice, StringUtils.concat("零售价 ¥", StringUtils.formatPrice(item.marketPrice)))
                        .setText(R.id.goodsClass, buildString { for (o in arrayOf("类型：", ITools.valueString(item.categoryName))) append(o) })
                        .setText(R.id.costPrice, ITools.valueString(item.point))
                        .setText(R.id.shelfState,
                                if(ITools.valueString(item.isAdd)=="1") "已上架" else "未上架"
                )
                        .addOnClickListener(R.id.onOffShelves)
                // Colour is chosen separately from the label: theme colour when isAdd equals 1,
                // red in every other case.
                val tv = helper.getView<TextView>(R.id.shelfState)
                if(item.isAdd == 1){
                    tv.setTextColor(resources.getColor(R.color.user_theme_color))
                }else{
                    tv.setTextColor(resources.getColor(R.color.color_red))
                }
            }
        }
        goodsListAdapter.bindToRecyclerView(rv_recyclerview)
        goodsListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as GoodsOverManagementBean?
                if (item != null) {
                    // Rows with no item are ignored; otherwise the detail screen is opened by the
                    // item's modelId.
                    openGoods(0, ITools.valueString(item.modelId), "whichScoreMall", true)
                }
            }
        })
        goodsListAdapter.setOnItemChildClickListener(object :
                BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Assumes the tapped position still holds an item, since the !! below throws on
                // null.
                data = adapter.getItem(position) as GoodsOverManagementBean?
                refreshPosition = position
                val startBuilder = Bundle()
                // The edit screen gets the goods id and sort number. When it closes, onResume
                // reloads page 1, so changes show up.
                startBuilder.putString("id", data!!.id)
                startBuilder.putInt("sortNum", data!!.sortNum)
                startActivity(GoodsOverManageEditActivity::class.java, startBuilder)
            }
        })

        etSearch.setOnEditorActionListener { v, actionId, _ ->
            var result = false
            // Only the search action is consumed. Returning false lets other editor actions keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //修改回车键功能
                search()
                result = true
            }
            result
        }
        // Tied to the lifecycle, this shows the clear button only while the field has text.
        etSearch.textChanges().compose(bindToLifecycle()).subscribe(CallbackObserver<CharSequence> { s ->
            if (TextUtils.isEmpty(s.toString())) {
                searchClose.visibility = View.GONE
            } else {
                searchClose.visibility = View.VISIBLE
            }
        })

        clicks(IBind(tv_search) {
            search()
        }, IBind(fab_up_slide) {
            smoothScrollToTop()
        }, IBind(searchClose) {
            // Clearing resets the stored query and page, then reloads page 1 with an empty query.
            etSearch.setText("")
            etContent = ""
            pageNum = 1
            presenter.selectJfUserGoodsList(etSearch.text.toString().trim { it <= ' ' }, pageNum,false)
        })

        rv_recyclerview.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Sums signed scroll deltas. For example, scrolling down 3000 px then up 600 px
                // leaves 2400, which hides the button.
                mDistanceY += dy
                if (mDistanceY >= 2500) {
                    fab_up_slide.show()
                } else {
                    fab_up_slide.hide()
                }
            }
        })
    }

    private var mDistanceY = 0
    fun smoothScrollToTop() {
        // Resets the running distance so it again measures from the top, keeping the button hidden
        // afterwards.
        mDistanceY = 0
        rv_recyclerview.scrollToPosition(0)
        fab_up_slide.hide()
    }

    private fun search() {
        // With an empty field the user only gets a toast; pageNum and the list are left as they
        // were.
        if (StringUtils.isEmptyText(etSearch)) {
            IToast.showText(this, "请输入查询的商品名称")
            return
        }
        pageNum = 1
        // Trims the input, saves it as the active query, and restarts from page 1.
        presenter.selectJfUserGoodsList(etSearch.text.toString().trim { it <= ' ' }.also { etContent = it }, pageNum,true)
        hideSoftInput()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Builds on loadedPageNum rather than pageNum, so the number reflects the pages actually
        // received.
        pageNum = loadedPageNum + 1
        presenter.selectJfUserGoodsList(etContent ?: "", pageNum,false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        // Pull-to-refresh takes the current field text as the new active query, even if it was
        // never submitted with search.
        presenter.selectJfUserGoodsList(etSearch.text.toString().trim { it <= ' ' }.also { etContent = it }, pageNum,false)
    }

    override fun onRequestJfUserGoodsListSuccess(data: IData<List<GoodsOverManagementBean>>) {
        // Page 1 replaces the list. Later pages append, and a null list adds nothing.
        if(pageNum==1) goodsListAdapter.setNewData(data.data)
        else data.data?.let { goodsListAdapter.addData(it) }
        // Recorded only on success, so the next load-more continues from here.
        loadedPageNum = pageNum
        
    }

    override fun refresh() {
        super.refresh()
        // Override of the base refresh hook that reloads page 1 with the field's current text.
        pageNum = 1
        presenter.selectJfUserGoodsList(etSearch.text.toString().trim { it <= ' ' }.also { etContent = it },pageNum,true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start and after returning from the edit screen, so the list is reloaded at
        // page 1 each time the screen becomes visible.
        pageNum = 1
        presenter.selectJfUserGoodsList(etSearch.text.toString().trim { it <= ' ' }.also { etContent = it },pageNum,true)
    }

}
