/*
 * Provides reusable RxJava transformers that tie request streams to view feedback (loading
 * dialogs, page states, list paging and refresh), plus file download and payment dispatch. Callers
 * usually apply compose() for the shared HTTP handling in IPresenter.http, then one of the view
 * transformers. Those view transformers only react to subscribe, next and error events and pass
 * items through unchanged. pay sends an order response to a payment source chosen by payType.
 * passwordPay puts a password prompt in front of balance payments and stores the hashed password
 * in the request before emitting.
 */
package com.android.liqiang.ebuy.service

import android.app.Activity
import app.goods.pay.AlipayPayMapper
import app.goods.pay.AlipayResultMapper
import app.goods.pay.PermissionErrorConsumer
import app.goods.pay.StoragePermissionSource
import app.goods.pay.WeChatPaySource
import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.core.apiMsg
import com.android.framework.http.ApiException
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.service.password.CheckPassWordCallBack
import com.android.liqiang.ebuy.service.password.view.IPassword
import com.android.liqiang.ebuy.service.request.BasePayRequest
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream

object ICompose {

    fun <T> compose(): ObservableTransformer<IData<T>, IData<T>> {
        return ObservableTransformer {
            // All of the shared response handling lives in IPresenter.http, so this transformer
            // adds nothing of its own.
            IPresenter.http(it)
        }
    }

    /**
     * hideLoading runs on each emitted item and on error, but not on completion, so a stream that
     * completes with no item never reaches it.
     */
    fun <T> loading(v: IView?): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.doOnSubscribe {
                v?.showLoading()
            }.doOnNext {
                v?.hideLoading()
            }.doOnError {
                v?.hideLoading()
                v?.showMsg(it.apiMsg())
            }
        }
    }

    fun <T> page(v: IView?): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.doOnSubscribe {
                v?.showPageLoading()
            }.doOnNext {
                v?.showPage()
            }.doOnError {
                // The message is shown before the error page is switched in.
                v?.showMsg(it.apiMsg())
                v?.showPageError()
            }
        }
    }

    /**
     * The empty state depends on the page number carried by the emitted IData itself. On error,
     * finishRefresh(false) ends the refresh and reports that no further page follows.
     */
    fun <T> list(v: IView?, isShowLoading: Boolean): ObservableTransformer<IData<T>, IData<T>> {
        return ObservableTransformer {
            it.doOnSubscribe {
                if (isShowLoading) {
                    v?.showPageLoading()
                }
            }.doOnNext {
                // Only an empty first page counts as empty. For example, an empty result with
                // nowPage 3 passes false and keeps the already shown list.
                v?.showPageWithConvertor(it.isEmpty() && it.nowPage == 1)
                // hasNext tells the view whether loading more should stay possible after this
                // page.
                v?.finishRefresh(it.hasNext())
            }.doOnError {
                v?.showPageError()
                v?.finishRefresh(false)
                v?.showMsg(it.apiMsg())
            }
        }
    }

    // Same as list(v, isShowLoading), but the first page is told by the caller's page number
    fun <T> list(v: IView?, page: Int, isShowLoading: Boolean): ObservableTransformer<IData<T>, IData<T>> {
        return ObservableTransformer {
            it.doOnSubscribe {
                if (isShowLoading) {
                    v?.showPageLoading()
                }
            }.doOnNext {
                // This uses the caller's page argument instead of the item's nowPage. That suits
                // responses whose IData does not carry the page.
                v?.showPageWithConvertor(it.isEmpty() && page == 1)
                v?.finishRefresh(it.hasNext())
            }.doOnError {
                v?.showPageError()
                v?.finishRefresh(false)
                v?.showMsg(it.apiMsg())
            }
        }
    }

    /**
     * The copy runs in map on the io scheduler, and the finished File is delivered on the main
     * thread. A missing folder is created first, and an existing file with the same name is
     * truncated by FileOutputStream.
     */
    fun download(folder:String,name:String): ObservableTransformer<ResponseBody,File>{
        return  ObservableTransformer{
           it.map { responseBody->
               val dir = File(folder)
               if (!dir.exists()) {
                   dir.mkdirs()
               }
               val file = File(dir,name)
               // Both streams are closed by use even if the copy throws.
               FileOutputStream (file).use { fileOutputStream ->
                   responseBody.byteStream().buffered().use {bufferInputStream ->
                       with(bufferInputStream){
                           val buffer = ByteArray(4096)
                           var len = -1;
                           // also stores the byte count in len before the comparison. A read of -1
                           // marks the end of the body.
                           while (bufferInputStream.read(buffer).also { len = it } != -1) {
                               fileOutputStream.write(buffer, 0, len);
                           }
                       }
                   }
               }
               file
           }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Each PayReq field is read from its own key in the order map. A missing key is passed to
     * ITools.valueString as null.
     */
    private fun convertPay(it: Map<*, *>): PayReq {
        val payReq = PayReq()
        payReq.appId = ITools.valueString(it["appid"])
        payReq.partnerId = ITools.valueString(it["partnerid"])
        payReq.prepayId = ITools.valueString(it["prepayid"])
        payReq.packageValue = ITools.valueString(it["package1"])
        payReq.nonceStr = ITools.valueString(it["noncestr"])
        payReq.timeStamp = ITools.valueString(it["timestamp"])
        payReq.sign = ITools.valueString(it["sign"])
        return payReq
    }

    fun <T> pay(
        activity: Activity,
        payType: Int
    ): ObservableTransformer<IData<T>, Any> {
        return ObservableTransformer {
            // The branch is chosen on the io scheduler, and every branch's result is moved back to
            // the main thread below.
            it.observeOn(Schedulers.io()).flatMap {
                when (payType) {
                    // WeChat: the order data is a map of PayReq fields
                    1 -> {
                        // A WeChat order whose data is not a map fails without opening the payment
                        // source.
                        if (it.data is Map<*, *>) {
                            Observable.create(WeChatPaySource(activity, convertPay(it.data as Map<*, *>)))
                        } else {
                            Observable.error(Throwable("支付失败"))
                        }
                    }
                    // The order data is a single order string
                    2 -> {
                        if (it.data is String) {
                            // The permission request is subscribed on the main thread. The payment
                            // and result mappers then run on io, and only this branch's errors
                            // reach PermissionErrorConsumer.
                            Observable.create(StoragePermissionSource(activity))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(Schedulers.io())
                                .map(AlipayPayMapper(activity, it.data as String))
                                .map(AlipayResultMapper(activity))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(PermissionErrorConsumer(activity))
                        } else {
                            Observable.error(Throwable("支付失败"))
                        }
                    }
                    // Nothing left to pay through a third party
                    5 -> {
                        // Emits a fixed value at once, so downstream treats it like a finished
                        // payment.
                        Observable.just("success")
                    }
                    else -> {
                        Observable.error(Throwable("请选择正确的支付方式！"))
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread())

        }
    }

    // Asks for the payment password only for balance payments; emits "" otherwise
    fun passwordPay(
        model: IModel,
        payRequest: BasePayRequest,
    ): Observable<String> {
        // The source emits at most one item and never calls onComplete.
        return Observable.create(ObservableOnSubscribe<String> {
            // Only balance payments prompt for a password. Without a context, or for any other pay
            // type, "" is emitted and no password is set on the request.
            if (payRequest.payType == BasePayRequest.BALANCE_TYPE) {
                if (model.context != null) {
                    IPassword.instance.checkPassword(model.context!!,
                        object : CheckPassWordCallBack {
                            override fun onCancel() {
                                // Cancelling ends the stream with an ApiException that carries an
                                // empty IData.
                                it.onError(ApiException("取消了支付", IData<Unit>()))
                            }

                            override fun onSuccess(pwd: String) {
                                // The hash is stored on the request before onNext, so downstream
                                // steps see the updated request. The emitted item is the raw
                                // password.
                                payRequest.password = ITools.md5Pass(pwd)
                                it.onNext(pwd)
                            }

                        })
                } else {
                    it.onNext("")
                }
            } else {
                it.onNext("")
            }
        }).observeOn(Schedulers.io())
    }

}
