/*
 * Screen that inflates activity_recharge_integral and does nothing in initView.
 */
package com.android.liqiang.ebuy.activity.integral.member

import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.R

class RechargeIntegralActivity : BaseActivity() {
    override fun initView() {
    }

    override fun getLayoutId(): Int
        = R.layout.activity_recharge_integral

}
