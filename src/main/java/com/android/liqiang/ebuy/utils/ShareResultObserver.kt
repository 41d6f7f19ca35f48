/*
 * Receives the share result and ignores the subscription, the emitted value and completion; only
 * an error produces a visible toast.
 */
package com.android.liqiang.ebuy.utils

import android.content.Context

import com.android.framework.wedgit.IToast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShareResultObserver(private val context: Context) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Any) {
    }

    override fun onError(e: Throwable) {
        IToast.showText(context, "分享失败")
    }

    override fun onComplete() {
    }
}
