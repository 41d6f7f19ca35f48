/*
 * Declares the skin screen's three roles. The presenter builds request bodies and asks the model,
 * which returns observables of IData responses. The presenter then reports results back through
 * the view's initSkin and updateSkin.
 */
package com.android.liqiang.ebuy.activity.integral.skin.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.skin.bean.SkinInfo
import io.reactivex.Observable
import okhttp3.RequestBody

class SkinContract {

    interface View : IView {
        fun updateSkin(param: String)

        /**
         * Receives the whole IData wrapper rather than only the list of SkinInfo.
         */
        fun initSkin(data: IData<MutableList<SkinInfo>>)

    }

    interface Model : IModel {

        fun updateSkin(requestBody: RequestBody): Observable<IData<Any>>

        fun getSkinInfo(requestBody: RequestBody): Observable<IData<MutableList<SkinInfo>>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun updateSkin(param: String)

        abstract fun getSkinInfo()

    }

}
