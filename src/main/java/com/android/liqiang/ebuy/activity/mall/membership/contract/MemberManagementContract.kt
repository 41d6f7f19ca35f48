package com.android.liqiang.ebuy.activity.mall.membership.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.data.bean.UserBean

import io.reactivex.Observable

import okhttp3.RequestBody

/**
 * Declares the view, model and presenter roles for the member management screen. The presenter
 * requests a paged member list filtered by mobile, the user's totals and a member index summary.
 * The model returns each of these as an Observable of IData, and the view has one callback per
 * result.
 */
interface MemberManagementContract {

    interface Model : IModel {
        fun selectJfUserList(body: RequestBody): Observable<IData<MutableList<MemberBean>>>
        fun userTotalInfo(body: RequestBody): Observable<IData<UserBean>>
        /**
         * This MemberBean comes from the integral.coupon.bean package and is a different type from
         * the imported MemberBean used by the member list.
         */
        fun selectJfUserIndex(): Observable<IData<com.android.liqiang.ebuy.activity.integral.coupon.bean.MemberBean>>
    }

    interface View : IView {
        fun jfUserListSuccess(data: IData<MutableList<MemberBean>>)
        fun userTotalInfoSuccess(data: IData<UserBean>)
        fun selectJfUserIndex(data: IData<com.android.liqiang.ebuy.activity.integral.coupon.bean.MemberBean>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun selectJfUserList(page: Int, mobile: String, isReplaceRequest: Boolean)
        /**
         * The presenter version takes no arguments while the model version needs a RequestBody, so
         * the presenter builds the body itself.
         */
        abstract fun userTotalInfo()
        abstract fun selectJfUserIndex()
    }

}
