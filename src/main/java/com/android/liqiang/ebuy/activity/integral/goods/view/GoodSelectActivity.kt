/*
 * Shows a two-pane gift category picker: a left list of category names and a right list where each
 * category has a three-column grid of its children. refresh asks the presenter for categories, and
 * either success callback reveals the panes and fills both adapters from one filtered list, so a
 * row index means the same category on both sides. Tapping a left row smooth-scrolls the right
 * list, and scrolling the right list sets selectItem to its first visible section, then moves and
 * redraws the left highlight. initLeftMenu and initRightMenu must run before any data arrives,
 * because setCategoryData and the scroll listener dereference both adapters.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import app.util.AppUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.framework.http.IData
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodSelectContract
import com.android.liqiang.ebuy.activity.integral.goods.model.GoodSelectModel
import com.android.liqiang.ebuy.activity.integral.goods.presenter.GoodSelectPresenter
import com.android.liqiang.ebuy.activity.integral.utis.DensityUtil
import com.android.liqiang.ebuy.activity.integral.utis.EmptyCallbck
import com.android.liqiang.ebuy.activity.integral.utis.EmptyConvertor
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.cache.ChildrenBean
import com.android.liqiang.ebuy.data.cache.MenuBean
import com.android.framework.external.ID
import com.android.framework.util.ITools
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import com.nineoldandroids.animation.AnimatorListenerAdapter

class GoodSelectActivity : BasePresenterActivity<GoodSelectPresenter, GoodSelectModel>(), GoodSelectContract.View{

    /**
     * Never changes, and is passed as the "from" extra to the search and goods list screens.
     */
    private val isOpen: Boolean = true
    private var menuAdapter: BaseQuickAdapter<MenuBean, BaseViewHolder>? = null
    private var subMenuAdapter: BaseQuickAdapter<MenuBean, BaseViewHolder>?=null

    /**
     * Index of the highlighted category. It is shared by the left adapter's convert, setPosition
     * and the right list's scroll listener.
     */
    private var selectItem = 0
    /**
     * First visible right-hand position from the previous scroll event, so the left menu is only
     * moved and redrawn when that position changes.
     */
    private var last: Int = 0

    val colorText = Color.parseColor("#1A1A1A")
    val colorTop = Color.parseColor("#1A1A1A")
    val darkLightGray = Color.parseColor("#1A1A1A")
    val grayBg = Color.parseColor("#F2F2F2")

    /**
     * Filtered categories given to both adapters, which keeps their positions in step.
     */
    private val list = ArrayList<MenuBean>()

    override fun initStatusBar() {
            val bd = com.gyf.immersionbar.ImmersionBar.with(this)
            bd.statusBarColor(R.color.color_good_select_title_bg)
            bd.navigationBarColor(R.color.color_mall_status_bar)
            bd.statusBarDarkFont(true, 0F)
            bd.navigationBarDarkIcon(true, 0F)
            bd.init()
    }

    /**
     * Expects a non-null list. The filter applies only when roleLevel is -1. For example, input
     * ids 168, 169, 170, 171 with role -1 leave 168 and 171.
     */
    private fun setCategoryData(list : List<MenuBean>?){

        this.list.clear()
        list!!.forEach {
            if (EbuyApp.roleLevel == -1 && (it.id == 169 || it.id == 170))
            {
                //这两个不显示
            } else{
                this.list.add(it)
            }
        }

        menuAdapter?.setNewData(this.list!!)

        // Set again on every load, each time replacing the previous click listener.
        menuAdapter?.setOnItemClickListener { quickAdapter, _, i ->
            setPosition(i)
        }
        // Removing the footer before re-adding it keeps repeated loads from stacking blank footers
        // under the list.
        if (subMenuAdapter!!.footerViewsCount > 0) {
            subMenuAdapter!!.removeFooterView(sv)
        }
        subMenuAdapter!!.setNewData(this.list)
        // The blank footer gives room below the last section, so sections near the end can still
        // scroll up to the top edge.
        subMenuAdapter!!.addFooterView(sv)
    }

    /**
     * Positions at or beyond list.size are ignored. selectItem changes at once, but the left
     * highlight is only redrawn when the scroll listener sees a different first visible position.
     */
    private fun setPosition(i: Int) {
        if (i < list.size) {
            selectItem = i
            // Snapping to start brings the chosen section to the top, so the listener then reads
            // the same index back as the first visible item.
            val scroller = TopSmoothScroller(this)
            scroller.targetPosition = selectItem
            val rv:RecyclerView = findViewById(R.id.categorySubMenu)
            val manager : LinearLayoutManager = rv.layoutManager as LinearLayoutManager
            manager.startSmoothScroll(scroller)
        }
    }

    /**
     * searchbarview's parent must be a RelativeLayout for the cast. The two states differ only in
     * width, 121dp against 31dp, and both use a 31dp height.
     */
    fun changeSize(view: View, isJF: Boolean) {
        val params = findViewById<LinearLayout>(R.id.searchbarview).layoutParams as RelativeLayout.LayoutParams
        if (isJF) {
            params.width = DensityUtil.dip2px(this, 121f)
            params.height = DensityUtil.dip2px(this, 31f)
        }else{
            params.width = DensityUtil.dip2px(this, 31f)
            params.height = DensityUtil.dip2px(this, 31f)
        }
        findViewById<LinearLayout>(R.id.searchbarview).layoutParams = params
        findViewById<LinearLayout>(R.id.searchbarview).invalidate()
    }

    /**
     * Wraps the right list in LoadSir states, with success as the default. Reloading from an error
     * or empty state calls onRetry.
     */
    override fun getLoadSir(): LoadService<Boolean> {
        return LoadSir.Builder()
            .addCallback(EmptyCallbck(R.mipmap.mm_empty,"还没有储备金的明细记录"))
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .build()
            .register(findViewById<RecyclerView>(R.id.categorySubMenu), object : Callback.OnReloadListener {
                override fun onReload(v: View) {
                    onRetry()
                }
            }, EmptyConvertor(EmptyCallbck::class.java)) as LoadService<Boolean>
    }
    fun initLeftMenu() {
        val rv: RecyclerView = findViewById(R.id.categoryMenu)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv.layoutManager = manager
        // convert runs again for every row on each notifyDataSetChanged, so the selected row
        // replays its animation whenever the selection moves.
        menuAdapter = object: BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_good_select_left) {

            override fun convert(holder: BaseViewHolder, item: MenuBean) {

                holder.setText(R.id.tv_category_left, item.categoryName)
                val viewWrapper = holder.getView<LinearLayout>(R.id.viewWrapper)
                if (selectItem == holder.adapterPosition) {
                    holder.getView<TextView>(R.id.tv_category_left).setTextColor(if (item.id==169||item.id==170||item.id==181)colorTop  else colorText)
                    holder.getView<TextView>(R.id.tv_category_left).textSize = 14f
                    holder.getView<TextView>(R.id.tv_category_left).paint.isFakeBoldText = true
                    holder.getView<ImageView>(R.id.ivLeft).visibility = View.VISIBLE
                    // Pulses the row to half alpha and 1.2 scale over 150ms, then returns it to
                    // normal over another 150ms, and turns the background white when the first
                    // half ends.
                    com.nineoldandroids.view.ViewPropertyAnimator.animate(viewWrapper).alpha(0.5f).scaleX(1.2f).scaleY(1.2f).setDuration(150).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: com.nineoldandroids.animation.Animator?) {
                            com.nineoldandroids.view.ViewPropertyAnimator.animate(viewWrapper).alpha(1f).scaleX(1f).scaleY(1f).setDuration(150).setListener(null)
                            viewWrapper.setBackgroundColor(Color.WHITE)
                        }
                    })
                } else {
                    // Unselected rows use the smaller 12sp, non-bold style and the gray
                    // background, and hide the ivLeft marker.
                    holder.getView<TextView>(R.id.tv_category_left).setTextColor(if (item.id==169||item.id==170||item.id==181)colorTop  else darkLightGray)
                    holder.getView<TextView>(R.id.tv_category_left).textSize = 12f
                    holder.getView<TextView>(R.id.tv_category_left).paint.isFakeBoldText = false
                    holder.getView<ImageView>(R.id.ivLeft).visibility = View.INVISIBLE
                    viewWrapper.setBackgroundColor(grayBg)
                }
            }

        }
        menuAdapter!!.bindToRecyclerView(findViewById(R.id.categoryMenu))
    }

    private var sv: View?=null

    /**
     * SNAP_TO_START aligns the target item with the top or left edge instead of the nearest edge.
     */
    inner class TopSmoothScroller(c: Context) : LinearSmoothScroller(c) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
    fun initRightMenu(){
        val rv:RecyclerView = findViewById(R.id.categorySubMenu)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv.layoutManager = manager
        // Each section row holds its own nested grid of that category's children.
        subMenuAdapter = object : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_good_select_right) {

            override fun convert(holder: BaseViewHolder, item: MenuBean) {

                holder.setText(R.id.tv_category_title,item.categoryName)
                holder.getView<View>(R.id.view_category_line).visibility=View.GONE
                holder.getView<RecyclerView>(R.id.rv_category_children).layoutManager = GridLayoutManager(this@GoodSelectActivity,3)

                // A new child adapter is built on every bind, so a recycled row never keeps a grid
                // from a different category.
                val rvGood : BaseQuickAdapter<ChildrenBean,BaseViewHolder> = object : BaseQuickAdapter<ChildrenBean, BaseViewHolder>(R.layout.include_grid_children){
                    override fun convert(holderGood: BaseViewHolder, item: ChildrenBean) {
                        holderGood.setText(R.id.categoryGridName,item.categoryName)
                        AppUtils.loadImage(
                            holderGood.getView<ImageView>(R.id.categoryGridPic),
                            ITools.valueString(item.imgUrl)
                        ).skipMemoryCache(false).into(holderGood.getView<ImageView>(R.id.categoryGridPic))
                    }
                }
                rvGood.bindToRecyclerView(holder.getView(R.id.rv_category_children))
                rvGood.setNewData(item.children)
                rvGood.setOnItemClickListener { adapter, view, position ->
                    val bundle = Bundle()
                    // Opens the goods list for the tapped child, passing its id wrapped in an ID,
                    // its name and the from flag.
                    bundle.putParcelable("id",
                        ID(0, ITools.valueString((adapter.getItem(position) as ChildrenBean).id))
                    )
                    bundle.putString("title", (adapter.getItem(position) as ChildrenBean).categoryName)
                    bundle.putBoolean("from", isOpen)
                    startActivity(GoodsListActivity::class.java, bundle)
                }
            }

        }
        subMenuAdapter!!.bindToRecyclerView(findViewById(R.id.categorySubMenu))
        findViewById<RecyclerView>(R.id.categorySubMenu).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            // Runs on every scroll step, but does work only when the first visible section
            // changes. For example, scrolling from section 2 into section 3 sets selectItem and
            // last to 3, scrolls the left menu to row 3 and rebinds it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val rv = recyclerView.layoutManager as LinearLayoutManager
                selectItem = rv.findFirstVisibleItemPosition()
                if(last != selectItem) {
                    last = selectItem
                    findViewById<RecyclerView>(R.id.categoryMenu).scrollToPosition(selectItem)
                    menuAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    override fun initView() {

        findViewById<RelativeLayout>(R.id.topAll).setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_good_select_title_bg))
        var tv =  findViewById<TextView>(R.id.topTitle)
        tv.text = "礼品挑选"

        // The search icon opens the search history screen with its own title and the same from
        // flag.
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val intent = Intent(this, GoodsSearchHistoryActivity::class.java)
            intent.putExtra("title", "礼品搜索")
            intent.putExtra("from", isOpen)
            startActivity(intent)
        };
//        初始化脚布
        sv = View(this)
        // The footer height is two thirds of the display height. On a 1080x1920 display, the [1]
        // element is 1920, so the footer is 1280 pixels tall.
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay?.getMetrics(outMetrics)
        val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            intArrayOf(outMetrics.widthPixels, outMetrics.heightPixels)[1]*2/3)
        sv!!.layoutParams = params

        // Order matters: both adapters must exist before refresh, because the results are written
        // into them.
        initLeftMenu()
        initRightMenu();
        refresh()
    }
    override fun getLayoutId() = R.layout.activity_goodselect

    /**
     * Only starts the request. The categories come back through selectEqgAllSuccess or
     * selectJxAllSuccess.
     */
    override fun refresh() {

        presenter.selectEqgAll()

    }

    /**
     * The category container stays hidden until data arrives, and then both panes are filled.
     */
    override fun selectEqgAllSuccess(data: IData<MutableList<MenuBean>>) {
        findViewById<LinearLayout>(R.id.ll_category_all).visibility = View.VISIBLE
        setCategoryData(data.data)
    }

    /**
     * Handled exactly like selectEqgAllSuccess, sharing the same container and setCategoryData
     * path.
     */
    override fun selectJxAllSuccess(data: IData<MutableList<MenuBean>>) {
        findViewById<LinearLayout>(R.id.ll_category_all).visibility = View.VISIBLE
        setCategoryData(data.data)
    }

}
