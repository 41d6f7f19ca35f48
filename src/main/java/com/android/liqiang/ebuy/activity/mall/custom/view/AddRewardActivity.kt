/*
 * Builds the screen that creates or edits a points-turntable reward plan, with a name, a start and
 * end time, a points cost, six or eight prize slots and the prize rows. In add mode, checking the
 * six-slot button fills the list with blank rows. In edit mode, the id from the intent is sent to
 * the presenter, and the info callback stores the plan and fills the form. Tapping a row opens a
 * dialog that edits that row object in place. Submit validates the form, gives the last row the
 * leftover percentage and calls add or modify; either success callback shows a toast and closes
 * the screen.
 */
package com.android.liqiang.ebuy.activity.mall.custom.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.RewardEditDialog

import com.android.framework.external.IBind
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.custom.contract.IAddRewardContract
import com.android.liqiang.ebuy.activity.mall.custom.model.AddRewardModel
import com.android.liqiang.ebuy.activity.mall.custom.presenter.AddRewardPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.BigPanListBean
import com.android.liqiang.ebuy.data.bean.RewardItemBean
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_reward_add_edit.*

import java.math.BigDecimal
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddRewardActivity : BasePresenterActivity<AddRewardPresenter, AddRewardModel>(), IAddRewardContract.View {

    /**
     * Mode read from the intent in initView; it decides the title, which request is sent and
     * whether the count column shows remaining times.
     */
    private var mWhich = WHICH_ADD
    /**
     * Plan id for the info request; set only in edit mode, and -1 when the extra is absent.
     */
    private var mId = 0
    private lateinit var mAdapter: BaseQuickAdapter<RewardItemBean, BaseViewHolder>
    /**
     * Prize rows shared by the adapter, the edit dialog and getPercent; the radio listener clears
     * and refills it, and initEdit replaces it with the loaded list.
     */
    private var mData = mutableListOf<RewardItemBean>()
    /**
     * Set only by the info callback; in edit mode it must be set before a submit, because
     * fetchPost reads its id.
     */
    private lateinit var mBean: BigPanListBean

    companion object {
        const val INTENT_WHICH = "INTENT_WHICH"
        const val INTENT_DATA = "INTENT_DATA"
        const val WHICH_ADD = 0
        const val WHICH_EDIT = 1
        fun openForAdd(context: Context) {
            context.startActivity(Intent(context, AddRewardActivity::class.java).apply {
                putExtra(INTENT_WHICH, WHICH_ADD)
            })
        }

        fun openForEdit(context: Context, id: Int) {
            context.startActivity(Intent(context, AddRewardActivity::class.java).apply {
                // The id is the one later passed to the info request.
                putExtra(INTENT_WHICH, WHICH_EDIT)
                putExtra(INTENT_DATA, id)
            })
        }

        /**
         * Eight grade labels; the row title indexes them by prize grade.
         */
        @JvmField
        val NUMBERS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八")
    }

    private fun fetchData() {
        presenter.jfturntableSelectJfturntalbeInfo(mId)
    }

    private fun fetchPost() {
        // the last prize always takes the remaining percentage
        (mData[mData.size - 1].apply {
            prizeRate = getPercent()
        })
        when (mWhich) {
            WHICH_ADD  ->  {
                // Turntable type is sent as 1 when the six-slot button is checked and 2 otherwise,
                // the same mapping initEdit reads back.
                presenter.jfturntableAddJfturntalbe(et_name.text.toString(), tv_time_start.text.toString(), tv_time_end.text.toString(), et_score.text.toString().toInt(), if (rb_6.isChecked) 1 else 2, mData)
            }
            WHICH_EDIT ->  {
                presenter.jfturntableModifyJfturntalbe(mBean.id, et_name.text.toString(), tv_time_start.text.toString(), tv_time_end.text.toString(), et_score.text.toString().toInt(), if (rb_6.isChecked) 1 else 2, mData)
            }
        }
    }

    /**
     * Checks the fields in screen order; the first empty one shows its toast and stops the check.
     * A row whose prizeType is 0 counts as not yet set and blocks the submit.
     */
    private fun isValidate(): Boolean {
        if (TextUtils.isEmpty(et_name.text.toString())) {
            IToast.showText(this, "请输入方案名称")
            return false
        } else if (TextUtils.isEmpty(tv_time_start.text.toString())) {
            IToast.showText(this, "请输入生效时间")
            return false
        } else if (TextUtils.isEmpty(tv_time_end.text.toString())) {
            IToast.showText(this, "请输入终止时间")
            return false
        } else if (TextUtils.isEmpty(et_score.text.toString())) {
            IToast.showText(this, "请输入消耗积分")
            return false
        } else {
            val notAllowSubmit = mData.any { it.prizeType == 0 }
            if (notAllowSubmit) {
                IToast.showText(this, "请设置奖项")
                return false
            }
            return true
        }
    }

    /**
     * Subtracts the rate of every row but the last from 100, so the last row gets the remainder;
     * with six rows at 10, 20, 15, 5 and 30 it returns 20. An empty list returns 100.
     */
    fun getPercent(): Double {
        var percentD = 100.0
        mData.forEachIndexed {i, item ->
            if (i == mData.size - 1) {
                // Skips only the last row's own rate, so a stale value stored there does not
                // affect the result.
                return@forEachIndexed
            }
            // Works on BigDecimal built from the string forms, so repeated decimal subtraction
            // does not pick up binary rounding residue.
            percentD = BigDecimal(percentD.toString()).subtract(BigDecimal(item.prizeRate.toString())).toDouble()
        }
        return percentD
    }

    fun initEdit() {
        // Checking a button fires the radio listener, which refills mData with blank rows; this
        // must happen before the loaded prize list replaces mData below, or the blank rows would
        // overwrite it.
        rg_radiogroup.check(when(mBean.turntableType) {
            1    ->  R.id.rb_6
            else -> R.id.rb_8
        })
        et_name.setText(mBean.schemeName)
        // Cuts the last three characters, so a value ending in ':ss' fits the 'yyyy-MM-dd HH:mm'
        // form the pickers write and parse.
        tv_time_start.setText(mBean.startTime?.run {
            substring(0, this.length - 3)
        })
        tv_time_end.setText(mBean.endTime?.run {
            substring(0, this.length - 3)
        })
        et_score.setText(mBean.consumePoint.toString())
        // If the plan has no prize list, the blank rows made by the radio listener stay.
        mBean.prizeItemList?.toMutableList()?.run {
            mData = this
            mAdapter.setNewData(mData)
        }
        // The slot count cannot change while editing, so both buttons are disabled and greyed, and
        // only the checked one is bold.
        rb_6.isEnabled = false
        rb_8.isEnabled = false
        rb_6.background = resources.getDrawable(R.drawable.selector_reward_radio_bg)
        rb_8.background = resources.getDrawable(R.drawable.selector_reward_radio_bg)
        rb_6.setTextColor(Color.parseColor("#cccccc"))
        rb_8.setTextColor(Color.parseColor("#cccccc"))
        rb_6.typeface = Typeface.defaultFromStyle(if (rb_6.isChecked) Typeface.BOLD else Typeface.NORMAL)
        rb_8.typeface = Typeface.defaultFromStyle(if (rb_8.isChecked) Typeface.BOLD else Typeface.NORMAL)
        tv_hint_num.text = "剩余次数"
    }

    override fun initView() {
        mWhich = intent.getIntExtra(INTENT_WHICH, WHICH_ADD)
        topTitle.text = if (mWhich == WHICH_EDIT) "修改奖励方案" else "新增奖励方案"
        mAdapter = object : BaseQuickAdapter<RewardItemBean, BaseViewHolder>(R.layout.item_reward_edit) {
            override fun convert(helper: BaseViewHolder, bean: RewardItemBean) {
                // Grade 1 maps to index 0; a grade above eight wraps back round the labels.
                val grade = (bean.prizeGrade - 1) % NUMBERS.size
                helper.setText(R.id.reward_edit_title, "${NUMBERS[grade]}等奖")
                // Unset rows show nothing. The last row shows the remainder from getPercent,
                // marked as automatic, rather than its own stored rate.
                helper.setText(R.id.reward_edit_percent, "${if (bean.prizeType == 0) "" else {
                    StringBuilder().apply {
                        if (mData.size == helper.adapterPosition + 1) {
                            append(getPercent())
                            append("%")
                            append("\n(自动)")
                        } else {
                            append(bean.prizeRate)
                            append("%")
                        }
                    }
                }}")
                // The last row shows a dash. Other rows show the remaining times when editing and
                // the configured times when adding.
                helper.setText(R.id.reward_edit_count, if (bean.prizeType == 0) "" else {
                    "${if (mData.size == helper.adapterPosition + 1) "—" else {
                        if (mWhich == WHICH_EDIT) bean.leftTimes else bean.prizeTimes
                    }}"
                })
                // prizeType 2 is shown as a points amount, and any other set type shows the prize
                // name.
                helper.setText(R.id.reward_edit_reward, if (bean.prizeType == 0) "未设置" else {
                    "${if (bean.prizeType == 2) "${bean.prizePoint}积分" else bean.prizeName}"
                })
                (helper.getView<View>(R.id.reward_edit_reward) as TextView).gravity = if (bean.prizeType == 0) Gravity.RIGHT else Gravity.LEFT
                (helper.getView<View>(R.id.reward_edit_reward) as TextView).setTextColor(if (bean.prizeType == 0) Color.parseColor("#999999") else Color.parseColor("#333333"))
            }
        }
        // The dialog gets the row object itself, plus flags for last row and edit mode. The
        // callback refreshes every row, because the last row's percentage depends on all the
        // others.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            RewardEditDialog.show(this, mData[position], mData.size == position + 1, mWhich == WHICH_EDIT) { adapter.notifyDataSetChanged() }
        }
        rv_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter.bindToRecyclerView(rv_recyclerview)
        // Rebuilds the list with prize grades 1 to 6 or 1 to 8 and shows it. This listener also
        // runs when initView or initEdit checks a button in code.
        rg_radiogroup.setOnCheckedChangeListener { group, checkedId ->
            mData.clear()
            when(checkedId) {
                R.id.rb_6 -> {
                    (1..6).forEachIndexed {index, _ ->
                        mData.add(RewardItemBean(index + 1))
                    }
                }
                R.id.rb_8 -> {
                    (1..8).forEachIndexed {index, _ ->
                        mData.add(RewardItemBean(index + 1))
                    }
                }
            }
            mAdapter.setNewData(mData)
        }
        when(mWhich) {
            // Checking the six-slot button here runs the listener above, which creates the first
            // six blank rows.
            WHICH_ADD  -> {rg_radiogroup.check(R.id.rb_6)}
            WHICH_EDIT -> {
                mId = intent.getIntExtra(INTENT_DATA, -1)
                fetchData()
            }
        }
        clicks(
            IBind(tv_time_start) {
                hideSoftInput()
                // Shows a picker from year down to minute, with no seconds, starting at the time
                // already in the field or at now when the field is empty.
                val pvTime = TimePickerView(PickerOptions(PickerOptions.TYPE_PICKER_TIME).apply {
                    context = this@AddRewardActivity
                    timeSelectListener = OnTimeSelectListener { date, _ ->
                        tv_time_start.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date.time)
                    }
                    type = booleanArrayOf(true, true, true, true, true, false)
                    date = if (TextUtils.isEmpty(tv_time_start.text.toString())) Calendar.getInstance() else Calendar.getInstance().apply {
                        time = tv_time_start.text.toString().run {
                            // Parses with the same pattern the select listener writes, so a time
                            // picked earlier reopens at that time.
                            SimpleDateFormat("yyyy-MM-dd HH:mm").parse(this, ParsePosition(0))
                        }
                    }
                })
                pvTime.show()
            },
            IBind(tv_time_end) {
                hideSoftInput()
                val pvTime = TimePickerView(PickerOptions(PickerOptions.TYPE_PICKER_TIME).apply {
                    context = this@AddRewardActivity
                    timeSelectListener = OnTimeSelectListener { date, _ ->
                        tv_time_end.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date.time)
                    }
                    type = booleanArrayOf(true, true, true, true, true, false)
                    date = if (TextUtils.isEmpty(tv_time_end.text.toString())) Calendar.getInstance() else Calendar.getInstance().apply {
                        time = tv_time_end.text.toString().run {
                            SimpleDateFormat("yyyy-MM-dd HH:mm").parse(this, ParsePosition(0))
                        }
                    }
                })
                pvTime.show()
            },
            IBind(tv_btn) {
                // The request is sent only after every check in isValidate passes.
                if (isValidate()) {
                    fetchPost()
                }
            }
        )
    }

    /**
     * The add and modify callbacks both show a toast and close the screen.
     */
    override fun onJfturntableAddJfturntalbe() {
        IToast.showText(this, "添加成功")
        finish()
    }

    override fun onJfturntableModifyJfturntalbe() {
        IToast.showText(this, "修改成功")
        finish()
    }

    /**
     * Stores the loaded plan for fetchPost and fills the form from it.
     */
    override fun onJfturntableSelectJfturntalbeInfo(bean: BigPanListBean) {
        mBean = bean
        initEdit()
    }

    override fun getLayoutId() = R.layout.activity_reward_add_edit
}
