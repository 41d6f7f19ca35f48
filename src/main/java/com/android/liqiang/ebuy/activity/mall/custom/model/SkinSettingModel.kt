/*
 * Passes the prepared RequestBody straight to ApiService.api.setMallSkin and returns its
 * Observable unchanged; the caller encodes the style and subscribes.
 */
package com.android.liqiang.ebuy.activity.mall.custom.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.custom.contract.ISkinSettingContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class SkinSettingModel: BaseModel(), ISkinSettingContract.Model{
    override fun setMallSkin(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.setMallSkin(rb)
    }

}
