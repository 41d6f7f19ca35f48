/*
 * Backs the order detail screen by mapping each contract call one to one onto ApiService.api and
 * returning the Observables unchanged. Payment is the exception: it first goes through
 * ICompose.passwordPay with this model and the request. The actual pay call follows only from what
 * that step emits.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.OrderDetailContract
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.android.liqiang.ebuy.data.bean.SmallOrderBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.OrderPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

class OrderDetailModel : BaseModel(),OrderDetailContract.Model{

    override fun supplement(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.supplement(body)
    }

    override fun orderGoodsInfo(body: RequestBody): Observable<IData<SmallOrderBean>> {
        return ApiService.api.orderGoodsInfo(body)
    }

    /**
     * The _new and _old lookups hit separate endpoints with the same body and result type, so the
     * caller decides which one runs.
     */
    override fun orderOrderInfo_new(body: RequestBody): Observable<IData<OrderDetailBean>> {
        return ApiService.api.orderOrderInfo_new(body)
    }

    override fun orderOrderInfo_old(body: RequestBody): Observable<IData<OrderDetailBean>> {
        return ApiService.api.orderOrderInfo_old(body)
    }

    override fun delOrder(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.delOrder(body)
    }

    override fun confimOrder(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.confimOrder(body)
    }

    override fun cancelOrder(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.cancelOrder(body)
    }

    override fun cancelRefund(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.cancelRefund(body)
    }

    override fun pay(request: OrderPayRequest): Observable<IData<Any>> {
        // flatMap ignores each item emitted by passwordPay and sends the original request for it.
        // With delayErrors false, the first error from either side ends the stream. Int.MAX_VALUE
        // leaves concurrency unbounded, so two emissions would start two pay calls at once. An
        // empty passwordPay stream means pay is never called.
        return ICompose.passwordPay(this,request).flatMap({ApiService.api.pay(request)}, false, Int.MAX_VALUE)
    }

    /**
     * Like supplement, this takes and returns the same types but targets a separate endpoint.
     */
    override fun supplement_new(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.supplement_new(body)
    }

    override fun orderGoodsInfo_new(body: RequestBody): Observable<IData<SmallOrderBean>> {
        return ApiService.api.orderGoodsInfo_new(body)
    }

}
