/*
 * Lets the user create a new invoice header or edit an existing one, then sends it through the
 * presenter and closes on success. Edit mode is on whenever a serialized InvoiceBean arrives in
 * the intent extras; it pre-fills the form and later routes the submit to the edit call. Four init
 * methods act as two toggles, invoice medium and recipient kind. Each sets a string code, marks
 * the chosen button's tag "1" and the other's "0", and shows or hides the matching rows. postInfo
 * reads those view tags to decide which fields are required, then calls addInvoice or editInvoice.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import app.dialog.AddressPickerDialog
import app.chat.ui.ShopUtils
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.activity.order.contract.IInvoiceNewAddContract
import com.android.liqiang.ebuy.activity.order.model.InvoiceNewAddModel
import com.android.liqiang.ebuy.activity.order.presenter.InvoiceNewAddPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AddressBean
import com.android.liqiang.ebuy.data.bean.InvoiceBean
import kotlinx.android.synthetic.main.activity_invoice_new_add.*
import com.android.liqiang.ebuy.R

/**
 * Receives the presenter's success callbacks through the contract's View interface.
 */
class InvoiceNewAddActivity : BasePresenterActivity<InvoiceNewAddPresenter, InvoiceNewAddModel>(), IInvoiceNewAddContract.View {

    /**
     * Medium code sent to the presenter: "1" when initInvoiceEType last ran, "2" when
     * initInvoicePType did.
     */
    private var invoiceType: String? = null
    /**
     * Recipient code sent to the presenter: "1" after initTicketPersonType, "2" after
     * initTicketCompanyType.
     */
    private var ticketType: String? = null
    /**
     * Shared with AddressPickerDialog. Its province, city and area values and names are what
     * addInvoice sends and what editInvoice prefers over the stored ones.
     */
    private var address: AddressBean = AddressBean()


    /**
     * Non-null only in edit mode. postInfo uses it to choose between editInvoice and addInvoice.
     */
    private var customBean: InvoiceBean? = null

    override fun getLayoutId(): Int = R.layout.activity_invoice_new_add

    override fun initView() {
        // Defaults for a new invoice. In edit mode the init calls below overwrite them from the
        // bean.
        invoiceType = "1"
        ticketType = "1"
        val extras = intent.extras
        if (extras != null) {
            // The bean's invoiceType picks the medium: 1 selects the electronic layout, and any
            // other value selects paper. Its ticketType picks person for 1 and company otherwise.
            customBean = extras.getSerializable("InvoiceBean") as InvoiceBean
            topTitle.text = resources.getString(R.string.invoice_new_add_title_edit)
            if (customBean!!.invoiceType == 1) {
                initInvoiceEType()
            } else {
                initInvoicePType()
            }
            if (customBean!!.ticketType == 1) {
                initTicketPersonType()
            } else {
                initTicketCompanyType()
            }
            et_invoice_company_name.setText(ITools.valueString(customBean!!.companyname))
            et_invoice_identify_number.setText(ITools.valueString(customBean!!.taxnumber))
            et_invoice_name.setText(ITools.valueString(customBean!!.recipient))
            et_invoice_phone.setText(ITools.valueString(customBean!!.recipientmobile))
            et_invoice_email.setText(ITools.valueString(customBean!!.recipientemail))
            // The area row gets the bean's address() result, while the detail field below gets its
            // address property. These are two different members.
            tv_invoice_area.setText(customBean?.address())
            et_invoice_address.setText(ITools.valueString(customBean!!.address))
        } else {
            topTitle.text = resources.getString(R.string.invoice_new_add_title)
        }
        rl_invoice_area.setOnClickListener {
            // The dialog receives the same AddressBean instance, and on dismiss the area text is
            // refreshed from its address. Whatever the picker stored there is what submission
            // later sends.
            AddressPickerDialog.show(this@InvoiceNewAddActivity, address).setOnDismissListener{ tv_invoice_area.text = address.address}
        }
        tv_sure.setOnClickListener {
            postInfo()
        }
        tv_invoice_electron.setOnClickListener {
            initInvoiceEType()
        }
        tv_invoice_paper.setOnClickListener {
            initInvoicePType()
        }
        tv_invoice_person.setOnClickListener {
            initTicketPersonType()
        }
        tv_invoice_company.setOnClickListener {
            initTicketCompanyType()
        }
    }


    /**
     * Electronic medium: shows the email row and hides the area and address rows. postInfo then
     * requires an email instead of a postal address.
     */
    private fun initInvoiceEType() {
        invoiceType = "1"
        tv_invoice_electron.tag = "1"
        tv_invoice_paper.tag = "0"
        tv_invoice_paper.setBackgroundResource(R.drawable.shape_gray_line_bt_5)
        tv_invoice_paper.setTextColor(resources.getColor(R.color.color_invoice_unselected))
        tv_invoice_paper.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_invoice_electron.setBackgroundResource(R.drawable.shape_red_line_bt_5)
        tv_invoice_electron.setTextColor(resources.getColor(R.color.color_invoice_selected))
        tv_invoice_electron.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        rl_invoice_email.visibility = View.VISIBLE
        rl_invoice_area.visibility = View.GONE
        rl_invoice_address.visibility = View.GONE
    }

    /**
     * Paper medium: hides the email row and shows the area and address rows. postInfo then
     * requires both of them.
     */
    private fun initInvoicePType() {
        invoiceType = "2"
        tv_invoice_electron.tag = "0"
        tv_invoice_paper.tag = "1"
        tv_invoice_paper.setBackgroundResource(R.drawable.shape_red_line_bt_5)
        tv_invoice_paper.setTextColor(resources.getColor(R.color.color_invoice_selected))
        tv_invoice_paper.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_invoice_electron.setBackgroundResource(R.drawable.shape_gray_line_bt_5)
        tv_invoice_electron.setTextColor(resources.getColor(R.color.color_invoice_unselected))
        tv_invoice_electron.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        rl_invoice_email.visibility = View.GONE
        rl_invoice_area.visibility = View.VISIBLE
        rl_invoice_address.visibility = View.VISIBLE
    }

    /**
     * Company recipient: shows the company name, taxpayer-number and company title rows. postInfo
     * then requires the name and taxpayer number.
     */
    private fun initTicketCompanyType() {
        ticketType = "2"
        tv_invoice_person.tag = "0"
        tv_invoice_company.tag = "1"
        tv_invoice_person.setBackgroundResource(R.drawable.shape_gray_line_bt_5)
        tv_invoice_person.setTextColor(resources.getColor(R.color.color_invoice_unselected))
        tv_invoice_person.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_invoice_company.setBackgroundResource(R.drawable.shape_red_line_bt_5)
        tv_invoice_company.setTextColor(resources.getColor(R.color.color_invoice_selected))
        tv_invoice_company.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        rl_invoice_company_name.visibility = View.VISIBLE
        rl_invoice_identify_number.visibility = View.VISIBLE
        rl_invoice_company_title.visibility = View.VISIBLE
    }

    /**
     * Person recipient: hides the company-only rows. Their text stays in the fields and is still
     * sent by addInvoice and editInvoice.
     */
    private fun initTicketPersonType() {
        ticketType = "1"
        tv_invoice_person.tag = "1"
        tv_invoice_company.tag = "0"
        tv_invoice_company.setBackgroundResource(R.drawable.shape_gray_line_bt_5)
        tv_invoice_company.setTextColor(resources.getColor(R.color.color_invoice_unselected))
        tv_invoice_company.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_invoice_person.setBackgroundResource(R.drawable.shape_red_line_bt_5)
        tv_invoice_person.setTextColor(resources.getColor(R.color.color_invoice_selected))
        tv_invoice_person.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        rl_invoice_company_name.visibility = View.GONE
        rl_invoice_identify_number.visibility = View.GONE
        rl_invoice_company_title.visibility = View.GONE
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast. The order
     * is company fields if company is selected, then name, then phone, then paper address or
     * electronic email. The branches test the view tags, not invoiceType or ticketType, so each
     * init method keeps tag and code in step.
     */
    private fun postInfo() {

        if (tv_invoice_company.tag == "1") {
            if (ShopUtils.isEmptyText(et_invoice_company_name)) {
                IToast.showText(this, "单位名称不能为空")
                return
            }
            if (ShopUtils.isEmptyText(et_invoice_identify_number)) {
                IToast.showText(this, "纳税人识别号不能为空")
                return
            }
        }
        if (ShopUtils.isEmptyText(et_invoice_name)) {
            IToast.showText(this, "收票人姓名不能为空")
            return
        }
        if (ShopUtils.isEmptyText(et_invoice_phone)) {
            IToast.showText(this, "手机号不能为空")
            return
        }
        // The trimmed phone must be exactly 11 characters. "13800000000" passes, but "138 0000
        // 0000" has 13 characters, because inner spaces are not removed, and is rejected.
        if (et_invoice_phone.text.toString().trim { it <= ' ' }.length != 11) {
            IToast.showText(this, "手机号输入不正确")
            return
        }
        if (tv_invoice_paper.tag == "1") {
            // The area is checked on the picker's text view, and the detail address on its edit
            // field. Both checks give the same message.
            if (ShopUtils.isEmptyView(tv_invoice_area)) {
                IToast.showText(this, "收货地址不能为空")
                return
            }
            if (ShopUtils.isEmptyText(et_invoice_address)) {
                IToast.showText(this, "收货地址不能为空")
                return
            }
        }
        if (tv_invoice_electron.tag == "1") {
            if (ShopUtils.isEmptyText(et_invoice_email)) {
                IToast.showText(this, "电子邮箱不能为空")
                return
            }
        }
        if (customBean == null) {
            addInvoice()
        } else {
            editInvoice()
        }
    }


    /**
     * Sends every field, even those on hidden rows. The region values come straight from the
     * picker's AddressBean, which may still be empty if the picker was never opened.
     */
    private fun addInvoice() {
        presenter.addInvoiceRise(ITools.valueString(invoiceType),
                ITools.valueString(ticketType),
                et_invoice_company_name.text.toString().trim { it <= ' ' },
                et_invoice_identify_number.text.toString().trim { it <= ' ' },
                et_invoice_name.text.toString().trim { it <= ' ' },
                et_invoice_phone.text.toString().trim { it <= ' ' },
                et_invoice_email.text.toString().trim { it <= ' ' },
                et_invoice_address.text.toString().trim { it <= ' ' },
                address.province.v, address.province.n,
                address.city.v, address.city.n,
                address.area.v, address.area.n
        )
    }

    /**
     * For each region value and name, an empty picker entry falls back to the bean's stored field.
     * For example, if the user never reopens the picker, address.province.v is empty and
     * customBean.provinceId is sent. Name fallbacks use !!, so a null stored name throws.
     */
    private fun editInvoice() {
        presenter.editInvoiceRise(customBean!!.id, ITools.valueString(invoiceType),
                ITools.valueString(ticketType),
                et_invoice_company_name.text.toString().trim { it <= ' ' },
                et_invoice_identify_number.text.toString().trim { it <= ' ' },
                et_invoice_name.text.toString().trim { it <= ' ' },
                et_invoice_phone.text.toString().trim { it <= ' ' },
                et_invoice_email.text.toString().trim { it <= ' ' },
                et_invoice_address.text.toString().trim { it <= ' ' },
                if (TextUtils.isEmpty(address.province.v)) ITools.valueString(customBean!!.provinceId) else address.province.v,
                if (TextUtils.isEmpty(address.province.n)) customBean!!.provinceName!! else address.province.n,
                if (TextUtils.isEmpty(address.city.v)) ITools.valueString(customBean!!.cityId) else address.city.v,
                if (TextUtils.isEmpty(address.city.n)) customBean!!.cityName!! else address.city.n,
                if (TextUtils.isEmpty(address.area.v)) ITools.valueString(customBean!!.areaId) else address.area.v,
                if (TextUtils.isEmpty(address.area.n)) customBean!!.areaName!! else address.area.n)
    }

    /**
     * Called by the presenter after a successful create. It shows a confirmation toast and closes
     * the screen.
     */
    override fun addInvoiceRiseSuccess() {
        IToast.showText(this, "提交成功")
        finish()
    }

    /**
     * Same handling for a successful edit: toast, then finish.
     */
    override fun editInvoiceRiseSuccess() {
        IToast.showText(this, "提交成功")
        finish()
    }


}
