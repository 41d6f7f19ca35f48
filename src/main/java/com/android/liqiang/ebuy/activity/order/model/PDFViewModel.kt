/*
 * Fetches a PDF through ApiService.api.download for the given url and returns the Observable of
 * the raw ResponseBody, with no processing of the bytes here.
 */
package com.android.liqiang.ebuy.activity.order.model

import com.android.framework.core.BaseModel
import com.android.liqiang.ebuy.activity.order.contract.PDFViewContract
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.ResponseBody

class PDFViewModel: BaseModel(),PDFViewContract.Model{

    override fun downLoadPdf(url: String, savePath: String): Observable<ResponseBody> {
       return ApiService.api.download(url)
    }

}
