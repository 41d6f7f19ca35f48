/*
 * Declares the model, view and presenter for a paged user-profit list. The presenter takes a page
 * number and a refresh flag. The model sends a request body and returns an observable of the
 * wrapped list, and the view receives that result.
 */
package com.android.liqiang.ebuy.fragment.allowance.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AllowanceGoodsBean

import io.reactivex.Observable

import okhttp3.RequestBody

interface IMyAllowanceGoodsContract {
  interface Model : IModel {
    fun userProfit(body: RequestBody): Observable<IData<List<AllowanceGoodsBean>>>
  }

  interface View : IView {
    fun userProfitSuccess(data: IData<List<AllowanceGoodsBean>>)
  }

  abstract class Presenter : IPresenter<View, Model>() {
    abstract fun userProfit(page: Int, isRefresh: Boolean)
  }
}
