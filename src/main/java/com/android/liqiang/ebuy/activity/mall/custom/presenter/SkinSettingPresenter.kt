/*
 * Saves the chosen mall skin by sending its value under the single key "param", then calls
 * onSetMallSkin without response data. A null model or view skips the step.
 */
package com.android.liqiang.ebuy.activity.mall.custom.presenter

import com.android.liqiang.ebuy.activity.mall.custom.contract.ISkinSettingContract
import com.android.liqiang.ebuy.service.Param

class SkinSettingPresenter : ISkinSettingContract.Presenter() {
    override fun setMallSkin(param: String) {
        mModel?.setMallSkin(Param.singleKey("param", param))?.compose(compose())
            ?.subscribe(loadingObserver {
                mView?.onSetMallSkin()
            })
    }
}
