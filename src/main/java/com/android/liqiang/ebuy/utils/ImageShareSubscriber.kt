/*
 * Sends a picture from ShareInfo.filePath to WeChat. It resolves the content URI to a file path,
 * decodes the bitmap and wraps it in a media message with a 100 by 100 thumbnail. It then posts
 * the message to the given scene, emits true and completes. For other share types nothing is
 * emitted and the stream stays open.
 */
package com.android.liqiang.ebuy.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.android.framework.util.ITools
import com.android.liqiang.ebuy.data.bean.ShareInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ImageShareSubscriber(
        val info: ShareInfo,
        val context: Context,
        val scene: Int,
        val iwxapi: IWXAPI
) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Only picture shares are sent to WeChat
        if (info.type == 2) {
            val options = BitmapFactory.Options().apply {
                // False asks decodeFile for pixel data rather than only the image size.
                inJustDecodeBounds = false
            }
            val uri = Uri.parse(info.filePath)
            val bitmap = BitmapFactory.decodeFile(IShare.getRealPathFromUri(context, uri), options)
            val wxImageObject = WXImageObject(bitmap)
            val msg = WXMediaMessage().apply {
                mediaObject = wxImageObject
            }
            // The thumbnail is scaled before the full bitmap is recycled, since a recycled bitmap
            // cannot be used as a source.
            val thumpBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true)
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            msg.thumbData = ITools.bitmap2Bytes(thumpBmp, 35)
            val req = SendMessageToWX.Req().apply {
                transaction = ITools.buildTransaction("img")
                message = msg
                // The qualified this picks the constructor's scene, since inside apply the plain
                // name refers to the request's own field.
                this.scene = this@ImageShareSubscriber.scene
            }
            iwxapi.sendReq(req)
            emitter.onNext(true)
            emitter.onComplete()

        }
    }
}
