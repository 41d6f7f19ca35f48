/*
 * Shows a two-page tabbed screen: initView sets the title text, fills the fragment list, attaches
 * it to the pager through a titled adapter and links the tab strip to that pager, while
 * getLayoutId supplies the layout that must hold all three looked-up views.
 */
package com.android.liqiang.ebuy.activity.mall.custom

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.home.widget.TitledFragmentAdapter
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.fragment.mall.custom.view.BigPanHaveAwardFragment
import com.android.liqiang.ebuy.fragment.mall.custom.view.BigPanNoAwardFragment
import com.flyco.tablayout.SlidingTabLayout

class BigPanWinRecordActivity : BaseActivity() {
    val fragments = arrayListOf<Fragment>()

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).setText("\u8f6c\u76d8\u4e2d\u5956\u7eaa\u5f55")

        // Cleared first so that a repeated initView call does not add a second pair of pages.
        fragments.clear()
        fragments.add(BigPanNoAwardFragment())
        fragments.add(BigPanHaveAwardFragment())

        findViewById<ViewPager>(R.id.view_pager).setOffscreenPageLimit(2)
        // Titles pair with fragments by index, so the first title labels BigPanNoAwardFragment;
        // keep both lists in the same order and set the adapter before the tab strip is linked.
        findViewById<ViewPager>(R.id.view_pager).setAdapter(
            TitledFragmentAdapter(
                supportFragmentManager,
                fragments,
                arrayOf("\u672a\u5151\u5956", "\u5df2\u5151\u5956")
            )
        )
        findViewById<SlidingTabLayout>(R.id.stl_allowance_topLayout).setViewPager(
            findViewById(R.id.view_pager)
        )
        findViewById<SlidingTabLayout>(R.id.stl_allowance_topLayout).setTabSpaceEqual(true)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_big_pan_win_record
    }
}
