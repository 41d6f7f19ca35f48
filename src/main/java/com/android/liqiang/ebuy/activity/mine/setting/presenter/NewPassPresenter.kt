/*
 * Presenter that sets a new password either from the old password or from an SMS code. Both paths
 * feed the same passwordSuccess callback with the response.
 */
package com.android.liqiang.ebuy.activity.mine.setting.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.NewPassContract
import com.android.liqiang.ebuy.service.Param

class NewPassPresenter : NewPassContract.Presenter(){
    override fun modifyPassword(oldPass: String, phone: String, newPass: String) {
        mModel?.let {
            // The old password, phone and new password are packed into one body. Nothing happens
            // without a model.
            it.modifyPassword(Param.modifyPassword(oldPass,phone,newPass))
                .compose(compose())
                .subscribe(loadingObserver{ data: IData<Any> -> mView?.passwordSuccess(data) })
        }
    }

    override fun resetPassword(code: String, phone: String, pass: String) {
        mModel?.let {
            // The reset path uses the verification code instead of the old password, yet it
            // reports through passwordSuccess just as modifyPassword does.
            it.resetPassword(Param.resetPassword(code,phone,pass))
                .compose(compose())
                .subscribe(loadingObserver{ data: IData<Any> -> mView?.passwordSuccess(data) })
        }
    }
}
