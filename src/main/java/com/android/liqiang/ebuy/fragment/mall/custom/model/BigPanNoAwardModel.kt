/*
 * Backs the turntable presenter with two one-line calls that hand a prepared request body to the
 * shared ApiService API. No state is kept here, and composing and subscribing are left to the
 * presenter.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import com.android.liqiang.ebuy.fragment.mall.custom.contract.IBigPanNoAwardContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class BigPanNoAwardModel : BaseModel(), IBigPanNoAwardContract.Model {
    override fun awardJfturntalbePrize(rb: RequestBody): Observable<IData<Any>> =
            ApiService.getApi().awardJfturntalbePrize(rb)

    override fun selectWinRecordList(rb: RequestBody):
            Observable<IData<MutableList<PrizeListBean>>> =
            ApiService.getApi().selectWinRecordList(rb)
}
