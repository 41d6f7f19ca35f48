/*
 * Shows a bottom sheet of payment methods and reports the chosen method's code to a callback, then
 * closes. Three parallel arrays of icons, labels and codes are chosen at construction from
 * withBalance, with balance listed first when it is included. onCreate combines them by index into
 * PayTvIcon rows and gives every row the same mixed-payment flag, taken from payMoney. It then
 * binds the rows to a RecyclerView through BaseQuickAdapter, and a tap on a row passes that row's
 * type to the callback.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ShopUtils
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.data.pay.PayTvIcon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PayTypeDialog(context: Context, val payMoney: PayMoney, val withBalance: Boolean,var callback:((payType:Int)->Unit)?) : BaseDialog(context) {
    companion object {
        fun show(context: Context, payMoney: PayMoney, withBalance: Boolean, callback: ((payType: Int) -> Unit)?) {
            PayTypeDialog(context,payMoney, withBalance,callback)
                .apply {
                    if (!isShowing) {
                        show()
                    }
                }
        }

    }

    /**
     * iconResIds, labels and payTypes are read with the same index, so they must keep equal length
     * and matching order. With balance they hold three entries, otherwise two.
     */
    val iconResIds = if (withBalance) intArrayOf(
        R.drawable.pay_type_balance,
        R.drawable.pay_type_wx,
        R.drawable.pay_type_alipay
    ) else intArrayOf(
        R.drawable.pay_type_wx,
        R.drawable.pay_type_alipay
    )
    val labels = if (withBalance) arrayOf("余额支付", "微信支付", "支付宝支付") else arrayOf("微信支付", "支付宝支付")
    // Pay type codes matching the labels: 5 balance, 1 WeChat, 2 Alipay
    val payTypes = if (withBalance) intArrayOf(
        5,
        1,
        2
    ) else intArrayOf(
        1,
        2
    )
    private lateinit var payTvIcons: MutableList<PayTvIcon>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        setWindow(Gravity.BOTTOM,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false)
        payTvIcons = mutableListOf()
        for (i in iconResIds.indices) {
            val payTvIcon = PayTvIcon()
            payTvIcon.icon = iconResIds[i]
            payTvIcon.text = labels[i]
            payTvIcon.type = payTypes[i]
            // This flag is the same for every row. For example, a mixed payment with balance 30
            // and amount 50 gives true on all rows, and a balance of 50 or more gives false.
            payTvIcon.mixedPay = payMoney.isMixed && payMoney.balance < payMoney.amount
            payTvIcons.add(payTvIcon)
        }
        findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
        }
        // apply attaches the manager to the RecyclerView, so the rows are laid out as a single
        // vertical list.
        val layoutManager=LinearLayoutManager(context).apply {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager=this
        }
        val adapter =
            object : BaseQuickAdapter<PayTvIcon, BaseViewHolder>(R.layout.item_text_icon, payTvIcons){
                override fun convert(helper: BaseViewHolder, item: PayTvIcon) {
                    helper
                        .setImageResource(R.id.icon, item.icon)
                        .setText(R.id.text, item.text)
                    // The coupon marker view is made visible only for rows flagged as mixed
                    // payment.
                    if (item.mixedPay) {
                        helper.getView<View>(
                            R.id.iv_coupou_need
                        ).visibility =
                            View.VISIBLE
                    }
                    // Price text is filled in only when the row carries a money value. It is
                    // formatted by ShopUtils, with the currency suffix appended.
                    val money=item.money
                    if (money!=null){
                        helper.setText(
                            R.id.tvPay,
                            ShopUtils.formatPriceForUser(
                                money.toDouble()
                            ) + "元"
                        )
                    }
                }
            }
         adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
            // position indexes payTvIcons directly, which relies on the adapter holding that same
            // list in the same order. If callback is null, the dialog simply closes.
            adapter.setOnItemClickListener { _, _, position ->
                val payTvIcon=payTvIcons[position]
                callback?.invoke(payTvIcon.type)
                dismiss()
            }

    }
}
