/*
 * Gives mall activities a white status bar with dark status-bar text and dark navigation-bar icons
 * through ImmersionBar.
 */
package com.android.liqiang.ebuy.base

import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.R

abstract class BaseMallActivity: BaseActivity() {

    override fun initStatusBar() {
        var statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.white)
        statusBar.navigationBarColor(2131099877)
        statusBar.navigationBarDarkIcon(true,0f)
        statusBar.statusBarDarkFont(true,0f)
        statusBar.init()
    }

}
