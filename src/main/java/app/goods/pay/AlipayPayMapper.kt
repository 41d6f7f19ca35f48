package app.goods.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import io.reactivex.functions.Function

/**
 * Pays the order string with Alipay (a blocking call, run off the main thread) and gives its raw
 * result map.
 */
class AlipayPayMapper(private val activity: Activity, private val orderInfo: String) : Function<Boolean, Map<String, String>> {

    override fun apply(granted: Boolean): Map<String, String> {
        return PayTask(activity).payV2(orderInfo, true)
    }
}
