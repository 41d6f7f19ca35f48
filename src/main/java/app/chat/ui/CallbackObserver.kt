/*
 * Wraps a lambda as an RxJava Observer: each item goes to the callback, errors are only logged
 * through ILogs, and subscribe and complete events are ignored.
 */
package app.chat.ui

import com.android.framework.util.ILogs
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CallbackObserver<T>(
    private val callback: (T) -> Unit
) : Observer<T> {

    override fun onNext(t: T) = callback(t)

    override fun onSubscribe(d: Disposable) = Unit

    override fun onError(e: Throwable) {
        ILogs.e(e)
    }

    override fun onComplete() = Unit

}
