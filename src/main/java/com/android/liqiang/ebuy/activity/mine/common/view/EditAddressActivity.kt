/*
 * Lets the user add a new delivery address or edit one passed in the intent, then sends it to the
 * presenter to save. initView reads the intent extras, fills the form in edit mode, and wires up
 * the region picker and the submit button. Both the picker and the submit read the shared
 * editAddress, which holds the chosen province, city and area. When the presenter reports success,
 * saveAddressSuccess flags the user when an existing address was changed, returns the saved
 * address to the caller when the screen was opened from payment, and closes the screen.
 */
package com.android.liqiang.ebuy.activity.mine.common.view

import android.content.Intent
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog.AddressPickerDialog
import com.helper.common.user.save
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.common.contract.EditAddressContract
import com.android.liqiang.ebuy.activity.mine.common.model.EditAddressModel
import com.android.liqiang.ebuy.activity.mine.common.presenter.EditAddressPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AddressBean
import com.android.liqiang.ebuy.data.bean.AddressListBean
import com.android.liqiang.ebuy.data.bean.AddressUserBean
import com.android.liqiang.ebuy.data.db.Area
import com.android.liqiang.ebuy.data.db.City
import com.android.liqiang.ebuy.data.db.Province

class EditAddressActivity : BasePresenterActivity<EditAddressPresenter,EditAddressModel>(), EditAddressContract.View {

    /**
     * Address being edited, read from the address extra; null means the screen is adding a new
     * address.
     */
    var mAddress: AddressListBean? = null
    /**
     * The same instance is handed to the picker dialog and read again at submit, so its province
     * and city values must be non-empty before a save is sent.
     */
    private var editAddress = AddressBean() //暂存地址三级联动的选择地址
    /**
     * Sent with the save request; forced true for a new address in the payment flow, or taken from
     * mAddress.isDefault when editing.
     */
    var isDefault = false
    private var isPayForAddress = false //true 从支付进来添加或修改地址 false 直接从地址列表进来修改或编辑地址
    /**
     * Intent extra keys: address and isPay are read on start, and payAddress carries the saved
     * address back to the caller.
     */
    companion object {
        const val address = "address"
        const val isPay = "isPay"
        const val payAddress = "payAddress"
    }
    override fun getLayoutId(): Int = R.layout.activity_edit_address
    override fun initView() {
        mAddress = intent.getParcelableExtra(address)
        isPayForAddress = intent.getBooleanExtra(isPay, false)
        // The mode is chosen only by whether an address extra arrived.
        if (mAddress == null) {
            findViewById<TextView>(R.id.topTitle).text = "添加收货地址"
            findViewById<TextView>(R.id.updateAddress).text = "提交地址信息"
            findViewById<TextView>(R.id.tv2).setBackgroundResource(R.mipmap.radio_checked)
            // Adding from payment forces the new address to be the default, so isDefault is true
            // without the user touching the default row.
            if (isPayForAddress) {
                findViewById<RelativeLayout>(R.id.rlSetDefault).tag = "1"
                findViewById<RelativeLayout>(R.id.rlSetDefault).isFocusable = false
                isDefault = true
            }
        } else {
            findViewById<TextView>(R.id.topTitle).text = "编辑收货地址"
            findViewById<TextView>(R.id.updateAddress).text = "更新地址信息"
            findViewById<EditText>(R.id.tvName).setText(ITools.valueString(mAddress?.acceptName))
            findViewById<EditText>(R.id.tvPhone).setText(ITools.valueString(mAddress?.mobile))
            // Province, city and area are rebuilt from the stored names and ids, so the submit
            // check and the request see the existing region until the picker replaces it.
            editAddress.province = Province(ITools.valueString(mAddress?.provinceName),
                ITools.valueString(mAddress?.provinceId))
            editAddress.city = City(ITools.valueString(mAddress?.cityName), ITools.valueString(mAddress?.cityId))
            editAddress.area = Area(ITools.valueString(mAddress?.areaName), ITools.valueString(mAddress?.areaId))
            findViewById<TextView>(R.id.tvArea).text = editAddress.address
            findViewById<EditText>(R.id.tvAddress).setText(ITools.valueString(mAddress?.address))
            // Only a stored value of exactly 1 counts as default; any other number leaves
            // isDefault false.
            isDefault = mAddress != null && 1 == mAddress!!.isDefault
            if (isDefault) {
                findViewById<TextView>(R.id.tv2).setBackgroundResource(R.mipmap.radio_checked)
                findViewById<RelativeLayout>(R.id.rlSetDefault).tag = "1"
            }
        }
        clicks(
            IBind(findViewById<RelativeLayout>(R.id.rlSetDefault)) {

            },
            IBind(findViewById<RelativeLayout>(R.id.rlArea)) {
                AddressPickerDialog
                    .show(this, editAddress)
                    .setOnDismissListener {
                        findViewById<TextView>(R.id.tvArea).text = editAddress.address
                    }
            },
            IBind(findViewById<TextView>(R.id.updateAddress)) {
                val addressId = ITools.valueString(mAddress?.userAddressId)
                val name = findViewById<EditText>(R.id.tvName).text.toString().trim()
                val phone = findViewById<EditText>(R.id.tvPhone).text.toString().trim()
                val area = findViewById<TextView>(R.id.tvArea).text
                val detailAddress = findViewById<EditText>(R.id.tvAddress).text.toString().trim()
                // The checks run in this order and stop at the first failure, showing a single
                // toast. The length test comes last, so a phone such as 1381234 (7 characters)
                // passes the empty check but is rejected there, while any 11-character value is
                // accepted.
                if (name.isEmpty()) {
                    IToast.showText(this, "请输入您的真实姓名")
                } else if (phone.isEmpty()) {
                    IToast.showText(this, "请输入您的电话号码")
                } else if (area.isEmpty() || editAddress.province.v.isEmpty() || editAddress.city.v.isEmpty()) {
                    IToast.showText(this, "请选择您所在的城市")
                } else if (detailAddress.isEmpty()) {
                    IToast.showText(this, "请输入您的真实居住地址")
                } else if (phone.length != 11) {
                    IToast.showText(this, "手机号输入有误")
                } else {
                    // Stored on editAddress before sending, while the request also takes the same
                    // text directly.
                    editAddress.detailAddress = detailAddress
                    // The phone is passed both as the mobile and as the phone number, and two
                    // fields are sent as empty strings.
                    presenter.areaSaveAddress(addressId,                         //收货地址id
                        name,          //收货人姓名
                        phone,         //收货人手机号
                        phone,         //收货人电话号码
                        editAddress.province.v,             //省
                        editAddress.city.v,                 //市
                        editAddress.area.v,                 //区
                        "", detailAddress, //收货地址
                        "", isDefault
                    )
                }
            }
        )

    }

    /**
     * Called by the presenter after a save; id is the saved address id as a string.
     */
    override fun saveAddressSuccess(id: String,name:String,phone:String) {
        // Only edits of an existing address set isAddressEdit on the current user and persist that
        // user with save.
        if (mAddress != null) {
            EbuyApp.currentUser().isAddressEdit = 1
            save(EbuyApp.currentUser())
        }
        if (isPayForAddress) {
            val intent = Intent()
            // The returned text joins the region label and the trimmed detail with no separator,
            // e.g. label A B C and detail Road 1 give A B CRoad 1; the id is converted with
            // ITools.valueInt.
            intent.putExtra(payAddress, AddressUserBean(ITools.valueInt(id),name,phone,findViewById<TextView>(R.id.tvArea).text.toString() + findViewById<EditText>(R.id.tvAddress).text.toString().trim()))
            setResult(RESULT_OK, intent)
        }
        // The screen closes in every case, but RESULT_OK is set only in the payment flow.
        finish()
    }

}
