package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir state whose view is inflated from the layout id returned here.
 */
class CouponEmptyCallback:Callback(){override fun onCreateView(): Int= 2131493589}
