/*
 * Shows one goods item: a single GoodsInfoFragment sits in a ViewPager that can't be swiped, and a
 * four-tab strip scrolls that fragment to its sections. Scroll offsets passed to onScrollChanged
 * pick the highlighted tab, fade in the title bar and toggle a back-to-top button. The bottom
 * action bar is picked once in initView from the login state and the "intentWhich" extra. The cart
 * badge follows Otto "carNumber" events and writes each count back to EbuyApp. onNewIntent swaps
 * in a fresh fragment for the new goods id.
 */
package com.android.liqiang.ebuy.activity.goods.view

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.home.widget.ListPagerAdapter
import app.chat.ui.ShopUtils
import com.squareup.otto.Subscribe
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import cn.xiaoneng.utils.XNCoreUtils
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.external.TabEntity
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.CartActivity
import com.android.liqiang.ebuy.activity.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.activity.goods.model.GoodsDetailModel
import com.android.liqiang.ebuy.activity.goods.presenter.GoodsDetailPresenter
import com.android.liqiang.ebuy.activity.mine.customized.view.CustomizedSubmitActivity
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.fragment.home.view.GoodsInfoFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.android.synthetic.main.activity_goods_info.*
import kotlin.math.abs

/**
 * 商品详情页面
 */
class GoodsDetailActivity : BasePresenterActivity<GoodsDetailPresenter, GoodsDetailModel>(false), GoodsDetailContract.View, OnTabSelectListener, ViewPager.OnPageChangeListener {

    /**
     * Values of the "intentWhich" extra that pick the bottom bar in initView; whichSelected
     * instead names a boolean extra, read only in the score-mall case.
     */
    companion object {
        const val whichScoreMall = "whichScoreMall"
        const val whichSelected = "whichSelected"
        const val whichCustomArea = "whichCustomArea"
    }

    /**
     * The same list instance is given to ListPagerAdapter, so onNewIntent edits it in place
     * instead of building a new adapter.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var goodsInfo: GoodsInfoFragment
    /**
     * Last alpha applied to the title bar; onScrollChanged skips changes smaller than 0.01 from
     * it.
     */
    private var pf = 0f
    var mIntentWhich: String? = null
    override fun getLayoutId() = R.layout.activity_goods_info

    private lateinit var gId: ID

    /**
     * Latest scroll offset; onPageSelected reads it to decide the title bar's alpha on returning
     * to page 0.
     */
    private var mTop = 0
    /**
     * Set only in the score-mall branch of initView; other classes can read it but not change it.
     */
    var isScoreMall = false
        private set
    override fun initView() {

        // 是否页面来源 定制专区
        goodsInfo = GoodsInfoFragment()
        // The fragment gets the whole launching extras bundle, so it sees the same "id" and
        // "intentWhich" values.
        goodsInfo.arguments = this.intent.extras
        // The "id" Parcelable extra is required: without it the !! throws and the screen fails to
        // open.
        gId = intent.extras?.getParcelable("id")!!
        fragments.add(goodsInfo)
        vp_content.adapter = ListPagerAdapter(supportFragmentManager, fragments, arrayOf("商品", "详情"))
        // Pages change only when code sets currentItem, as tabSelect does.
        vp_content.setNoScroll(true);
        val mTabEntities =
                arrayListOf<CustomTabEntity>()
        mTabEntities.add(TabEntity("商品", 0, 0))
        mTabEntities.add(TabEntity("评价", 0, 0))
        mTabEntities.add(TabEntity("详情", 0, 0))
        mTabEntities.add(TabEntity("推荐", 0, 0))
        tl_tablayout.setTabData(mTabEntities)
        tl_tablayout.setOnTabSelectListener(this)
        // Starts fully transparent; onScrollChanged and onPageSelected raise the alpha.
        rl_title_root.alpha = 0f
        rl_title_root.visibility = View.VISIBLE
        vp_content.addOnPageChangeListener(this)
        mIntentWhich = intent.getStringExtra("intentWhich")
        // A login state of -1 shows singleBuy and skips every intentWhich branch.
        if (EbuyApp.loginState() == -1) {
            singleBuy.visibility = View.VISIBLE
        } else {
            when (mIntentWhich) {
                whichCustomArea -> {
                    rl_normal.visibility = View.GONE
                    rl_custom.visibility = View.VISIBLE
                    ll_custom_control.visibility = View.GONE
                    tv_custom_selected.text = "申请定制"
                    tv_custom_selected.visibility = View.VISIBLE
                    tv_custom_selected.setBackgroundResource(R.drawable.bg_border_main3)
                    tv_custom_selected.setTextColor(Color.WHITE)
                }

                whichScoreMall -> {
                    isScoreMall = true
                    rl_normal.visibility = View.GONE
                    rl_custom.visibility = View.VISIBLE
                    tv_custom_selected.isClickable = false
                    tv_custom_selected.isEnabled = false

                    // True shows the disabled label; false shows the add controls, which
                    // addShopMallSuccess later swaps for the label.
                    if (intent.getBooleanExtra(whichSelected, false)) {
                        tv_custom_selected.visibility = View.VISIBLE
                        ll_custom_control.visibility = View.GONE
                    } else {
                        tv_custom_selected.visibility = View.GONE
                        ll_custom_control.visibility = View.VISIBLE
                    }
                }

                else -> {
                    rl_normal.visibility = View.VISIBLE
                    rl_custom.visibility = View.GONE
                }
            }

        }

        // Seeds the badge from the app-wide count; later changes arrive through the IEvent
        // overload.
        changeCart(EbuyApp.cartCount())
        clicks(
                IBind(iv_back) { finish() },
                IBind(singleBuy) { ShopUtils.instance.showUpgradeDialog(this, 1) },
                IBind(addCarts) { goodsInfo.addCarts() },
                IBind(buyNormal) { goodsInfo.goPay(gId) },
                IBind(ll_cart) { startActivity(CartActivity::class.java, "id", goodsInfo.goodsId()) },
                IBind(topSharePink) { openCart() },
                IBind(llService) { goodsInfo.toService(this) },
                IBind(ll_custom_service) { goodsInfo.toService(this) },
                IBind(ll_custom_add) { goodsInfo.addShopMall() },
                IBind(tv_custom_selected) {
                    // Forwards the same extras, including "id", to the submit screen.
                    startActivity(CustomizedSubmitActivity::class.java, intent.extras!!)
                }
        )

    }



    override fun saveTGoodsTrackSuccess() {

    }


    /**
     * Events with any other tag are ignored; a "carNumber" event must carry an Int in mObj, or the
     * cast throws.
     */
    @Subscribe
    fun changeCart(event: IEvent) {
        if (event.mTag == "carNumber") {
            changeCart(event.mObj as Int)
        }
    }

    /**
     * Zero hides the badge and any other count is shown as text; storing it in EbuyApp lets the
     * next initView start from this value.
     */
    private fun changeCart(count: Int) {
        if (count != 0) {
            cartsNumber.visibility = View.VISIBLE
            cartsNumber.text = ITools.valueString(count)
        } else {
            cartsNumber.visibility = View.GONE
        }
        EbuyApp.setCartCount(count)
    }


    override fun onBackPressed() {
        // If the player manager reports that it handled back, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * status goes straight to View.visibility, so callers pass View.VISIBLE, INVISIBLE or GONE.
     */
    fun commonBuyVisibility(status: Int) {
        commonBuy.visibility = status
    }

    fun addShopMallSuccess() {
        ll_custom_control.visibility = View.GONE
        tv_custom_selected.visibility = View.VISIBLE
    }

    override fun onTabSelect(position: Int) {
        tabSelect(position)
    }

    override fun onTabReselect(position: Int) {
        tabSelect(position)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // gId is replaced first so that buyNormal pays for the new item.
        this.gId = intent?.extras?.getParcelable("id")!!
        goodsInfo = GoodsInfoFragment()
        goodsInfo.arguments = intent.extras
        fragments.clear()
        fragments.add(goodsInfo)
        // Clearing and re-adding keeps the list the adapter holds; without notifyDataSetChanged
        // the pager would keep showing the old fragment.
        vp_content.adapter?.notifyDataSetChanged()
    }

    fun openCart() {
        // Logged-out users (-1) see the upgrade dialog instead of the cart.
        if (EbuyApp.loginState() == -1) {
            ShopUtils.instance.showUpgradeDialog(this, 1)
        } else {
            startActivity(CartActivity::class.java, "id", goodsInfo.goodsId())
        }
    }

    fun onScrollChanged(top: Int) {
        // Only page 0 reacts. Section tops are checked from the last upward, each shifted up by
        // 72dp, so a tab lights before its section reaches the top. For example, with a detail top
        // of 2000px and 72dp at 216px, top 1800 selects tab 2 unless the recommend threshold is
        // also passed.
        if (vp_content.currentItem == 0) {

            if (top >= goodsInfo.getRecommendTop() - (XNCoreUtils.dip2px(this, 72f))) {
                tl_tablayout.currentTab = 3

            } else if (top >= goodsInfo.getDetailTop() - (XNCoreUtils.dip2px(this, 72f))) {
                tl_tablayout.currentTab = 2

            } else if (top >= goodsInfo.getCommentTop() - (XNCoreUtils.dip2px(this, 72f))) {
                tl_tablayout.currentTab = 1
            } else {
                tl_tablayout.currentTab = 0

            }
            mTop = top
            val height = rl_title_root.height.toFloat()
            // Alpha ramps from 0 at top 100 to 1 at top 100 plus the bar height. With a 200px bar,
            // top 200 gives 0.5, and values outside 0..1 are clamped.
            val f = ((top - 100) + 0f) / height
            if (abs(f - pf) >= 0.01) {
                val alpha = if (f > 1) 1f else if (f < 0) 0f else f
                rl_title_root.alpha = alpha //高度变换
                pf = alpha
            }

            // The button lives in the fragment's view, so that view must already exist; it shows
            // once top passes 1100.
            if ((top - 100) > 1000) {
                (goodsInfo.view!!.findViewById<FloatingActionButton>(R.id.fab_up_slide)).show()
            } else {
                (goodsInfo.view!!.findViewById<FloatingActionButton>(R.id.fab_up_slide)).hide()
            }
        }

    }


    override fun onStop() {
        super.onStop()
        // Autoplay stops and the video player is released each time the screen leaves the
        // foreground.
        goodsInfo.stopAutoPlay()
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    /**
     * Every tab maps to page 0; the fragment scrolls to the section matching the tab index.
     */
    private fun tabSelect(position: Int) {
        vp_content.currentItem = 0
        goodsInfo.scrollTo(position)

    }

    override fun onPageScrollStateChanged(state: Int) {


    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Other pages always get an opaque bar. Page 0 is opaque if the last offset was above 0 and
     * transparent only at the very top.
     */
    override fun onPageSelected(position: Int) {
        if (position != 0) {
            rl_title_root.alpha = 1f
        } else {
            if (mTop > 0) {
                rl_title_root.alpha = 1f

            } else {
                rl_title_root.alpha = 0f
            }
        }
    }

}
