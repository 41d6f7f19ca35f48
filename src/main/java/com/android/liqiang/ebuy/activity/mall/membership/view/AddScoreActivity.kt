/*
 * Runs a screen that adds points to or deducts points from a member's balance, depending on a mode
 * passed in the launch bundle. initView reads the id, phone, balance and mode from the intent
 * extras, labels the screen and checks that an amount was typed before fetchEdit asks for
 * confirmation. Confirming sends the request through the presenter. The success callback
 * jfuserAddJfUserPoint then works out the new balance locally, posts it on IBus and closes the
 * activity.
 */
package com.android.liqiang.ebuy.activity.mall.membership.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import app.dialog.ConfirmDialog2

import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.membership.contract.IAddScoreContract
import com.android.liqiang.ebuy.activity.mall.membership.model.AddScoreModel
import com.android.liqiang.ebuy.activity.mall.membership.presenter.AddScorePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity

import kotlinx.android.synthetic.main.activity_add_score.*

class AddScoreActivity : BasePresenterActivity<AddScorePresenter, AddScoreModel>(),
    IAddScoreContract.View {
    private lateinit var mId: String
    // MODE_EDIT means deduction here; every mode check treats any value other than MODE_ADD as a
    // deduction.
    private var mMode = MODE_ADD
    private lateinit var mPhone: String
    private var mRemainPoint = 0.0

    companion object {

        const val MODE_ADD = 0
        const val MODE_EDIT = 1

        const val RESULT_CODE = 10001

        /**
         * The bundle must carry "id" and "phone" strings, because initView force-unwraps both and
         * the later lateinit reads need them set.
         */
        fun open(context: Context, bundle: Bundle) {
            val intent = Intent(context, AddScoreActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_add_score

    override fun initView() {
        intent.extras?.also { bundle ->
            mId = bundle.getString("id")!!
            mPhone = bundle.getString("phone")!!
            mRemainPoint = bundle.getDouble("remainPoint", 0.0)
            mMode = bundle.getInt("mode", MODE_ADD)
        }

        topTitle.text = if (mMode == MODE_ADD) "增加积分" else "扣除积分"

        tv_score.text = mRemainPoint.toString()

        // Only the two known modes set the label and hint; any other value keeps the layout
        // defaults, while the title already falls back to deduction.
        when (mMode) {
            MODE_ADD -> {
                tv_score_hint.text = "增加积分"
                et_score.hint = "请输入增加的积分数量"
            }
            MODE_EDIT -> {
                tv_score_hint.text = "扣除积分"
                et_score.hint = "请输入扣除的积分数量"
            }
        }

        tv_ok.clicks {
            // Only emptiness is checked here; the text is turned into an integer by
            // ITools.valueInt when the request is sent.
            if (TextUtils.isEmpty(et_score.text.toString())) {
                IToast.showText(this@AddScoreActivity, if (mMode == MODE_ADD) "请输入增加的积分数量" else "请输入扣除的积分数量")
                return@clicks
            }

            fetchEdit()
        }
    }

    private fun fetchEdit() {
        ConfirmDialog2(
            this,
            if (mMode == MODE_ADD) "你确定要增加积分吗？" else "你确定要扣减积分吗？",
            et_score.text.toString(),
            "确定",
            "取消",
            object : ConfirmDialog2.ConfirmListener {
                override fun onCancleClick(dialog: ConfirmDialog2?) {
                    if (null != dialog) {
                        dialog.dismiss()
                    }
                }

                override fun onSureClick(dialog: ConfirmDialog2?) {
                    // The second argument is 1 for adding and 0 for deducting; the amount is
                    // re-read from et_score at the moment of confirmation.
                    presenter.jfuserAddJfUserPoint(
                        mId, if (mMode == MODE_ADD) 1 else 0, ITools.valueInt(et_score.text.toString()), mPhone
                    )


                    if (null != dialog) {
                        dialog.dismiss()
                    }
                }

            }
        ).show()
    }

    override fun jfuserAddJfUserPoint() {
        IToast.showText(this@AddScoreActivity, if (mMode == MODE_ADD) "增加成功" else "扣除成功")
        // The amount is read from the field again, so with a balance of 100.0 and an entry of 30
        // this gives 130.0 when adding and 70.0 when deducting.
        val point = if (mMode == MODE_ADD) {
            mRemainPoint+ ITools.valueInt(et_score.text.toString()).toDouble()
        } else {
            mRemainPoint- ITools.valueInt(et_score.text.toString()).toDouble()
        }

        // Subscribers to "ON_CHANGE_MEMBERSCORE" receive this locally computed balance, not a
        // value returned by the request.
        IBus.post(IEvent("ON_CHANGE_MEMBERSCORE", point))
        finish()
    }
}
