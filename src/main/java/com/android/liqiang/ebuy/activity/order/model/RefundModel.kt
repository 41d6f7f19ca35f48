/*
 * Serves the refund screen by forwarding each RequestBody to ApiService.api and returning its
 * Observable unchanged.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.RefundContract
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.data.bean.SmallOrderBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class RefundModel : BaseModel(), RefundContract.Model {

    override fun orderGoodsInfo(body: RequestBody): Observable<IData<SmallOrderBean>> {
        return ApiService.api.orderGoodsInfo(body)
    }

    override fun orderOrderInfo(body: RequestBody): Observable<IData<OrderDetailBean>> {
        // Maps the contract's single order-info call onto the API's orderOrderInfo_old endpoint,
        // the same one that OrderDetailModel.orderOrderInfo_old uses.
        return ApiService.api.orderOrderInfo_old(body)
    }

    override fun refundOrderApply(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.refundOrderApply(body)
    }
}
