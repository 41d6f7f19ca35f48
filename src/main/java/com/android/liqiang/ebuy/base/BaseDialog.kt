/*
 * Dialog base class. It sets the window size, gravity, background and cancel behaviour, can keep
 * the back key from closing the dialog, and converts dimension resources to whole pixels. It also
 * wires click handlers that fire at most once per second per view.
 */
package com.android.liqiang.ebuy.base

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import com.android.framework.external.IBind
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class BaseDialog : Dialog {

    constructor(context: Context) : super(context)

    /**
     * JvmOverloads gives Java callers a version without res, which defaults to a transparent
     * background. cancelable controls both back-key cancel and outside-touch cancel.
     */
    @JvmOverloads
    fun setWindow(gravity: Int, width: Int, height: Int, cancelable: Boolean, res: Int = android.R.color.transparent) {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        window?.also {
            it.setLayout(width, height)
            it.setGravity(gravity)
            it.setBackgroundDrawableResource(res)
        }
    }

    fun backNoDismiss() {
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                // Returning true consumes the back key so the dialog stays open; other keys return
                // false and get normal handling.
                true
            } else {
                false
            }
        }

    }

    fun getDimension(context: Context, id: Int): Int {
        // getDimension returns float pixels and toInt truncates, so 10.7 becomes 10.
        return context.resources.getDimension(id).toInt()
    }

    fun clicks(vararg binds: IBind) {
        for (bind in binds) {
            clicks(bind.view, bind.onGranted)
        }
    }

    fun clicks(view: View, onGranted: () -> Unit) {
        // throttleFirst passes the first click and drops further clicks for one second.
        view.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Observer<Any> {
            override fun onNext(t: Any) {
                onGranted.invoke()
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }
        })
    }


}
