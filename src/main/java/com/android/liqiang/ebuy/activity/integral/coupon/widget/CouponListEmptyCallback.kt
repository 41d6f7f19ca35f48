/*
 * Supplies a LoadSir empty-state view for coupon lists, inflating
 * layout_coupon_list_empty_callback.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback
import com.android.liqiang.ebuy.R

class CouponListEmptyCallback:Callback(){override fun onCreateView(): Int= R.layout.layout_coupon_list_empty_callback}
