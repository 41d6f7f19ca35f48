/*
 * Maps a Boolean emptiness flag to the LoadSir callback shown for a coupon list.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor

class CouponListLoadSirConvertor:Convertor<Boolean>{
    override fun map(t: Boolean?): Class<out Callback> {
        // Only true shows the empty view; null and false show content.
        return  if(t==null) SuccessCallback::class.java
        else if(t) CouponListEmptyCallback::class.java else SuccessCallback::class.java

    }
}
