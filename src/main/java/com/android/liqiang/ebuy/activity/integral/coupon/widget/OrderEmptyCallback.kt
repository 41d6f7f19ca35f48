package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback

/**
 * Shared by CouponLoadSirConvertor and OrderLoadSirConvertor as their true state.
 */
class OrderEmptyCallback :Callback(){
    override fun onCreateView(): Int= 2131493592
}
