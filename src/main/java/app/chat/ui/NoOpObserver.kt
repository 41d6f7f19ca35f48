/*
 * An Observer that ignores every event, errors included; it is open so subclasses override only
 * the callbacks they need.
 */
package app.chat.ui

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

@Suppress("EmptyMethod")
open class NoOpObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) = Unit
    override fun onNext(t: T) = Unit
    override fun onError(e: Throwable) = Unit
    override fun onComplete() = Unit
}
