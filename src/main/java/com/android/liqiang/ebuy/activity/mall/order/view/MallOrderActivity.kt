/*
 * Hosts a three-tab order list: each title in mCustomOrderTitles gets a MallOrderFragment built
 * from its index, a TitledFragmentAdapter feeds them to the pager, and topLayout is bound to that
 * pager. The starting tab comes from the extra that open writes into the intent.
 */
package com.android.liqiang.ebuy.activity.mall.order.view

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.home.widget.TitledFragmentAdapter
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.fragment.mall.order.view.MallOrderFragment
import kotlinx.android.synthetic.main.activity_mall_order.*

class MallOrderActivity : BaseActivity() {

    companion object {
        const val INTENT_POSTION = "INTENT_POSITION"
        /**
         * These values are pager indexes matching the order of mCustomOrderTitles, so
         * POSITION_WAIT selects the second title and its fragment.
         */
        const val POSITION_ALL = 0
        const val POSITION_WAIT = 1
        const val POSITION_SEND = 2
        val mCustomOrderTitles = arrayOf("全部", "待发货", "已发货")
        fun open(context: Context, position: Int) {
            val intent = Intent(context, MallOrderActivity::class.java)
            intent.putExtra(INTENT_POSTION, position)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mall_order
    }

    private val fragments = ArrayList<Fragment>()

    override fun initView() {
        topTitle.text = "订单中心"

        // The loop index becomes the fragment's argument, so fragment i lists the orders for title
        // i.
        for (i in 0 until mCustomOrderTitles.size) {
            fragments.add(MallOrderFragment.getInstance(i))
        }
        // With three pages and a limit of 3, every tab's fragment stays alive while the user
        // swipes between tabs.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = TitledFragmentAdapter(supportFragmentManager, fragments, mCustomOrderTitles)
        topLayout.setViewPager(viewPager)
        // A missing extra falls back to POSITION_ALL; tab and pager are both set so they show the
        // same page.
        val position = intent.getIntExtra(INTENT_POSTION, POSITION_ALL)
        topLayout.currentTab = position
        viewPager.currentItem = position
        topBack.clicks {
            finish()
        }
    }
}
