package com.android.liqiang.ebuy.activity.mine.common.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface EditAddressContract {
    interface Model : IModel {
        /*保存地址(新增或修改)*/
        fun areaSaveAddress(body: RequestBody): Observable<IData<String>>
    }

    interface View : IView {
        /**
         * id is the saved address's id from the server; name and phone are the values just submitted.
         */
        fun saveAddressSuccess(id: String, name: String, phone: String)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * An empty id adds an address; isDefault makes it the default one.
         */
        abstract fun areaSaveAddress(id: String, acceptName: String, phone: String,
                                     mobile: String, provinceId: String,
                                     cityId: String, areaId: String,
                                     secondAreaId: String, address: String, zip: String, isDefault: Boolean)
    }
}
