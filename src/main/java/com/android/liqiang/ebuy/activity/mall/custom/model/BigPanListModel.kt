/*
 * Forwards each of the four list calls to the same-named ApiService.api method with the
 * RequestBody unchanged, adding no mapping, caching or scheduling; the caller builds the body and
 * subscribes.
 */
package com.android.liqiang.ebuy.activity.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.custom.contract.IBigPanListContract
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class BigPanListModel : BaseModel(), IBigPanListContract.Model {
    override fun selectBigPanList(rb: RequestBody): Observable<IData<MutableList<BigPanListBean>>> {
        return ApiService.api.selectBigPanList(rb)
    }

    /**
     * These three share IData<Any>, so callers can check only the wrapper, not a typed payload.
     */
    override fun delJfturntalbe(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.delJfturntalbe(rb)
    }

    override fun closeJfturntalbe(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.closeJfturntalbe(rb)
    }

    override fun enableJfturntalbe(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.enableJfturntalbe(rb)
    }

}
