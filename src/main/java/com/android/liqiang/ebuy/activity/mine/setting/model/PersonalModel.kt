/*
 * Model for the profile avatar flow. uploadImg sends a multipart image part with a numeric type
 * and returns an IData<String>, and updateUserIcon submits a body through the API service.
 */
package com.android.liqiang.ebuy.activity.mine.setting.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.PersonalContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PersonalModel : BaseModel(),PersonalContract.Model {
    /**
     * The type value is passed through untouched, and this model gives it no meaning.
     */
    override fun uploadImg(part: MultipartBody.Part, type: Int): Observable<IData<String>> = ApiService.api.commonUploadImg(part, type)

    override fun updateUserIcon(requestBody: RequestBody): Observable<IData<Any>> = ApiService.api.updateUserIcon(requestBody)
}
