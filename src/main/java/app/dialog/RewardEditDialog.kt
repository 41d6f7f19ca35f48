/*
 * Shows a bottom-anchored dialog for editing one reward entry of a lottery, then writes the edits
 * back into the passed RewardItemBean and hands it to onSave. A radio group picks the prize kind
 * and rewrites the name field. A percent field opens a two-column picker limited to the share
 * still free, which it reads from the hosting AddRewardActivity. Save checks the fields, copies
 * them into the bean, sets prizeType from the checked button, calls onSave and closes.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.custom.view.AddRewardActivity
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.bean.RewardItemBean
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import java.math.BigDecimal

class RewardEditDialog(private var mContext: Context,
                       private var rewardItemBean: RewardItemBean,
                       private var onlyReadPercent: Boolean,
                       private var showLeftNums:Boolean,
                       private var onSave:( RewardItemBean)->Unit) : BaseDialog(mContext) {
    /**
     * Rebuilt on every tap of the percent field, so it is only initialised once that field has
     * been tapped.
     */
    private lateinit var options: OptionsPickerView<String>

    companion object{
        // Builds and shows the dialog in one call; the bean passed in is the one changed on save.
        fun show( context:Context,  rib: RewardItemBean, onlyReadPercent: Boolean,
                   showLeftNums:Boolean, onSave:( RewardItemBean)->Unit){
            RewardEditDialog(context,rib,onlyReadPercent,showLeftNums,onSave).show()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reward_edit)
        setWindow(Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT,
                getDimension(context, R.dimen.dialog_reward_edit_height),
                false)
        // The listener is set before the initial check below, so that check also fills the name
        // field for the stored prize kind.
        findViewById<RadioGroup>(R.id.rg_radiogroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> {
                    findViewById<TextView>(R.id.tv_name_hint).text = "奖品内容"
                    // "Thanks for taking part" is a fixed no-prize text, so the field is locked.
                    findViewById<EditText>(R.id.et_name).isEnabled = false
                    findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    findViewById<EditText>(R.id.et_name).setText("谢谢惠顾")
                }
                R.id.rb_2 -> {
                    findViewById<TextView>(R.id.tv_name_hint).text = "积分数量"
                    findViewById<EditText>(R.id.et_name).isEnabled = true
                    findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_NUMBER
                    // Points kind takes digits only and shows the stored point count.
                    findViewById<EditText>(R.id.et_name).setText(rewardItemBean.prizePoint.toString())
                }
                R.id.rb_3 -> {
                    findViewById<TextView>(R.id.tv_name_hint).text = "奖品内容"
                    findViewById<EditText>(R.id.et_name).isEnabled = true
                    findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    findViewById<EditText>(R.id.et_name).setText(rewardItemBean.prizeName)
                }
            }
        }
        // Types 1 to 3 pick their button; any other value, 0 included, falls back to the
        // physical-prize button.
        when (rewardItemBean.prizeType) {
            1 -> findViewById<RadioGroup>(R.id.rg_radiogroup).check(R.id.rb_1)
            2 -> findViewById<RadioGroup>(R.id.rg_radiogroup).check(R.id.rb_2)
            3 -> findViewById<RadioGroup>(R.id.rg_radiogroup).check(R.id.rb_3)
            else -> findViewById<RadioGroup>(R.id.rg_radiogroup).check(R.id.rb_3)
        }

        // Percent and count start blank for a type-0 bean or when the percent is read-only.
        findViewById<TextView>(R.id.tv_percent).text = if (rewardItemBean.prizeType == 0 || onlyReadPercent) "" else "${rewardItemBean.prizeRate}%"
        // showLeftNums makes the count field edit leftTimes, otherwise it edits prizeTimes, with
        // labels to match.
        if (showLeftNums){
            findViewById<EditText>(R.id.et_num).setText(if (rewardItemBean.prizeType == 0 || onlyReadPercent) "" else "${rewardItemBean.leftTimes}")
            findViewById<TextView>(R.id.tv_num_hint).text = "剩余次数"
            findViewById<EditText>(R.id.et_num).hint = "请输入剩余次数"
        }
        else {
            findViewById<EditText>(R.id.et_num).setText(if (rewardItemBean.prizeType == 0 || onlyReadPercent) "" else "${rewardItemBean.prizeTimes}")
            findViewById<TextView>(R.id.tv_num_hint).text = "最大中奖次数"
            findViewById<EditText>(R.id.et_num).hint = "请输入摇奖的最多次数"
        }
        findViewById<TextView>(R.id.tv_percent).isEnabled = onlyReadPercent==false
        findViewById<EditText>(R.id.et_num).isEnabled = onlyReadPercent==false
        /**
         * 关闭
         */
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_percent).setOnClickListener {
            hideKeyboard(this, it)
            // Needs the dialog's context to be an AddRewardActivity, or the cast throws;
            // getPercent gives the share still free.
            var residuePercent = (mContext as AddRewardActivity).getPercent()
            if (onlyReadPercent==false) {
                //存在自己的
                residuePercent = BigDecimal(residuePercent.toString()).add(BigDecimal(rewardItemBean.prizeRate.toString())).toDouble()
            }
            //还可以分配的
            val intResiduePercent = residuePercent.toInt()
            // Tenths digit of the free share: 19.8 gives whole part 19 and (19.8 - 19) * 10 = 8.
            val intResiduePercent1_10 = (BigDecimal(residuePercent.toString()).subtract(BigDecimal(intResiduePercent.toDouble().toString())).toDouble() * 10).toInt()
            val RESIDUE_P_ITEMS0_100 = mutableListOf<String>()
            val RESIDUE_P_ITEMS1_10 = mutableListOf<MutableList<String>>()
            // With a negative whole part both lists stay empty.
            if (intResiduePercent >= 0) {
                // First column lists 0 up to the whole part; each second column lists 0 to 9,
                // except the last, which stops at the tenths digit, so 19.8 allows up to 19.8 and
                // no more.
                for (i in 0..intResiduePercent) {
                    RESIDUE_P_ITEMS0_100.add("$i")
                    val items1_10 = mutableListOf<String>()
                    for (j in 0..9) {
                        items1_10.add("$j")
                        if (i == intResiduePercent && j == intResiduePercent1_10) {
                            break
                        }
                    }
                    RESIDUE_P_ITEMS1_10.add(items1_10)
                    if (i == intResiduePercent) {
                        break
                    }
                }
            }
            // Picker returns indices; as every list starts at 0 in steps of 1, indices equal
            // values, so 19 and 8 give "19.8%".
            options = OptionsPickerBuilder(context) { options1, option2, options3, v ->
                val text = "$options1" + "." + "$option2" + "%"
                findViewById<TextView>(R.id.tv_percent).text = text
            }.setLayoutRes(R.layout.layout_optionpicker) { v ->
                v.findViewById<View>(R.id.iv_close).setOnClickListener { options.dismiss() }
                v.findViewById<View>(R.id.iv_ok).setOnClickListener {
                   // returnData fires the select callback above, which writes the chosen text.
                   options.returnData()
                   options.dismiss()
                }
            }.isCenterLabel(true).setLabels(".", "%", "")
                    .setDecorView(findViewById<RelativeLayout>(R.id.rl_all))
                    .build<String>()
            // A null third list gives a two-column picker.
            options.setPicker(RESIDUE_P_ITEMS0_100, RESIDUE_P_ITEMS1_10, null)
            options.show()
        }


        /**
         * 保存并关闭
         */
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if (isInputValid().not()) {
                IToast.showText(context, "请补齐内容")
            } else {
                //保存奖品信息
                rewardItemBean.prizeName = if (findViewById<RadioButton>(R.id.rb_2).isChecked) "" else findViewById<EditText>(R.id.et_name).text.toString().trim()
                rewardItemBean.prizePoint = if (findViewById<RadioButton>(R.id.rb_2).isChecked) findViewById<EditText>(R.id.et_name).text.toString().trim().toInt() else 0
                // Drops the last character, the "%", before parsing, so "19.8%" becomes 19.8; a
                // read-only percent is saved as 0.0.
                rewardItemBean.prizeRate = if (onlyReadPercent) 0.0 else findViewById<TextView>(R.id.tv_percent).text.toString().subSequence(0, findViewById<TextView>(R.id.tv_percent).text.toString().length - 1).toString().toDouble()
                if (showLeftNums){
                    rewardItemBean.leftTimes = ITools.valueInt(findViewById<EditText>(R.id.et_num).text.toString().trim())
                }else{
                    rewardItemBean.prizeTimes = ITools.valueInt(findViewById<EditText>(R.id.et_num).text.toString().trim())
                }
                //奖品等级 1不中奖 2等积分 3实物。
                val type = when (findViewById<RadioGroup>(R.id.rg_radiogroup).checkedRadioButtonId) {
                    R.id.rb_1 -> 1
                    R.id.rb_2 -> 2
                    R.id.rb_3 -> 3
                    else -> 0
                }
                rewardItemBean.prizeType = type
                // onSave gets the same bean object that was changed in place.
                onSave(rewardItemBean)
                dismiss()
            }
        }
    }

    /**
     * The name must be non-empty; when the percent is editable, the percent and count fields must
     * also be non-empty.
     */
    private fun isInputValid(): Boolean {
        return TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.toString()).not()
                && if (onlyReadPercent) true else (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_percent).text.toString()).not()
                && TextUtils.isEmpty(findViewById<EditText>(R.id.et_num).text.toString()).not())

    }

    private fun hideKeyboard(rewardEditDialog: RewardEditDialog, it: View) {
        // Hides the soft keyboard tied to the tapped view's window, so it does not cover the
        // picker.
        val imm = rewardEditDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}
