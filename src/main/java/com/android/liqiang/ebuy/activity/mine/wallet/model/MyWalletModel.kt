/*
 * Fetches the balance by calling ApiService.api with no arguments and returning its observable.
 * The presenter adds the transformers and the subscription.
 */
package com.android.liqiang.ebuy.activity.mine.wallet.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.wallet.contract.MyWalletContract
import com.android.liqiang.ebuy.data.bean.BalanceBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable

class MyWalletModel : BaseModel(), MyWalletContract.Model {


    override fun userMemberFindTMemberBalanceByMe(): Observable<IData<BalanceBean>> {
        return ApiService.api.userMemberFindTMemberBalanceByMe()
    }

}
