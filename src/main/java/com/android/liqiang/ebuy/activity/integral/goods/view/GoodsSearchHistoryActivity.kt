/*
 * Runs a goods search screen that keeps a local keyword history, sends keyword queries to the
 * presenter and shows paged results. Typing a keyword and tapping search, or tapping a history
 * tag, resets paging to page one, records the keyword and asks the presenter for results. The two
 * success callbacks swap the history tags for the results list and fill or extend it. Paging state
 * lives in pageNum (the page requested), loadedPageNum (the last page that succeeded) and
 * lastKeyword (the keyword of the current result set); every request path reads these.
 * HistoryAdapter loads the history from Realm, newest first, and shows a placeholder row when
 * there is none.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.helper.deleteAll
import app.helper.getRealmInstance
import app.helper.save
import app.helper.withQuery

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goods.adapter.SearchValueAdapter
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodListBean
import com.android.liqiang.ebuy.activity.integral.goods.bean.GoodsHistoryBean
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.activity.integral.goods.inter.HistoryClickListener
import com.android.liqiang.ebuy.activity.integral.goods.model.GoodsListModel
import com.android.liqiang.ebuy.activity.integral.goods.presenter.GoodsListPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.google.android.flexbox.FlexboxLayoutManager

import io.realm.Sort

import io.realm.RealmObject

import kotlinx.android.synthetic.main.activity_goods_search.*
import kotlinx.android.synthetic.main.layout_integral_head.view.*

import java.util.Calendar

class GoodsSearchHistoryActivity : BaseMallPresenterActivity<GoodsListPresenter, GoodsListModel>(), GoodsListContract.View, OnLoadMoreListener, OnRefreshListener {


    companion object {
        const val from = "from"
        const val title = "title"

    }

    /**
     * Page most recently requested; set before each presenter call and reused by onRetry and
     * refresh.
     */
    private var pageNum = 1
    /**
     * Advanced only in the success callbacks, so onLoadMore counts from the last page that arrived
     * rather than from one that may have failed.
     */
    private var loadedPageNum = 1

    /**
     * Keyword of the current result set; paging, retry and refresh prefer it over the live text
     * box, so editing the box alone does not change what later pages query.
     */
    private var lastKeyword: String? = null

    override fun initView() {
        // The presenter gets the launching intent's page parameters before init runs.
        presenter.getPageParams(intent)
        presenter.init()
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        // flex layout settings for the history tags
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setFlexWrap(1)
        flexboxLayoutManager.setJustifyContent(0)
        flexboxLayoutManager.setAlignItems(4)
        recyclerView.layoutManager = flexboxLayoutManager
        // A tag tap repeats a stored keyword: it fills the box and starts a page-one query without
        // touching the stored history.
        mHotSearchAdapter = HistoryAdapter(object : HistoryClickListener {
            override fun onClick(position: Int, keyword: String?) {
                pageNum = 1
                lastKeyword = keyword
                et_search.setText(keyword)
                presenter.requestNetwork(pageNum, keyword)
                hideSoftInput()
            }
        })
        mHotSearchAdapter.updateData()
        recyclerView.adapter = mHotSearchAdapter
        tv_search.setOnClickListener {
            val keyword = et_search.getText().toString()
            if (!TextUtils.isEmpty(keyword)) {
                val historyBean = GoodsHistoryBean()
                // Looks up a history row with the same his_name so each keyword is kept once;
                // copyFromRealm detaches the match because use closes the Realm before the bean is
                // edited.
                val result = historyBean.getRealmInstance().use { realm ->
                    val query = realm.where(historyBean.javaClass)
                    query.withQuery { equalTo("his_name", keyword) }
                    val item = query.findFirst()
                    if (item != null && RealmObject.isValid(item)) realm.copyFromRealm(item) else null
                }
                // An existing keyword only gets a new last_search_time, which moves it to the
                // front of the newest-first history list.
                if (result != null) {
                    result.his_name = keyword
                    val cm = Calendar.getInstance()
                    result.last_search_time = cm.timeInMillis
                    result.save()
                } else {
                    historyBean.his_name = keyword
                    val cm = Calendar.getInstance()
                    // A new entry's id is the current time in milliseconds.
                    historyBean.id = cm.timeInMillis
                    historyBean.last_search_time = Calendar.getInstance().timeInMillis
                    historyBean.save()
                }
                // The history is reloaded only when a keyword was stored; the query below runs
                // even for empty input.
                mHotSearchAdapter.updateData()
            }
            pageNum = 1
            lastKeyword = keyword
            presenter.requestNetwork(pageNum, keyword)
            hideSoftInput()
        }
        // Clearing brings the history tags and the clear-history button back and hides the
        // results, but leaves lastKeyword and paging state as they were.
        iv_clear.setOnClickListener {
            et_search.setText("")
            recyclerView.visibility = View.VISIBLE
            clear_db.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }
        iv_clear.visibility = View.GONE
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear icon is shown only while the box holds text.
            override fun afterTextChanged(editable: Editable?) {
                if (editable!!.length > 0) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.GONE
                }
            }
        })
        clear_db.setOnClickListener {
            // After all stored history is deleted, the reload leaves the adapter empty, so it
            // shows its single placeholder row.
            GoodsHistoryBean().deleteAll()
            mHotSearchAdapter.updateData()
        }
        // Adds two header rows before the data: row 0 and row 1 are headers and row p from 2
        // onward binds data item p minus 2, so the 1001 items added below fill 1003 rows.
        mRecommendAdapter = object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.goods_order_search_item) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                // Header rows are already filled by their inflated layouts; only data rows go
                // through the base binding, with the index moved back by the two headers.
                if (position < 2) return
                super.onBindViewHolder(holder, position - 2)
            }

            override fun getItemCount(): Int {
                return super.getItemCount() + 2
            }

            // Uses HistoryAdapter's type constants: row 0 is the head layout, row 1 the content
            // layout, every later row uses the base adapter's item layout.
            override fun getItemViewType(position: Int): Int {
                if (position == 0) {
                    return HistoryAdapter.VIEW_TYPE_EMPTY
                } else if (position == 1) {
                    return HistoryAdapter.VIEW_TYPE_1;
                }
                return HistoryAdapter.VIEW_TYPE_2
            }


            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                if (viewType == HistoryAdapter.VIEW_TYPE_EMPTY) {
                    return object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_integral_head, parent, false)) {

                    }
                }
                if (viewType == HistoryAdapter.VIEW_TYPE_1) {
                    return object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_integral_containt, parent, false)) {

                    }
                }
                return super.onCreateViewHolder(parent, viewType)
            }
        }
        mRecommendAdapter.bindToRecyclerView(rv_recommnend)
        val manager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        // In the two-column grid both header rows span the full width, while each data row takes
        // one column, so data items sit two per line.
        val mManager2 = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mRecommendAdapter.getItemViewType(position) == HistoryAdapter.VIEW_TYPE_EMPTY) {
                    2
                } else if (mRecommendAdapter.getItemViewType(position) == HistoryAdapter.VIEW_TYPE_1) {
                    2
                } else {
                    1 //想要View占的列数
                }
            }
        }
        mRecommendAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        }

        manager.spanSizeLookup = mManager2
        rv_recommnend.layoutManager = manager
        val list = mutableListOf<GoodsListBean>()
        for (a in 0..1000) {
            list.add(GoodsListBean())
        }
        mRecommendAdapter.setNewData(list)
        mSearchValueAdapter = SearchValueAdapter(this, presenter)
        rv_searvalue.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_searvalue.adapter = mSearchValueAdapter
    }

    private lateinit var mHotSearchAdapter: HistoryAdapter
    private lateinit var mSearchValueAdapter: SearchValueAdapter
    private lateinit var mRecommendAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>

    /**
     * Any result hides the history tags and shows the results; page one replaces the list and
     * later pages append to it, and a null data list throws.
     */
    override fun eqgListSucess(data: IData<MutableList<GoodListBean>>) {
        recyclerView.visibility = View.GONE
        clear_db.visibility = View.GONE
        refreshLayout.visibility = View.VISIBLE
        tv_total.setText("共搜索到相关商品：${data.total}种")
        if (pageNum == 1) {
            mSearchValueAdapter.setData(data.data!!)
        } else {
            mSearchValueAdapter.appendData(data.data!!)
        }
        // Only now counts the requested page as loaded; a failed request leaves loadedPageNum
        // where it was.
        loadedPageNum = pageNum
    }

    /**
     * Same handling as eqgListSucess for the presenter's other result callback.
     */
    override fun jxListSucess(data: IData<MutableList<GoodListBean>>) {
        recyclerView.visibility = View.GONE
        clear_db.visibility = View.GONE
        refreshLayout.visibility = View.VISIBLE
        tv_total.setText("共搜索到相关商品：${data.total}种")
        if (pageNum == 1) {
            mSearchValueAdapter.setData(data.data!!)
        } else {
            mSearchValueAdapter.appendData(data.data!!)
        }
        loadedPageNum = pageNum
    }

    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout
    }

    override fun setTopTitle(title: String) {
        topTitle.text = title
    }

    /**
     * Whatever state the caller passes, the base class always receives false.
     */
    override fun showPageWithConvertor(state: Boolean) {
        super.showPageWithConvertor(false)
    }

    /**
     * Asks for the page after the last one that arrived: with page 3 loaded it requests 4, and if
     * 4 fails the next load-more asks for 4 again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum = loadedPageNum + 1
        val keyword = lastKeyword ?: et_search.getText().toString()
        presenter.requestNetwork(pageNum, keyword)
    }

    /**
     * Pull-to-refresh takes the box's current text as the new keyword and starts from page one.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        val keyword = et_search.getText().toString()
        lastKeyword = keyword
        presenter.requestNetwork(pageNum, keyword)
    }

    /**
     * Repeats the last requested page (which may be one that failed) with the current result set's
     * keyword, falling back to the box text before any search.
     */
    override fun onRetry() {
        super.onRetry()
        val keyword = lastKeyword ?: et_search.getText().toString()
        presenter.requestNetwork(pageNum, keyword)
    }

    /**
     * Reissues the current page and keyword in the same way as onRetry.
     */
    override fun refresh() {
        super.refresh()
        val keyword = lastKeyword ?: et_search.getText().toString()
        presenter.requestNetwork(pageNum, keyword)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_search
    }

    /**
     * Shows stored search keywords as tags; the list holds detached copies, so it changes only
     * when updateData runs.
     */
    open class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private val histories: MutableList<GoodsHistoryBean> = mutableListOf()

        var listener: HistoryClickListener

        companion object {
            val VIEW_TYPE_EMPTY = 0
            var VIEW_TYPE_1 = 1
            var VIEW_TYPE_2 = 2
        }

        constructor(listener: HistoryClickListener) {
            this.listener = listener
        }

        /**
         * Reads every stored history row sorted by last_search_time, newest first, and copies them
         * out of Realm before use closes it, then redraws the whole list.
         */
        fun updateData() {
            val historyBean = GoodsHistoryBean()
            val result = historyBean.getRealmInstance().use { realm ->
                realm.copyFromRealm(realm.where(historyBean.javaClass).findAll().sort("last_search_time", Sort.DESCENDING))
            }
            histories.clear()
            histories.addAll(result)
            notifyDataSetChanged()
        }

        /**
         * An empty history still yields one row, the placeholder, rather than none.
         */
        override fun getItemCount(): Int {
            if (histories.size == 0) {
                return 1
            } else {
                return histories.size
            }
        }

        /**
         * The view type depends only on whether the history is empty, so position is not used.
         */
        override fun getItemViewType(position: Int): Int {
            if (histories.size == 0) {
                return VIEW_TYPE_EMPTY
            } else {
                return VIEW_TYPE_1
            }
        }

        /**
         * The placeholder holder is not a HistoryViewHolder, so it skips binding and keeps its
         * inflated layout.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HistoryViewHolder) {
                holder.bind(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEW_TYPE_EMPTY) {
                // The placeholder reuses the head layout with its search icon and hint made
                // invisible; INVISIBLE keeps their space in the row.
                return object : RecyclerView.ViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.layout_integral_head, parent, false)) {

                    init {
                        itemView.iv_search.visibility = View.INVISIBLE
                        itemView.tv_hint.visibility = View.INVISIBLE
                    }
                }
            } else if (viewType == VIEW_TYPE_1) {
                return HistoryViewHolder(
                        LayoutInflater.from(parent!!.context).inflate(
                                R.layout.goods_history_text, parent, false
                        ))
            } else {
                return HistoryViewHolder(
                        LayoutInflater.from(parent!!.context).inflate(
                                R.layout.goods_history_text, parent, false
                        ))
            }
        }

        inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvHistory: TextView

            init {
                tvHistory = itemView.findViewById(R.id.tvHistory) as TextView
            }

            /**
             * Each rebind sets a new click listener that holds this row's position, and it reports
             * the keyword by reading histories at that position when tapped.
             */
            fun bind(position: Int) {
                tvHistory.text = histories.get(position).his_name
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.let {
                            listener.onClick(position, histories.get(position).his_name)
                        }
                    }
                })
            }
        }

    }
}
