package app.goods.pay

import android.app.Activity
import com.android.framework.wedgit.IToast
import io.reactivex.functions.Consumer

/**
 * Shows why an Alipay payment stopped (missing permission, cancel, failure).
 */
class PermissionErrorConsumer(private val activity: Activity) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        IToast.showText(activity, t.message ?: "支付失败")
    }
}
