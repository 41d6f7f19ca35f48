/*
 * Defines the SMS verification contract in two steps: sendMessage requests a code for a phone
 * number, then checkUser submits that phone with the entered code.
 */
package com.android.liqiang.ebuy.activity.mine.setting.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface MsgVerifyContract {

    interface View : IView {
        /**
         * On success the view gets back the phone it checked together with the raw response.
         */
        fun checkUserSuccess(phone: String, data: IData<Any>)
        fun checkUserError()
    }

    interface Model : IModel {
        fun sendMessage(body: RequestBody): Observable<IData<Any>>
        fun checkUser(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun sendMessage(phone: String)
        abstract fun checkUser(phone: String, verifyCode: String)
    }
}
