/*
 * Downloads the code image, paints it over a white circle on a new bitmap of the same size, and
 * hands the cached result to the view. getCode takes the response stream from the model, and the
 * download transformer writes it to a file. onNext then decodes that file, redraws it, caches the
 * redrawn bitmap, deletes the temporary file and passes the cache path to the view.
 */
package com.android.liqiang.ebuy.activity.integral.share.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.android.framework.external.IPath
import com.android.liqiang.ebuy.activity.integral.share.contract.CodeContract
import com.android.liqiang.ebuy.activity.integral.utis.BitmapCacheUtils
import com.android.liqiang.ebuy.service.ICompose
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

class CodePresenter : CodeContract.Presenter() {
    override fun getCode() {
        mModel?.getCode()?.run {
            // The file name is the text after the last slash of the endpoint URL, so here it is
            // qrCode.
            compose(ICompose.download(IPath.download(), "${"${"https://shop-api.example/"}api/v1/xcx/qrCode".substring("${"https://shop-api.example/"}api/v1/xcx/qrCode".lastIndexOf("/") + 1)}"))?.subscribe(object : Observer<File> {
                // Errors end the flow here without any call to the view.
                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(file: File) {
                    // If the file cannot be decoded, onNext returns before deleting the file or
                    // notifying the view.
                    var bm = BitmapFactory.decodeFile(file.absolutePath) ?: return
                    val paint = Paint()
                    paint.isAntiAlias = true
                    paint.color = Color.parseColor("#ffffff")

                    // Draw the downloaded code over a white circle and cache the result
                    val targetBitmap = Bitmap.createBitmap(bm.width, bm.height, bm.config)
                    val bigCanvas = Canvas(targetBitmap)
                    // Centre and radius all use half the height, so a 430-pixel square image gets
                    // a circle at (215, 215) with radius 215 that fills the square.
                    bigCanvas.drawCircle(
                            (bm.height / 2).toFloat(), (bm.height / 2).toFloat(),
                            (bm.height / 2).toFloat(), paint
                    )
                    bigCanvas.drawBitmap(bm, 0f, 0f, paint)
                    bigCanvas.save()
                    val path = BitmapCacheUtils.saveBitmap(
                            BitmapCacheUtils.MINUTE_5,
                            targetBitmap,
                            "xcxShareQrCode"
                    )
                    // The temporary download is removed only after the redrawn copy is saved, and
                    // the view receives the cached path rather than the downloaded file.
                    file.delete()
                    mView?.getCode(path)
                }

                override fun onComplete() {
                }

            })
        }
    }
}
