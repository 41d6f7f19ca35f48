/*
 * Defines the MVP contract for downloading and showing a PDF: the Model yields the raw
 * ResponseBody of the download, and the View is driven through loading, start, progress, success
 * and failure callbacks.
 */
package com.android.liqiang.ebuy.activity.order.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import io.reactivex.Observable
import okhttp3.ResponseBody

interface PDFViewContract {
    interface Model : IModel {
        fun downLoadPdf(url: String, savePath: String): Observable<ResponseBody>
    }

    interface View : IView {

        /**
         * 初始化标题栏
         */
        fun initTopBar()
        /**
         * 初始化加载界面
         */
        fun initLoading()
        /**
         * 显示pdf 加载
         */
        fun showPdfLoading()
        /**
         * 隐藏 PDF 加载
         */
        fun hidePdfLoading()

        fun downPdfStart()

        /**
         * The progress is an Int, and the contract sets no range for it.
         */
        fun downPdfProgress(progress: Int)

        fun downPdfFileSucess(path:String)

        fun downPdfFileFaile(e:Exception)

    }

    abstract class Present : IPresenter<View, Model>(){
        /**
         * Takes a third path, downLoadFilePath, in addition to the url and savePath that the
         * Model's download accepts.
         */
        abstract fun downLoadPdf(url:String,savePath:String,downLoadFilePath:String)
    }
}
