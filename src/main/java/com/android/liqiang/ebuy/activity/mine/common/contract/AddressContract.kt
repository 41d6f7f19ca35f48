/*
 * Sets out the address screen's parts: the Model fetches the address list, sets a default address
 * and asks whether the delivery address may change. The Presenter turns view actions into those
 * calls. The View receives the results through its callbacks.
 */
package com.android.liqiang.ebuy.activity.mine.common.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AddressListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface AddressContract {
    interface Model : IModel {
        /*地址列表(新)*/
        fun areaMyAddress(): Observable<IData<List<AddressListBean>>>

        /*设置默认地址*/
        fun areaIsDefault(body: RequestBody): Observable<IData<String>>

        /*查询是否可以更改配送地址*/
        fun isModifyAddress(): Observable<IData<Int>>
    }

    interface View : IView {
        fun addressSuccess(data: IData<List<AddressListBean>>)
        fun addressError()
        fun setDefaultSuccess()
        /**
         * The bean given to isModifyAddress is passed back here, so the view knows which address
         * the yes/no answer is about.
         */
        fun queryModifySuccess(success: Boolean, bean: AddressListBean)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * 获取我的地址
         */
        abstract fun areaMyAddress(isShowLoading: Boolean)

        /**
         * Takes the id of the address to be made the default.
         */
        abstract fun areaIsDefault(id: String)

        /**
         * 查询是否可以修改配送地址
         */
        abstract fun isModifyAddress(bean: AddressListBean)
    }
}
