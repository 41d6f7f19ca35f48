/*
 * Serves the checkout flow by passing the prepare and order-creation bodies directly to
 * ApiService.api, with payment gated behind ICompose.passwordPay.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.PayContract
import com.android.liqiang.ebuy.data.bean.OrderBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.OrderPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

class PayModel : BaseModel(), PayContract.Model {

    override fun buyNow(body: RequestBody): Observable<IData<OrderBean>> {
        return ApiService.api.buyNow(body)
    }

    override fun orderBuyNow(body: RequestBody): Observable<IData<String>> {
        return ApiService.api.orderBuyNow(body)
    }

    override fun goodsCar(body: RequestBody): Observable<IData<OrderBean>> {
        return ApiService.api.goodsCar(body)
    }

    override fun goodsCarOrder(body: RequestBody): Observable<IData<String>> {
        return ApiService.api.goodsCarOrder(body)
    }

    override fun pay(request: OrderPayRequest): Observable<IData<Any>> {
        // Uses the same chain as the order detail payment: each item passwordPay emits triggers
        // ApiService.api.pay with the original request. Errors are not delayed and concurrency is
        // unbounded, and an empty passwordPay stream means no pay call.
        return ICompose.passwordPay(this, request).flatMap({ ApiService.api.pay(request) }, false, Int.MAX_VALUE)
    }
}
