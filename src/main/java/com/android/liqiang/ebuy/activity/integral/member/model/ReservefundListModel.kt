/*
 * Loads the paged Reservefund list by forwarding the body to ApiService.api.selectJfReserveList,
 * and returns an Observable of a mutable ReservefundBean list.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.ReservefundBean
import com.android.liqiang.ebuy.activity.integral.member.contract.ReservefundListContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ReservefundListModel : BaseModel(), ReservefundListContract.Model {
    /**
     * ReservefundListPresenter builds the body with Param.selectJfReserveList from a page number
     * and a page size.
     */
    override fun selectJfReserveList(selectJfReserveList: RequestBody): Observable<IData<MutableList<ReservefundBean>>> {
        return ApiService.api.selectJfReserveList(selectJfReserveList)
    }

}
