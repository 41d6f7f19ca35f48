/*
 * MVP contract for editing a member's details. The presenter reads its starting values from an
 * Intent, takes edited phone, sex and industry values, and passes text back through the view's
 * setters. updateJfUserInfo sends one RequestBody, and the view receives the updated bean.
 */
package com.android.liqiang.ebuy.activity.integral.member.contract

import android.content.Intent

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.UpdateJfUserInfoBean

import io.reactivex.Observable

import okhttp3.RequestBody

class ModifyMemberInformationContract {
    interface View : IView {
        fun updateJfUserInfoSucess(data: IData<UpdateJfUserInfoBean>)
        fun setPhone(text: String)
        fun setHeader()
        fun setSex(text: String)
        fun setIndustry(text: String)
        fun setJfUserRemarks(text: String)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun receiveParams(intent: Intent)
        abstract fun setPhone(text: String)
        /**
         * Takes both a numeric code and its display text.
         */
        abstract fun setSex(code: Int, text: String)
        /**
         * The industry id travels with the display value shown to the user.
         */
        abstract fun setIndustryNameStr(industryId: Int, value: String)
        abstract fun init()
        abstract fun updateJfUserInfo()
    }

    interface Model : IModel {

        fun updateJfUserInfo(body: RequestBody): Observable<IData<UpdateJfUserInfoBean>>
    }
}
