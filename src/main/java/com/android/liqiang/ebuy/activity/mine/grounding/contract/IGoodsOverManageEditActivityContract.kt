/*
 * Defines the contract for editing one shelf item. The presenter takes plain ids and values and
 * turns them into request bodies for the model. The model's three calls each return an Observable
 * of IData, and each result is reported back through the matching view callback.
 */
package com.android.liqiang.ebuy.activity.mine.grounding.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.GoodsEditBean
import com.android.liqiang.ebuy.data.bean.GoodsEditPostBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface IGoodsOverManageEditActivityContract {

    /**
     * Each callback matches one presenter call, and only the rude request hands its response data
     * back to the view.
     */
    interface View : IView {
        fun onRequestGoodsRudeSuccess(data: IData<List<GoodsEditBean>>)
        fun updateJfUserGoodsSuccess()
        fun deleteJfGoodsSuccess()
    }

    interface Model : IModel {
        fun deleteJfGoods(body: RequestBody): Observable<IData<Any>>
        fun requestGoodsRude(body: RequestBody): Observable<IData<List<GoodsEditBean>>>
        fun updateJfUserGoods(body: RequestBody): Observable<IData<Any>>
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun deleteJfGoods(id: String)
        abstract fun requestGoodsRude(id: String)
        abstract fun updateJfUserGoods(id: String,isUpper:Int,goodsEditPostList:List<GoodsEditPostBean>,sortNum:Int)
    }
}
