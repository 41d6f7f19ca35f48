/*
 * Defines the cart screen contract: a Model returning RxJava Observables of IData-wrapped results,
 * a View receiving those results through callbacks, and an abstract Presenter bound to both types
 * through IPresenter. The Presenter's actions take plain values, while the matching Model calls
 * take a RequestBody, except goodsCarGoods, which takes nothing.
 */
package com.android.liqiang.ebuy.fragment.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CartBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface CartContract{

    interface  Model: IModel {
        fun goodsCarGoods():  Observable<IData<MutableList<CartBean>>>
        fun goodsCarNumber(body: RequestBody):  Observable<IData<Int>>
        fun guessFindTGoodsGuessList(body: RequestBody):  Observable<IData<MutableList<GoodsListBean>>>
        fun goodsCarDelete(body: RequestBody):  Observable<IData<Any>>
    }

    interface View : IView {
        fun onGuessFindTGoodsGuessList(data: IData<MutableList<GoodsListBean>>)
        fun onGoodsSuccess(data: IData<MutableList<CartBean>>)
        fun onNumberSuccess(data: IData<Int>, row:Int,count:Int)
        fun onNumberError()
        fun onDeleteSuccess()

    }


    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun goodsCarGoods()
        /**
         * row and count match the two extra parameters of View.onNumberSuccess, the only View
         * callback here that carries values besides the IData result.
         */
        abstract fun goodsCarNumber(id: String ,row:Int,count:Int)
        abstract fun guessFindTGoodsGuessList(scopeId: Set<Int>, page: Int, rows: Int)
        abstract fun goodsCarDelete(ids: ArrayList<String>)

    }
}
