/*
 * Lets a mall user create a coupon or edit an existing one, then publish it or keep it as a draft.
 * initView fills the form from an optional Coupon extra, and that coupon's id decides between
 * editing and adding. The two buttons open confirm dialogs that run checkParams and then publish,
 * which reads the form and hands the values to the presenter. The presenter reports back through
 * addCouponSuccess or saveCouponSuccess, which offer to start a fresh form or close. The two date
 * pickers write yyyy-MM-dd text into the date fields, and publish later sends that text as it is.
 */
package com.android.liqiang.ebuy.activity.integral.coupon

import android.app.DatePickerDialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import app.dialog.ConfirmDialog2
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.coupon.bean.Coupon
import com.android.liqiang.ebuy.activity.integral.coupon.contract.CouponSaveContract
import com.android.liqiang.ebuy.activity.integral.coupon.model.CouponSaveModel
import com.android.liqiang.ebuy.activity.integral.coupon.presenter.CouponSavePresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreateCouponActivity : BaseMallPresenterActivity<CouponSavePresenter,CouponSaveModel>(), View.OnClickListener,CouponSaveContract.View{

    /**
     * Id of the coupon being edited. It stays -1 for a new coupon, so publish takes the add path
     * unless a Coupon extra sets it.
     */
    private var couponId: Int = -1

    // Status of the last request sent by publish(): 1 published, 0 saved as draft.
    private var publishStatus: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_create_coupon
    }

    override fun initView() {
        // When the extra is a Coupon, the form is prefilled and couponId is taken from it. Any
        // other extra, or none, leaves an empty form for a new coupon.
        val coupon = intent.getSerializableExtra("coupon")
        if(coupon!=null && coupon is Coupon){
            val couponName = coupon.couponsName
            val reach = coupon.reachCash
            val reduce = coupon.reduceCash
            val startTime = coupon.startTime
            val endTime = coupon.endTime
            val count = coupon.couponsNum
            val remain = coupon.remainNum
            couponId = coupon.id
            findViewById<EditText>(R.id.et_coupon_name).setText(couponName)
            findViewById<EditText>(R.id.et_reach).setText(reach.toString())
            findViewById<EditText>(R.id.et_reduce).setText(reduce.toString())
            // Stored times longer than ten characters keep only their first ten, matching the
            // yyyy-MM-dd text the pickers write. Shorter values are shown whole.
            findViewById<EditText>(R.id.et_start_time).setText(if(startTime.length>10){startTime.substring(0,10)}else{startTime})
            findViewById<EditText>(R.id.et_end_time).setText(if(endTime.length>10){endTime.substring(0,10)}else{endTime})
            findViewById<EditText>(R.id.et_coupon_count).setText(count.toString())
        }

        // The title is the same whether the form was prefilled or not.
        findViewById<TextView>(R.id.topTitle).text = "创建优惠券"
        findViewById<TextView>(R.id.tv_publish).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_draft).setOnClickListener(this)

        // Open the soft keyboard on the coupon name field once the layout is shown
        Handler().postDelayed(object :Runnable{
            override fun run() {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<EditText>(R.id.et_coupon_name), InputMethodManager.SHOW_FORCED)
            }
        },200)
    }

    override fun onClick(v: View?) {
        // Tells the buttons apart by comparing the clicked view with the view found by each id.
        if(v == findViewById<TextView>(R.id.tv_publish)){
            ConfirmDialog2(this,"你确定要立即发布吗？","发布成功后若发现问题可前往优惠券管理中去撤回发布","发布","取消",object :ConfirmDialog2.ConfirmListener{
                override fun onCancleClick(dialog: ConfirmDialog2?) {
                    dialog?.dismiss()
                }

                override fun onSureClick(dialog: ConfirmDialog2?) {
                    // The dialog closes whether or not validation passes. On failure, checkParams
                    // has already shown a toast and nothing is sent.
                    if(checkParams()){
                        publish(couponId,1)
                    }
                    dialog?.dismiss()
                }
            }).show()
        }else if(v == findViewById<TextView>(R.id.tv_save_draft)){
            ConfirmDialog2(this,"你确定要保存草稿箱吗？","保存草稿后你可以前往优惠券管理中继续发布","保存","取消",object :ConfirmDialog2.ConfirmListener{
                override fun onCancleClick(dialog: ConfirmDialog2?) {
                    dialog?.dismiss()
                }

                override fun onSureClick(dialog: ConfirmDialog2?) {
                    if(checkParams()){
                        // Same flow as publishing, but with status 0.
                        publish(couponId,0)
                    }
                    dialog?.dismiss()
                }
            }).show()
        }
    }

    // An existing coupon (id > 0) is saved, otherwise a new one is added
    private fun publish(couponId: Int, status: Int) {
        val couponName = findViewById<EditText>(R.id.et_coupon_name).text.toString()
        val reach = findViewById<EditText>(R.id.et_reach).text.toString()
        val reduce = findViewById<EditText>(R.id.et_reduce).text.toString()
        val startTime = findViewById<EditText>(R.id.et_start_time).text.toString()
        val endTime = findViewById<EditText>(R.id.et_end_time).text.toString()
        val count = findViewById<EditText>(R.id.et_coupon_count).text.toString()

        // Recorded before the request so addCouponSuccess can word its message by status.
        publishStatus = status
        if(couponId > 0){
            // Editing passes couponId first, and the remaining arguments match addCoupon. Count,
            // reach and reduce are parsed from text here, since checkParams only checks that they
            // are present and, for count, the upper limit.
            presenter.saveCoupon(couponId,couponName,count.toInt(),status,endTime, EbuyApp.user.jfMallId,reach.toDouble(),reduce.toDouble(),startTime)
        }else{
            presenter.addCoupon(couponName,count.toInt(),status,endTime, EbuyApp.user.jfMallId,reach.toDouble(),reduce.toDouble(),startTime)
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one error toast
     * and returning false. It returns true only when every check passes.
     */
    private fun checkParams():Boolean {
        val couponName = findViewById<EditText>(R.id.et_coupon_name).text.toString()
        val reach = findViewById<EditText>(R.id.et_reach).text.toString()
        val reduce = findViewById<EditText>(R.id.et_reduce).text.toString()
        val startTime = findViewById<EditText>(R.id.et_start_time).text.toString()
        val endTime = findViewById<EditText>(R.id.et_end_time).text.toString()
        val count = findViewById<EditText>(R.id.et_coupon_count).text.toString()

        if(TextUtils.isEmpty(couponName)){
            IToast.errorText(this,"请输入优惠券名称")
            return false
        }else if(couponName.indexOf(' ',0) >= 0){
            IToast.errorText(this,"优惠券名称不能包含空格")
            return false
        }else if(TextUtils.isEmpty(reach)){
            IToast.errorText(this,"请输入满减金额")
            return false
        }else if(TextUtils.isEmpty(reduce)){
            IToast.errorText(this,"请输入满减金额")
            return false
        }else if(TextUtils.isEmpty(startTime)){
            IToast.errorText(this,"请输入开始日期")
            return false
        }else if(TextUtils.isEmpty(endTime)){
            IToast.errorText(this,"请输入截止日期")
            return false
        }else if(TextUtils.isEmpty(count)){
            IToast.errorText(this,"请输入发放数量")
            return false
        }else if(count.toBigInteger() > 10000.toBigInteger()){
            IToast.errorText(this,"发放数量最多一万 ")
            return false
        }else{
            return true
        }

    }

    /**
     * The message depends on publishStatus. The continue button starts a new instance of this
     * activity with no coupon extra, so the form opens empty with couponId -1, and the current one
     * finishes. The back button just finishes.
     */
    override fun addCouponSuccess() {
        ConfirmDialog2(this,"",if(publishStatus == 1){"发布优惠券成功"}else{"保存优惠券成功"} , "继续创建", "返回",object : ConfirmDialog2.ConfirmListener{
            override fun onSureClick(dialog: ConfirmDialog2?) {
                this@CreateCouponActivity.startActivity(CreateCouponActivity::class.java)
                this@CreateCouponActivity.finish()
                dialog?.dismiss()
            }

            override fun onCancleClick(dialog: ConfirmDialog2?) {
                this@CreateCouponActivity.finish()
                dialog?.dismiss()
            }
        }).show()
    }

    /**
     * Shows the saved message for edits whatever status was sent. The buttons behave as in
     * addCouponSuccess.
     */
    override fun saveCouponSuccess() {
        ConfirmDialog2(this,"","保存优惠券成功" , "继续创建", "返回",object : ConfirmDialog2.ConfirmListener{
            override fun onSureClick(dialog: ConfirmDialog2?) {
                this@CreateCouponActivity.startActivity(CreateCouponActivity::class.java)
                this@CreateCouponActivity.finish()
                dialog?.dismiss()
            }

            override fun onCancleClick(dialog: ConfirmDialog2?) {
                this@CreateCouponActivity.finish()
                dialog?.dismiss()
            }
        }).show()
    }

    fun selectEndTime(v:View){
        // The picker opens on today's date.
        val c = Calendar.getInstance()
        DatePickerDialog(this,object :DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val date = Date()
                // The day is set to 1 before the month so that today's day cannot roll the date
                // over. On the 31st, setting month index 1 would otherwise land in March. Month is
                // zero-based in both DatePicker and Date, and Date counts years from 1900, so
                // picking day 15 of month index 1 formats as yyyy-02-15.
                date.date = 1
                date.month = month
                date.year = year - 1900
                date.date = dayOfMonth
                var sf = SimpleDateFormat("yyyy-MM-dd").format(date)
                findViewById<EditText>(R.id.et_end_time).setText(sf)
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()

    }

    /**
     * Same steps as selectEndTime, but the chosen date goes into the start field.
     */
    fun selectStartTime(v:View){
        val c = Calendar.getInstance()
        DatePickerDialog(this,object :DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val date = Date()
                date.date = 1
                date.month = month
                date.year = year - 1900
                date.date = dayOfMonth
                var sf = SimpleDateFormat("yyyy-MM-dd").format(date)
                findViewById<EditText>(R.id.et_start_time).setText(sf)
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()

    }
}
