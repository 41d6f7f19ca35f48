/*
 * Footprint (browsing track) contract: the Presenter loads paged track lists and deletes entries,
 * the Model sends RequestBody calls, and the View is told of each outcome.
 */
package com.android.liqiang.ebuy.activity.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.FindTGoodsTrackListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IFootPrintContract {
    interface View : IView {
        fun findTGoodsTrackListSuccess(data: IData<MutableList<FindTGoodsTrackListBean>>)

        /**
         * No payload is passed back, although Model.deleteGoodsTrack returns IData<Any>.
         */
        fun deleteGoodsTrackSuccess()
    }

    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * The paging and loading-indicator choices are plain arguments. The Model only receives a
         * RequestBody.
         */
        abstract fun findTGoodsTrackList(
            days: Int,
            refresh: Boolean,
            pageSize: Int,
            showLoading: Boolean
        )

        abstract fun deleteGoodsTrack(ids: MutableList<String>, count: Int)
    }

    interface Model : IModel {
        fun findTGoodsTrackList(body: RequestBody): Observable<IData<MutableList<FindTGoodsTrackListBean>>>

        fun deleteGoodsTrack(body: RequestBody): Observable<IData<Any>>
    }
}
