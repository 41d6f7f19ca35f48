/*
 * Supplies balance-log data by forwarding the prebuilt request body straight to the shared
 * ApiService.api. It returns that observable untouched, leaving any transforming and subscribing
 * to the presenter.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.IBalanceDetailContract
import com.android.liqiang.ebuy.data.bean.BalanceDetailBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class BalanceDetailModel : BaseModel(), IBalanceDetailContract.Model{
    override fun userMemberFindTMemberBalanceLogListByMe(body: RequestBody): Observable<IData<List<BalanceDetailBean>>> {
        return ApiService.api.userMemberFindTMemberBalanceLogListByMe(body)
    }

}
