/*
 * Defines the contract for the user's own page. Apart from guessFindTGoodsGuessList, each Model
 * call and its matching Presenter action take no arguments. Each of the five Model calls has a
 * View callback whose parameter is the same IData type it returns.
 */
package com.android.liqiang.ebuy.fragment.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.isShowXSBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface MineContract {

    interface Model : IModel {
        fun guessFindTGoodsGuessList(body: RequestBody): Observable<IData<MutableList<GoodsListBean>>>
        /**
         * userNumber and userPoint return the same NumberPointBean type, and the View has a
         * separate callback for each.
         */
        fun userNumber(): Observable<IData<NumberPointBean>>
        fun userPoint(): Observable<IData<NumberPointBean>>
        fun userInfo(): Observable<IData<UserBean>>
        fun isShowSalesSystem(): Observable<IData<isShowXSBean>>

    }

    interface View : IView {
        fun onGuessFindTGoodsGuessList(data: IData<MutableList<GoodsListBean>>)
        fun userNumberSuccess(data: IData<NumberPointBean>)
        fun userPointSuccess(data: IData<NumberPointBean>)
        fun userInfoSuccess(data: IData<UserBean>)
        fun isShowSalesSystemSuccess(data: IData<isShowXSBean>)
    }


    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * scopeId is a Set, so it holds no duplicate ids; the same signature appears in the cart
         * and goods detail contracts.
         */
        abstract fun guessFindTGoodsGuessList(scopeId: Set<Int>, page: Int, rows: Int)
        abstract fun userNumber()
        abstract fun userPoint()
        abstract fun userInfo()
        abstract fun isShowSalesSystem()

    }


}
