/*
 * Declares the contract for the platinum member list screen. It covers loading a member list, a
 * switch operation that takes a status, promotion to maker, and buying extra svip quota. Each
 * Model call returns an Observable of IData, and each has a View callback fired on success.
 */
package com.android.liqiang.ebuy.activity.mine.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

interface IPlatinumMemberContract {
    interface Model : IModel {

        fun selectCkList(body: RequestBody): Observable<IData<List<MemberBean>>>

        fun selectSw(body: RequestBody): Observable<IData<Any>>

        fun updateToCk(body: RequestBody): Observable<IData<Any>>

        /**
         * 补充数量
         */
        fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
    }

    interface View : IView {
        fun onRequestCkListSuccess(data: IData<List<MemberBean>>)

        fun selectSwSuccess()

        fun updateToCkSuccess()

        fun addSvipNumPaySuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun selectCkList(id: Int, isLoadMore: Boolean)

        /**
         * PlatinumMemberModel sends this to the updateUserClose endpoint, and status is passed
         * along with the id.
         */
        abstract fun selectSw(id: String, status: String)

        abstract fun updateToCk(id: String)

        /**
         * 补充数量
         */
        abstract fun addSvipNumPay(id: Int, num: Int)
    }
}
