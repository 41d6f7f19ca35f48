/*
 * Model for the member and business lists. Each method fetches the API from ApiService on every
 * call, passes the request body to the endpoint of the same name and returns that observable
 * unchanged.
 */
package com.android.liqiang.ebuy.fragment.allowance.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.AllowanceYGBean
import com.android.liqiang.ebuy.fragment.allowance.contract.IMyAllowanceYGContract
import com.android.liqiang.ebuy.service.ApiService

import io.reactivex.Observable

import okhttp3.RequestBody

class MyAllowanceYGModel : BaseModel(), IMyAllowanceYGContract.Model {
  override fun memberPage(body: RequestBody): Observable<IData<List<AllowanceYGBean>>> {
    return ApiService.getApi().memberPage(body)
  }

  override fun businessPage(body: RequestBody): Observable<IData<List<AllowanceYGBean>>> {
    return ApiService.getApi().businessPage(body)
  }
}
