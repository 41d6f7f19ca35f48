/*
 * Serves the member management contract with three ApiService calls, an index summary that takes
 * no body, a member list and a user totals lookup, each returned unchanged.
 */
package com.android.liqiang.ebuy.activity.mall.membership.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.coupon.bean.MemberBean
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberManagementContract
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MemberManagementModel : BaseModel(), MemberManagementContract.Model {
    override fun selectJfUserIndex(): Observable<IData<MemberBean>> {
        return ApiService.api.selectJfUserIndex()
    }

    /**
     * Fully qualified: the imported MemberBean is the coupon bean returned by the index call, not
     * this list's data.bean type.
     */
    override fun selectJfUserList(rb: RequestBody): Observable<IData<MutableList<com.android.liqiang.ebuy.data.bean.MemberBean>>> {
        return ApiService.api.selectJfUserList(rb)
    }

    override fun userTotalInfo(rb: RequestBody): Observable<IData<UserBean>> {
        return ApiService.api.userTotalInfo(rb)
    }
}
