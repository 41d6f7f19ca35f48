/*
 * Forwards an already built add-member request body to ApiService.api.addJfUser and returns that
 * Observable unchanged.
 */
package com.android.liqiang.ebuy.activity.integral.member.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.contract.AddMemberContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class AddMemberModel : BaseModel(),AddMemberContract.Model{
    /**
     * AddMemberPresenter builds this body with Param.addJfUse, and nothing is added or checked
     * here.
     */
    override fun addJfUs(addJfUse: RequestBody): Observable<IData<Any>> {
        return ApiService.api.addJfUser(addJfUse)
    }

}
