/*
 * Implements the authentication model. Each method forwards its argument directly to
 * ApiService.api and returns that call's Observable without transforming it.
 */
package com.android.liqiang.ebuy.fragment.mine.common.model

import com.android.framework.core.BaseModel
import com.android.liqiang.ebuy.fragment.mine.common.contract.IAuthenticationStepContract
import com.android.liqiang.ebuy.service.ApiService
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AuthenticationStepModel : BaseModel(), IAuthenticationStepContract.Model {

    override fun commitAuthInfo(rb: RequestBody) = ApiService.api.userauthAdd(rb)

    override fun commonUploadImg(part: MultipartBody.Part, index: Int) =
        ApiService.api.commonUploadImg(part, index)

}
