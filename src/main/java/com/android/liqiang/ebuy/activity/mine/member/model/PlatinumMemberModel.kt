/*
 * Implements IPlatinumMemberContract.Model through ApiService. It lists members from
 * selectMakerList, sends the switch to updateUserClose and promotes through updateUserMaker. The
 * svip quota purchase runs only after a password payment emits.
 */
package com.android.liqiang.ebuy.activity.mine.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.member.contract.IPlatinumMemberContract
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

class PlatinumMemberModel : BaseModel(), IPlatinumMemberContract.Model {

    /**
     * selectCkList is backed by the selectMakerList endpoint, not by an endpoint named after ck.
     */
    override fun selectCkList(body: RequestBody): Observable<IData<List<MemberBean>>> =
        ApiService.getApi().selectMakerList(body)

    /**
     * 白金关闭
     */
    override fun selectSw(body: RequestBody): Observable<IData<Any>> =
        ApiService.getApi().updateUserClose(body)


    override fun updateToCk(body: RequestBody): Observable<IData<Any>> =
        ApiService.getApi().updateUserMaker(body)

    override fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
            = ICompose.passwordPay(this, request).flatMap { ApiService.getApi().addSvipNumPay(request) }

}
