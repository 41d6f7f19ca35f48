/*
 * Maps a Boolean result to a LoadSir callback class: true selects the given empty page, while
 * false or null selects SuccessCallback.
 */
package com.android.liqiang.ebuy.activity.integral.utis

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor

class EmptyConvertor(var clazz: Class<EmptyCallbck>) : Convertor<Boolean> {

    override fun map(success: Boolean?): Class<out Callback> {
        return if (success == true) {
            clazz
        } else {
            SuccessCallback::class.java
        }
    }
}
