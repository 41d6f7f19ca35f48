/*
 * Fetches a member's history list by passing the request body to
 * ApiService.api.SelectJfUserLogList, and returns the Observable of a mutable IntegralHistoryBean
 * list.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.IntegralHistoryBean
import com.android.liqiang.ebuy.activity.integral.member.contract.IntegralHistoryContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class IntegralHistoryModel : BaseModel(),IntegralHistoryContract.Model{
    /**
     * IntegralHistoryPresenter builds this body with Param.selectJfUserLogList from a page number
     * and an id, so paging is carried inside the body.
     */
    override fun SelectJfUserLogList(requestBody: RequestBody): Observable<IData<MutableList<IntegralHistoryBean>>> {
        return ApiService.api.SelectJfUserLogList(requestBody)
    }

}
