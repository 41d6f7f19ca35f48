/*
 * Loads one page of cash applications by passing the request body built by the presenter to
 * ApiService.api. It returns the resulting observable as is.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IPutForwardRecodContract
import com.android.liqiang.ebuy.data.bean.UserCashListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class PutForwardRecodModel : BaseModel(), IPutForwardRecodContract.Model {
    override fun selectUserCashApplyList(body: RequestBody): Observable<IData<UserCashListBean>> {
        return ApiService.api.selectUserCashApplyList(body)
    }

}
