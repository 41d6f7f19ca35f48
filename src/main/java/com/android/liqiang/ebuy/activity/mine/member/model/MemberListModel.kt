/*
 * Implements MemberListRequestContract.Model by passing each RequestBody to an ApiService
 * endpoint. Several methods call endpoints with different names: selectVipList, updateUserMaker,
 * userUpToSvip and updateUserClose. The svip quota purchase is gated behind ICompose.passwordPay.
 */
package com.android.liqiang.ebuy.activity.mine.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.member.contract.MemberListRequestContract
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

class MemberListModel : BaseModel(), MemberListRequestContract.Model {
    override fun selectMemberList(body: RequestBody): Observable<IData<List<MemberBean>>> {
        return ApiService.getApi().selectVipList(body)
    }

    //将会员变成创客
    override fun updateToCk(body: RequestBody): Observable<IData<Any>> {
        return ApiService.getApi().updateUserMaker(body)
    }

    /**
     * updateToBj is served by the userUpToSvip endpoint, the same one ExtendUserModel uses for
     * userUpToSvip.
     */
    override fun updateToBj(body: RequestBody): Observable<IData<Any>> {
        return ApiService.getApi().userUpToSvip(body)
    }

    /**
     * The status switch goes to updateUserClose, the same endpoint PlatinumMemberModel uses for
     * selectSw.
     */
    override fun selectSw(body: RequestBody): Observable<IData<Any>> {
        return ApiService.getApi().updateUserClose(body)
    }

    override fun renewOneYear(body: RequestBody): Observable<IData<Any>> {
        return ApiService.getApi().renewOneYear(body)
    }

    /**
     * 补充数量
     */
    override fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
            = ICompose.passwordPay(this, request).flatMap { ApiService.getApi().addSvipNumPay(request) }

}
