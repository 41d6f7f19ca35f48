/*
 * RecyclerView adapter that shows invoice entries in one of two row layouts, chosen per item by
 * its ticketType, and reports delete, edit and row taps to an external listener. The invoices list
 * and listener are public state set from outside; getItemCount, getItemViewType and
 * onBindViewHolder all read the same list, so it must hold the rows currently on screen.
 * onCreateViewHolder builds a PersonViewHolder or a CompanyViewHolder from the view type, and
 * onBindViewHolder fills whichever holder it gets.
 */
package app.home.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.data.bean.InvoiceBean

class InvoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * A null list counts as zero rows. Assigning a new list does not refresh the view by itself,
     * so the caller has to notify the adapter afterwards.
     */
    var invoices: List<InvoiceBean>? = null
    /**
     * Must be set before any row is tapped, because every click handler dereferences it with !!.
     */
    var listener: OnInvoiceActionListener? = null
    override fun getItemViewType(position: Int): Int {
        // ticketType 1 maps to view type 0 (person layout), and any other value, for example 2,
        // maps to 1 (company layout).
        return if (invoices!![position].ticketType == 1) 0 else 1
    }

    override fun getItemCount(): Int {
        // Returning 0 for a null list means RecyclerView never asks for a view type or a bind
        // while the list is unset.
        return if (invoices == null) {
            0
        } else {
            invoices!!.size
        }
    }

    /**
     * Builds the row heading from two choices, one by ticketType and one by invoiceType, with the
     * ticket part placed first.
     */
    fun formatInvoiceTitle(bean: InvoiceBean): String {
        val invoiceTypeName = if (bean.invoiceType == 1) {
            ""
        } else {
            ""
        }
        val ticketTypeName = if (bean.ticketType == 1) {
            ""
        } else {
            ""
        }
        return ticketTypeName + invoiceTypeName + ""
    }

    /**
     * The holder's class, decided in onCreateViewHolder from getItemViewType, picks which set of
     * views to fill.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is PersonViewHolder) {
            val bean = invoices!![position]
            holder?.apply {
                typeNameText.text = ITools.valueString(formatInvoiceTitle(bean))
                nameText.text = ITools.valueString(bean.recipient) + "  " + ITools.valueString(bean.recipientmobile)
                // With invoiceType 1 the email is shown. Otherwise the province, city, area and
                // street are joined with no separator.
                emailText.text = if (bean.invoiceType == 1) {
                    ITools.valueString(bean.recipientemail)
                } else {
                    ITools.valueString(bean.provinceName) + ITools.valueString(bean.cityName) + ITools.valueString(bean.areaName) + ITools.valueString(bean.address)
                }
                // Each lambda keeps the position from this bind, so it matches the list only until
                // the rows are rebound. The listener receives the whole list so it can index into
                // it.
                deleteLayout.setOnClickListener {
                    listener!!.onItemDelClick(position, invoices!!)
                }
                editLayout.setOnClickListener {
                    listener!!.onItemEditClick(position, invoices!!)
                }
                itemLayout.setOnClickListener {
                    listener!!.onItemClick(position, invoices!!)
                }

            }

        } else if (holder is CompanyViewHolder) {
            // Same binding as the person branch, plus the company name line.
            val bean = invoices!![position]
            holder?.apply {

                typeNameText.text = ITools.valueString(formatInvoiceTitle(bean))
                companyText.text = ITools.valueString(bean.companyname)
                recipientText.text = ITools.valueString(bean.recipient) + "  " + ITools.valueString(bean.recipientmobile)
                emailText.text = if (bean.invoiceType == 1) {
                    ITools.valueString(bean.recipientemail)
                } else {
                    ITools.valueString(bean.provinceName) + ITools.valueString(bean.cityName) + ITools.valueString(bean.areaName) + ITools.valueString(bean.address)
                }

                deleteLayout.setOnClickListener {
                    listener!!.onItemDelClick(position, invoices!!)
                }
                editLayout.setOnClickListener {
                    listener!!.onItemEditClick(position, invoices!!)
                }
                itemLayout.setOnClickListener {
                    listener!!.onItemClick(position, invoices!!)
                }
            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType only returns 0 or 1, so the else branch falls back to the person layout.
        when (viewType) {
            0 -> {
                // Inflating with a null root leaves the view unattached, so no layout params from
                // the parent are applied here.
                val view = View.inflate(parent.context, R.layout.item_invoice_person, null)
                return PersonViewHolder(view)
            }
            1 -> {
                val view = View.inflate(parent.context, R.layout.item_invoice_company, null)
                return CompanyViewHolder(view)
            }
            else -> {
                val view = View.inflate(parent.context, R.layout.item_invoice_person, null)
                return PersonViewHolder(view)
            }
        }
    }

    /**
     *  企业
     */
    inner class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and reused every time the holder is rebound.
         */
        val typeNameText = view.findViewById<TextView>(R.id.tv_invoice_type_name)
        val companyText = view.findViewById<TextView>(R.id.tv_company_name)
        val recipientText = view.findViewById<TextView>(R.id.tv_name)
        val emailText = view.findViewById<TextView>(R.id.tv_email)
        val deleteLayout = view.findViewById<RelativeLayout>(R.id.rl_del)
        val editLayout = view.findViewById<RelativeLayout>(R.id.rl_edit)
        val itemLayout = view.findViewById<LinearLayout>(R.id.ll_item)
    }

    /**
     *  个人
     */
    inner class PersonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeNameText = view.findViewById<TextView>(R.id.tv_invoice_type_name)
        val nameText = view.findViewById<TextView>(R.id.tv_name)
        val emailText = view.findViewById<TextView>(R.id.tv_email)
        val deleteLayout = view.findViewById<RelativeLayout>(R.id.rl_del)
        val editLayout = view.findViewById<RelativeLayout>(R.id.rl_edit)
        val itemLayout = view.findViewById<LinearLayout>(R.id.ll_item)
    }

    /**
     * Each callback receives the tapped adapter position and the full current list.
     */
    interface OnInvoiceActionListener {

        fun onItemDelClick(position: Int, list: List<InvoiceBean>)
        fun onItemEditClick(position: Int, list: List<InvoiceBean>)
        fun onItemClick(position: Int, list: List<InvoiceBean>)
    }
}
