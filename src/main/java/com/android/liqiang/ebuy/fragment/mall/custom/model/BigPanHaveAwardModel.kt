/*
 * Forwards the win-record request body unchanged to the shared ApiService API. It returns that
 * observable for the presenter to compose and subscribe to.
 */
package com.android.liqiang.ebuy.fragment.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.PrizeListBean
import com.android.liqiang.ebuy.fragment.mall.custom.contract.IBigPanHaveAwardContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class BigPanHaveAwardModel : BaseModel(), IBigPanHaveAwardContract.Model {

    override fun selectWinRecordList(rb: RequestBody):
            Observable<IData<MutableList<PrizeListBean>>> =
            ApiService.getApi().selectWinRecordList(rb)
}
