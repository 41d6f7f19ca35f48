/*
 * Collects a new points member's phone, point amount, name, sex and industry, and submits them
 * through the presenter's addJfUse. Sex and industry are picked from bottom-sheet lists whose last
 * entry is a cancel option. The picks are held in the sex and industryId fields until submission.
 * sureRecharge checks the phone and point fields and then asks for confirmation in a dialog. On
 * success, addJfUsSucess returns to ReservefundHomeActivity.
 */
package com.android.liqiang.ebuy.activity.integral.member.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dialog.BottomListDialog
import app.dialog.ConfirmDialog2
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.inter.OnItemClickListener
import com.android.liqiang.ebuy.activity.integral.member.contract.AddMemberContract
import com.android.liqiang.ebuy.activity.integral.member.model.AddMemberModel
import com.android.liqiang.ebuy.activity.integral.member.presenter.AddMemberPresenter
import com.android.liqiang.ebuy.activity.integral.utis.PhoneNumberUtils
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity

class AddMemberActivity
    : BaseMallPresenterActivity<AddMemberPresenter, AddMemberModel>(), AddMemberContract.View {
    var sex =0
    // Industry code sent with the request. It is the list position plus one, so the default 10
    // equals what picking the tenth entry (index 9) would produce.
    var industryId=10
    val data: Array<String> = arrayOf(
        "制造业", "建筑业", "批发零售业",
        "公共服务业", "餐饮业", "金融业",
        "教育业", "房地产业", "公务员",
        "其他","取消")
    var sexArray:Array<String> = arrayOf("男","女","取消")
    override fun addJfUsSucess() {
        showMsg("添加成功")
        val intent: Intent = Intent(this, ReservefundHomeActivity::class.java)
        // With CLEAR_TOP, if ReservefundHomeActivity is already in the task, the activities above
        // it are finished instead of a new copy being stacked on this form.
        intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun initView() {
        val title=findViewById<TextView>(R.id.topTitle)
        title.text="积分会员"
    }

    fun selectProfession(view: View){
        var bottomListDialog = BottomListDialog(this, this.data, object : OnItemClickListener {
            override fun itemClick(listViewDialog: BottomListDialog, position: Int, text: String) {
               // the last entry is the cancel option
               if(position!=data.size-1){
                   findViewById<TextView>(R.id.selectIndustry).text=data[position]
                   // Index 0 maps to 1, so picking the fifth entry (index 4) sends industryId 5.
                   // Choosing cancel keeps the previous value.
                   industryId=position+1
               }
                listViewDialog.dismiss()

            }
        })
        bottomListDialog.show()
    }

    fun selectSex(view: View){
        var bottomListDialog = BottomListDialog(this, this.sexArray, object : OnItemClickListener {
            override fun itemClick(listViewDialog: BottomListDialog, position: Int, text: String) {
                if (position!=sexArray.size-1){
                    findViewById<TextView>(R.id.select_sex).text=sexArray[position]
                }
                // The first entry sets sex to 1 and the second sets it to 0. Cancel (index 2)
                // keeps whatever was chosen before, which starts at 0.
                if (position==0){
                    sex=1
                }else if (position==1){
                    sex=0
                }
                listViewDialog.dismiss()
            }
        })
        bottomListDialog.show()
    }

    fun sureRecharge(view: View){
        var phone = PhoneNumberUtils.isPhone(
            findViewById<EditText>(R.id.et_phone).text.toString(),
            "请输入你要充值的手机号"
        )
        // isPhone returns the literal "sucess" when the number passes. Any other return value is
        // the message to show.
        if ("sucess" != phone) {
            showMsg(phone)
            return
        }

        val point=findViewById<EditText>(R.id.point)
        if (TextUtils.isEmpty(point.text.toString())){
            showMsg("请输入你要充值的积分数量")
            return
        }

        val confirmDialog = ConfirmDialog2(this, "你确定要充值积分吗？",findViewById<EditText>(R.id.point).text.toString(), "取消", "确定", object : ConfirmDialog2.ConfirmListener {
            override fun onCancleClick(dialog: ConfirmDialog2) {
                // The submission is made from the onCancleClick callback, and every field is read
                // again at that moment. onSureClick only dismisses the dialog.
                presenter.addJfUse(
                    industryId,findViewById<EditText>(R.id.point).text.toString().toDouble(),
                    sex,
                    findViewById<EditText>(R.id.et_phone).text.toString(),
                    findViewById<EditText>(R.id.et_name).text.toString())
                dialog.dismiss()
            }

            override fun onSureClick(dialog: ConfirmDialog2) {
                dialog.dismiss()
            }

        })
        confirmDialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.item_add_member
    }
}
