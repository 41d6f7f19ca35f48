/*
 * Implements the order Model by passing each RequestBody to the same-named ApiService.api call and
 * returning that Observable unchanged. The six list queries share the MyOrderBean list result
 * type, while the four single-order actions return IData<Any>.
 */
package com.android.liqiang.ebuy.fragment.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.MyOrderBean
import com.android.liqiang.ebuy.fragment.home.contract.OrderContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class OrderModel : BaseModel(), OrderContract.Model {

    /**
     * This method and the five after it differ only in which ApiService.api method they call;
     * nothing here reads page or refresh data from rb.
     */
    override fun allOrder(rb: RequestBody): Observable<IData<MutableList<MyOrderBean>>> {
        return ApiService.api.allOrder(rb);
    }

    override fun noPayOrder(rb: RequestBody): Observable<IData<MutableList<MyOrderBean>>> {
        return ApiService.api.noPayOrder(rb);
    }

    override fun waitDeliveryOrder(rb: RequestBody): Observable<IData<MutableList<MyOrderBean>>> {
        return ApiService.api.waitDeliveryOrder(rb);
    }

    override fun waitReceiveOrder(rb: RequestBody): Observable<IData<MutableList<MyOrderBean>>> {
        return ApiService.api.waitReceiveOrder(rb);
    }


    override fun haveReceiveOrder(rb: RequestBody): Observable<IData<MutableList<MyOrderBean>>> {
        return ApiService.api.haveReceiveOrder(rb);
    }

    override fun refundMyOrder(rb: RequestBody): Observable<IData<MutableList<MyOrderBean>>> {
        return ApiService.api.refundMyOrder(rb);
    }

    override fun delOrder(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.delOrder(rb)
    }
    override fun confimOrder(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.confimOrder(rb)
    }
    /**
     * Any reason sent with the cancel must already be in rb, as it is this method's only
     * parameter.
     */
    override fun cancelOrder(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.cancelOrder(rb)
    }

    override fun cancelRefund(rb: RequestBody): Observable<IData<Any>> {
         return ApiService.api.cancelRefund(rb)
    }
}
