package com.android.liqiang.ebuy.base

import b.o.a.i_2
import com.luck.picture.lib.R

abstract class BaseMallActivity: BaseActivity() {

    /**
     * R.color.white here comes from the picture library's R, not the app's.
     */
    override fun initStatusBar() {
        var statusBar = i_2.b(this)
        statusBar.b(R.color.white)
        statusBar.a(2131099877)
        statusBar.a(true,0f)
        statusBar.b(true,0f)
        statusBar.c()
    }

}
