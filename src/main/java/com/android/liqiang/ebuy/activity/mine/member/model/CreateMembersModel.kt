/*
 * Implements CreateMembersRequestContract.Model with one-line delegations to the ApiService
 * endpoints. The create and message calls go straight to the API, while the two quota purchases
 * are chained behind a password payment step.
 */
package com.android.liqiang.ebuy.activity.mine.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.member.contract.CreateMembersRequestContract
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import io.reactivex.Observable
import okhttp3.RequestBody

class CreateMembersModel : BaseModel(),
    CreateMembersRequestContract.Model {

    override fun createVIP(body: RequestBody): Observable<IData<Any>>
            = ApiService.getApi().createVip(body)

    override fun createBJ(body: RequestBody): Observable<IData<Any>>
            = ApiService.getApi().createBj(body)

    override fun createCK(body: RequestBody): Observable<IData<Any>>
            = ApiService.getApi().createCk(body)

    /**
     * flatMap runs the addVipNumPay API call once for each item that passwordPay emits. If
     * passwordPay emits an error, the API is never called and the error reaches the subscriber. If
     * it completes without emitting, no request is sent.
     */
    override fun addVipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
            = ICompose.passwordPay(this, request).flatMap { ApiService.getApi().addVipNumPay(request) }

    override fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
            = ICompose.passwordPay(this, request).flatMap { ApiService.getApi().addSvipNumPay(request) }

    override fun sendMessage(body: RequestBody): Observable<IData<Any>>
            = ApiService.getApi().sendMessage(body)

}
