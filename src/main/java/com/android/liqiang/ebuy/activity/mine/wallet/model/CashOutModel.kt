/*
 * Forwards both cash-out calls to ApiService.api without changes. The application body goes as it
 * is, and the image part goes with its int, whose meaning is set by the caller and the API.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.ICashOutContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CashOutModel : BaseModel(), ICashOutContract.Model {
    override fun cashAddCashApply(body: RequestBody): Observable<IData<Any>> {
        return ApiService.api.cashAddCashApply(body)
    }

    override fun commonUploadImg(
        part: MultipartBody.Part,
        int: Int
    ): Observable<IData<String>> {
        return ApiService.api.commonUploadImg(part,int)
    }
}
