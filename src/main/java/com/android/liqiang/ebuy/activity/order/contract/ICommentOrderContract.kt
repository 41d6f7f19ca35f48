/*
 * Defines the MVP contract for adding an order comment: the Presenter takes plain values such as
 * the order id and star count, while the Model deals only in RequestBody and multipart parts and
 * returns Observables of IData.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ICommentOrderContract {
    interface Model : IModel {
        fun commonUploadImg(part: MultipartBody.Part, type: Int): Observable<IData<String>>
        fun commentAddcomment(commentAdd: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun onCommentAddcomment()
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * The file entries come in as plain strings, while the Model's upload yields a String
         * payload in IData.
         */
        abstract fun commentAddcomment(orderId: String, starCount: Int, isOpen: Int, fileList: List<String>)
    }
}
