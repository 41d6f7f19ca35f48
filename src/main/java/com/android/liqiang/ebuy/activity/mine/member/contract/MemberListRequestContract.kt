/*
 * Declares the contract for the general member list. It covers a paged list filtered by roleType,
 * promotion to maker or to the role called bj, a status switch, a one-year renewal and buying
 * extra svip quota. Every action has its own success callback on the View.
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

interface MemberListRequestContract {
    interface Model : IModel {
        fun selectMemberList(body: RequestBody): Observable<IData<List<MemberBean>>>

        fun updateToCk(body: RequestBody): Observable<IData<Any>>

        fun updateToBj(body: RequestBody): Observable<IData<Any>>

        fun selectSw(body: RequestBody): Observable<IData<Any>>

        fun renewOneYear(body: RequestBody): Observable<IData<Any>>

        /**
         * 补充数量
         */
        fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
    }

    interface View : IView {
        fun onRequestMemberListSuccess(data: IData<List<MemberBean>>)

        fun updateToBjSuccess()

        fun updateToCkSuccess()

        fun selectSwSuccess()

        fun renewOneYearSuccess()

        fun addSvipNumPaySuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        /**
         * roleType is the only list filter beyond id, and isLoadMore tells a first load from a
         * next-page request.
         */
        abstract fun selectMemberList(
            id: Int, roleType: Int, isLoadMore: Boolean
        )

        abstract fun updateToCk(id: String)

        abstract fun updateToBj(id: String)

        abstract fun selectSw(id: String, status: String)

        abstract fun renewOneYear(id: String)

        abstract fun addSvipNumPay(id: Int, num: Int)
    }
}
