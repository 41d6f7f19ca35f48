package com.android.liqiang.ebuy.fragment.allowance.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AllowanceGoodsBean
import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceGoodsContract
import com.android.liqiang.ebuy.service.ApiService

import io.reactivex.Observable

import okhttp3.RequestBody as j0

class MyAllowanceGoodsModel : BaseModel(), IMyAllowanceGoodsContract.Model {
  override fun userProfit(body: j0): Observable<IData<List<AllowanceGoodsBean>>> {
    return ApiService.getApi().userProfit(body)
  }
}
