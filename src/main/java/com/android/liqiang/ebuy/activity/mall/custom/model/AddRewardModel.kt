/*
 * Forwards each prepared RequestBody unchanged to the matching ApiService.api call and returns
 * that Observable as is; the caller builds the body, subscribes and handles threading and errors.
 */
package com.android.liqiang.ebuy.activity.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.custom.contract.IAddRewardContract
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class AddRewardModel : BaseModel(), IAddRewardContract.Model {

    /**
     * Named rb here but body in the interface, so named arguments depend on the static type used.
     */
    override fun jfturntableAddJfturntalbe(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.jfturntableAddJfturntalbe(rb)
    }

    override fun jfturntableModifyJfturntalbe(rb: RequestBody): Observable<IData<Any>>{
        return ApiService.api.jfturntableModifyJfturntalbe(rb)
    }

    override fun jfturntableSelectJfturntalbeInfo(rb: RequestBody): Observable<IData<BigPanListBean>>{
        return ApiService.api.jfturntableSelectJfturntalbeInfo(rb)
    }

}
