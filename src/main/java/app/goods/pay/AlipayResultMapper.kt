package app.goods.pay

import android.app.Activity
import com.android.liqiang.ebuy.data.pay.PayResult
import io.reactivex.functions.Function

/**
 * Alipay's resultStatus 9000 is a payment made; 8000 and 6004 are still being confirmed; 6001 is a
 * cancel; anything else a failure. Only 9000 passes on as "success".
 */
class AlipayResultMapper(private val activity: Activity) : Function<Map<String, String>, Any> {

    override fun apply(raw: Map<String, String>): Any {
        val result = PayResult(raw)
        return when (result.resultStatus) {
            "9000" -> "success"
            "8000", "6004" -> throw Throwable("支付结果确认中")
            "6001" -> throw Throwable("取消了支付")
            else -> throw Throwable("支付失败")
        }
    }
}
