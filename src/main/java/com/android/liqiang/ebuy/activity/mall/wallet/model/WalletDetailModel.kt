/*
 * Passes the prepared request body to ApiService and returns the wrapped MutableList of
 * MallMoneyDetailData as is, since page and mall id are already encoded by the presenter.
 */
package com.android.liqiang.ebuy.activity.mall.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mall.wallet.contract.IWalletDetailContract
import com.android.liqiang.ebuy.data.bean.MallMoneyDetailData
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class WalletDetailModel : BaseModel(), IWalletDetailContract.Model {

    override fun jfmallSelectReserveLogList(body: RequestBody): Observable<IData<MutableList<MallMoneyDetailData>>> {
        return ApiService.api.jfmallSelectReserveLogList(body)
    }
}
