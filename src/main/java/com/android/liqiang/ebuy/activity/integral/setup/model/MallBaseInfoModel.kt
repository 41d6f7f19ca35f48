/*
 * Serves the mall basic-info screen by forwarding each request to the matching ApiService.api
 * endpoint and returning that Observable unchanged. The multipart part and request bodies arrive
 * already built by the presenter through Param helpers. As a result, this class adds no
 * conversion, threading or error handling of its own, and the upload type number reaches the
 * endpoint as given.
 */
package com.android.liqiang.ebuy.activity.integral.setup.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.setup.bean.ImageBean
import com.android.liqiang.ebuy.activity.integral.setup.contract.MallBaseInfoContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MallBaseInfoModel : BaseModel(), MallBaseInfoContract.Model {
    override fun commonUploadImg(
        part: MultipartBody.Part,
        type: Int
    ): Observable<IData<String>> {
        return ApiService.api.commonUploadImg(part, type)
    }

    override fun selectJfMallBasics(): Observable<IData<ImageBean>> {
        return ApiService.api.selectJfMallBasics()
    }

    override fun updateJfMallBusyImg(requestBody: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateJfMallBusyImg(requestBody)
    }

    override fun updateJfMallImg(requestBody: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateJfMallImg(requestBody)
    }

    override fun updateMallInfo(
        requestBody: RequestBody
    ): Observable<IData<Any>> {
        return ApiService.api.updateMallInfo(requestBody)
    }

}
