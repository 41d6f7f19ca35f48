/*
 * Offers two requests without a request body: selectMallInfo yields a Reservefund and selectJfMall
 * yields a SelectJfMallBean, each taken straight from ApiService.api.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.Reservefund
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundContract
import com.android.liqiang.ebuy.data.bean.SelectJfMallBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable

class ReservefundModel : BaseModel(), ReservefundContract.Model {
    override fun selectMallInfo(): Observable<IData<Reservefund>> {
        return ApiService.api.selectMallInfo()
    }

    /**
     * Shares no state with selectMallInfo, so the two may be called in any order.
     */
    override  fun selectJfMall(): Observable<IData<SelectJfMallBean>> {
        return  ApiService.api.selectJfMall()
    }

}
