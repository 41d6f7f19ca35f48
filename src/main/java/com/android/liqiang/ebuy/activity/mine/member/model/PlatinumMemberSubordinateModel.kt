/*
 * Connects the platinum-member subordinate contract to the HTTP API. Each of the three methods
 * passes the caller's RequestBody straight to one ApiService endpoint and returns that endpoint's
 * Observable unchanged, so the caller decides how to compose and subscribe.
 */
package com.android.liqiang.ebuy.activity.mine.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.member.contract.IPlatinumMemberSubordinateContract
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class PlatinumMemberSubordinateModel : BaseModel(), IPlatinumMemberSubordinateContract.Model {

    override fun selectSw(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateUserClose(rb)
    }

    override fun updateToCk(rb: RequestBody): Observable<IData<Any>> {
        return ApiService.api.updateUserMaker(rb)
    }

    /**
     * The member list comes back inside IData unfiltered, and an empty list is passed on as is.
     */
    override fun selectCkSubordinateList(rb: RequestBody): Observable<IData<List<MemberBean>>> {
        return ApiService.api.selectVipList(rb)
    }

}
