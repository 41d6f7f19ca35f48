/*
 * Declares the MVP contract for viewing a custom item and submitting a custom request.
 * selectCustom loads the item's DZBean, and addCustomRecord posts the buyer's details.
 */
package com.android.liqiang.ebuy.activity.mine.customized.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.DZBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface CustomSubmitRequestContract {

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun selectCustom(modelId: String)
        /**
         * All six fields, including modelNum, are strings, and the presenter must pack them into
         * the RequestBody that Model.addCustomRecord takes.
         */
        abstract fun addCustomRecord(customerName: String,
                phoneNumber: String,
                modelId: String,
                receiveAddress: String,
                modelNum: String,
                describe: String)
    }

    interface View : IView{
        fun onRequestDZGoodsInfoSuccess(data: IData<DZBean>)
        /**
         * Takes no data, matching the Model's IData<Any> result.
         */
        fun onRequestPostInfoSuccess()
    }

    interface Model : IModel{
        fun selectCustom(params: RequestBody): Observable<IData<DZBean>>
        fun addCustomRecord(params: RequestBody): Observable<IData<Any>>
    }
}
