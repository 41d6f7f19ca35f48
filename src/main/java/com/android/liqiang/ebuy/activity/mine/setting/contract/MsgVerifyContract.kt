package com.android.liqiang.ebuy.activity.mine.setting.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody as j0

interface MsgVerifyContract {

    interface View : IView {
        /**
         * On success the view gets back the phone it submitted together with the whole server
         * response.
         */
        fun checkUserSuccess(phone: String, data: IData<Any>)
        fun checkUserError()
    }

    interface Model : IModel {
        fun sendMessage(body: j0): Observable<IData<Any>>
        fun checkUser(body: j0): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun sendMessage(phone: String)
        /**
         * checkUser takes the phone again with the verification code, and sendMessage has no view
         * callback.
         */
        abstract fun checkUser(phone: String, verifyCode: String)
    }
}
