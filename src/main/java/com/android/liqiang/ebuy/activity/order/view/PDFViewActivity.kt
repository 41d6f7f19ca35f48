/*
 * Downloads an invoice PDF named by the "invoiceUrl" extra and displays it. initView sets up the
 * top bar, creates the progress dialog and starts the download through the presenter. The
 * presenter then reports progress, success with a local file path, or failure back through the
 * view callbacks. Both outcomes dismiss the dialog, and success also opens the saved file in the
 * PDFView.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.dialog.ProgressDialog2
import cn.xiaoneng.utils.MD5Util
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.contract.PDFViewContract
import com.android.liqiang.ebuy.activity.order.model.PDFViewModel
import com.android.liqiang.ebuy.activity.order.presenter.PDFViewPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import java.net.URLEncoder

class PDFViewActivity: BasePresenterActivity<PDFViewPresenter,PDFViewModel>() ,PDFViewContract.View{

    /**
     * Created in initLoading; every other method that touches it assumes that has already run.
     */
    lateinit var progressBar : ProgressDialog2

    override fun getLayoutId(): Int = R.layout.layout_pdf

    override fun initView() {
        initTopBar()
        // Must run before downPdfStart, which shows this dialog.
        initLoading()
        downPdfStart()
    }

    override fun hidePdfLoading() {
        // The guard makes repeated calls do nothing once the dialog is already gone.
        if (progressBar.isShowing) progressBar.dismiss()
    }

    override fun downPdfProgress(i: Int) {
        // The value i goes straight to the dialog's progress bar.
        progressBar.progressBar.setProgress(i)
    }

    override fun downPdfStart() {
        showPdfLoading()
        // The file is saved under /sdcard/Download/. Its name is the URL-encoded invoice URL
        // passed through MD5Util.encode, followed by ".pdf", so the name comes from the URL.
        presenter.downLoadPdf(intent.getStringExtra("invoiceUrl"),"/sdcard/Download/", MD5Util.encode(URLEncoder.encode(intent.getStringExtra("invoiceUrl"), "utf-8")) + ".pdf")

    }

    override fun initLoading() {
        progressBar = ProgressDialog2(this)
    }

    override fun showPdfLoading() {
        if(!progressBar.isShowing) progressBar.show()
    }

    override fun downPdfFileFaile(e: Exception) {
        e.printStackTrace()
        Toast.makeText(this, "pdf文件下载失败", Toast.LENGTH_SHORT).show()
        hidePdfLoading()
    }

    override fun downPdfFileSucess(s: String) {
        hidePdfLoading()
        // s is the local path reported by the presenter, and the PDF is read from that file on
        // disk.
        findViewById<PDFView>(R.id.pdfView).fromFile(File(s)).load()
    }

    override fun initTopBar() {
        findViewById<TextView>(R.id.topTitle)!!.text = "我的发票"
        findViewById<RelativeLayout>(R.id.rl_calendar_white).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_complete).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_top_right_icon).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_complete).text = EbuyApp.getUserInfo().username
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so that it does not outlive the activity's window.
        progressBar.dismiss()
    }
}
