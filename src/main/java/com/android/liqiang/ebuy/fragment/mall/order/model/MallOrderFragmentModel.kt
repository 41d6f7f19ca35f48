/*
 * Passes the prepared request body straight to the shared ApiService and returns its Observable as
 * is, with no transformation of its own.
 */
package com.android.liqiang.ebuy.fragment.mall.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MallOrderData
import com.android.liqiang.ebuy.fragment.mall.order.contract.IMallOrderFragmentContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MallOrderFragmentModel:BaseModel(),IMallOrderFragmentContract.Model {
    override fun jfmallOrderPage(rb: RequestBody): Observable<IData<MutableList<MallOrderData>>> {
        return ApiService.api.jfmallOrderPage(rb)
    }
}
