package app.goods.pay

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Hands the order's PayReq to WeChat. Without WeChat installed, or when WeChat refuses the request,
 * the stream fails; otherwise it waits for WeChat's answer to the app.
 */
class WeChatPaySource(private val activity: Activity, private val payReq: PayReq) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val api = WXAPIFactory.createWXAPI(activity, null)
        api.registerApp(payReq.appId)
        when {
            !api.isWXAppInstalled -> emitter.onError(Throwable("请先安装微信"))
            !api.sendReq(payReq) -> emitter.onError(Throwable("支付失败"))
        }
    }
}
