/*
 * Supplies the comment screen's data access: commentSelectGoodsCommentList passes a prebuilt
 * request body to ApiService.api and returns the resulting Observable for the presenter to compose
 * and subscribe.
 */
package com.android.liqiang.ebuy.activity.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.goods.contract.ICommentContract
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CommentModel : BaseModel(), ICommentContract.Model {
    override fun commentSelectGoodsCommentList(body: RequestBody): Observable<IData<List<CommentBean>>> {
        return ApiService.api.commentSelectGoodsCommentList(body)
    }
}
