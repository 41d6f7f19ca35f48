/*
 * Product search screen that keeps a saved set of past search terms in one list and shows paged
 * search results in another. A search from the keyboard, a tap on a history entry, pull-to-refresh
 * or refresh() sets mNumber to 1 and calls the presenter's modelListSearch. Load-more increments
 * mNumber and reuses searchName instead. onSearchSuccess reads the shared mNumber to decide
 * whether to replace the result list or append to it. The history set is written to ISp under
 * "history" after each change and read back in initView.
 */
package com.android.liqiang.ebuy.activity.home.view

import android.graphics.Paint
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.chat.ui.ShopUtils
import app.loadsir.BooleanCallbackConvertor
import app.shop.core.common.loadImage

import com.android.framework.http.IData
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.contract.SearchContract
import com.android.liqiang.ebuy.activity.home.model.SearchModel
import com.android.liqiang.ebuy.activity.home.presenter.SearchPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BasePresenterActivity<SearchPresenter, SearchModel>(false), SearchContract.View, OnRefreshListener, OnLoadMoreListener {

    // Page number of the most recent request. Value 1 makes onSearchSuccess replace the result
    // list, and any other value makes it append.
    var mNumber = 0
    var adapter: BaseQuickAdapter<NotIsSpecialBean, BaseViewHolder>? = null
    var historyAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    override fun getLayoutId(): Int = R.layout.activity_search

    // Last response received. The searchClose listener reads it to decide whether the history area
    // comes back.
    private var datas: IData<List<NotIsSpecialBean>>? = null
    // Term behind the current result list. Load-more pages with this term even if the text in the
    // box has since been edited.
    private var searchName = ""
    // An empty term shows a toast and sends no request. Otherwise the term joins the history, the
    // set is saved, and page 1 is requested. For example, searching "a" twice stores "a" once
    // because history is a set.
    private fun homeSearch(name: String) {
        if (name.isEmpty()) {
            IToast.showText(this@SearchActivity, "请输入查询的商品名称")
            return
        }
        if (!history.contains(name)) {
            history.add(name)
        }
        ISp.setStringSet("history",history)
        if (history.isEmpty()) {
            tv_no_data_title.visibility = View.VISIBLE
        } else {
            tv_no_data_title.visibility = View.GONE
        }
        // The adapter gets a new ArrayList copied from the HashSet. The rows therefore follow the
        // set's iteration order, not the order of searching.
        historyAdapter?.setNewData(ArrayList(history))
        // Resetting mNumber before the request makes the coming response replace the old results
        // rather than append to them.
        mNumber = 1
        searchName = name
        presenter.modelListSearch(mNumber, name)
        hideSoftInput()

    }

    override fun initView() {
        refreshLayout.visibility = View.GONE
        mNumber = 1
        etSearch.isCursorVisible = true
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        listView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = object : BaseQuickAdapter<NotIsSpecialBean, BaseViewHolder>(R.layout.item_goods) {
            override fun convert(helper: BaseViewHolder, item: NotIsSpecialBean) {
                val tvPrcice = helper.getView<TextView>(R.id.tv_price_kl)
                // ORs the strike-through flag into the paint's flags, so the market price is drawn
                // crossed out while the other paint flags are kept.
                tvPrcice.paint.flags = tvPrcice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                val img = helper.getView<ImageView>(R.id.pinkImg)
                img.loadImage(ITools.valueString(item.imgurl)).placeholder(R.mipmap.ic_launcher_round)
                    .setAnimationEnabled(false).into(img)
                helper.setText(R.id.item_title, item.modelName)
                // When EbuyApp.userId() returns -1, the real sale count is replaced by asterisks.
                val saleNumStr = "已售" + if (EbuyApp.userId() == -1) "******件" else item.saleNum.toString() + "件"
                helper.setText(R.id.item_number, saleNumStr)
                helper.setText(R.id.tv_price_kl, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice)))
                    .setText(R.id.tv_price_pt, ShopUtils.formatPriceForUser(item.platinumPrice))
                    .setText(R.id.tv_price_pf, ShopUtils.formatPriceForUser(item.sellPrice))
                    .setText(R.id.item_desc, ITools.valueString(item.modelDesc))
            }
        }
        adapter!!.bindToRecyclerView(listView)
        listView.adapter = adapter
        // The item's id passes through ITools.valueString before openGoods opens the product.
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as NotIsSpecialBean?
            item?.let {
                openGoods(ITools.valueString(item.id))
            }
        }
        rcv_history_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        historyAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hot_search) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.title, ITools.valueString(item))
                }
            }
        historyAdapter!!.bindToRecyclerView(rcv_history_list)
        rcv_history_list.adapter = historyAdapter
        // Tapping a history entry puts the term in the box and runs a full search on it. The
        // term's position in the history stays the same.
        historyAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as String?
            etSearch.setText(item)
            homeSearch(item!!)
        }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // The trim drops leading and trailing characters up to and including space.
                    // Returning true consumes the search key, and any other action returns false
                    // so it is left unconsumed.
                    homeSearch(etSearch.text.toString().trim { it <= ' ' })
                    true
                }
                else -> false
            }
        }
        tvBack.setOnClickListener {
            this@SearchActivity.finish()
        }
        // Closes the results: the list is hidden and emptied and the box is cleared. searchLayout
        // reappears only when the last response was not empty.
        searchClose.setOnClickListener {
            refreshLayout.visibility = View.GONE
            if (datas?.isEmpty()!!) {
                searchLayout.visibility = View.GONE
            } else
                searchLayout.visibility = View.VISIBLE
            clearHistory.visibility = View.VISIBLE
            searchClose.visibility = View.GONE
            etSearch.setText("")
            adapter!!.setNewData(ArrayList())
        }
        // Empties the history both in memory and in ISp, then shows the no-data title in place of
        // the list.
        clearHistory.setOnClickListener {
            history.clear()
            ISp.setStringSet("history",history)
            historyAdapter!!.setNewData(ArrayList(history))
            tv_no_data_title.visibility = View.VISIBLE
            clearHistory.visibility = View.GONE
        }
        // Restores saved terms at start-up. A missing or empty set shows the no-data title and
        // hides the clear button.
        val stringSet = ISp.getStringSet("history")
        if (stringSet == null || stringSet.isEmpty()) {
            tv_no_data_title.visibility = View.VISIBLE
            clearHistory.visibility = View.GONE
        } else {
            history.addAll(stringSet)
            tv_no_data_title.visibility = View.GONE
            clearHistory.visibility = View.VISIBLE
        }
        historyAdapter!!.setNewData(ArrayList(history))
    }

    // Puts refreshLayout under LoadSir, so its reload callback sends the screen through onRetry.
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.getDefault().register(
            refreshLayout, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    onRetry()
                }
            }, BooleanCallbackConvertor()
        ) as LoadService<Boolean>
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return refreshLayout
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number moves on before the request, and the query is the term of the first
        // page, not whatever the box holds now.
        mNumber++
        presenter.modelListSearch(mNumber, searchName)
        // Load-more is marked finished at once, without waiting for the response.
        refreshLayout.finishLoadMore(true)
    }

    // A failed load-more gives its page back, so the next load-more asks for it again.
    override fun showPageError() {
        if (mNumber > 1) mNumber--
        super.showPageError()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mNumber = 1
        searchName = etSearch.text.toString().trim { it <= ' ' }
        presenter.modelListSearch(mNumber, searchName)
        // The refresh indicator closes after a fixed 1000 ms delay, whatever the response does.
        refreshLayout.finishRefresh(1000, true)
    }


    // Shows the results area and hides the history area on every response, even an empty one.
    override fun onSearchSuccess(data: IData<List<NotIsSpecialBean>>) {
        this.datas = data
        searchClose.visibility = View.VISIBLE
        searchLayout.visibility = View.GONE
        if (!data.isEmpty()) {
            refreshLayout.visibility = View.VISIBLE
            tv_no_data_title.visibility = View.GONE
            tv_no_data_content.visibility = View.GONE
            // On page 1 the list is replaced. On page 3, for example, the new items are added
            // after the ones already shown.
            if (mNumber != 1) {
                adapter?.addData(data.data!!)
            } else adapter?.setNewData(data.data)
        } else if (mNumber == 1) {
            adapter?.setNewData(ArrayList())
            tv_no_data_content.visibility = View.VISIBLE
        }
    }

    // Set of past terms: it holds no duplicates and keeps no insertion order. It is shared by
    // homeSearch, the clear button and initView.
    val history = HashSet<String>()

    override fun refresh() {
        super.refresh()
        // Page 1 is requested with mNumber reset, so onSearchSuccess replaces the list.
        mNumber = 1
        // The term is read again from the box, so a retry searches the current text rather than
        // searchName.
        searchName = etSearch.text.toString().trim { it <= ' ' }
        presenter.modelListSearch(mNumber, searchName)
    }
}
