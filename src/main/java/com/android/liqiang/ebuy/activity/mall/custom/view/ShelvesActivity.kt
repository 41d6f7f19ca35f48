/*
 * Shows a two-column, paged grid of goods that can be filtered by a horizontal category strip, a
 * text query and one of several sort orders, and lets each good be added to the user's mall.
 * initView wires every control, and the category list comes back through getTopcategoryFirst.
 * Binding the highlighted category sets cid and, on page one, asks the presenter for goods. Every
 * search path writes the shared fields pageNum, cid, etContent and orderby before calling the
 * presenter's jfuserGoodsSearch, whose answer lands in jfuserGoodsSearch here and replaces or
 * extends the grid depending on pageNum. An Otto event tagged itemRefresh marks the last tapped
 * good as selected.
 */
package com.android.liqiang.ebuy.activity.mall.custom.view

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
import androidx.recyclerview.widget.RecyclerView

import app.chat.ui.CallbackObserver
import app.chat.ui.ShopUtils
import app.loadsir.BooleanCallbackConvertor
import app.util.AppUtils
import com.squareup.otto.Subscribe
import com.jakewharton.rxbinding3.widget.textChanges
import com.gyf.immersionbar.ImmersionBar

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.custom.contract.IShelvesContract
import com.android.liqiang.ebuy.activity.mall.custom.model.ShelvesModel
import com.android.liqiang.ebuy.activity.mall.custom.presenter.ShelvesPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CategoryFirstBean
import com.android.liqiang.ebuy.data.bean.ShelvesListBean
import com.android.liqiang.ebuy.wedgit.TagTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_liebiao.*

import java.util.ArrayList

class ShelvesActivity : BasePresenterActivity<ShelvesPresenter, ShelvesModel>(false), IShelvesContract.View, OnRefreshListener, OnLoadMoreListener {

    private lateinit var goodsListAdapter: BaseQuickAdapter<ShelvesListBean, BaseViewHolder>
    private lateinit var labelAdapter: BaseQuickAdapter<CategoryFirstBean, BaseViewHolder>
    private var pageNum = 1 // 页码
    /**
     * Last page whose results reached jfuserGoodsSearch; load-more counts from this rather than
     * from pageNum, so a request that never answers does not advance it.
     */
    private var loadedPageNum = 1
    private var textColor: Int = 0
    private var selectColor: Int = 0
    private var cid: Int = 0 //分类id
    /**
     * Sort code sent with every search: 1 at start, 2 for sales, 5 for newest, and 3 or 4 for the
     * two price directions.
     */
    private var orderby: Int = 0
    private var etContent: String = ""
    /**
     * Starts at 0, so the first category is treated as selected before any tap.
     */
    private var mPosition: Int = 0 //用于记录点击了类目的那一条
    /**
     * Vertical distance in pixels scrolled in the goods grid since the last jump to top; it drives
     * the back-to-top button.
     */
    private var mDistanceY = 0
    /**
     * Shared by every goods row's TagTextView title; it holds the single entry added in initView.
     */
    var tags: MutableList<String> = ArrayList()
    /**
     * Last good tapped in the grid, with refreshPosition as its adapter position; the itemRefresh
     * event updates this pair.
     */
    var data : ShelvesListBean? = null
    private var refreshPosition = 0


    /**
     * Wraps the refresh layout in a LoadSir service whose reload action calls onRetry.
     */
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.getDefault().register(rl_refreshlayout, Callback.OnReloadListener {
            onRetry()
        }, BooleanCallbackConvertor()) as LoadService<Boolean>
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_liebiao
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return rl_refreshlayout
    }

    /**
     * Presenter callback for the category list; replacing the data rebinds the strip, and binding
     * the row at mPosition then starts the goods search.
     */
    override fun getTopcategoryFirst(data: List<CategoryFirstBean>) {
        //顶部分类
        labelAdapter.setNewData(data)
    }

    /**
     * Builds the whole screen once: sets the default page, sort and colours, attaches both
     * adapters and their listeners, then requests the category list, which starts the goods search
     * indirectly.
     */
    override fun initView() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(R.id.top_view)
        immersionBar.init()
        tags.add("    ")
        etContent = ""
        pageNum = 1

        // Default sort, not produced by any of the three sort tabs.
        orderby = 1
        textColor = Color.parseColor("#FF666666")
        selectColor = Color.parseColor("#BC9452")
        goneLayout.visibility = View.VISIBLE
        etSearch.hint = "请输入商品名称查询"

        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // This manager is replaced by the two-column grid set below before the goods adapter is
        // attached.
        rv_recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        //RefreshLayout
        rl_refreshlayout.setOnRefreshListener(this)
        rl_refreshlayout.setOnLoadMoreListener(this)


        rcv_top_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcv_top_list.setHasFixedSize(true)
        rcv_top_list.isNestedScrollingEnabled = false
        //顶部滚动
        labelAdapter = object : BaseQuickAdapter<CategoryFirstBean, BaseViewHolder>(R.layout.item_mup_label) {
            override fun convert(helper: BaseViewHolder, item: CategoryFirstBean) {
                val rlBg = helper.getView<RelativeLayout>(R.id.rl_bg)
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
                tvName.text = ITools.valueString(item.categoryName)
                // Only the selected row writes cid, so the category id used by every search is
                // whatever row at mPosition was bound last.
                if (mPosition == helper.adapterPosition) {

                    cid = item.id
                    // Selected rows show item.imageUrl, while unselected rows show item.imgUrl.
                    val imageUrl = ITools.valueString(item.imageUrl)
                    AppUtils.showImage(AppUtils.loadImage(ivIcon, imageUrl), R.mipmap.detail_default, false, ivIcon)

                    rlBg.setBackgroundResource(R.drawable.shape_mup_label_select_bg)
                    tvName.setTextColor(Color.WHITE)
                    tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                    // This runs when the selected row is bound while on the first page, using
                    // whatever etContent and orderby hold at that moment.
                    if (pageNum == 1) {
                        getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)
                    }

                } else {
                    val imageUrl = ITools.valueString(item.imgUrl)
                    AppUtils.showImage(AppUtils.loadImage(ivIcon, imageUrl), R.mipmap.detail_default, false, ivIcon)

                    rlBg.setBackgroundResource(R.drawable.shape_mup_label_normal_bg)
                    tvName.setTextColor(resources.getColor(R.color.tv_black_999999))
                    tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        }
        labelAdapter.bindToRecyclerView(rcv_top_list)
        // A tap resets to page one and rebinds every row; the rebind of the newly selected row
        // sets cid and fires the search, so no explicit request is made here.
        labelAdapter.setOnItemClickListener { adapter, view, position ->
            pageNum = 1
            // 点击分类的某一条
            mPosition = position
            labelAdapter.notifyDataSetChanged()

            smoothScrollToTop()
            val itemCount = adapter.itemCount
            // Strips of one or two items never scroll. With 8 items, taps on positions 2..5 are
            // centred, 0 or 1 scroll to the start and 6 or 7 to the end; with 3 or 4 items the
            // centre range is empty, so positions from 2 up scroll to the end.
            if (itemCount > 2) {
                if (position in 2..(itemCount - 3)) {
                    moveToCenter(view)
                } else if (position in 0..1) {
                    rcv_top_list.smoothScrollToPosition(0)
                } else {
                    rcv_top_list.smoothScrollToPosition(itemCount - 1)
                }
            }
        }


        rv_recyclerview.layoutManager = GridLayoutManager(this, 2)
        goodsListAdapter = object : BaseQuickAdapter<ShelvesListBean, BaseViewHolder>(R.layout.item_mup_goods_list) {
            override fun convert(helper: BaseViewHolder, item: ShelvesListBean) {
                val tvPrice = helper.getView<TextView>(R.id.tv_goodsPrice) //横杆
                // OR adds the strike-through without clearing the paint's other flags.
                tvPrice.paint.flags = tvPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                val ivGood = helper.getView<ImageView>(R.id.iv_goods_img)
                val imageUrl = item.imgurl ?: ""
                AppUtils.showImage(AppUtils.loadImage(ivGood, imageUrl), R.mipmap.detail_default, false, ivGood)


                helper.getView<TagTextView>(R.id.tv_content).setTitle(ITools.valueString(item.goodsName), tags)
                helper.setText(R.id.already_select, "已选择")
                        .setText(R.id.tv_goodsPrice, "¥" + ShopUtils.formatPrice(item.marketPrice))
                        .setText(R.id.tv_jf, ShopUtils.formatPrice(item.sellPrice))
                        .setText(R.id.tv_pj_sum, ShopUtils.formatPrice(item.platinumPrice))
                        .addOnClickListener(R.id.select_image)
                // isSelect 1 shows the already-selected label and hides the add button; any other
                // value does the reverse.
                if (item.isSelect == 1){
                    helper.setBackgroundRes(R.id.iv_xx, R.drawable.shape_item_checked)
                            .setVisible(R.id.already_select,true)
                            .setVisible(R.id.select_image,false)

                }else{
                    helper.setBackgroundRes(R.id.iv_xx, R.drawable.shape_item_unchecked)
                            .setVisible(R.id.already_select,false)
                            .setVisible(R.id.select_image,true)
                }

            }
        }
        goodsListAdapter.bindToRecyclerView(rv_recyclerview)
        // Remembers the tapped good and its position so the itemRefresh event can later mark the
        // same row selected.
        goodsListAdapter.setOnItemClickListener { adapter, view, position ->
           //商品详情
           data = adapter.getItem(position) as ShelvesListBean?
           refreshPosition = position
           data?.let {
               openGoods(0, ITools.valueString(it.modelId), "whichScoreMall", it.isSelect == 1)
           }


        }
        // Adds the good to the user's mall under the current cid and flips it to selected locally
        // straight away, without waiting for the presenter's result.
        goodsListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ShelvesListBean?
            //加入商城
            if (item != null) {
                getPresenter().addShopMall(ITools.valueString(cid), AppUtils.newBuilderOf("").append(item.modelId).toString(),ITools.valueString(EbuyApp.user.jfMallId))
                item.isSelect = 1
                goodsListAdapter.notifyItemChanged(position)
            }
        }
        // Only the keyboard's search action is consumed; other actions return false and keep their
        // default handling.
        etSearch.setOnEditorActionListener { view, actionId, event ->
            var bool = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                bool = true
            }
            bool
        }


        // Starts the chain: the category list arrives in getTopcategoryFirst, and its bind of the
        // selected row issues the first goods search.
        getPresenter().getTopcategoryFirst()

        // textChanges also emits the current text on subscribe, so the clear button starts in the
        // right state; the subscription ends with the activity's lifecycle.
        etSearch.textChanges()

                .compose(bindToLifecycle())
                .subscribe(CallbackObserver { charSequence ->
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        searchClose.visibility = View.VISIBLE
                    } else {
                        searchClose.visibility = View.GONE
                    }
                })

        clicks(IBind(mtopBack) { finish() },
                IBind(tv_search) {
                    search()
                }, //搜索按钮

                IBind(searchClose) { //删除搜索
                    // Clears the query from both the field and etContent, then reloads page one
                    // with the category and sort kept.
                    pageNum = 1
                    etSearch.setText("")
                    etContent = ""
                    getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)
                },
                //销量
                IBind(rlXL) {
                    // Each sort tab jumps to the top, highlights itself and reloads page one with
                    // a new orderby.
                    smoothScrollToTop()
                    refreshView(tv1, line1)
                    pageNum = 1
                    orderby = 2
                    getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)

                },
                //最新
                IBind(rlZG) {
                    smoothScrollToTop()
                    refreshView(tv2, line2)

                    pageNum = 1
                    orderby = 5
                    getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)
                },
                //价格
                IBind(rlJG) {
                    smoothScrollToTop()
                    pageNum = 1
                    // orderby is set to 4 before refreshView, which may then overwrite it with 3
                    // or 4 from the price tab's tag; if the tag is null, 4 stays.
                    orderby = 4
                    refreshView(tv3, line3)
                    getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)
                },

                IBind(fab_up_slide) {
                    smoothScrollToTop()

                }

        )



        rv_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so the sum tracks the offset from the top;
                // the button shows once it reaches 2500 px.
                mDistanceY += dy
                if (mDistanceY >= 2500) {
                    fab_up_slide.show()
                } else {
                    fab_up_slide.hide()
                }
            }
        })
    }

    /**
     * Reads pageNum when the answer arrives, not when the request was sent: on page 1 the grid is
     * replaced, otherwise the rows are appended and a null page adds nothing.
     */
    override fun jfuserGoodsSearch(shelvesListBeans: IData<MutableList<ShelvesListBean>>) {
        // 搜索列表
        if (pageNum == 1) {
            goodsListAdapter.setNewData(shelvesListBeans.data)
        } else {
            shelvesListBeans.data?.let { goodsListAdapter.addData(it) }
        }
        // Marks this page as loaded; onLoadMore builds the next page number from it.
        loadedPageNum = pageNum
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: after page 2 has loaded, pageNum becomes 3. If no answer for page 3 reaches
        // jfuserGoodsSearch, loadedPageNum stays 2 and the next pull asks for page 3 again.
        pageNum = loadedPageNum + 1
        // Pull gestures pass false as the last argument, while the other request paths pass true.
        getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, false)
    }

    /**
     * Base-class refresh hook; it restarts from page one with the current category, query and
     * sort.
     */
    override fun refresh() {
        super.refresh()
        pageNum = 1
        getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)
    }

    private fun moveToCenter(view: View) {
        //将点击的View移动到RecyclerView的中间
        val scr = IntArray(2)
        // Uses screen coordinates to match the screen-width centre used below, not the strip's own
        // bounds.
        view.getLocationOnScreen(scr)
        val viewLeft = scr[0]
        val width = view.width
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screeWidth = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(screeWidth)
        val halfScreenWidth = screeWidth.widthPixels / 2
        // offset + width / 2 is the gap between the view's centre and the screen's centre. For a 1080
        // px screen and a 200 px view at x = 700, that is 700 - 540 + 100 = 260, and a negative
        // value means the view lies left of centre.
        val offset = viewLeft - halfScreenWidth
        rcv_top_list.smoothScrollBy(offset + width / 2, 0)
    }


    /**
     * An empty or blank field only shows a toast and leaves etContent and the list untouched;
     * otherwise the trimmed text becomes the query for page one and the keyboard is hidden.
     */
    private fun search() {
        //点击搜索按钮
        if (etSearch.text.trim().isEmpty()) {
            IToast.showText(this, "请输入查询的商品名称")
            return
        }
        pageNum = 1
        etContent = etSearch.text.trim().toString()
        getPresenter().jfuserGoodsSearch(ITools.valueString(cid), etContent, pageNum, orderby, true)
        hideSoftInput()
    }

    /**
     * Resets all three sort tabs to the plain look, then highlights the given tab and its
     * underline; for the price tab it also flips the direction.
     */
    private fun refreshView(tab: TextView, line: View) {
        tv1.setTextColor(textColor)
        tv2.setTextColor(textColor)
        tv3.setTextColor(textColor)
        line1.setBackgroundColor(Color.WHITE)
        line2.setBackgroundColor(Color.WHITE)
        line3.setBackgroundColor(Color.WHITE)

        tv1.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
        tv2.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
        tv3.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)

        tab.setTextColor(selectColor)
        tab.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
        line.setBackgroundColor(selectColor)

        if (tab == tv3) {
            // The price tab's tag holds its current direction: "0" switches to orderby 3 with the
            // up arrow lit, and any other value switches to orderby 4 with the down arrow lit; a
            // null tag changes nothing.
            if (rlJG.getTag() != null) {
                if (rlJG.getTag() == "0") {
                    // 正序
                    rlJG.tag = "1"
                    orderby = 3
                    (findViewById<View>(R.id.ivUp) as ImageView).setBackgroundResource(R.mipmap.up_select_h)
                    (findViewById<View>(R.id.ivDown) as ImageView).setBackgroundResource(R.mipmap.down_select)
                } else {
                    // 倒序
                    rlJG.tag = "0"
                    orderby = 4 //点击时价钱倒序
                    (findViewById<View>(R.id.ivUp) as ImageView).setBackgroundResource(R.mipmap.up_select)
                    (findViewById<View>(R.id.ivDown) as ImageView).setBackgroundResource(R.mipmap.down_select_h)
                }
            }
        }
    }

    /**
     * 滚动到顶部
     */
    fun smoothScrollToTop() {
        // Reset by hand so the back-to-top distance starts from zero after the jump, with the
        // button hidden to match.
        mDistanceY = 0
        rv_recyclerview.scrollToPosition(0)
        fab_up_slide.hide()
    }

    /**
     * Otto subscriber: an itemRefresh event marks the last tapped good selected and rebinds its
     * stored position, and other tags are ignored. If no good has been tapped yet, data is null
     * and only row 0 is rebound.
     */
    @Subscribe
    fun refresh(event: IEvent){
       if("itemRefresh" == event.mTag){
          data?.isSelect = 1
          goodsListAdapter.notifyItemChanged(refreshPosition)
       }
    }


}
