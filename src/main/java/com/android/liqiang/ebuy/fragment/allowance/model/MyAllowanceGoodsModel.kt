/*
 * Model for the user-profit list. userProfit fetches the API from ApiService on each call, passes
 * the request body to the endpoint of the same name and returns its observable with no caching or
 * transformation.
 */
package com.android.liqiang.ebuy.fragment.allowance.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AllowanceGoodsBean
import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceGoodsContract
import com.android.liqiang.ebuy.service.ApiService

import io.reactivex.Observable

import okhttp3.RequestBody

class MyAllowanceGoodsModel : BaseModel(), IMyAllowanceGoodsContract.Model {
  override fun userProfit(body: RequestBody): Observable<IData<List<AllowanceGoodsBean>>> {
    return ApiService.getApi().userProfit(body)
  }
}
