/*
 * Supplies the balance lookup for the pay-password check by returning the observable from
 * ApiService.getApi(). It adds no threading, mapping or error handling of its own.
 */
package com.android.liqiang.ebuy.service.password.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.BalanceBean
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.password.contract.CheckPassWordContract

import io.reactivex.Observable

class CheckPassWordModel: BaseModel(), CheckPassWordContract.Model {
    override fun userMemberFindTMemberBalanceByMe(): Observable<IData<BalanceBean>> {
        return ApiService.getApi().userMemberFindTMemberBalanceByMe()
    }

}
