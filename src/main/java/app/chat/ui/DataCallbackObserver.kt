/*
 * Like CallbackObserver, but typed for IData-wrapped responses: each IData item is passed to the
 * callback, errors are logged through ILogs, and the other events do nothing.
 */
package app.chat.ui

import com.android.framework.http.IData
import com.android.framework.util.ILogs
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DataCallbackObserver<T>(
    private val callback: (IData<T>) -> Unit
) : Observer<IData<T>> {

    override fun onNext(t: IData<T>) =
        callback(t)

    override fun onSubscribe(d: Disposable) = Unit

    override fun onError(e: Throwable) {
        ILogs.e(e)
    }

    override fun onComplete() = Unit

}
