/*
 * Fetches one Reservefund log detail by passing the body to ApiService.api.selectJfReserveLogInfo,
 * and returns an Observable of a single ReservefundDetail.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundDetail
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundListDetailAllContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ReservefundListDetailAllModel : BaseModel(), ReservefundListDetailAllContract.Model {
    /**
     * ReservefundListDetailAllPresenter builds this body with Param.selectJfReserveLogInfo from
     * the one string it receives.
     */
    override fun selectJfReserveLogInfo(selectJfReserveList: RequestBody): Observable<IData<ReservefundDetail>> {
        return ApiService.api.selectJfReserveLogInfo(selectJfReserveList)
    }

}
