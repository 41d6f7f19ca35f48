/*
 * Order-list screen with six tabs, one OrderFragment per tab, created with its index. The
 * intentWhich extra picks the tab to open: initView reads it at launch, and onNewIntent reads it
 * when an intent reaches an existing instance, as openClearTop can cause. whichPay is not a tab.
 * It opens the "all" tab and makes back navigation open HomeActivity before finishing.
 */
package com.android.liqiang.ebuy.activity.order

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import app.home.widget.TitledFragmentAdapter
import app.chat.ui.ShopUtils
import app.common.core.base.GlideApp

import com.android.framework.external.IBind
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.view.HomeActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.fragment.home.view.OrderFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.act_order.*

/**
 * 订单列表
 *
 */

class OrderActivity : BaseActivity(), OnTabSelectListener {

    // The position of each title is its tab index and matches the which constants 0 to 5.
    private val titles = arrayOf("全部", "待付款", "待发货", "待收货", "已收货", "退款")
    private val fragments = ArrayList<Fragment>()
    private lateinit var adapter: TitledFragmentAdapter

    private var mWhich:Int = 0

    companion object {


        /**
         * Lies outside the tab range 0 to 5 and is never used as a tab index itself.
         */
        const val whichPay = 200
        const val whichAll = 0
        const val whichWaitPay = 1

        const val whichWaitSend = 2

        const val whichWaitReceive = 3

        const val whichHaveReceive = 4
        const val whichRefund = 5

        /**
         * Clears activities above an existing OrderActivity and carries the wanted tab in
         * intentWhich.
         */
        fun openClearTop(context: Context, which: Int) {

            val clearTop = Intent(context, OrderActivity::class.java)
            clearTop.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            clearTop.putExtra("intentWhich", which)
            context.startActivity(clearTop)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_order
    }


    private fun back() {
        // The literal 200 equals whichPay.
        if (200 == mWhich) {
            startActivity(HomeActivity::class.java, "intentWhich", 0)
        }
        finish()
    }

    override fun initView() {
        topTitle.text = "商城订单"
        rl_calendar_white.visibility = View.VISIBLE

        GlideApp.with(iv_top_right_icon.context).load(R.mipmap.iv_white_customer_service).skipMemoryCache(false).into(iv_top_right_icon)

        // A missing extra gives 0, the "all" tab.
        mWhich = intent.getIntExtra("intentWhich", 0)
        //集合整理
        for (i in titles.indices) {
            fragments.add(i, OrderFragment.create(i))
        }
        // Keeps all six pages attached so switching tabs does not recreate them.
        viewPager.offscreenPageLimit = titles.size
        adapter = TitledFragmentAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        topLayout.setViewPager(viewPager)
        topLayout.setOnTabSelectListener(this)

        // A which of 200 opens tab 0 instead.
        if(mWhich!= whichPay){
            setCurrentTab(mWhich)
        }else{
            setCurrentTab(whichAll)
        }
        clicks(
                IBind(rl_calendar_white) {
                    ShopUtils.instance.callCustomerService(this@OrderActivity)

                },
                IBind(topBack) {
                    back()

                }
        )

    }


    override fun onBackPressed() {

        back()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A null intent falls back to tab 0.
        mWhich = intent?.getIntExtra("intentWhich", 0) ?: 0
        if(mWhich!= whichPay){
            setCurrentTab(mWhich)
        }else{
            setCurrentTab(whichAll)
        }
        // Reloads only the selected tab, so a reused screen shows fresh orders. For example, which
        // 200 selects and refreshes tab 0.
        refreshTab(if (mWhich != whichPay) mWhich else whichAll)
    }

    override fun onTabReselect(position: Int) {
        setCurrentTab(position)
    }

    override fun onTabSelect(position: Int) {
        setCurrentTab(position)
    }


    fun setCurrentTab(which: Int) {
        topLayout.currentTab = which
    }


    // Each index must be 0 to 5, and the item there must be an OrderFragment for the cast to hold.
    fun refreshTab(vararg which: Int) {
        for (index in which) {
            val f = adapter.getItem(index) as OrderFragment
            f.refresh()
        }
    }

}
