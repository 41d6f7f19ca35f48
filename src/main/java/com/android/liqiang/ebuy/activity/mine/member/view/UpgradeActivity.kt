/*
 * Runs the screen where a user pays for a membership upgrade or buys a number of seat quotas, with
 * the price text and expiry date changing to match. initView reads the caller's extras and picks a
 * mode. A nonzero roleLevel uses the level pricing in choseUIState. A non-empty buy turns the
 * screen into a quantity form through chooseNumber. Otherwise EbuyApp.userLevel() picks the
 * default. The chosen card is held in the string tags of rlOne and rlThree, and the agreement tick
 * in llCheck's tag, which is mirrored by tvPay's enabled flag; click handlers, the agreement link
 * and upgrade() all read this shared view state. Payment goes from upgrade() to pay() to a
 * presenter call chosen by buy, and each success callback closes the screen and posts a refreshed
 * userNumber result on IBus.
 */
package com.android.liqiang.ebuy.activity.mine.member.view

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.dialog.PayTypeDialog
import app.dialog.SureDialog
import app.chat.ui.DataCallbackObserver

import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.AgreementActivity
import com.android.liqiang.ebuy.activity.mine.member.contract.IUpgradeContract
import com.android.liqiang.ebuy.activity.mine.member.model.UpgradeModel
import com.android.liqiang.ebuy.activity.mine.member.presenter.UpgradePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.ApiService
import com.android.liqiang.ebuy.service.ICompose
import com.android.liqiang.ebuy.wedgit.LastInputEditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Gets its presenter and model from BasePresenterActivity, and implements the three success
 * callbacks of IUpgradeContract.View, each of which closes this screen.
 */
class UpgradeActivity : BasePresenterActivity<UpgradePresenter, UpgradeModel>(), IUpgradeContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_upgrade
    }

    /**
     * Attaches all listeners first, then reads extras and sets the starting mode, so the tags and
     * texts written below are what those listeners see on the first tap.
     */
    override fun initView() {
        findViewById<TextView>(R.id.topTitle).text = "会员升级"
        findViewById<TextView>(R.id.tvPay).setOnClickListener {
            upgrade()
        }
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            // Opens the agreement with intentWhich 2 when rlOne's tag is "1" and 3 when rlThree's
            // is; once chooseOne, chooseThree or chooseNumber has run, only one tag is "1", so
            // only one agreement opens.
            if ("1" == findViewById<RelativeLayout>(R.id.rlOne).tag) {
                startActivity(AgreementActivity::class.java, "intentWhich", 2)
            }
            if ("1" == findViewById<RelativeLayout>(R.id.rlThree).tag) {
                startActivity(AgreementActivity::class.java, "intentWhich", 3)
            }
        }
        findViewById<RelativeLayout>(R.id.rlOne).setOnClickListener {
            changeStatuOne()
        }
        findViewById<RelativeLayout>(R.id.rlThree).setOnClickListener {
            changeStatuThree()
        }
        findViewById<LinearLayout>(R.id.llCheck).setOnClickListener {
            changeStatuCheck()
        }
        // Extras are read only when the intent carries any; otherwise the name falls back to the
        // user's nickname and buy, roleLevel and isOpenOneYear keep their defaults of null, 0 and
        // null.
        if (intent != null && intent.extras != null) {
            val name = intent.getStringExtra(NAME)
            // An empty or missing name extra leaves tvName as it is, even though extras exist.
            if (!TextUtils.isEmpty(name)) {
                findViewById<TextView>(R.id.tvName).text = name
            }
            // Null or empty buy means upgrade mode; BUYNUMBERBJ selects the seat path priced at
            // 3300 or 1320 each; any other non-empty value selects the seat path priced at 3960
            // each.
            buy = intent.getStringExtra(BUYNUMBER)
            roleLevel = intent.getIntExtra(LEVE, 0)
            isOpenOneYear = intent.getStringExtra(ISOPENONEYEAR)
        } else {
            findViewById<TextView>(R.id.tvName).text = EbuyApp.currentUser().nickname
        }

        // A caller-supplied level wins over userLevel(). isOpenOneYear "1" locks the screen on the
        // one-year rlOne plan by disabling both cards; any other value, null included, selects
        // rlThree and leaves both cards clickable.
        if (roleLevel != 0) {
            if (isOpenOneYear == "1") {
                chooseOne()
                choseUIState(true)
                findViewById<RelativeLayout>(R.id.rlThree).isEnabled = false
                findViewById<RelativeLayout>(R.id.rlOne).isEnabled = false
            } else {
                chooseThree()
                choseUIState(false)
            }
        } else {
            // With level 0, a non-empty buy starts quantity mode with num at 1. Otherwise
            // userLevel() 0 shows a one-year expiry with 6600, 1 locks on rlThree with a
            // three-year expiry and 19800, and other levels leave the views unchanged.
            if (!TextUtils.isEmpty(buy)) {
                num = 1
                chooseNumber()
            } else {
                when (EbuyApp.userLevel()) {
                    0 -> {
                        // The expiry is the account timestamp, which must be non-null for the !!,
                        // parsed as yyyy-MM-dd HH:mm:ss, moved one calendar year on and shown as
                        // yyyy-MM-dd. A parse failure leaves the date text empty.
                        val timestamp = EbuyApp.currentUser().timestamp!!
                        findViewById<TextView>(R.id.tvDate).text = try {
                            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    .parse(timestamp).time
                            val cal = Calendar.getInstance()
                            cal.timeInMillis = time
                            cal.add(Calendar.YEAR, 1)
                            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        findViewById<TextView>(R.id.tvMoney).text = "¥ 6600 （每日低至¥18.08）"
                    }
                    1 -> {
                        // Both cards are disabled so a level-1 user stays on the three-year
                        // rlThree plan; the expiry below therefore adds 3 years instead of 1.
                        findViewById<RelativeLayout>(R.id.rlThree).isEnabled = false
                        findViewById<RelativeLayout>(R.id.rlOne).isEnabled = false
                        chooseThree()
                        findViewById<TextView>(R.id.tvType).text = "升级超白金用户"
                        val timestamp = EbuyApp.currentUser().timestamp!!
                        findViewById<TextView>(R.id.tvDate).text = try {
                            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    .parse(timestamp).time
                            val cal = Calendar.getInstance()
                            cal.timeInMillis = time
                            cal.add(Calendar.YEAR, 3)
                            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        findViewById<TextView>(R.id.tvMoney).text = "¥ 19800 （每日低至¥18.08）"
                    }
                }
            }
        }
    }

    /**
     * Seat count sent with the two quota payments. It is set to 1 when quantity mode starts and
     * then taken from etNumber, never below 1. upgradePay does not use it.
     */
    private var num = 0

    /**
     * "1" while the one-year rlOne plan is chosen, "0" for rlThree. It is seeded from the intent,
     * rewritten by the card handlers before they call choseUIState, and read there for level 3
     * pricing.
     */
    private var isOpenOneYear: String? = null

    /**
     * Selects quantity mode when non-empty, and, compared with BUYNUMBERBJ, which prices apply and
     * which presenter call pay() makes.
     */
    private var buy: String? = null

    /**
     * Defaults to 0 when the extra is absent. choseUIState handles 0, 2 and 3, and upgrade() uses
     * it to decide when to show the contact dialog instead of paying.
     */
    private var roleLevel = 0 //身份等级

    /**
     * Intent extra keys read in initView; BUYNUMBERBJ is not a key but a value of the BUYNUMBER
     * extra.
     */
    companion object {
        const val NAME = "name"

        const val BUYNUMBER = "buy"

        const val LEVE = "leve"

        const val ISOPENONEYEAR = "isOpenOneYear"

        const val BUYNUMBERBJ = "buy_bj"
    }

    /**
     * 点击是否遵守协议
     */
    private fun changeStatuCheck() {
        // Toggles the tag between "0" and "1" and keeps tvPay's enabled flag and background in
        // step, because upgrade() reads that flag as the agreement check. Any other tag value
        // changes nothing.
        when (ITools.valueString(findViewById<LinearLayout>(R.id.llCheck).tag)) {
            "0" -> {
                findViewById<LinearLayout>(R.id.llCheck).tag = "1"
                findViewById<View>(R.id.checkbox).setBackgroundResource(R.mipmap.address_icon_selected)
                findViewById<TextView>(R.id.tvPay).isEnabled = true
                findViewById<TextView>(R.id.tvPay).setBackgroundResource(R.drawable.activity_class_bottom_bg)
            }
            "1" -> {
                findViewById<LinearLayout>(R.id.llCheck).tag = "0"
                findViewById<View>(R.id.checkbox).setBackgroundResource(R.mipmap.address_icon_unselected)
                findViewById<TextView>(R.id.tvPay).isEnabled = false
                findViewById<TextView>(R.id.tvPay).setBackgroundResource(R.drawable.user_button_white_unselected)
            }
        }
    }

    /**
     * 点击选择购买白金用户
     */
    private fun changeStatuOne() {
        // Selecting an unselected rlOne picks the one-year plan, while tapping it again switches
        // to rlThree. isOpenOneYear is written first because choseUIState reads it for level 3.
        when (ITools.valueString(findViewById<RelativeLayout>(R.id.rlOne).tag)) {
            "0" -> {
                isOpenOneYear = "1"
                chooseOne()
                choseUIState(true)
            }
            "1" -> {
                isOpenOneYear = "0"
                chooseThree()
                choseUIState(false)
            }
        }
    }

    /**
     * 点击选择购买超白金用户
     */
    private fun changeStatuThree() {
        // Mirror of changeStatuOne, so a tap on the selected card swaps to the other plan instead
        // of keeping it.
        when (ITools.valueString(findViewById<RelativeLayout>(R.id.rlThree).tag)) {
            "0" -> {
                isOpenOneYear = "0"
                chooseThree()
                choseUIState(false)
            }
            "1" -> {
                isOpenOneYear = "1"
                chooseOne()
                choseUIState(true)
            }
        }
    }

    /**
     * Turns the screen into a seat purchase form. It shows the quantity row, hides the date,
     * selects and disables rlThree and hides rlOne, then relabels and prices the visible card by
     * seat type.
     */
    private fun chooseNumber() {
        //显示购买数量布局
        findViewById<View>(R.id.rlView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvName).text = EbuyApp.currentUser().nickname
        findViewById<TextView>(R.id.tvDateNumber).text = "购买数量"
        findViewById<TextView>(R.id.tv_open_name_type).text = "运营中心"
        findViewById<TextView>(R.id.tvDate).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rlNumber).visibility = View.VISIBLE

        // chooseThree must run before the branch below, since it writes tags, colours and the
        // agreement text that the BUYNUMBERBJ branch then overwrites.
        chooseThree()
        findViewById<RelativeLayout>(R.id.rlThree).isEnabled = false
        if (buy == BUYNUMBERBJ) {

            findViewById<RelativeLayout>(R.id.rlOne).visibility = View.GONE
            findViewById<TextView>(R.id.tvType).text = "购买白金用户名额"
            findViewById<TextView>(R.id.threeTv1).text = "1个白金用户名额"
            findViewById<TextView>(R.id.threeTv3).text = "★   一年使用权   ★"
            findViewById<TextView>(R.id.tv_agreement).text = "《示例商城白金版购买协议》"
            // Tags are set back to rlOne selected after chooseThree so the agreement link opens
            // intentWhich 2 for this seat type, even though rlOne is hidden.
            findViewById<RelativeLayout>(R.id.rlOne).tag = "1"
            findViewById<RelativeLayout>(R.id.rlThree).tag = "0"

            findViewById<TextView>(R.id.threeTv2).text = "¥6600元"
            // The one-seat price depends on userLevel(): level 2 pays 3300 and level 3 pays 1320;
            // any other level keeps whatever tvMoney already shows.
            if (EbuyApp.userLevel() == 2){
                findViewById<TextView>(R.id.tvMoney).text =  "¥3300（支付总价的50%）"
            }else if (EbuyApp.userLevel() == 3){
                findViewById<TextView>(R.id.tvMoney).text =  "¥1320（支付总价的20%）"
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlOne).visibility = View.GONE
            findViewById<TextView>(R.id.tvType).text = "购买超白金名额"
            findViewById<TextView>(R.id.threeTv1).text = "1个超白金用户名额"
            findViewById<TextView>(R.id.threeTv3).text = "★   三年使用权   ★"
            findViewById<TextView>(R.id.tvMoney).text = "¥3960（支付总价的20%）"
        }

        // Recomputes the price on every edit. Text starting with "0" is replaced by "1", which
        // runs afterTextChanged again with "1" and prices a single seat.
        findViewById<LastInputEditText>(R.id.etNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().startsWith("0")) {
                    findViewById<LastInputEditText>(R.id.etNumber).setText("1")
                    findViewById<LastInputEditText>(R.id.etNumber).setSelection(1)
                } else {
                    // If valueInt gives 0 or less, num becomes 1. Example: 3 seats on the
                    // BUYNUMBERBJ path show ¥9900 at level 2 and ¥3960 at level 3, while the other
                    // path shows 3 × 3960 = ¥11880.
                    num = ITools.valueInt(s).coerceAtLeast(1)
                    if (buy == BUYNUMBERBJ) {
                        // Levels other than 2 and 3 on this path leave the price text as it was,
                        // though num still changes.
                        if (EbuyApp.userLevel() == 2){
                            val sb = StringBuilder()
                            for (part in arrayOf<Any>("¥", num * 3300, "（支付总价的50%）")) {
                                sb.append(part)
                            }
                            findViewById<TextView>(R.id.tvMoney)
                                    .text = sb.toString()
                        }else if (EbuyApp.userLevel() == 3){
                            val sb = StringBuilder()
                            for (part in arrayOf<Any>("¥", num * 1320, "（支付总价的20%）")) {
                                sb.append(part)
                            }
                            findViewById<TextView>(R.id.tvMoney)
                                    .text = sb.toString()
                        }
                    } else {
                        val sb = StringBuilder()
                        for (part in arrayOf<Any>("¥", num * 3960, "（支付总价的20%）")) {
                            sb.append(part)
                        }
                        findViewById<TextView>(R.id.tvMoney)
                                .text = sb.toString()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * Marks rlOne as chosen in both tags and in colours, badges and backgrounds, and sets the
     * agreement and type labels. Price and date are left for the caller to set.
     */
    private fun chooseOne() {
        findViewById<RelativeLayout>(R.id.rlOne).tag = "1"
        findViewById<RelativeLayout>(R.id.rlThree).tag = "0"
        findViewById<TextView>(R.id.oneTv1).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.oneTv2).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.oneTv3).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.threeTv1).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.threeTv2).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.threeTv3).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.threeTv3).setBackgroundResource(R.drawable.activity_class_black_button)
        findViewById<TextView>(R.id.tvOneChoose).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvThreeChoose).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llOne).setBackgroundResource(R.drawable.user_button_animal_select)
        findViewById<LinearLayout>(R.id.llThree).setBackgroundResource(R.drawable.user_button_animal_unselected)
        findViewById<TextView>(R.id.tv_agreement).text = "《示例商城白金版购买协议》"
        findViewById<TextView>(R.id.tvType).text = "升级白金用户"
    }

    /**
     * Counterpart of chooseOne for rlThree. The type label it writes is overwritten by callers
     * that need another wording, such as the level-1 default and chooseNumber.
     */
    private fun chooseThree() {
        findViewById<RelativeLayout>(R.id.rlOne).tag = "0"
        findViewById<RelativeLayout>(R.id.rlThree).tag = "1"
        findViewById<TextView>(R.id.oneTv1).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.oneTv2).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.oneTv3).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.threeTv1).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.threeTv2).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.threeTv3).setBackgroundColor(Color.BLACK)
        findViewById<TextView>(R.id.threeTv3).setTextColor(resources.getColor(R.color.color_qianjinsijihuang))
        findViewById<TextView>(R.id.tvOneChoose).visibility = View.GONE
        findViewById<TextView>(R.id.tvThreeChoose).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llOne).setBackgroundResource(R.drawable.user_button_animal_unselected)
        findViewById<LinearLayout>(R.id.llThree).setBackgroundResource(R.drawable.user_button_animal_select)
        findViewById<TextView>(R.id.tv_agreement).text = "《示例商城超白金版购买协议》"
        findViewById<TextView>(R.id.tvType).text = "升级超白金会员"
    }

    /**
     * 根据身份等级和所选套餐显示价格与到期日期
     */
    private fun choseUIState(tag: Boolean) {

        // For level 0 the tag decides: true gives 6600 with one more year, false gives 19800 with
        // three more years. Levels other than 0, 2 and 3 change nothing.
        when (roleLevel) {
            0 -> {
                if (tag) {
                    val timestamp = EbuyApp.currentUser().timestamp!!
                    findViewById<TextView>(R.id.tvDate).text = try {
                        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                .parse(timestamp).time
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = time
                        cal.add(Calendar.YEAR, 1)
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    findViewById<TextView>(R.id.tvMoney).text = "¥ 6600"
                } else {
                    val timestamp = EbuyApp.currentUser().timestamp!!
                    findViewById<TextView>(R.id.tvDate).text = try {
                        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                .parse(timestamp).time
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = time
                        cal.add(Calendar.YEAR, 3)
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    findViewById<TextView>(R.id.tvMoney).text = "¥ 19800"
                }
            }
            // Level 2 ignores both the tag and isOpenOneYear and always shows 3300 with a one-year
            // expiry, so switching cards changes only the visuals.
            2 -> {
                findViewById<TextView>(R.id.tvMoney).text = "¥3300（支付总价的50%）"
                val timestamp = EbuyApp.currentUser().timestamp!!
                findViewById<TextView>(R.id.tvDate).text = try {
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .parse(timestamp).time
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = time
                    cal.add(Calendar.YEAR, 1)
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            3 -> {
                // Level 3 keys on isOpenOneYear instead of the tag: "1" gives 1320 and one year,
                // anything else gives 3960 and three years. The card handlers set both
                // consistently before calling here.
                if (isOpenOneYear == "1") {
                    findViewById<TextView>(R.id.tvMoney).text = "¥1320（支付总价的20%）"
                    val timestamp = EbuyApp.currentUser().timestamp!!
                    findViewById<TextView>(R.id.tvDate).text = try {
                        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                .parse(timestamp).time
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = time
                        cal.add(Calendar.YEAR, 1)
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                } else {
                    findViewById<TextView>(R.id.tvMoney).text = "¥3960（支付总价的20%）"
                    val timestamp = EbuyApp.currentUser().timestamp!!
                    findViewById<TextView>(R.id.tvDate).text = try {
                        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                .parse(timestamp).time
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = time
                        cal.add(Calendar.YEAR, 3)
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                }
            }
        }
    }

    /**
     * 选择支付方式后发起支付
     */
    private fun pay() {
        // Shows PayTypeDialog with PayMoney(0) and true. Its callback gets the chosen pay type,
        // and buy picks the call: BUYNUMBERBJ goes to addSvipNumPay with num, another non-empty
        // value to addPartnerNumPay with num, and null or empty to upgradePay with the type alone.
        val money = PayMoney(0)
        PayTypeDialog.show(this@UpgradeActivity, money, true) { payType: Int ->
            if (!TextUtils.isEmpty(buy)) {
                if (buy == BUYNUMBERBJ) {
                    presenter.addSvipNumPay(payType, num)
                } else {
                    presenter.addPartnerNumPay(payType, num)
                }
            } else {
                presenter.upgradePay(payType)
            }
        }
    }

    /**
     * 点击升级支付
     */
    private fun upgrade() {
        // The contact dialog replaces payment when rlThree is chosen by a caller-supplied level 2,
        // or in level-0 upgrade mode, which includes the level-1 default locked on rlThree. Level
        // 3, level 2 on rlOne and quantity mode go on to payment.
        if (roleLevel != 0) {
            if (roleLevel == 2) {
                if ("1" == findViewById<RelativeLayout>(R.id.rlThree).tag) {
                    showCommonLayer()
                    return
                }
            }
        } else {
            if (TextUtils.isEmpty(buy)) {
                if ("1" == findViewById<RelativeLayout>(R.id.rlThree).tag) {
                    showCommonLayer()
                    return
                }
            }
        }
        // The agreement gate is checked only after the routing above, so the contact dialog can
        // appear even while the box is unticked.
        if (!findViewById<TextView>(R.id.tvPay).isEnabled) {
            IToast.showText(this@UpgradeActivity, "请勾选《示例商城白金版购买协议》")
            return
        }
        pay()
    }

    /**
     * Confirmation-only dialog shown by upgrade() for the plans that must be handled elsewhere; it
     * starts no payment.
     */
    private fun showCommonLayer() {
        SureDialog.show(this, CommonBean("温馨提示", "请联系您所属的运营中心进行升级哦~ ", "确定",""))
    }

    /**
     * Closes the screen before requesting userNumber; the request is still sent, and its data,
     * which must be non-null, is posted on IBus.
     */
    override fun upgradePaySuccess() {
        finish()
        ApiService.api.userNumber()
                .compose(ICompose.compose())
                .subscribe(DataCallbackObserver<NumberPointBean> { data: IData<NumberPointBean> ->
                    IBus.post(data.data!!) })
    }

    /**
     * Unlike upgradePaySuccess, this waits for the userNumber response and finishes inside the
     * callback, so the screen stays open until that lambda runs and posts the data.
     */
    override fun addPartnerNumPaySuccess() {
        ApiService.api.userNumber()
                .compose(ICompose.compose())
                .subscribe(DataCallbackObserver<NumberPointBean> { data: IData<NumberPointBean> ->
                    IBus.post(data.data!!)
                    finish()
                })
    }

    /**
     * Same sequence as addPartnerNumPaySuccess: post the refreshed userNumber data first, then
     * close the screen.
     */
    override fun addSvipNumPaySuccess() {
        ApiService.api.userNumber()
                .compose(ICompose.compose())
                .subscribe(DataCallbackObserver<NumberPointBean> { data: IData<NumberPointBean> ->
                    IBus.post(data.data!!)
                    finish()
                })
    }
}
