package app.goods.pay

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits true when the phone state and storage permissions that Alipay needs are granted; otherwise
 * asks for them and fails, so the user pays again after granting.
 */
class StoragePermissionSource(private val activity: Activity) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            emitter.onNext(true)
            emitter.onComplete()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 0)
            emitter.onError(Throwable("请允许读取手机状态和存储权限后重新支付"))
        }
    }
}
