/*
 * Fetches categories for the given mall and supplier through the model and hands the response to
 * the view's categorySuccess.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.presenter

import com.android.liqiang.ebuy.activity.integral.goodmanager.contract.GoodManagerContract
import com.android.liqiang.ebuy.service.Param

class GoodManagerPresent : GoodManagerContract.Presenter(){

    override fun category(mallId: Long, supplierId: Int) {
		mModel?.category(Param.category(mallId,supplierId))
			?.compose(compose())
			?.subscribe(loadingObserver {
					mView?.categorySuccess(it)
			})

	}


}
