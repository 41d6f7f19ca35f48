/*
 * Declares the model, view and presenter for two paged lists of the same item type, one from
 * memberPage and one from businessPage. Each list has its own presenter call taking a page and a
 * refresh flag, its own model request and its own view success callback.
 */
package com.android.liqiang.ebuy.fragment.allowance.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AllowanceYGBean

import io.reactivex.Observable

import okhttp3.RequestBody

interface IMyAllowanceYGContract {
  interface Model : IModel {
    fun memberPage(body: RequestBody): Observable<IData<List<AllowanceYGBean>>>
    fun businessPage(body: RequestBody): Observable<IData<List<AllowanceYGBean>>>
  }

  interface View : IView {
    fun businessPageSuccess(data: IData<List<AllowanceYGBean>>)
    fun memberPageSuccess(data: IData<List<AllowanceYGBean>>)
  }

  abstract class Presenter : IPresenter<View, Model>() {
    abstract fun memberPage(page: Int, isRefresh: Boolean)
    abstract fun businessPage(page: Int, isRefresh: Boolean)
  }
}
