/*
 * Adds a member by packing the form values into a body with Param.addJfUse, sending it through the
 * model, and calling the view's addJfUsSucess when an item arrives.
 */
package com.android.liqiang.ebuy.activity.integral.member.presenter

import app.chat.ui.NoOpObserver
import com.android.liqiang.ebuy.activity.integral.member.contract.AddMemberContract
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.service.Param

class AddMemberPresenter : AddMemberContract.Presenter(){
    override fun addJfUse( industryId:Int, amount: Double, sexId:Int, phone: String,jfUserRemarks: String) {
        mModel?.addJfUs(Param.addJfUse( industryId,amount,sexId,phone,jfUserRemarks))
            ?.compose(compose())
            ?.compose(ICompose.page(mView))
            ?.subscribe(object : NoOpObserver<Any>(){
                // Runs for each item that reaches the observer after both compose steps, and the
                // payload t is not read.
                override fun onNext(t: Any) {
                    super.onNext(t)
                    mView?.addJfUsSucess()
                }
            })
    }


}
