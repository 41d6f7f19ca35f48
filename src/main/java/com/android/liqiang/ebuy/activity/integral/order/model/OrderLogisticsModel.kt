/*
 * Supplies logistics data by passing the ready-built request body straight to
 * ApiService.api.deliveryInfo and returning its Observable unchanged. Scheduling, subscription and
 * result delivery happen in the presenter that calls it.
 */
package com.android.liqiang.ebuy.activity.integral.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.order.bean.DeliveryDetail
import com.android.liqiang.ebuy.activity.integral.order.contract.OrderLogisticsContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class OrderLogisticsModel : BaseModel(), OrderLogisticsContract.Model {
    override fun getOrderLogistics(requestBody: RequestBody): Observable<IData<DeliveryDetail>> {
        return ApiService.api.deliveryInfo(requestBody)
    }
}
