/*
 * Collects a custom order for one item and submits it. initView reads an ID from the intent's "id"
 * extra and calls refresh, which asks the presenter for the item's custom details.
 * onRequestDZGoodsInfoSuccess stores them in mData and fills the name, price and quantity fields.
 * The receiver area comes from AddressPickerDialog, which writes into editAddress. postInfo
 * validates the form in a fixed order and passes the values to presenter.addCustomRecord, and
 * onRequestPostInfoSuccess then opens CustomizedListActivity and closes this screen.
 */
package com.android.liqiang.ebuy.activity.mine.customized.view

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ui.ShopUtils
import app.dialog.AddressPickerDialog
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomSubmitRequestContract
import com.android.liqiang.ebuy.activity.mine.customized.model.CustomSubmitModel
import com.android.liqiang.ebuy.activity.mine.customized.presenter.CustomSubmitPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AddressBean
import com.android.liqiang.ebuy.data.bean.DZBean
import com.android.liqiang.ebuy.wedgit.LastInputEditText

class CustomizedSubmitActivity : BasePresenterActivity<CustomSubmitPresenter, CustomSubmitModel>(),
    CustomSubmitRequestContract.View {

    /**
     * Set in initView from the "id" extra, where the !! throws if the extras or the parcelable are
     * missing; refresh reads gId.id, so initView must assign it first.
     */
    lateinit var gId: ID
    /**
     * Null until the details request succeeds; customNum on it is the minimum quantity enforced
     * both on focus loss and on submit.
     */
    var mData: DZBean? = null

    /**
     * Handed to AddressPickerDialog, which fills it in place; its address is shown in the area
     * field and sent with the order.
     */
    var editAddress: AddressBean = AddressBean()

    override fun getLayoutId(): Int {
        return R.layout.activity_customized_submit
    }


    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_right_part).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_img_left).setBackgroundResource(R.mipmap.services_white)
        findViewById<TextView>(R.id.tv_img_right).setBackgroundResource(R.mipmap.list_white_sm)
        findViewById<TextView>(R.id.topBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.topTitle).text = "定制专区"
        val bundle = intent.extras
        gId = bundle?.getParcelable<ID>("id")!!
        // Reset the quantity to the minimum when the field loses focus with a smaller value
        findViewById<LastInputEditText>(R.id.et_dz_goods_num).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && mData != null) {
                // Example: customNum is 10 and the user types 3, so leaving the field shows a
                // toast and resets the text to 10.
                val info = ITools.valueInt(
                    findViewById<LastInputEditText>(R.id.et_dz_goods_num).text.toString().trim()
                )
                if (info < ITools.valueInt(mData!!.customNum)) {
                    IToast.infoText(
                        this,
                        "定制数量不能低于".plus(ITools.valueString(mData!!.customNum))
                    )
                    findViewById<LastInputEditText>(R.id.et_dz_goods_num).setText(ITools.valueString(mData!!.customNum))
                }
            }
        }
        // Each IBind pairs a view with the lambda run when that view is clicked.
        clicks(
            IBind(findViewById<TextView>(R.id.tv_quickly_create), {
                postInfo()
            }),
            IBind(findViewById<RelativeLayout>(R.id.rl_image_right), {
                startActivity(CustomizedListActivity::class.java)
            }),
            IBind(findViewById<RelativeLayout>(R.id.rl_image_left), {
                ShopUtils.callCustomerService(this)
            }),
            IBind(findViewById<TextView>(R.id.tv_dz_goods_receiver_area), {
                // The area text is updated only when the dialog is dismissed, reading whatever the
                // dialog left in editAddress.
                AddressPickerDialog.show(this, editAddress).setOnDismissListener {
                    findViewById<TextView>(R.id.tv_dz_goods_receiver_area).text =
                        editAddress.address
                }
            })
        )
        // Runs after gId is assigned, since refresh needs it to request the item.
        refresh()
    }

    override fun refresh() {
        super.refresh()
        presenter.selectCustom(ITools.valueString(gId.id))
    }

    override fun onRequestDZGoodsInfoSuccess(data: IData<DZBean>) {
        // Stored before the views are filled, so later quantity checks see the minimum; the
        // quantity field is prefilled with customNum, making the minimum the default.
        mData = data.data
        findViewById<TextView>(R.id.tv_dz_goods_name).text =
            ITools.valueString(mData!!.modelName)
        findViewById<TextView>(R.id.tv_dz_goods_price_range).text =
            ITools.valueString(mData!!.customPrice).plus("元")
        findViewById<LastInputEditText>(R.id.et_dz_goods_num).setText(
            ITools.valueString(
                mData!!.customNum
            )
        )
    }


    private fun postInfo() {
        // Checks run top to bottom and the first failure shows a toast and returns, so only one
        // message appears per tap.
        if (ShopUtils.isEmptyText(findViewById<LastInputEditText>(R.id.et_dz_goods_num))) {
            IToast.showText(this, "定制数量不能为空")
            return
        }
        if (ShopUtils.isEmptyText(findViewById<EditText>(R.id.et_dz_goods_receiver))) {
            IToast.showText(this, "收货人姓名不能为空")
            return
        }
        if (ShopUtils.isEmptyText(findViewById<EditText>(R.id.et_dz_goods_receiver_phone))) {
            IToast.showText(this, "手机号不能为空")
            return
        }
        // Only the length is checked: the trimmed phone text must be exactly 11 characters.
        if (findViewById<EditText>(
                R.id.et_dz_goods_receiver_phone
            ).text.toString().trim().length != 11
        ) {
            IToast.showText(this, "手机号输入不正确")
            return
        }
        // The area is a TextView filled by the picker dialog rather than typed, so it is checked
        // with isEmptyView.
        if (ShopUtils.isEmptyView(findViewById<TextView>(R.id.tv_dz_goods_receiver_area))) {
            IToast.showText(this, "收货地址不能为空")
            return
        }

        if (ShopUtils.isEmptyText(findViewById<EditText>(R.id.et_dz_goods_receiver_address))) {
            IToast.showText(this, "收货地址不能为空")
            return
        }
        if (ShopUtils.isEmptyText(findViewById<EditText>(R.id.et_dz_goods_remarks_info))) {
            IToast.showText(this, "备注信息不能为空")
            return
        }

        val info = ITools.valueInt(
            findViewById<LastInputEditText>(R.id.et_dz_goods_num).getText().toString().trim()
        )
        // Repeats the minimum check because the focus listener fires only when the field loses
        // focus; typing 3 and tapping submit directly would otherwise skip it.
        if (info < ITools.valueInt(mData!!.customNum)) {
            IToast.infoText(
                this,
                "定制数量不能低于".plus(ITools.valueString(mData!!.customNum))
            )
            return
        }
        editAddress.detailAddress =
            findViewById<EditText>(R.id.et_dz_goods_receiver_address).text.toString().trim()
        // Arguments in order are item id, quantity, receiver name, phone, picked area address and
        // remarks.
        presenter.addCustomRecord(
            ITools.valueString(gId.id),
            findViewById<LastInputEditText>(R.id.et_dz_goods_num).getText().toString().trim(),
            findViewById<EditText>(R.id.et_dz_goods_receiver).getText().toString().trim(),
            findViewById<EditText>(R.id.et_dz_goods_receiver_phone).getText().toString().trim(),
            editAddress.address,
            findViewById<EditText>(R.id.et_dz_goods_remarks_info).getText().toString().trim()
        )
    }

    /**
     * Called after addCustomRecord succeeds; the finish call removes this form so going back skips
     * it.
     */
    override fun onRequestPostInfoSuccess() {
        IToast.showText(this, "提交成功")
        startActivity(CustomizedListActivity::class.java)
        finish()
    }


}
