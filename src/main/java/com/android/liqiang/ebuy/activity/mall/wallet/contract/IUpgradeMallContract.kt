/*
 * Declares the openMall flow: the presenter receives only an Int payment type, the model takes a
 * built OpenMallPayRequest and returns IData<Any>, and onOpenMall carries nothing back.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.service.request.OpenMallPayRequest
import io.reactivex.Observable

interface IUpgradeMallContract {

    interface Model : IModel {
        fun openMall(request: OpenMallPayRequest): Observable<IData<Any>>
    }

    interface View : IView {

        fun onOpenMall()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        abstract fun openMall(payType: Int)
    }
}
