/*
 * Shows the purchase-detail screen as a tabbed pager whose pages depend on member type. For type
 * 2, and for type 3 without isShow set to 1, it shows two pages: goods orders, and
 * MyAllowanceYGFragment with index 0. Type 3 with isShow set to 1 adds a third page,
 * MyAllowanceYGFragment with index 1. For other member types the pager gets no adapter. The intent
 * extras "intentWhich" and "isShow" set the starting tab and whether the third page appears.
 */
package com.android.liqiang.ebuy.activity.mine.wallet

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.home.widget.TitledFragmentAdapter

import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.fragment.allowance.view.MyAllowanceGoodsFragment
import com.android.liqiang.ebuy.fragment.allowance.view.MyAllowanceYGFragment
import com.flyco.tablayout.SlidingTabLayout

class MyAllowanceActivity : BaseActivity() {

    /**
     * Cleared at the start of initView so pages are not added twice; its order must match the
     * title array given to the adapter.
     */
    val fragments = ArrayList<Fragment>()

    /**
     * Tab titles by page index; each array's length equals the fragment count of the branch that
     * uses it.
     */
    private val mAllowancePartent = arrayOf("商品订单明细", "VIP代收")
    private val mAllowanceCenter = arrayOf("商品订单明细", "VIP代收", "白金代收")

    /**
     * Starting tab index, orderPoint (0) unless the intent says otherwise.
     */
    private var position: Int = 0
    private var isShow = 0
    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "采购明细"
        findViewById<TextView>(R.id.topBack).setOnClickListener { finish() }
        if (intent != null && intent.extras != null) {
            // Read only when the intent has extras; for example, businessPoint (1) opens the
            // second tab.
            position = intent.getIntExtra("intentWhich", orderPoint)
            isShow = intent.getIntExtra("isShow", 0)
        }
        fragments.clear()
        when (EbuyApp.memberType()) {
            2 -> {
                fragments.add(MyAllowanceGoodsFragment.create())
                fragments.add(MyAllowanceYGFragment.create(0))
                // A limit of 2 with two pages keeps both pages created while swiping.
                findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
                findViewById<ViewPager>(R.id.view_pager).adapter = TitledFragmentAdapter(supportFragmentManager, fragments, mAllowancePartent)
            }
            3 -> {
                if (isShow == 1) {
                    fragments.add(MyAllowanceGoodsFragment.create())
                    // Adds index 0 and index 1, so the three titles in mAllowanceCenter line up
                    // with the three pages.
                    for (index in 0..1){
                        fragments.add(MyAllowanceYGFragment.create(index))
                    }
                    findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
                    findViewById<ViewPager>(R.id.view_pager).adapter = TitledFragmentAdapter(supportFragmentManager, fragments, mAllowanceCenter)
                } else {
                    fragments.add(MyAllowanceGoodsFragment.create())
                    fragments.add(MyAllowanceYGFragment.create(0))
                    findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
                    findViewById<ViewPager>(R.id.view_pager).adapter = TitledFragmentAdapter(supportFragmentManager, fragments, mAllowancePartent)
                }
            }
        }
        // The tabs are bound after the adapter is set so they can read its page titles.
        findViewById<SlidingTabLayout>(R.id.stl_allowance_topLayout).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<SlidingTabLayout>(R.id.stl_allowance_topLayout).setTabSpaceEqual(true)

        // The pager and the tab strip both move to the same position so the shown page and the
        // highlighted tab agree.
        findViewById<ViewPager>(R.id.view_pager).currentItem = position
        findViewById<SlidingTabLayout>(R.id.stl_allowance_topLayout).currentTab = position

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_allowance
    }

    companion object {

        /**
         * Values for the "intentWhich" extra, used directly as tab indices.
         */
        const val orderPoint = 0
        const val businessPoint = 1
        const val managePoint = 2
    }
}
