/*
 * Edits one member's details. receiveParams copies the member's current values from the launching
 * Intent into fields, init pushes them to the view, the setters update sex and industry as the
 * user picks them, and updateJfUserInfo sends the stored values. receiveParams must run before
 * init or updateJfUserInfo, because reading a lateinit field before it is set throws
 * UninitializedPropertyAccessException.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import android.content.Intent
import app.chat.ui.NoOpObserver
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.member.bean.UpdateJfUserInfoBean
import com.android.liqiang.ebuy.activity.integral.member.contract.ModifyMemberInformationContract
import com.android.liqiang.ebuy.activity.integral.utis.IndustryNameUtils
import com.android.liqiang.ebuy.activity.integral.utis.SexUtils
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class ModifyMemberInformationPresenter : ModifyMemberInformationContract.Presenter(){
    /**
     * Member id, set only from the Intent and sent back as it is in the update.
     */
    lateinit var id:String
    lateinit var sexVaue:String
    lateinit var industryNameValue:String
    lateinit var phoneValue:String
    lateinit var jfUserRemarks:String
    override fun init() {
        mView?.setHeader()
        mView?.setPhone(phoneValue)
        mView?.setSex(sexVaue)
        mView?.setIndustry(industryNameValue)
        mView?.setJfUserRemarks(jfUserRemarks)

    }

    override fun receiveParams(intent: Intent) {
        id=intent.getStringExtra("id")
        sexVaue=intent.getStringExtra("sex")
        industryNameValue=intent.getStringExtra("industryName")
        phoneValue=intent.getStringExtra("phone")
        jfUserRemarks=intent.getStringExtra("jfUserRemarks")
    }

    /**
     * The position is not used: the display text is stored and later mapped to an id by
     * IndustryNameUtils.getIndustryId.
     */
    override  fun setIndustryNameStr(position: Int, text: String) {
        industryNameValue=text
        mView?.setIndustry(text)
    }
    override fun setPhone( phone: String) {
        mView?.setPhone(phone)
    }

    /**
     * The stored text is turned into an id with SexUtils.getSexId when the update is sent.
     */
    override  fun setSex(position: Int, sexStr: String) {
        sexVaue=sexStr
        mView?.setSex(sexStr)
    }
    override fun updateJfUserInfo() {
        mModel?.updateJfUserInfo(Param.updateJfUserInfo(id,IndustryNameUtils.getIndustryId(industryNameValue),SexUtils.getSexId(sexVaue),jfUserRemarks))?.compose(compose())?.compose(ICompose.page(mView))?.subscribe(object : NoOpObserver<IData<UpdateJfUserInfoBean>>(){
            override fun onNext(t: IData<UpdateJfUserInfoBean>) {
                super.onNext(t)
                mView?.updateJfUserInfoSucess(t)
            }
        })
    }

}
