/*
 * Shows the shop's orders as tabbed pages: one MallOrderFragment per title in mCustomOrderTitles,
 * paged by a ViewPager that is linked to the topLayout tab bar. open() passes the first tab to
 * show, which initView reads back from the intent.
 */
package com.android.liqiang.ebuy.activity.integral.order

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.home.widget.TitledFragmentAdapter
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseMallActivity
import com.android.liqiang.ebuy.fragment.mall.order.view.MallOrderFragment
import kotlinx.android.synthetic.main.activity_intergral_order.*

class MallOrderActivity : BaseMallActivity() {
    val fragments = arrayListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_intergral_order
    }

    override fun initView() {
        topTitle.text = "小店订单"

        // Fragment index i matches title index, so the three titles give pages 0, 1 and 2, which
        // match POSITION_ALL, POSITION_WAIT and POSITION_SEND.
        for (i in mCustomOrderTitles.indices) {
            fragments.add(MallOrderFragment.getInstance(i))
        }

        // There are three pages, so a limit of 3 keeps every page alive while swiping.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter =
            TitledFragmentAdapter(supportFragmentManager, fragments, mCustomOrderTitles)

        topLayout.setViewPager(viewPager)

        // If the extra is missing, this falls back to 0, the "全部" tab.
        val scrollTo = intent.getIntExtra(INTENT_POSTION, 0)
        topLayout.currentTab = scrollTo
        viewPager.currentItem = scrollTo
        topBack.clicks {
            finish()
        }
    }

    companion object {
        val mCustomOrderTitles = arrayOf("全部", "待发货", "已发货")
        const val POSITION_ALL = 0
        const val POSITION_WAIT = 1
        const val POSITION_SEND = 2
        const val INTENT_POSTION = "INTENT_POSITION"

        fun open(context: Context, scroll: Int) {
            val intent = Intent(context, MallOrderActivity::class.java)
            intent.putExtra(INTENT_POSTION, scroll)
            context.startActivity(intent)
        }
    }
}
