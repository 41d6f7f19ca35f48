/*
 * Implements the order-detail model by handing the already built request body to
 * ApiService.api.jfmallOrderInfo and returning its Observable untouched, so turning an id into a
 * body stays with the presenter.
 */
package com.android.liqiang.ebuy.activity.mall.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.order.contract.IMallOrderDetailContract
import com.android.liqiang.ebuy.data.bean.MallOrderDetailData
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MallOrderDetailModel : BaseModel(), IMallOrderDetailContract.Model {

    override fun jfmallOrderInfo(rb: RequestBody): Observable<IData<MallOrderDetailData>> {
        return ApiService.api.jfmallOrderInfo(rb)
    }

}
