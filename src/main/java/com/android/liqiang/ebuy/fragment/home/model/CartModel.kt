/*
 * Implements the cart Model by forwarding each call straight to ApiService and returning its
 * Observable unchanged. goodsCarGoods and guessFindTGoodsGuessList go through ApiService.cacheApi,
 * and goodsCarNumber and goodsCarDelete go through ApiService.api.
 */
package com.android.liqiang.ebuy.fragment.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CartBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.fragment.home.contract.CartContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CartModel:BaseModel(),CartContract.Model {

    override fun goodsCarGoods(): Observable<IData<MutableList<CartBean>>> {
        return ApiService.cacheApi.goodsCarGoods()
    }

    /**
     * The parameter is renamed from the interface's body to rb; callers using named arguments
     * through CartContract.Model must still write body.
     */
    override fun goodsCarNumber(rb: RequestBody): Observable<IData<Int>> {
        return  ApiService.api.goodsCarNumber(rb)
    }

    override fun guessFindTGoodsGuessList(rb: RequestBody): Observable<IData<MutableList<GoodsListBean>>> {
        return ApiService.cacheApi.guessFindTGoodsGuessList(rb)
    }

    override fun goodsCarDelete(rb: RequestBody): Observable<IData<Any>> {
        return  ApiService.api.goodsCarDelete(rb)
    }
}
