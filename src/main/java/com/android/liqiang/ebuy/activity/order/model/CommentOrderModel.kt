/*
 * Sends comment submissions and image uploads directly to ApiService.api and returns its
 * Observables without mapping, caching or threading changes.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.order.contract.ICommentOrderContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CommentOrderModel : BaseModel(), ICommentOrderContract.Model {

    override fun commentAddcomment(commentAdd: RequestBody): Observable<IData<Any>> {
        return ApiService.api.commentAddcomment(commentAdd)
    }

    override fun commonUploadImg(part: MultipartBody.Part, type: Int): Observable<IData<String>> {
        return ApiService.api.commonUploadImg(part, 10086)
    }

}
