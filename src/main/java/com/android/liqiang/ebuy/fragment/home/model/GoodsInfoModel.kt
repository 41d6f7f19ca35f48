/*
 * Implements the goods detail Model as a pass-through. Each of its seven methods hands its
 * RequestBody to the same-named ApiService.api call and returns the resulting Observable
 * untouched, so building the request and subscribing stay with the caller.
 */
package com.android.liqiang.ebuy.fragment.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.fragment.home.contract.GoodsInfoContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsInfoModel:BaseModel(),GoodsInfoContract.Model {

    override fun addShopMall(rb: RequestBody): Observable<IData<Any>> {
        return  ApiService.api.addShopMall(rb)
    }

    override fun commentSelectGoodsCommentList(rb: RequestBody): Observable<IData<List<CommentBean>>> {
        return  ApiService.api.commentSelectGoodsCommentList(rb)
    }
    override fun goodsCarAdd(rb: RequestBody): Observable<IData<String>> {
        return ApiService.api.goodsCarAdd(rb)
    }

    override fun goodsInfo(rb: RequestBody): Observable<IData<GoodsDetailBean>> {
        return  ApiService.api.goodsInfo(rb)
    }

    override fun goodsInfoById(rb: RequestBody): Observable<IData<GoodsDetailBean>> {
        return  ApiService.api.goodsInfoById(rb)
    }

    /**
     * Here guessFindTGoodsGuessList goes through ApiService.api, whereas CartModel sends the same
     * call through ApiService.cacheApi.
     */
    override fun guessFindTGoodsGuessList(rb: RequestBody): Observable<IData<MutableList<GoodsListBean>>> {
        return ApiService.api.guessFindTGoodsGuessList(rb)
    }

    override fun saveTGoodsTrack(rb: RequestBody): Observable<IData<Any>> {
         return ApiService.api.saveTGoodsTrack(rb)
    }
}
