/*
 * A progress dialog bound to an IAppCompatActivity that cannot be cancelled by the user and closes
 * itself after about fifteen seconds. onStart starts a once-per-second countdown and keeps its
 * subscription in countdown, and onStop disposes it. show and dismiss both go through
 * runOnUiThread, which does nothing when the activity is finishing.
 */
package com.android.framework.wedgit

import android.app.ProgressDialog
import android.os.Bundle
import com.android.framework.R
import com.android.framework.core.IAppCompatActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ILoading(@JvmField val mActivity: IAppCompatActivity) :
    ProgressDialog(mActivity, R.style.loadingStyle) {

    /**
     * Handle to the running countdown. onSubscribe sets it, and onStop disposes and clears it, so
     * each onStart begins a fresh countdown.
     */
    private var countdown: Disposable? = null

    /**
     * Shows the dialog only when it is not already showing.
     */
    override fun show() {
        runOnUiThread(!isShowing) {
            super.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        this.setContentView(R.layout.layout_loading)
    }

    /**
     * take(16) emits ticks 0 to 15, and map turns them into 15 down to 0. The stream also ends
     * early when the activity pauses, through bindUntilEvent.
     */
    override fun onStart() {
        super.onStart()
        // Counts down from 15 once per second and closes the dialog when it reaches 0
        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(16L)
            .map {
                (15 - it)
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .compose(mActivity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.PAUSE))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    countdown = d
                }

                // t counts 15, 14, … 0 on the main thread, and the final 0 closes the dialog.
                override fun onNext(t: Long) {
                    if (t == 0L) dismiss()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    override fun onStop() {
        countdown?.dispose()
        countdown = null
        super.onStop()
    }

    override fun dismiss() {

        runOnUiThread(this.isShowing) {
            super.dismiss()
        }
    }

    /**
     * Posts dis to the UI thread only when isNeed is true and the activity is not finishing.
     * isNeed is checked when this is called, not when the posted block runs.
     */
    private fun runOnUiThread(isNeed: Boolean, dis: () -> Unit) {
        if (mActivity.isFinishing || !isNeed) return
        mActivity.runOnUiThread {
            dis()
        }
    }

}
