/*
 * Maps a Boolean emptiness flag to a LoadSir callback class for coupon screens.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor

class CouponLoadSirConvertor:Convertor<Boolean>{
    override fun map(t: Boolean?): Class<out Callback> {
        // True picks OrderEmptyCallback; null and false pick SuccessCallback, which shows content.
        return  if(t==null) SuccessCallback::class.java
        else if(t) OrderEmptyCallback::class.java else SuccessCallback::class.java

    }
}
