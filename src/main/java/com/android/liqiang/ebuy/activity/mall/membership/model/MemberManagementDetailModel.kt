/*
 * Backs the member detail contract with two network calls, adding points to a member and fetching
 * points records, each forwarding its prebuilt request body unchanged to ApiService.
 */
package com.android.liqiang.ebuy.activity.mall.membership.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementDetailContract
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MemberManagementDetailModel : BaseModel(), MemberManagementDetailContract.Model {
    override fun jfuserAddJfUserPoint(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.jfuserAddJfUserPoint(rb)
    }

    /**
     * The list holds data.bean MemberBean records, wrapped in IData.
     */
    override fun selectJfPointList(rb: RequestBody): Observable<IData<MutableList<MemberBean>>> {
        return ApiService.api.selectJfPointList(rb)
    }
}
