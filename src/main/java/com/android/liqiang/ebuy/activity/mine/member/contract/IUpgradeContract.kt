/*
 * Declares the contract for upgrade payments and for buying partner or svip quota. Each of its
 * three Model calls returns an Observable of IData, and each is matched by a View callback with no
 * payload.
 */
package com.android.liqiang.ebuy.activity.mine.member.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.service.request.AddPartnerNumPayRequest
import com.android.liqiang.ebuy.service.request.UpgradePayRequest
import io.reactivex.Observable

interface IUpgradeContract {
    interface Model : IModel {
        /**
         * 升级支付
         */
        fun upgradePay(requestInfo: UpgradePayRequest): Observable<IData<Any>>

        fun addPartnerNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>

        /**
         * 添加svip数量
         */
        fun addSvipNumPay(request: AddPartnerNumPayRequest): Observable<IData<Any>>
    }

    interface View : IView {
        //升级支付成功
        fun upgradePaySuccess()

        fun addPartnerNumPaySuccess()

        /**
         * 添加svip数量
         */
        fun addSvipNumPaySuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {

        /**
         * It takes a bare Int, but Model.upgradePay needs an UpgradePayRequest, so the
         * implementation has to build that request from this value.
         */
        abstract fun upgradePay(requestInfo: Int)

        abstract fun addPartnerNumPay(id: Int, num: Int)

        /**
         * 添加svip数量
         */
        abstract fun addSvipNumPay(id: Int, num: Int)
    }
}
