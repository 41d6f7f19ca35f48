/*
 * Hosts a CartFragment in `fl_container` and passes the launching Intent's extras to it as
 * arguments, with "mode" forced to false.
 */
package com.android.liqiang.ebuy.activity.goods

import android.os.Bundle
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.fragment.home.view.CartFragment

/**
 * 购物车页面
 */
class CartActivity : BaseActivity(false) {
    override fun getLayoutId(): Int
        = R.layout.activity_cart

    override fun initView() {
        val fragment = CartFragment()
        // An empty Bundle stands in when there are no extras, so `putBoolean` always has a target.
        val bundle = intent.extras ?: Bundle()
        bundle.putBoolean("mode", false)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragment, null)
            .commit()
    }
}
