/*
 * Loads the member list by handing a request body straight to ApiService.api.selectJfUserList, and
 * returns an Observable of MemberBean lists.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.contract.MembershipManagementContract
import com.android.liqiang.ebuy.data.bean.MemberBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MembershipManagementModel : BaseModel(),
    MembershipManagementContract.Model {
    /**
     * MembershipManagementPresenter fills addJfUse from Param.selectJfUserList, using a username
     * filter and a page number.
     */
    override fun selectJfUserList(addJfUse: RequestBody): Observable<IData<MutableList<MemberBean>>> {
        return ApiService.api.selectJfUserList(addJfUse)
    }

}
