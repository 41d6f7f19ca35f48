/*
 * LoadSir empty-state callback whose view is inflated from layout_order_empty_callback.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback
import com.android.liqiang.ebuy.R

class OrderEmptyCallback :Callback(){
    override fun onCreateView(): Int= R.layout.layout_order_empty_callback
}
