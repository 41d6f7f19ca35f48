/*
 * Declares the screen contract for creating members and buying extra member quota. The View
 * receives success callbacks, the Model returns RxJava Observables wrapping IData from network
 * calls, and an abstract Presenter, typed through IPresenter to this View and Model, exposes the
 * user actions. Presenter methods take plain values such as names and ids, while Model methods
 * take a finished RequestBody or AddPartnerNumPayRequest, so turning one into the other is the
 * Presenter implementation's job.
 */
package com.android.liqiang.ebuy.activity.mine.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

interface CreateMembersRequestContract {
    interface Model : IModel {
        fun createVIP(body: RequestBody): Observable<IData<Any>>

        fun createBJ(body: RequestBody): Observable<IData<Any>>

        fun createCK(body: RequestBody): Observable<IData<Any>>

        /**
         * CreateMembersModel runs this request only after ICompose.passwordPay emits. Success is
         * reported through addVipNumPaySuccess.
         */
        fun addVipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>

        fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>

        /**
         * 发送短信
         */
        fun sendMessage(body: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun onRequestPostInfoSuccess()

        fun addVipNumPaySuccess()

        fun addSvipNumPaySuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun createVIP(
            realName: String, alipay: String, account: String, imgUrl: String
        )

        abstract fun createBJ(
            realName: String, alipay: String, account: String, imgUrl: String
        )

        abstract fun createCK(
            realName: String, alipay: String, account: String, imgUrl: String
        )

        abstract fun addVipNumPay(id: Int, num: Int)

        abstract fun addSvipNumPay(id: Int, num: Int)

        abstract fun sendMessage(phone: String)
    }
}
