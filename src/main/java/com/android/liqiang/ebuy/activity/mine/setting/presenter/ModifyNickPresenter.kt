/*
 * Presenter that submits a new nickname. On success it tells the view the nick it sent, not
 * anything read from the response.
 */
package com.android.liqiang.ebuy.activity.mine.setting.presenter

import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.setting.contract.ModifyNickContract
import com.android.liqiang.ebuy.service.Param

class ModifyNickPresenter : ModifyNickContract.Presenter(){
    override fun updateUserNick(nick: String) {
        // This does nothing when no model is attached. The nick is wrapped under the single key
        // "param".
        mModel?.let { it.updateUserNick(Param.singleKey("param",nick))
            .compose(compose())
            .subscribe(loadingObserver{  _: IData<Any> -> mView?.updateNickSuccess(nick) })
        }
    }
}
