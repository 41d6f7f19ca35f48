/*
 * Helpers for WeChat sharing and share dialogs. shareToWX checks that WeChat is installed, then
 * runs ImageShareSubscriber on an IO thread. Its result is delivered on the main thread to
 * ShareResultObserver, which toasts on failure. getRealPathFromUri resolves the image file path
 * that the subscriber decodes.
 */
package com.android.liqiang.ebuy.utils

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import app.dialog.ShareDialog

import com.android.framework.external.IExternal
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.data.bean.ShareInfo
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object IShare {

    /**
     * Reads the MediaStore DATA column of the first row. A null cursor raises
     * NullPointerException, and the finally block closes any cursor that was opened.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            if (cursor != null) {
                val column_index =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                cursor.getString(column_index)
            } else {
                throw NullPointerException()
            }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Shows a toast and returns false when WeChat is missing, so callers only need to return.
     */
    fun isInstalled(context: Context, iwxapi: IWXAPI): Boolean {
        if (!iwxapi.isWXAppInstalled) {
            IToast.showText(context, "请先安装微信客户端")
            return false
        }
        return true
    }

    fun shareToWX(context: Context, info: ShareInfo, scene: Int) {
        val iwxapi = IExternal.register(context, "YOUR_WECHAT_APP_ID", false)
        if (!isInstalled(context, iwxapi)) {
            return
        }
        // Observable.create passes an exception thrown inside the subscriber, such as a failed
        // decode, to onError, which ShareResultObserver reports with a toast.
        var single = Observable.create(ImageShareSubscriber(info, context, scene, iwxapi))
        val subscribeOn = single.subscribeOn(Schedulers.io())
        val observeOn = subscribeOn.observeOn(AndroidSchedulers.mainThread())
        observeOn.subscribe(ShareResultObserver(context))
    }

    fun showShareDialog(activity: Activity, info: ShareInfo) {
        ShareDialog.show(activity, info, false)
    }

    fun showShareDialog(activity: Activity, info: ShareInfo,isCustomer : Boolean) {
        ShareDialog.show(activity, info,isCustomer)
    }
}
