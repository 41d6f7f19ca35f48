/*
 * Holds a view and model between attach and detach calls, and supplies a shared Rx pipeline plus
 * ready-made observers for it. The http pipeline turns unsuccessful IData into ApiException errors
 * and replaces any other failure with one fixed message. It also runs work on the io scheduler and
 * delivers on the main thread. compose adds the view's lifecycle binding, and the observers drive
 * loading, paging, refresh and message calls on mView through safe calls, so events after
 * onDetached never touch a view.
 */
package com.android.framework.core

import com.android.framework.http.ApiException
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

abstract class IPresenter<V : IView, M : IModel> {

    var mView: V? = null
    var mModel: M? = null

    /**
     * The casts to V and M are unchecked under erasure, so a view or model of the wrong type is
     * not rejected here but fails later where it is used as V or M.
     */
    @Suppress("UNCHECKED_CAST")
    fun onAttached(v: IView, m: IModel) {
        this.mView = v as V
        this.mModel = m as M
    }

    /**
     * After this, observer callbacks still run but their mView?. calls do nothing.
     */
    fun onDetached() {
        this.mView = null
        this.mModel = null
    }

    /**
     * 核心data处理
     */
    companion object {
        /**
         * Each item is passed on only if isSuccess(); otherwise the stream fails with an
         * ApiException holding the message and the whole IData, so error handlers can read
         * data.code.
         */
        fun <T> http(observable: Observable<IData<T>>): Observable<IData<T>> {
           return observable
                .flatMap {
                    Observable.create<IData<T>> { emit ->
                        if (it.isSuccess()) {
                            emit.onNext(it)
                            emit.onComplete()
                        } else {
                            emit.onError(ApiException(it.message,it))
                        }
                    }
                 }
                .onErrorResumeNext(Function<Throwable, ObservableSource<IData<T>>> {
                    if (it is ApiException) {
                        // A code of "2004" also broadcasts an IEvent on IBus before the error
                        // continues to the subscriber.
                        if (it.data.code=="2004"){
                            //code为2004时通过IBus发送事件
                            IBus.post(IEvent("2004"))
                        }
                        Observable.error(it)
                    } else {
                        it.printStackTrace()
                        Observable.error(Throwable("网络好像有问题"))
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    /**
     * Apply with Observable.compose; the http pipeline always applies, plus the lifecycle binding
     * when a view is attached.
     */
    fun <T> compose(): ObservableTransformer<IData<T>, IData<T>> {
        return ObservableTransformer {
            val http = http(it)
            // mView is read once when the transformer is applied, so a later attach or detach does
            // not change this stream's binding.
            val view = mView
            if (view == null) http else http.compose(view.bindLifecycle())
        }
    }

    /**
     * 简单的一个获取数据的observer
     */
    fun <T> commonObserver(success: (data: IData<T>) -> Unit): Observer<IData<T>> {
        return object : Observer<IData<T>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: IData<T>) {
                mView?.finishRefresh(data.hasNext())
                success(data)
            }

            override fun onError(e: Throwable) {
                mView?.showMsg(e.apiMsg())
                mView?.finishRefresh(false)
            }
        }
    }

    /**
     * 不需要处理任何数据时可监测返回的结果
     */
    fun <T> successObserver(success: (data: T) -> Unit): Observer<T> {
        // Only onNext has an effect; errors and completion are ignored.
        return object : Observer<T> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: T) {
                success(t)
            }

            override fun onError(e: Throwable) {
            }
        }
    }

    /**
     * 管理一个支付环节
     * 因为支付环节中总是会有一个等待支付提交的loading
     * 支付后拿到支付成功或者支付失败有一个处理
     * 支付提交不成功会有一个提示，内置处理掉
     */
    fun payObserver(success: (data: Any) -> Unit): Observer<Any> {
        // Uses a no-op cancel callback.
        return payObserver(success) {}
    }

    /**
     * 管理一个支付环节
     * 因为支付环节中总是会有一个等待支付提交的loading
     * 支付后拿到支付成功或者支付失败有一个处理
     * 支付提交不成功会有一个提示，内置处理掉
     * 支付取消时，去处理其他的一些逻辑
     */
    fun payObserver(success: (data: Any) -> Unit, cancelError: () -> Unit): Observer<Any> {
        return object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                // Loading appears at subscription and is hidden by onNext or by onError.
                mView?.showLoading()
            }

            override fun onNext(data: Any) {
                mView?.hideLoading()
                success(data)
            }

            override fun onError(e: Throwable) {
                mView?.hideLoading()
                mView?.showMsg(e.apiMsg())
                // Runs on every error, after the message is shown.
                cancelError()
            }
        }
    }

    /**
     * 分页表格的观察者
     * 内置处理了分页表格常用的处理
     * 数据为空时，显示页面请求为空
     * 没有更多数据时，刷新状态处理
     */
    fun <T> listObserver(page: Int, isShowLoading: Boolean, success: (data: IData<T>) -> Unit): Observer<IData<T>> {
        return object : Observer<IData<T>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                if (isShowLoading) {
                    mView?.showPageLoading()
                }
            }

            override fun onNext(data: IData<T>) {
                mView?.finishRefresh(data.hasNext())
                // Empty state is shown only for an empty page 1; an empty result for page 3 passes
                // false, so existing rows stay and refresh ends with hasNext().
                mView?.showPageWithConvertor(data.isEmpty() && page == 1)
                success(data)
            }

            override fun onError(e: Throwable) {
                mView?.finishRefresh(false)
                mView?.showPageError()
                mView?.showMsg(e.apiMsg())
            }
        }
    }



    fun <T> loadingObserver(success: (data: IData<T>) -> Unit): Observer<IData<T>> {
        return object : Observer<IData<T>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                mView?.showLoading()
            }

            override fun onNext(data: IData<T>) {
                mView?.hideLoading()
                success(data)
            }

            override fun onError(e: Throwable) {
                mView?.hideLoading()
                mView?.showMsg(e.apiMsg())
            }
        }
    }



    /**
     * 列表
     */
    fun <T> listObserver(isShowLoading: Boolean, success: (data: IData<T>) -> Unit): Observer<IData<T>> {
        return object : Observer<IData<T>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                if (isShowLoading) {
                    mView?.showPageLoading()
                }
            }

            override fun onNext(data: IData<T>) {
                // The first-page check uses the response's nowPage instead of a caller-supplied
                // page.
                mView?.showPageWithConvertor(data.isEmpty()&&data.nowPage==1)
                mView?.finishRefresh(data.hasNext())
                success(data)
            }

            override fun onError(e: Throwable) {
                mView?.showPageError()
                mView?.finishRefresh(false)
                mView?.showMsg(e.apiMsg())
            }
        }
    }

    /**
     * 分页的观察者
     */
    fun <T> pageObserver(
        success: (data: IData<T>) -> Unit
    ): Observer<IData<T>> {
        // The default handler shows IData.message, or an empty string when it is null, then
        // switches to the error page.
        return pageObserver(success, {
            mView?.showMsg(it.message ?: "")
            mView?.showPageError()
        })
    }

    /**
     * 分页的观察者
     * 失败handle内置处理，用于自己对于失败的特殊处理外部会拿到data的数据
     */
    fun <T> pageObserver(
        success: (data: IData<T>) -> Unit,
        error: (data: IData<*>) -> Unit
    ): Observer<IData<T>> {
        return object : Observer<IData<T>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                mView?.showPageLoading()
            }

            override fun onNext(data: IData<T>) {
                mView?.showPage()
                success(data)
            }

            override fun onError(e: Throwable) {
                // showPage runs on both paths; an ApiException hands its IData to error, which
                // then owns the message and page state, while other failures show apiMsg and the
                // error page.
                mView?.showPage()
                if (e is ApiException) {
                    error(e.data)
                } else {
                    mView?.showMsg(e.apiMsg())
                    mView?.showPageError()
                }
            }
        }
    }


}

/**
 * ApiException yields its msg; any other throwable falls back to localizedMessage.
 */
fun Throwable.apiMsg (): String {
    return if (this is ApiException) this.msg else this.localizedMessage
}
