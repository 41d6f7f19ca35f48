/*
 * Implements the Model for the user's own page by returning ApiService.api Observables as they
 * are. Only guessFindTGoodsGuessList takes a RequestBody; the four calls without arguments pass
 * nothing on.
 */
package com.android.liqiang.ebuy.fragment.home.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.isShowXSBean
import com.android.liqiang.ebuy.fragment.home.contract.MineContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MineModel:BaseModel(),MineContract.Model {


    override fun guessFindTGoodsGuessList(rb: RequestBody): Observable<IData<MutableList<GoodsListBean>>> {
        return ApiService.api.guessFindTGoodsGuessList(rb)
    }
    override fun userNumber(): Observable<IData<NumberPointBean>> {
        return ApiService.api.userNumber()
    }

    override fun userPoint(): Observable<IData<NumberPointBean>> {
        return ApiService.api.userPoint()
    }

    override fun userInfo(): Observable<IData<UserBean>> {
        return ApiService.api.userInfo()
    }

    /**
     * isShowSalesSystem forwards to ApiService.api.isShowXS, and because the names differ, a
     * search for one will not find the other.
     */
    override fun isShowSalesSystem(): Observable<IData<isShowXSBean>> {
        return  ApiService.api.isShowXS()
    }
}
