/*
 * Defines the nickname-change contract: the presenter takes a plain nickname, the model posts it
 * as a RequestBody, and the view receives the new nickname on success.
 */
package com.android.liqiang.ebuy.activity.mine.setting.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import io.reactivex.Observable
import okhttp3.RequestBody

interface ModifyNickContract{


    interface View : IView{
        fun updateNickSuccess(nickname: String)
    }

    interface Model:IModel{
        fun updateUserNick(body: RequestBody):Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun updateUserNick(nickname: String)
    }
}
