package com.android.liqiang.ebuy.base

import com.gyf.immersionbar.ImmersionBar as i_2
import com.luck.picture.lib.R

abstract class BaseMallActivity: BaseActivity() {

    /**
     * R.color.white here comes from the picture library's R, not the app's.
     */
    override fun initStatusBar() {
        var statusBar = i_2.with(this)
        statusBar.statusBarColor(R.color.white)
        statusBar.navigationBarColor(2131099877)
        statusBar.navigationBarDarkIcon(true,0f)
        statusBar.statusBarDarkFont(true,0f)
        statusBar.init()
    }

}
