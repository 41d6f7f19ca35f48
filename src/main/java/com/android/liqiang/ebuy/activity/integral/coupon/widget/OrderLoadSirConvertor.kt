/*
 * Maps a Boolean emptiness flag to the LoadSir callback for order lists.
 */
package com.android.liqiang.ebuy.activity.integral.coupon.widget

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor

class OrderLoadSirConvertor:Convertor<Boolean>{
    override fun map(t: Boolean?): Class<out Callback> {
        // True shows OrderEmptyCallback; null and false fall through to SuccessCallback.
        return  if(t==null) SuccessCallback::class.java
        else if(t) OrderEmptyCallback::class.java else SuccessCallback::class.java

    }
}
