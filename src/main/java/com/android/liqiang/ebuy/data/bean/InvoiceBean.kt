/*
 * Holds one invoice record as a Serializable value, so it can be passed whole, and builds two
 * display strings from its own fields: a joined region name and an invoice-type label.
 */
package com.android.liqiang.ebuy.data.bean

import java.io.Serializable

class InvoiceBean : Serializable {

    var address: String? = null
    var areaId: Int = 0
    var areaName: String? = null
    var cityId: Int = 0
    var cityName: String? = null
    var companyname: String? = null
    var createTime: String? = null
    var id: Int = 0
    var invoiceType: Int = 0 //// 1 电子发票 2纸质发票
    var invoiceUrl: String? = null
    var invoicecontent: Int = 0
    var provinceId: Int = 0
    var provinceName: String? = null
    var recipient: String? = null
    var recipientemail: String? = null
    var recipientmobile: String? = null
    var redUrl: String? = null
    var status: Int = 0
    var taxnumber: String? = null
    var ticketType: Int = 0 // 1 个人 2 单位
    var updateTime: String? = null
    var userId: String? = null

    /**
     * Joins province, city and area names with no separator; under Kotlin string concatenation, a
     * null part appears as the text "null".
     */
    fun address() = provinceName + cityName + areaName

    fun invoiceType(): String {
        val invoice = StringBuilder("发票类型：")
        // Any ticketType other than 1, including the default 0, prints the organization label;
        // likewise any invoiceType other than 1 prints the paper label.
        invoice.append(if (ticketType == 1) "个人" else "单位").append("   ")
        invoice.append(if (invoiceType == 1) "电子普票" else "纸质普票")
        return invoice.toString()
    }

}
