package com.android.liqiang.ebuy.activity.integral.member

import com.android.liqiang.ebuy.base.BaseActivity

/**
 * initView does nothing, so this screen only shows its layout.
 */
class RechargeIntegralActivity : BaseActivity() {
    override fun initView() {
    }

    override fun getLayoutId(): Int
        = 2131493136

}
