/*
 * Shows a dialog for editing the SKU values of one goods item, a sort number and two yes/no
 * choices, then passes the result to a callback. The constructor only stores its inputs. onCreate
 * fills the layout from them, inflating one row per Bean and tagging each row with its Bean. On
 * commit, each row's text is checked and written back into its Bean, the sort field is checked,
 * the dialog closes, and the Beans are turned into maps for EditGoodsListener. Whether supplierId
 * equals 1 decides the label, number format, input pattern and map key throughout.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import app.chat.ui.ShopUtils

import com.android.framework.R as FrameworkR
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goods.bean.Bean
import com.android.liqiang.ebuy.base.BaseDialog

import java.text.DecimalFormat
import java.util.ArrayList

class EditGoodsDialog : BaseDialog {
    /**
     * maillId, sellerId and categoryId are only handed back unchanged in onSureButtonClick, while
     * supplierId also picks the points branch or the price branch.
     */
    var maillId: Long
    var supplierId: Int
    var sellerId: Int
    var categoryId: String
    var isRecommend: Boolean
    var isAdd: Boolean
    /**
     * sortNumber, isRecommend and isAdd only set the starting state of the form; the values sent
     * back are read from the widgets at commit time.
     */
    var sortNumber: Int
    /**
     * Each Bean becomes one row, and its setPlatinumPrice is overwritten in place on commit, so
     * the caller's objects hold the edited values.
     */
    var data: List<Bean>
    var listener: EditGoodsListener


    constructor(
        context: Context,
        maillId: Long,
        supplierId: Int,
        sellerId: Int,
        categoryId: String,
        isRecommend: Boolean,
        isAdd: Boolean,
        sortNumber: Int,
        data: List<Bean>,
        listener: EditGoodsListener
    ) : super(context) {
        this.maillId = maillId
        this.supplierId = supplierId
        this.sellerId = sellerId
        this.categoryId = categoryId
        this.isRecommend = isRecommend
        this.isAdd = isAdd
        this.sortNumber = sortNumber
        this.data = data
        this.listener = listener

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping outside does not close the dialog.
        setCanceledOnTouchOutside(false)
        val window = window
        window!!.setBackgroundDrawableResource(FrameworkR.color.transparent)
        setContentView(R.layout.dialog_edit_goods)

        if (isRecommend) {
            findViewById<RadioButton>(R.id.check_sort_yes).isChecked = true
            findViewById<RadioButton>(R.id.check_sort_no).isChecked = false
        } else {
            findViewById<RadioButton>(R.id.check_sort_yes).isChecked = false
            findViewById<RadioButton>(R.id.check_sort_no).isChecked = true
        }
        findViewById<EditText>(R.id.et_sort).setText(sortNumber.toString())

        if (isAdd) {
            findViewById<RadioButton>(R.id.check_uppershelf_yes).isChecked = true
            findViewById<RadioButton>(R.id.check_uppershelf_no).isChecked = false
        } else {
            findViewById<RadioButton>(R.id.check_uppershelf_yes).isChecked = false
            findViewById<RadioButton>(R.id.check_uppershelf_no).isChecked = true
        }
        if (supplierId == 1) {
            findViewById<TextView>(R.id.tv_value_end).text = "设置积分"
        } else {
            findViewById<TextView>(R.id.tv_value_end).text = "设置售价"
        }
        for (bean in data) {
            val view = LayoutInflater.from(context).inflate(R.layout.add_skuattr_goods_view, findViewById(R.id.container), false)
            view.findViewById<TextView>(R.id.tv_goods_name).text = bean.attrValue
            view.findViewById<TextView>(R.id.tv_platinum_num).text = bean.platinumPrice
            if (supplierId == 1) {
                view.findViewById<TextView>(R.id.et_set_platinum_num).text = ShopUtils.formatPrice(bean.setPlatinumPrice)
            } else {
                val price = bean.setPlatinumPrice
                // The price path shows two decimals, so 3.5 is shown as "3.50", and a null price
                // is shown as "0".
                view.findViewById<TextView>(R.id.et_set_platinum_num).text = if (price == null) "0" else DecimalFormat("0.00").format(price)
            }
            // The tag links the row to the same Bean instance held in data, and the commit handler
            // relies on that link to read and update it.
            view.tag = bean
            findViewById<LinearLayout>(R.id.container).addView(view)
        }
        findViewById<TextView>(R.id.btn_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val container = findViewById<LinearLayout>(R.id.container)
                val childSize = container.childCount
                childSize.let {
                    // Rows are checked in order, and the first invalid row stops the handler with
                    // a toast and leaves the dialog open.
                    for (i in 0 until childSize) {
                        val view : View = container.getChildAt(i)
                        val bean = view.tag as Bean
                        val viewInput = view.findViewById<EditText>(R.id.et_set_platinum_num)
                        val valInput = viewInput.text.toString()
                        // Only plain digit strings pass (prices may also carry a decimal part), so
                        // signs and spaces are rejected and the row gets focus.
                        if (TextUtils.isEmpty(valInput) || !Regex(if (supplierId == 1) "\\d+" else "\\d+(\\.\\d+)?").matches(valInput)) {
                            Toast.makeText(context,"请输入礼品积分",Toast.LENGTH_SHORT).show()
                            view.findViewById<EditText>(R.id.et_set_platinum_num).requestFocus()
                            return
                        }
                        // Exact text "0" gets its own message and stops the handler.
                        if ("0" == (valInput)){
                            Toast.makeText(context,"兑换积分不能为0",Toast.LENGTH_SHORT).show()
                            view.findViewById<EditText>(R.id.et_set_platinum_num).requestFocus()
                            return
                        }
                        // Writing through the tag updates the Bean inside data, so the map loop
                        // below sees the parsed value, for example "12.5" becoming 12.5.
                        bean.setPlatinumPrice = valInput.toDouble()

                    }
                }
                val etSort  = findViewById<EditText>(R.id.et_sort).text.toString()
                // The sort field takes digits only, so "007" passes and is later sent as 7, while
                // "-1" or an empty field is refused.
                if (TextUtils.isEmpty(etSort)||!Regex("\\d+").matches(etSort)){
                    findViewById<EditText>(R.id.et_sort).requestFocus()
                    Toast.makeText(context,"请输入排序号码",Toast.LENGTH_SHORT).show()
                    return
                }
                // The dialog is dismissed before the callback, and the radio states are still read
                // from its views after that.
                dismiss()
                val dataMap = arrayListOf<Map<String,Any>>()
                for (bean in data){
                    val hashMap = hashMapOf<String,Any>()
                    hashMap["goodsId"] = bean.goodsId!!
                    // With supplierId 1 the value goes under jfSkuPoint, otherwise under
                    // jfSkuPrice. For example, supplierId 2 with input "12.5" gives a map of
                    // goodsId plus jfSkuPrice 12.5.
                    if (supplierId == 1){
                        hashMap["jfSkuPoint"] = bean.setPlatinumPrice!!
                    }else{
                        hashMap["jfSkuPrice"] = bean.setPlatinumPrice!!
                    }
                    dataMap.add(hashMap)
                }
                // Each radio choice is sent as 1 when its yes button is checked and 0 otherwise.
                listener.onSureButtonClick(maillId,supplierId,sellerId,categoryId,dataMap,etSort.toInt(),
                    if(findViewById<RadioButton>(R.id.check_sort_yes).isChecked) 1 else 0,
                    if (findViewById<RadioButton>(R.id.check_uppershelf_yes).isChecked)1 else 0)
            }
        })

        // Cancel closes the dialog and notifies the listener without reading any input.
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                listener.onCancleButtonClick()
            }
        })
    }
    /**
     * The host implements this to receive either the validated SKU maps, sort number and flags, or
     * a cancel signal.
     */
    interface EditGoodsListener{
        fun onSureButtonClick(
            maillId: Long,
            supplierId: Int,
            sellerId: Int,
            categoryId: String,
            skus : ArrayList<Map<String,Any>>,
            sortNumber: Int,
            isRecommend: Int,
            isAdd: Int
        )
        fun onCancleButtonClick()
    }

}
