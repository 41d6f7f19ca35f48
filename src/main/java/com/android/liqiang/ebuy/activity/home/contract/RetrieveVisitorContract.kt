/*
 * Visitor retrieval contract covering three requests: sending a message, checking a user and
 * tourist login. Each Model method takes a RequestBody and returns an Observable of IData.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.db.LoginBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface RetrieveVisitorContract {
    interface View : IView {
        /**
         * The mobile and verifyCode are handed back with the untyped reply. touristLogin takes the
         * same pair.
         */
        fun checkUserSuccess(mobile: String, verifyCode: String, data: IData<Any>)
        fun touristLoginSuccess(data: IData<LoginBean>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * No View callback matches this request.
         */
        abstract fun sendMessage(mobile: String)
        abstract fun checkUser(mobile: String, verifyCode: String)
        abstract fun touristLogin(mobile: String, verifyCode: String)
    }

    interface Model : IModel {
        fun sendMessage(body: RequestBody): Observable<IData<Any>>
        fun checkUser(body: RequestBody): Observable<IData<Any>>
        fun touristLogin(body: RequestBody): Observable<IData<LoginBean>>
    }
}
