/*
 * Shows a two-pane category browser: a left menu of top-level categories and a right list with one
 * section per category, each holding a three-column grid of child categories. refresh asks the
 * presenter for all categories, and categorySuccess passes the result to setCategoryData. That
 * method fills the shared list and loads both adapters in the same order, so a menu index is also
 * a section index. Tapping the menu smooth-scrolls the sections, and the scroll listener writes
 * selectItem back and re-renders the menu highlight. initView must run before data arrives,
 * because setCategoryData dereferences subMenuAdapter and the spacer footer.
 */
package com.android.liqiang.ebuy.fragment.home.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter
import com.nineoldandroids.view.ViewPropertyAnimator

import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.view.GoodsListActivity
import com.android.liqiang.ebuy.activity.home.view.SearchActivity
import com.android.liqiang.ebuy.activity.mine.common.view.MessageActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.cache.ChildrenBean
import com.android.liqiang.ebuy.data.cache.MenuBean
import com.android.liqiang.ebuy.fragment.home.contract.CategoryContract
import com.android.liqiang.ebuy.fragment.home.model.CategoryModel
import com.android.liqiang.ebuy.fragment.home.presenter.CategoryPresenter

import app.glide.AppRequestBuilder
import app.chat.ui.ShopUtils
import app.util.AppUtils

class CategoryFragment : BasePresenterFragment<CategoryPresenter, CategoryModel>(),
    CategoryContract.View {


    /**
     * Left menu adapter; it is null until initView builds it, and setCategoryData only reaches it
     * through safe calls.
     */
    var menuAdapter: BaseQuickAdapter<MenuBean, BaseViewHolder>? = null

    /**
     * Right section adapter; setCategoryData uses it with !!, so data delivered before initView
     * would throw.
     */
    var subMenuAdapter: BaseQuickAdapter<MenuBean, BaseViewHolder>? = null
    /**
     * Filtered top-level categories whose indices are positions in both lists; setPosition and
     * setIdPosition index into it.
     */
    private val list = ArrayList<MenuBean>()


    /**
     * Rebuilds list from server data, and a null list throws at the !!. Example: at user level -1,
     * ids [168, 169, 170, 181] become [168, 181], so 181 sits at position 1 in both the menu and
     * the sections.
     */
    private fun setCategoryData(list: List<MenuBean>?) {
        this.list.clear()

        list!!.forEach {
            // categories 169 and 170 are left out of the menu for user level -1
            if (EbuyApp.userLevel() == -1 && (it.id == 169 || it.id == 170)) {
                return@forEach
            }
            this.list.add(it)
        }

        menuAdapter?.setNewData(this.list)
        // Each menu tap goes to setPosition; the highlight itself changes later, when the
        // resulting scroll reaches the scroll listener.
        menuAdapter?.setOnItemClickListener { _, _, position ->
            setPosition(position)
        }

        // The spacer is taken off before new data and added back afterwards, so repeated refreshes
        // don't stack spacers.
        if (subMenuAdapter!!.footerViewsCount > 0) {
            subMenuAdapter!!.removeFooterView(sv)
        }

        // The section adapter gets its own copy of list, while the menu adapter above is handed
        // list itself.
        subMenuAdapter!!.setNewData(ArrayList(this.list))

        // The tall spacer after the last section gives the final sections room to scroll up to the
        // top when they are snapped there.
        subMenuAdapter!!.addFooterView(sv)
    }

    /**
     * 点击顶层位置切换对应的二级分类
     */
    var selectItem = 0



    /**
     * @desc:  切换顶级父分类的布局
     */
    private fun setPosition(position: Int) {
        // Indices beyond the filtered list are ignored, for example a stale index from before a
        // refresh.
        if (position < list.size) {
            this@CategoryFragment.selectItem = position
            // Brings the target section's top to the top of the section list, instead of just
            // scrolling it into view.
            val topSmoothScroller =
                TopSmoothScroller(context as Activity)
            topSmoothScroller.targetPosition = selectItem
            (requireView().findViewById<RecyclerView>(R.id.categorySubMenu).layoutManager as LinearLayoutManager).startSmoothScroll(
                topSmoothScroller
            )
        }

    }

    /**
     * The category container is made visible here, once data has arrived.
     */
    override fun categorySuccess(data: IData<MutableList<MenuBean>>) {
        requireView().findViewById<LinearLayout>(R.id.ll_category_all).visibility = View.VISIBLE
        setCategoryData(data.data)
    }

    /**
     * Section index last highlighted; the scroll listener compares against it so the menu is
     * rebound only when the top section changes.
     */
    var last = 0
    /**
     * Spacer footer for the section list, created in initView.
     */
    var sv: View? = null

    /**
     * Builds both lists, their listeners and the header clicks, then calls refresh last, so the
     * adapters exist before any result can reach setCategoryData.
     */
    override fun initView() {
        sv = View(context)
        // The search field takes no input here; searching goes through the searchView click, which
        // opens SearchActivity.
        requireView().findViewById<EditText>(R.id.etSearch).isFocusable = false
        requireView().findViewById<EditText>(R.id.etSearch).isEnabled = false

        // the footer is two thirds of the screen height
        val windowManager = (context as Activity).getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Example: on a 1080 x 1920 screen the spacer is 1920 * 2 / 3 = 1280 pixels tall.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay?.getMetrics(metrics)
        val size = intArrayOf(metrics.widthPixels, metrics.heightPixels)
        sv!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size[1] * 2 / 3)

        // Colour values that the menu rows' convert code captures.
        val RED = Color.parseColor("#BA1436")
        val ORANGE = Color.parseColor("#987842")
        val BLACK = Color.parseColor("#333333")
        val GRAY = Color.parseColor("#FAFAFA")

        requireView().findViewById<RecyclerView>(R.id.categoryMenu).layoutManager =
            LinearLayoutManager(this.context)
        menuAdapter = object : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_category) {
            override fun convert(helper: BaseViewHolder, item: MenuBean) {
                helper.setText(R.id.text, item.categoryName)
                val llItem = helper.getView<LinearLayout>(R.id.linearLayout)

                // The row highlight comes from comparing selectItem with this row's position, so
                // calling notifyDataSetChanged after selectItem changes moves it.
                if (selectItem == helper.adapterPosition) {

                    helper.setTextColor(
                        R.id.text, if (item.id == 169 || item.id == 170 || item.id == 181) {
                            RED
                        } else {
                            ORANGE
                        }
                    )
                    (helper.getView<View>(R.id.text) as TextView).paint.isFakeBoldText = true

                    val imageShape: ImageView = helper.getView(R.id.iv_icon)
                    (AppUtils.loadImage(
                        imageShape, ITools.valueString(item.imageUrl)
                    ) as AppRequestBuilder).setAnimationEnabled(false).into(imageShape)
                    // Pulses the selected row to half alpha and 1.2 scale over 150 ms and then
                    // back over 150 ms, turning the background white at the end.
                    ViewPropertyAnimator.animate(llItem).alpha(0.5f).scaleX(1.2f).scaleY(1.2f).setDuration(150)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                // Clearing the listener on the return animation keeps its end from
                                // running this callback again.
                                ViewPropertyAnimator.animate(llItem).alpha(1f).scaleX(1f).scaleY(1f).setDuration(150)
                                    .setListener(null)
                                llItem.setBackgroundColor(Color.WHITE)

                            }
                        })

                } else {
                    helper.setTextColor(
                        R.id.text, if (item.id == 169 || item.id == 170 || item.id == 181) {
                            RED
                        } else {
                            BLACK
                        }
                    )
                    (helper.getView<View>(R.id.text) as TextView).paint.isFakeBoldText = false

                    val imageShape: ImageView = helper.getView(R.id.iv_icon)
                    (AppUtils.loadImage(
                        imageShape, ITools.valueString(item.imageUrl)
                    ) as AppRequestBuilder).setAnimationEnabled(false).into(imageShape)
                    // Unselected rows get the GRAY background, so only the selected row shows
                    // white.
                    llItem.setBackgroundColor(GRAY)
                }
            }
        }
        (menuAdapter as BaseQuickAdapter<MenuBean, BaseViewHolder>).bindToRecyclerView(
            requireView().findViewById<RecyclerView>(R.id.categoryMenu)
        )


        requireView().findViewById<RecyclerView>(R.id.categorySubMenu).layoutManager =
            LinearLayoutManager(this.context)

        subMenuAdapter =
            object :
                BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_category_childe_list) {
                // Every time a section is bound, a new grid adapter is created for its nested
                // RecyclerView.
                override fun convert(helper: BaseViewHolder, item: MenuBean) {
                    helper.setText(R.id.tvTitle, item.categoryName)
                    /**
                     * @desc: 点击父分类跳转列表
                     */
                    helper.getView<View>(R.id.tvMore).setOnClickListener {
                        val bundle = Bundle()
                        // The parent category is passed with ID kind 2 and child categories with
                        // kind 0; in both cases the id is converted to a string.
                        bundle.putParcelable("id", ID(2, ITools.valueString(item.id)))
                        bundle.putString("title", item.categoryName)
                        startActivity(
                            GoodsListActivity::class.java, bundle
                        )
                    }
                    val recyclerView: RecyclerView = helper.getView(R.id.recyclerView)
                    // Child categories are laid out three per row.
                    recyclerView.layoutManager = GridLayoutManager(this@CategoryFragment.context, 3)


                    val subGridAdapter =
                        object : BaseQuickAdapter<ChildrenBean, BaseViewHolder>(R.layout.item_category_child_grid) {
                            override fun convert(helper: BaseViewHolder, item: ChildrenBean) {
                                helper.setText(R.id.categoryName, item.categoryName)

                                val ivIcon: ImageView = helper.getView(R.id.categoryGridPic)

                                (AppUtils.loadImage(
                                    ivIcon, ITools.valueString(item.imgUrl)
                                ) as AppRequestBuilder).setAnimationEnabled(false).into(ivIcon)
                            }
                        }

                    subGridAdapter.bindToRecyclerView(recyclerView)

                    subGridAdapter.setNewData(item.children)

                    // The tapped child is read back from the grid adapter by position, and its id
                    // and name are sent to GoodsListActivity.
                    subGridAdapter.setOnItemClickListener { adapter, _, position ->
                        val bundle = Bundle()
                        bundle.putParcelable(
                            "id", ID(0, ITools.valueString((adapter.getItem(position) as ChildrenBean).id))
                        )
                        bundle.putString("title", (adapter.getItem(position) as ChildrenBean).categoryName)
                        startActivity(
                            GoodsListActivity::class.java, bundle
                        )
                    }
                }
            }

        (subMenuAdapter as BaseQuickAdapter<MenuBean, BaseViewHolder>).bindToRecyclerView(
            requireView().findViewById<RecyclerView>(R.id.categorySubMenu)
        )


        requireView().findViewById<RecyclerView>(R.id.categorySubMenu).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // The first completely visible section, or else the first partly visible one, decides
            // the menu highlight. This also runs during scrolls started by setPosition.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Falls back to the first partly visible item when no section fits completely, for
                // example when one section is taller than the viewport.
                var first = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (first == RecyclerView.NO_POSITION) first = layoutManager.findFirstVisibleItemPosition()
                // Nothing is visible, for example when the list is empty, so the highlight is left
                // as it is.
                if (first == RecyclerView.NO_POSITION) return
                selectItem = first
                // Example: scrolling from section 2 to section 3 sets last to 3, scrolls the menu
                // to row 3 and rebinds every row; further scrolling inside section 3 changes
                // nothing.
                if (last != selectItem) {
                    last = selectItem
                    requireView().findViewById<RecyclerView>(R.id.categoryMenu)
                        .smoothScrollToPosition(selectItem)
                    (menuAdapter as BaseQuickAdapter<MenuBean, BaseViewHolder>).notifyDataSetChanged()
                }
            }
        })



        clicks(
            IBind(requireView().findViewById<FrameLayout>(R.id.commonMessageLayout)) {
                // Users at level -1 get the upgrade dialog instead of the message screen.
                if (EbuyApp.userLevel() != -1) {
                    startActivity(MessageActivity::class.java)
                } else {

                    ShopUtils.instance.showUpgradeDialog(context as Activity, 0)

                }
            },

        IBind(requireView().findViewById<View>(R.id.searchView)){
            startActivity(
                SearchActivity::class.java
            )
        }
        )


        refresh()
    }


    companion object {
        const val position: String = "position"
    }

    /**
     * Asks the presenter for all categories; the result comes back through categorySuccess.
     */
    override fun refresh() {
        presenter.categorySelectAll()
    }

    /**
     * Scrolls to the first category with this id; an unknown id, or 169 or 170 filtered out at
     * level -1, does nothing.
     */
    fun setIdPosition(id: Int) {
        list.forEachIndexed { index, menuBean ->
            if (id == menuBean.id) {
                setPosition(index)
                return
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // mIsFirstLoad belongs to the base class and is set false before the base handler runs on
        // every visibility change.
        mIsFirstLoad = false
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Smooth scroller that snaps the target item to the start on both axes; setPosition uses it.
     */
    inner class TopSmoothScroller(c: Context) : LinearSmoothScroller(c) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Layout with the search header, the message button and both category lists.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_category
    }

}
