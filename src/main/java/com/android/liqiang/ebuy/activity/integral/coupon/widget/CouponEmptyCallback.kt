/*
 * Supplies the LoadSir empty-state view for coupons by inflating layout_coupon_empty_callback.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback
import com.android.liqiang.ebuy.R

class CouponEmptyCallback:Callback(){override fun onCreateView(): Int= R.layout.layout_coupon_empty_callback}
