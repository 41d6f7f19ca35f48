/*
 * Implements IExtendUserContract.Model. The list and role-change methods pass their RequestBody
 * directly to the ApiService endpoint of the same name. The quota purchases first go through
 * ICompose.passwordPay, and only after that do they call the API.
 */
package com.android.liqiang.ebuy.activity.mine.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.member.contract.IExtendUserContract
import com.android.liqiang.ebuy.data.bean.ExtendBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

class ExtendUserModel : BaseModel(), IExtendUserContract.Model {

    override fun selectExtendList(body: RequestBody): Observable<IData<List<ExtendBean>>> =
        ApiService.getApi().selectExtendList(body)

    override fun updateUserMaker(body: RequestBody): Observable<IData<Any>> =
        ApiService.getApi().updateUserMaker(body)

    override fun userUpToSvip(body: RequestBody): Observable<IData<Any>> =
        ApiService.getApi().userUpToSvip(body)

    override fun userUpToVip(body: RequestBody): Observable<IData<Any>> =
        ApiService.getApi().userUpToVip(body)

    /**
     * The same request object goes to passwordPay and then to addVipNumPay, so both steps see
     * identical id and count values.
     */
    override fun addVipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
            = ICompose.passwordPay(this, request).flatMap { ApiService.getApi().addVipNumPay(request) }

    override fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
            = ICompose.passwordPay(this, request).flatMap { ApiService.getApi().addSvipNumPay(request) }
}
