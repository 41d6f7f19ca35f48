package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback

/**
 * LoadSir state chosen by CouponListLoadSirConvertor when the flag is true.
 */
class CouponListEmptyCallback:Callback(){override fun onCreateView(): Int= 2131493590}
