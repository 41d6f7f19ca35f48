/*
 * Creates an enterprise member account in one of two modes chosen by the "isVip" extra: 0 shows a
 * platinum screen with a choice between a single account (BJ) and a three-slot account (CK), and 1
 * shows a VIP screen. The remaining quota comes from the "numberPointData" extra and is shown on
 * screen. After the form passes validation, a ConfirmDialog either spends existing quota or starts
 * a PayTypeDialog purchase. The presenter calls back addSvipNumPaySuccess or addVipNumPaySuccess,
 * which then creates the account, and onRequestPostInfoSuccess reloads the quota and closes the
 * screen. Fresh quota is broadcast over IBus and picked up by refreshNumber.
 */
package com.android.liqiang.ebuy.activity.mine.member.view

import android.graphics.Typeface
import android.view.View

import com.squareup.otto.Subscribe
import app.dialog.ConfirmDialog
import app.dialog.PayTypeDialog
import app.chat.ui.DataCallbackObserver
import app.chat.ui.ShopUtils

import com.android.framework.external.IBind
import com.android.framework.util.IBus
import com.android.framework.util.ITimer
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.activity.mine.member.contract.CreateMembersRequestContract
import com.android.liqiang.ebuy.activity.mine.member.model.CreateMembersModel
import com.android.liqiang.ebuy.activity.mine.member.presenter.CreateEnterpriseMembersPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose

import kotlinx.android.synthetic.main.activity_create_enterprise_members.*
import com.android.liqiang.ebuy.R

/***
 * 创建企业会员
 */
class CreateEnterpriseMembersActivity : BasePresenterActivity<CreateEnterpriseMembersPresenter, CreateMembersModel>(), CreateMembersRequestContract.View {

    /**
     * Comes from the "isVip" extra. 0 means platinum mode with the type selector visible, 1 means
     * VIP mode with it hidden.
     */
    private var isVip = 0 //0 白金   1 vip
    /**
     * Assigned only in initView. Clicks and onDestroy both use it, so initView must run before
     * either.
     */
    private lateinit var timer: ITimer

    /**
     * Snapshot of the remaining quota. refreshNumber replaces it whenever a new NumberPointBean is
     * posted on the bus.
     */
    private var numberPointData: NumberPointBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_create_enterprise_members
    }

    override fun initView() {
        // Counts down 60000 ms in 1000 ms ticks, driving the get-code button.
        timer = ITimer(60000, 1000, tv_get_phone_code)
        // The screen must be started with extras, or this line throws.
        val extras = intent.extras!!
        isVip = extras.getInt("isVip", 0)
        numberPointData = extras.getParcelable("numberPointData")

        when (isVip) {
            0 -> {
                rl_select_type.visibility = View.VISIBLE
                topTitle.text = resources.getString(R.string.create_members_title_svip)
                tv_title.text = resources.getString(R.string.create_members_label_svip)
                // Both modes dereference numberPointData with !!, so the extra must be present. An
                // isVip value other than 0 or 1 leaves the layout's default texts.
                tv_person_number.text = ITools.valueString(numberPointData!!.svipBalance)
            }
            1 -> {
                rl_select_type.visibility = View.GONE
                topTitle.text = resources.getString(R.string.create_members_title_vip)
                tv_title.text = resources.getString(R.string.create_members_label_vip)
                tv_person_number.text = ITools.valueString(numberPointData!!.vipBalance)
            }
        }


        // The two type buttons keep their selection in their tags, with "1" meaning selected.
        // initDialog only checks whether tv_vip_type's tag is "1", so any other tag value leads to
        // the three-slot path.
        clicks(IBind(tv_quickly_create) {
            postInfo()
        }, IBind(tv_vip_type) {
            tv_vip_type.tag = "1"
            tv_bj_type.tag = "0"
            tv_bj_type.setBackgroundResource(R.drawable.shape_gray_line_bt_5)
            tv_bj_type.setTextColor(resources.getColor(R.color.color_invoice_unselected))
            tv_bj_type.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_vip_type.setBackgroundResource(R.drawable.shape_red_line_bt_5)
            tv_vip_type.setTextColor(resources.getColor(R.color.color_invoice_selected))
            tv_vip_type.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }, IBind(tv_bj_type) {
            tv_bj_type.tag = "1"
            tv_vip_type.tag = "0"
            tv_vip_type.setBackgroundResource(R.drawable.shape_gray_line_bt_5)
            tv_vip_type.setTextColor(resources.getColor(R.color.color_invoice_unselected))
            tv_vip_type.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_bj_type.setBackgroundResource(R.drawable.shape_red_line_bt_5)
            tv_bj_type.setTextColor(resources.getColor(R.color.color_invoice_selected))
            tv_bj_type.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }, IBind(tv_get_phone_code) {

            // The phone number is only checked for being non-empty and exactly 11 characters long.
            // Its content is not checked to be digits.
            val phone = et_phone.text?.trim().toString()

            when {
                phone.isEmpty() -> {
                    IToast.showText(this, "请输入手机号")
                }
                phone.length != 11 -> {
                    IToast.showText(this, "请输入正确的手机号")
                }
                else -> {
                    // The countdown starts before the request is sent, so the button is throttled
                    // whatever the request returns.
                    timer.start()
                    presenter.sendMessage(phone)
                    et_phone_code.requestFocus()
                }
            }

        })
    }

    private fun postInfo() {
        val userName = et_user_name.text?.trim().toString()
        val phone = et_phone.text?.trim().toString()

        // A default bean is swapped in here so that the later !! reads in initDialog do not run
        // against null.
        if (numberPointData == null) {
            numberPointData = NumberPointBean()
        }

        when {
            // The checks run in order, and only the first one that fails shows its toast. For
            // example, the user name "12345" is rejected as all digits before the password is
            // looked at.
            ShopUtils.isEmptyText(et_user_name) -> {
                IToast.showText(this, "用户名不能为空")
            }
            userName.matches("[0-9]+".toRegex()) -> {
                IToast.showText(this, "用户名不能为纯数字")
            }
            ShopUtils.isEmptyText(et_pass_word) -> {
                IToast.showText(this, "密码不能为空")
            }
            ShopUtils.isEmptyText(et_phone) -> {
                IToast.showText(this, "手机号不能为空")
            }
            phone.length != 11 -> {
                IToast.showText(this, "手机号输入不正确")
            }
            ShopUtils.isEmptyText(et_phone_code) -> {
                IToast.showText(this, "请输入手机验证码")
            }
            else -> {
                initDialog()
            }
        }
    }

    /**
     * Chooses a confirmation dialog based on mode, selected type and remaining quota. Confirming
     * either spends quota directly (createGold, createThreeGold, createVip) or goes through
     * payment first (buyBj, buyVipNum).
     */
    private fun initDialog() {
        if (isVip == 0) {
            if (tv_vip_type.tag == "1") {
                // Single platinum account: any positive balance spends one slot. Otherwise the
                // user pays for exactly one slot.
                if (numberPointData?.svipBalance!! > 0) {
                    //够体验
                    ConfirmDialog.show(this, CommonBean("", "您当前白金用户名额还有${ITools.valueString(numberPointData!!.svipBalance)}个，确认消耗1个名额开通？", "", "")) {
                        createGold()
                    }
                } else {
                    //不够买
                    ConfirmDialog.show(this, CommonBean("", "您当前白金用户名额为0个,需要支付1320元进行开通，是否继续？", "", "")) {
                        buyBj(1)
                    }
                }
            } else {
                // The three-slot type needs at least 3 platinum slots to spend without paying.
                if (numberPointData?.svipBalance!! >= 3) {
                    //够体验
                    ConfirmDialog.show(this, CommonBean("", "您当前白金用户名额还有${ITools.valueString(numberPointData!!.svipBalance)}个，确认消耗3个名额开通？", "", "")) {
                        createThreeGold()
                    }
                } else {

                    // Chooses the price text shown in the dialog from the current balance. For
                    // example, a balance of 2 shows "1320".
                    var money = when (numberPointData!!.svipBalance) {
                                  0 -> {
                                      ""
                                  }
                                  1 -> {
                                      ""
                                  }
                                  2 -> {
                                      "1320"
                                  }
                                  else -> {
                                      null
                                  }
                              }

                    //不够买
                    ConfirmDialog.show(this, CommonBean("", "您当前白金用户名额为${numberPointData!!.svipBalance}个，需要支付${money}元进行开通，是否继续？", "", "")) {
                        // Buys only the shortfall. For example, a balance of 1 leads to buyBj(2).
                        buyBj(3 - numberPointData?.svipBalance!!)
                    }
                }
            }
        } else {
            // VIP mode spends one VIP slot when the balance is positive, otherwise it offers to
            // buy one.
            if (numberPointData?.vipBalance!! > 0) {
                //够体验
                ConfirmDialog.show(this, CommonBean("", "您当前VIP名额还有${ITools.valueString(numberPointData!!.vipBalance)}个，确认消耗1个名额开通？", "", "")) {
                    createVip()
                }
            } else {
                //不够买
                ConfirmDialog.show(this, CommonBean("", "您当前VIP用户名额为0个，需要支付240元进行开通，是否继续？", "", "")) {
                    buyVipNum()
                }
            }
        }
    }

    private fun refreshNum() {
        // Posts the new quota on IBus, so refreshNumber here, and any other subscriber, updates
        // its count.
        ApiService.api.userNumber().compose(ICompose.compose()).subscribe(DataCallbackObserver<NumberPointBean> {
            IBus.post(it.data!!)
        })
    }

    private fun buyBj(num: Int) {
        // The value chosen in the payment dialog is passed to the presenter together with the
        // number of slots to buy.
        PayTypeDialog.show(this, PayMoney(0), true) {
            presenter.addSvipNumPay(it, num)
        }
    }

    /**
     * After buying platinum slots, the type tag is read again to choose between createBJ and
     * createCK. The form fields are read as they are at callback time, not when payment started.
     */
    override fun addSvipNumPaySuccess() {
        refreshNum()
        if (tv_vip_type.tag == "1") {
            val userName = et_user_name.text?.trim().toString()
            val password = et_pass_word.text?.trim().toString()
            val phone = et_phone.text?.trim().toString()
            val code = et_phone_code.text?.trim().toString()
            presenter.createBJ(userName, password, phone, code)
        } else {
            val userName = et_user_name.text?.trim().toString()
            val password = et_pass_word.text?.trim().toString()
            val phone = et_phone.text?.trim().toString()
            val code = et_phone_code.text?.trim().toString()
            presenter.createCK(userName, password, phone, code)
        }
    }

    /**
     * After buying a VIP slot, the quota is refreshed and a VIP account is created from the
     * current form values.
     */
    override fun addVipNumPaySuccess() {
        refreshNum()
        val userName = et_user_name.text?.trim().toString()
        val password = et_pass_word.text?.trim().toString()
        val phone = et_phone.text?.trim().toString()
        val code = et_phone_code.text?.trim().toString()
        presenter.createVIP(userName, password, phone, code)
    }

    private fun buyVipNum() {
        PayTypeDialog.show(this, PayMoney(0), true) {
            presenter.addVipNumPay(it, 1)
        }
    }

    /**
     * Runs after an account has been created.
     */
    override fun onRequestPostInfoSuccess() {
        refreshData()
    }

    /**
     * Spends existing quota for a single platinum account. It sends the same four trimmed fields
     * as the payment callback does.
     */
    private fun createGold() {
        val userName = et_user_name.text?.trim().toString()
        val password = et_pass_word.text?.trim().toString()
        val phone = et_phone.text?.trim().toString()
        val code = et_phone_code.text?.trim().toString()
        presenter.createBJ(userName, password, phone, code)
    }

    /**
     * Same as createGold, except it asks the presenter for the three-slot account through
     * createCK.
     */
    private fun createThreeGold() {
        val userName = et_user_name.text?.trim().toString()
        val password = et_pass_word.text?.trim().toString()
        val phone = et_phone.text?.trim().toString()
        val code = et_phone_code.text?.trim().toString()
        presenter.createCK(userName, password, phone, code)
    }

    /**
     * Spends one existing VIP slot using the current form values.
     */
    private fun createVip() {
        val userName = et_user_name.text?.trim().toString()
        val password = et_pass_word.text?.trim().toString()
        val phone = et_phone.text?.trim().toString()
        val code = et_phone_code.text?.trim().toString()
        presenter.createVIP(userName, password, phone, code)
    }

    private fun refreshData() {
        //创建完成，刷新名额后关闭页面
        IToast.showText(this, "")

        // The screen closes only from inside this callback, so finish waits for the quota response
        // to arrive.
        ApiService.api.userNumber().compose(ICompose.compose()).subscribe(DataCallbackObserver<NumberPointBean> {
            IBus.post(it.data!!)
            finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // onFinish runs before cancel, so the code button is presumably left in its finished state
        // when the screen is destroyed.
        timer.onFinish()
        timer.cancel()
    }

    /**
     * Otto subscriber for NumberPointBean posts, including those sent by refreshNum and
     * refreshData. It replaces the stored quota and updates the count for the current mode.
     */
    @Subscribe
    fun refreshNumber(numberPointData: NumberPointBean) {
        this.numberPointData = numberPointData
        when (isVip) {
            0 -> {
                tv_person_number.text = ITools.valueString(this.numberPointData!!.svipBalance)
            }
            1 -> {
                tv_person_number.text = ITools.valueString(this.numberPointData!!.vipBalance)
            }
        }
    }
}
