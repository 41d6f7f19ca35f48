/*
 * Edits a member's remark name, sex and industry. initView passes the launching Intent to the
 * presenter, and the view callbacks setPhone, setJfUserRemarks, setSex and setIndustry fill the
 * fields. The two bottom-sheet pickers turn a choice into a code for the presenter. Saving checks
 * the name, puts it into the Intent, has the presenter read the params again and sends the update.
 * On success the activity posts two bus events, returns the name as its result and finishes.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.dialog.BottomListDialog

import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.inter.OnItemClickListener
import com.android.liqiang.ebuy.activity.integral.member.bean.UpdateJfUserInfoBean
import com.android.liqiang.ebuy.activity.integral.member.contract.ModifyMemberInformationContract
import com.android.liqiang.ebuy.activity.integral.member.model.ModifyMemberInformationModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.ModifyMemberInformationPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import kotlinx.android.synthetic.main.integral_activity_modify_member_information.*

class ModifyMemberInformationActivity:BaseMallPresenterActivity<ModifyMemberInformationPresenter, ModifyMemberInformationModel>(),
    ModifyMemberInformationContract.View {
    override fun getLayoutId(): Int {
        return R.layout.integral_activity_modify_member_information
    }

    override fun initView() {
        presenter.receiveParams(intent)
        presenter.init()

    }
    // Position 0, 男, maps to sex code 1, and position 1, 女, maps to code 0. Position 2, 取消, sets
    // nothing and only closes the dialog.
    fun selectSex(view:View){
        BottomListDialog(this,
            arrayOf(
                "男",
                "女","取消"
            ),object :OnItemClickListener{
                override fun itemClick(listViewDialog: BottomListDialog, position: Int, text: String) {
                    when(position){
                        0-> {
                            presenter.setSex(1,text)
                        }
                        1->{
                            presenter.setSex(0,text)
                        }
                    }
                    listViewDialog.dismiss()
                }
            }).show()
    }

    fun selectProfession(view:View){
        BottomListDialog(this,
            arrayOf(
                "制造业",
                "建筑业",
                "批发零售业",
                "公共服务业",
                "餐饮业",
                "金融业",
                "教育业",
                "房地产业",
                "公务员",
                "其他"
            ),object :OnItemClickListener{
                override fun itemClick(listViewDialog: BottomListDialog, position: Int, text: String) {
                    // The industry code is position plus one, so 制造业 sends 1 and 其他 sends 10.
                    presenter.setIndustryNameStr(position+1,text)
                    listViewDialog.dismiss()
                }
            }).show()
    }

    override fun setHeader() {
        topTitle.text="修改会员信息"
        topDown.visibility=View.VISIBLE
        topDown.text="保存"
        topDown.textSize=16f
        topDown.setTextColor(ContextCompat.getColor(this,R.color.blue_1780FF))
        topDown.setOnClickListener {
            val name = select_name.text.toString()
            // Empty names and one-character names show the toast, and a two-character name passes.
            if (TextUtils.isEmpty(name)||name.length<2){
                Toast.makeText(this,"请输入大于两位的备注姓名",Toast.LENGTH_SHORT).show()
            }else {
                // The edited remark is written into this activity's own Intent, so receiveParams
                // picks it up together with the original launch extras.
                intent.putExtra("jfUserRemarks",name)
                presenter.receiveParams(intent)
                presenter.updateJfUserInfo()
            }
        }
    }

    override fun setPhone(phoneNumber: String) {
        tv_username.text=phoneNumber
    }


    override fun setJfUserRemarks(jfUserRemarks: String) {
        select_name.setText(jfUserRemarks)
    }

    override fun setSex(sexStr: String) {
        select_sex.text=sexStr
    }

    override fun setIndustry(industryNameStr: String) {
        tv_industryName.text=industryNameStr
    }

    // The events carry the presenter's chosen sex and industry values, and
    // MembershipManagementActivity reloads its first page when it gets them. The edited remark
    // goes back to the caller with RESULT_OK.
    override fun updateJfUserInfoSucess(t: IData<UpdateJfUserInfoBean>) {
        showMsg(t.message)
        IBus.post(IEvent("ON_CHANGE_SEX",presenter.sexVaue))
        IBus.post(IEvent("ON_CHANGE_INDUSTRYNAME",presenter.industryNameValue))
        val intent = Intent()
        intent.putExtra("jfUserRemarks",select_name.text.toString())
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
