/*
 * Implements the list Model by passing the prepared RequestBody straight to ApiService.api, with
 * no mapping in between.
 */
package com.android.liqiang.ebuy.activity.mine.customized.model

import com.android.framework.core.BaseModel
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.mine.customized.contract.CustomListRequestContract
import com.android.liqiang.ebuy.data.bean.AppCustomRecordListBean
import com.android.liqiang.ebuy.service.ApiService
import io.reactivex.Observable
import okhttp3.RequestBody

class CustomListModel : BaseModel(), CustomListRequestContract.Model {

    /**
     * Returns the API Observable as is, so subscription and threading are left to the caller.
     */
    override fun selectMyAppCustomList(params: RequestBody): Observable<IData<List<AppCustomRecordListBean>>> = ApiService.api.selectMyAppCustomList(params)

}
