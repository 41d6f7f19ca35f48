/*
 * Lists saved invoice headers and lets the user pick, edit, delete or add one. The adapter reports
 * row actions through the OnInvoiceActionListener methods. Picking returns the header's id and
 * type to the calling activity and finishes. Deleting goes through the presenter and reloads on
 * success. presenter.selectInvoiceList runs on every onResume and on refresh, so coming back from
 * the add or edit screen shows current data.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.widget.InvoiceAdapter
import app.dialog.ConfirmDialog
import com.android.framework.http.IData
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.contract.InvoiceListContract
import com.android.liqiang.ebuy.activity.order.model.InvoiceListModel
import com.android.liqiang.ebuy.activity.order.presenter.InvoiceListPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.InvoiceBean

class InvoiceListActivity : BasePresenterActivity<InvoiceListPresenter, InvoiceListModel>(),
    InvoiceListContract.View, InvoiceAdapter.OnInvoiceActionListener {
    override fun getLayoutId(): Int = R.layout.activity_invoice_list
    /**
     * Set once in initView, and the presenter callbacks dereference it with !!.
     */
    private var invoiceListAdapter: InvoiceAdapter? = null
    override fun initView() {
        findViewById<TextView>(R.id.topTitle)!!.text = resources.getString(R.string.invoice_list_title)
        findViewById<TextView>(R.id.topBack)!!.setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_calendar_white)!!.visibility = View.VISIBLE
        // The header's complete button becomes a second add entry that opens the same screen as
        // tv_new_add.
        findViewById<TextView>(R.id.tv_complete)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_complete)!!.text = "新增"
        findViewById<RecyclerView>(R.id.rcv_invoice_list)!!.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        invoiceListAdapter = InvoiceAdapter()
        invoiceListAdapter!!.listener = this
        findViewById<RecyclerView>(R.id.rcv_invoice_list)!!.adapter = invoiceListAdapter
        findViewById<TextView>(R.id.tv_new_add)!!.setOnClickListener { startActivity(InvoiceNewAddActivity::class.java) }
        findViewById<TextView>(R.id.tv_complete)!!.setOnClickListener { startActivity(InvoiceNewAddActivity::class.java) }
    }

    override fun invoiceListSuccess(data: IData<MutableList<InvoiceBean>>) {
        // Replaces the adapter's whole list and redraws all rows; a null payload throws here.
        invoiceListAdapter!!.invoices = data.data!!
        invoiceListAdapter!!.notifyDataSetChanged()
    }

    override fun onItemClick(position: Int, reserveTel: List<InvoiceBean>) {

        // The header is returned only after the user confirms; cancelling leaves the screen open.
        ConfirmDialog.show(this, CommonBean("提示", "确定以此发票抬头来提交开发票申请？", "确定", "取消")) {
            setResultCallBack(reserveTel[position])
        }


    }

    override fun onItemDelClick(position: Int, reserveTel: List<InvoiceBean>) {
        ConfirmDialog.show(this, CommonBean("提示", "确定删除此发票抬头？", "确定", "取消")) {
            // The row's id is sent to the presenter as a string.
            presenter.deleteInvoice(reserveTel[position].id.toString())
        }

    }

    override fun onItemEditClick(position: Int, reserveTel: List<InvoiceBean>) {
        val bundle = Bundle()
        // The row's bean goes as a Serializable under key "InvoiceBean" to the same screen used
        // for new headers.
        bundle.putSerializable("InvoiceBean", reserveTel[position])
        startActivity(InvoiceNewAddActivity::class.java, bundle)
    }

    override fun deleteSuccess() {
        IToast.showText(this, "删除成功")
        // Calling onResume reuses its reload, so the list is fetched again after a delete.
        onResume()
    }

    /**
     * The caller reads "id" and the invoiceType key from the result, and finish returns control to
     * it.
     */
    private fun setResultCallBack(bean: InvoiceBean) {
        val intent = Intent()
        intent.putExtra("id", bean.id)
        intent.putExtra(invoiceType, bean.invoiceType())
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    override fun onResume() {
        super.onResume()
        presenter.selectInvoiceList()
    }

    override fun refresh() {
        presenter.selectInvoiceList()
    }

    companion object {
        /**
         * The result extra key for the chosen header's invoice type.
         */
        const val invoiceType = "invoiceType"
    }
}
