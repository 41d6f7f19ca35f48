/*
 * Implements the skin model by passing each request body straight to the matching ApiService.api
 * call and returning that observable unchanged. Nothing else happens here; the presenter adds its
 * compose() step and subscribes.
 */
package com.android.liqiang.ebuy.activity.integral.skin.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.skin.bean.SkinInfo
import com.android.liqiang.ebuy.activity.integral.skin.contract.SkinContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class SkinModel : BaseModel(), SkinContract.Model {

    /**
     * The response payload is typed Any, so callers cannot read a body from a successful update.
     */
    override fun updateSkin(requestBody: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateSkinInfo(requestBody)
    }

    override fun getSkinInfo(requestBody: RequestBody): Observable<IData<MutableList<SkinInfo>>> {
        return ApiService.api.skinInfo(requestBody)
    }

}
