/*
 * Supplies the model side of the code contract by requesting the code image endpoint as a raw
 * download stream.
 */
package com.android.liqiang.ebuy.activity.integral.share.model

import com.android.framework.core.BaseModel
import com.android.liqiang.ebuy.activity.integral.share.contract.CodeContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.ResponseBody

class GetCodeModel : BaseModel(), CodeContract.Model {
    override fun getCode(): Observable<ResponseBody> {
        // The presenter takes the last path segment of this same URL as the name of the downloaded
        // file.
        return ApiService.api.download("${"https://shop-api.example/"}api/v1/xcx/qrCode")
    }
}
