/*
 * Lets the user credit points to a member by phone number, checking the input before calling
 * presenter.chargeJfPoint, and closes with RESULT_OK once rechargeSuccess is called. A first-visit
 * highlight guide is built in showGuide: the layout callback adds the highlight and shows it, and
 * the remove callback saves the seen flag in ISp. clickKnown moves to the next highlight or
 * removes the overlay.
 */
package com.android.liqiang.ebuy.activity.mall.membership.view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import app.chat.ui.DashedRoundRectDecorator

import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.membership.contract.MemberRechargeContract
import com.android.liqiang.ebuy.activity.mall.membership.model.MemberRechargeModel
import com.android.liqiang.ebuy.activity.mall.membership.presenter.MemberRechargePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity

class MemberRechargeActivity : BasePresenterActivity<MemberRechargePresenter, MemberRechargeModel>()
        , MemberRechargeContract.View {

    /**
     * Loaded from ISp in initView and set true when the guide is removed; when it is true,
     * showGuide does nothing.
     */
    var mHasShowHint = false
    private lateinit var mHightLight: zhy.com.highlight.HighLight

    override fun getLayoutId() = R.layout.activity_member_recharge

    private fun showGuide() {
        if(mHasShowHint)
            return
        val highLight = zhy.com.highlight.HighLight(this)
        highLight.autoRemove(false)
        highLight.enableNext()
        // The highlight is added and shown from the layout callback, not straight away; the
        // callback uses mHightLight, which is assigned below.
        highLight.setOnLayoutCallback(zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback {
                    mHightLight.addHighLight(
                        R.id.member_recharge_guide_anchor
                        , R.layout.dialog_guide_member_recharge
                        ,zhy.com.highlight.position.OnBottomPosCallback()
                        ,DashedRoundRectDecorator(
                            resources.getDimension(R.dimen.dp_17),
                            -1f*resources.getDimension(R.dimen.dp_17), 0.0f,
                            resources.getDimension(com.android.framework.R.dimen.dp_10),
                            resources.getDimension(com.android.framework.R.dimen.dp_10)))
                    mHightLight.show()
                })
        highLight.setOnRemoveCallback(zhy.com.highlight.interfaces.HighLightInterface.OnRemoveCallback {
                    mHasShowHint = true
                    ISp.setHasShowMemberRecharge(true)
                })
        mHightLight = highLight

    }

    fun clickKnown(view: View){
        if(mHightLight.isShowing){
            if(mHightLight.isNext){
                mHightLight.next()
                return
            }
        }
        mHightLight.remove()
    }

    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text="会员充值"

        findViewById<EditText>(R.id.et_integral_num).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any value that starts with 0 is replaced by "1", so typing "0" or pasting "05"
                // gives "1"; the setText call runs this watcher again, but "1" passes unchanged,
                // so it does not loop.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().startsWith("0")) {
                    findViewById<EditText>(R.id.et_integral_num).setText("1")
                    findViewById<EditText>(R.id.et_integral_num).setSelection(1)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Checks run in order: empty phone, phone not 11 characters, empty points, points longer
        // than 8 characters; only input that passes all of them is sent, so the largest amount is
        // 99999999.
        findViewById<TextView>(R.id.tv_sure_recharge) clicks {
            hideSoftInput()
            if(findViewById<EditText>(R.id.et_input_phone).text.toString().trim().isEmpty()){
                IToast.showText(this, "手机号不能为空")
            }else if(findViewById<EditText>(R.id.et_input_phone).text.toString().trim().length!=11){
                IToast.showText(this, "手机号输入不正确")
            }else if(findViewById<EditText>(R.id.et_integral_num).text.toString().trim().isEmpty()){
                IToast.showText(this, "积分数量不能为空")
            }else if(findViewById<EditText>(R.id.et_integral_num).text.toString().trim().length>8){
                IToast.showText(this, "积分数量超限")
            } else{
                presenter.chargeJfPoint(findViewById<EditText>(R.id.et_input_phone).text.toString().trim(),
                    ITools.valueDouble(findViewById<EditText>(R.id.et_integral_num).text.toString().trim()))
            }
        }
        mHasShowHint = ISp.hasShowMemberRecharge()
        // Builds the guide only when the flag read just above is still false.
        showGuide()
    }

    //充值成功
    override fun rechargeSuccess() {
        IToast.showText(this,"会员充值成功")
        // RESULT_OK lets the screen that opened this one tell that the recharge succeeded.
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(R.anim.hod_anim_still,R.anim.hod_anim_up_out)//设置退出动画
    }
}
