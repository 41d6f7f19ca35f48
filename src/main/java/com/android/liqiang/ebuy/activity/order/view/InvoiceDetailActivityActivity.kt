/*
 * Shows the details of one invoice handed in through intent extras and opens its PDF on request.
 * initView first sets the title and click handlers, then copies the invoice bean, order number and
 * creation time from the extras into the fields and passes the bean to initDate, which fills every
 * label. The view button's handler reads customBean later, so until the extras are read it can
 * only show an error toast.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.chat.ui.ShopUtils
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.contract.IInvoiceDetailActivityContract
import com.android.liqiang.ebuy.activity.order.model.InvoiceDetailActivityModel
import com.android.liqiang.ebuy.activity.order.presenter.InvoiceDetailActivityPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.InvoiceBean

@SuppressLint("SetTextI18n")
class InvoiceDetailActivityActivity : BasePresenterActivity<InvoiceDetailActivityPresenter, InvoiceDetailActivityModel>(),
    IInvoiceDetailActivityContract.View {
    /**
     * Shown only as label text; if the extra is absent, the string template prints "null".
     */
    var orderNo: String? = null
    var createTime: String? = null
    /**
     * Stays null when the activity has no extras, which the view button's handler checks first.
     */
    var customBean: InvoiceBean? = null

    /**
     * Only statuses 2 and 6 show the view button, the same two cases the click handler picks a URL
     * for.
     */
    private fun initDate(bean: InvoiceBean) {
        if (bean.status == 2 || bean.status == 6) {
            findViewById<TextView>(R.id.tv_invoice)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_invoice)!!.visibility = View.GONE
        }

        // Any status other than 1, including 2 and 6, gets the second label.
        findViewById<TextView>(R.id.tv_invoice_state)!!.text = if (bean.status == 1) "待开票" else "已开票"
        findViewById<TextView>(R.id.tv_order_num)!!.text = "订单号：$orderNo"
        findViewById<TextView>(R.id.tv_order_time)!!.text = "下单时间：$createTime"

        // invoiceType 1 gets the electronic wording, and every other value, including 0, gets the
        // paper wording.
        if (bean.invoiceType == 1) {
            findViewById<TextView>(R.id.tv_invoice_type)?.text = "发票类型：电子普通发票"
        } else {
            findViewById<TextView>(R.id.tv_invoice_type)?.text = "发票类型：纸质普通发票"
        }
        if (bean.ticketType == 1) {
            findViewById<TextView>(R.id.tv_invoice_rise)?.text = "发票抬头：个人"
        } else {
            findViewById<TextView>(R.id.tv_invoice_rise)?.text = "发票抬头：${bean.companyname}"
        }

        findViewById<TextView>(R.id.tv_invoice_name)?.text = "收票人姓名：${bean.recipient}"
        findViewById<TextView>(R.id.tv_invoice_phone)?.text = "收票人电话：${bean.recipientmobile}"
        // The same invoiceType split reuses tv_invoice_email_area. For type 1 it shows the email
        // and the address row is hidden; otherwise it shows the region from address() and the
        // address row shows bean.address.
        if (bean.invoiceType == 1) {
            findViewById<TextView>(R.id.tv_invoice_email_area)!!.text = "电子邮箱：${bean.recipientemail}"
            findViewById<TextView>(R.id.tv_invoice_address)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_invoice_address)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_invoice_email_area)!!.text = "所在地区：${bean.address()}"
            findViewById<TextView>(R.id.tv_invoice_address)!!.text = "详细地址：${bean.address}"

        }
    }

    override fun getLayoutId(): Int = R.layout.activity_invoice_detail

    override fun initView() {
        findViewById<TextView>(R.id.topTitle)!!.text = "发票详情"
        findViewById<TextView>(R.id.tvExit)!!.setOnClickListener { ShopUtils.instance.callCustomerService(this) }
        // The checks run in order: a null bean gives the data-error toast, and a null invoiceUrl
        // gives the missing-invoice toast even for status 6, which opens redUrl.
        findViewById<TextView>(R.id.tv_invoice)!!.setOnClickListener {
            if (customBean == null) {
                Toast.makeText(this, "数据异常！", Toast.LENGTH_SHORT).show()
            } else if (customBean?.invoiceUrl == null) {
                Toast.makeText(this, "发票不存在，请稍后重试！", Toast.LENGTH_SHORT).show()
            } else {
                val bundle = Bundle()
                // Status 6 sends redUrl under the same "invoiceUrl" key, so the PDF screen reads
                // one key for both cases.
                if (customBean!!.status == 6) {
                    bundle.putString("invoiceUrl", customBean?.redUrl)
                } else if (customBean!!.status == 2) {
                    bundle.putString("invoiceUrl", customBean?.invoiceUrl)
                }
                startActivity(PDFViewActivity::class.java, bundle)
            }
        }
        val extras = intent.extras
        if (extras != null) {
            // The keys come from the companion object and must match what the launching screen put
            // into the intent.
            customBean = extras.getSerializable(invoiceBean) as InvoiceBean
            orderNo = extras.getString(invoiceOrderNo)
            createTime = extras.getString(invoiceCreateTime)
            customBean?.let { initDate(it) }
        }
    }

    /**
     * These are the extra keys that initView reads, and callers building the intent must use the
     * same ones.
     */
    companion object {
        const val invoiceBean = "invoiceBean"
        const val invoiceOrderNo = "invoiceOrderNo"
        const val invoiceCreateTime = "invoiceCreateTime"
    }

}
