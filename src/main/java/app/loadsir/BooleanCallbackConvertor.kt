/*
 * Maps a nullable loading flag to a LoadSir callback: true shows LoadingCallback, while false or
 * null show SuccessCallback.
 */
package app.loadsir

import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor

class BooleanCallbackConvertor : Convertor<Boolean?> {

    override fun map(t: Boolean?): Class<out com.kingja.loadsir.callback.Callback> {
        return if (t != null) {
            if (t) LoadingCallback::class.java else SuccessCallback::class.java
        } else {
            SuccessCallback::class.java
        }
    }
}
