/*
 * Goods detail network layer: four calls, returning the comment list, eqg or jx detail, and the
 * joinOrUpdate result. It applies no scheduling or error handling itself; the presenter adds
 * compose steps before subscribing.
 */
package com.android.liqiang.ebuy.activity.integral.goods.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * 商品详情
 */
class GoodsDetailModel : BaseModel(), GoodsDetailContract.Model {
    /**
     * Each method hands its RequestBody unchanged to the same-named ApiService.api call. Params are
     * assembled by Param in the presenter.
     */
    override fun commentSelectGoodsCommentList(param: RequestBody): Observable<IData<List<CommentBean>>> {
        return ApiService.api.commentSelectGoodsCommentList(param)
    }

    override fun eqgInfo(param: RequestBody): Observable<IData<GoodsDetailBean>> {
        // eqgInfo and jxInfo share the GoodsDetailBean result type, so the view gets the same bean
        // shape from either endpoint.
        return ApiService.api.eqgInfo(param)
    }

    override fun jxInfo(param: RequestBody): Observable<IData<GoodsDetailBean>> {
        return ApiService.api.jxInfo(param)
    }

    override fun joinOrUpdate(param: RequestBody): Observable<IData<Any>> {
        // The result is IData<Any>, so this call returns no typed payload to its caller.
        return ApiService.api.joinOrUpdate(param)
    }
}
