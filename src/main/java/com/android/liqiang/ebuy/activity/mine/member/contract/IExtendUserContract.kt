/*
 * Declares the contract for the extended-user screen. From it the user can list extended users,
 * raise a user to vip, svip or maker, and buy extra vip or svip quota. Each Model call has a
 * matching View success callback. Only the list callback carries data; the others report
 * completion with no payload. The Presenter side takes ids and counts rather than request objects.
 */
package com.android.liqiang.ebuy.activity.mine.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.ExtendBean
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

interface IExtendUserContract {
    interface Model : IModel {
        fun selectExtendList(body: RequestBody): Observable<IData<List<ExtendBean>>>

        fun userUpToSvip(body: RequestBody): Observable<IData<Any>>

        fun userUpToVip(body: RequestBody): Observable<IData<Any>>

        fun updateUserMaker(body: RequestBody): Observable<IData<Any>>

        /**
         * ExtendUserModel sends this request only after a password payment emits, and the View
         * learns of success through addVipNumPaySuccess.
         */
        fun addVipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>

        fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
    }

    interface View : IView {
        fun onRequestExtendListSuccess(data: IData<List<ExtendBean>>)

        fun userUpToSvipSuccess()

        fun userUpToVipSuccess()

        fun updateUserMakerSuccess()

        fun addVipNumPaySuccess()

        fun addSvipNumPaySuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        /**
         * One flag serves both the first load and loading the next page, and either way results
         * come back through onRequestExtendListSuccess.
         */
        abstract fun selectExtendList(id: Int, isLoadMore: Boolean)

        abstract fun userUpToSvip(id: String)

        abstract fun userUpToVip(id: String)

        abstract fun updateUserMaker(id: String)

        abstract fun addVipNumPay(id: Int, num: Int)

        abstract fun addSvipNumPay(id: Int, num: Int)
    }
}
