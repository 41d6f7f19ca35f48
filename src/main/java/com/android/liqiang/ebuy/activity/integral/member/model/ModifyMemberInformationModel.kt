/*
 * Sends an edited member's data to ApiService.api.updateJfUserInfo and returns an Observable that
 * wraps one UpdateJfUserInfoBean.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.UpdateJfUserInfoBean
import com.android.liqiang.ebuy.activity.integral.member.contract.ModifyMemberInformationContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class ModifyMemberInformationModel : BaseModel(),ModifyMemberInformationContract.Model{
    /**
     * ModifyMemberInformationPresenter builds the body with Param.updateJfUserInfo from the member
     * id, an industry id, a sex id and the remarks.
     */
    override fun updateJfUserInfo(requestBody: RequestBody): Observable<IData<UpdateJfUserInfoBean>> {
        return   ApiService.api.updateJfUserInfo(requestBody)
    }

}
