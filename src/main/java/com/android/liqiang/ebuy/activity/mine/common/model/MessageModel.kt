/*
 * Implements the announcement Model by passing the page request body straight to
 * ApiService.api.announceMentPage. The page number lives only inside that body.
 */
package com.android.liqiang.ebuy.activity.mine.common.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.common.contract.MessageContract
import com.android.liqiang.ebuy.data.bean.ProclamationBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class MessageModel : BaseModel(), MessageContract.Model {
    override fun announceMentPage(body: RequestBody): Observable<IData<List<ProclamationBean>>> {
        return ApiService.api.announceMentPage(body)
    }
}
