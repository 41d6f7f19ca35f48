/*
 * Defines the goods detail screen contract across Model, View and Presenter. Each Model call takes
 * a RequestBody and returns an Observable of IData, while each Presenter action takes strings,
 * ints or a set instead. Three View callbacks receive IData results; the other three take no
 * arguments, so for those actions the View is told only that they succeeded.
 */
package com.android.liqiang.ebuy.fragment.home.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface GoodsInfoContract {

    interface Model : IModel {
        fun addShopMall(body: RequestBody): Observable<IData<Any>>
        fun commentSelectGoodsCommentList(body: RequestBody): Observable<IData<List<CommentBean>>>
        /**
         * Unlike addShopMall and saveTGoodsTrack, which return IData<Any>, this call yields
         * IData<String>, though the matching View callback addCarSuccess takes no argument.
         */
        fun goodsCarAdd(body: RequestBody):Observable<IData<String>>
        fun goodsInfo(body: RequestBody):  Observable<IData<GoodsDetailBean>>
        /**
         * goodsInfo and goodsInfoById share the RequestBody parameter and the GoodsDetailBean
         * result type, and the View has one callback, goodsInfoSuccess, for that type.
         */
        fun goodsInfoById(body: RequestBody):Observable<IData<GoodsDetailBean>>
        fun guessFindTGoodsGuessList(body: RequestBody): Observable<IData<MutableList<GoodsListBean>>>
        fun saveTGoodsTrack(body: RequestBody): Observable<IData<Any>>
    }

    interface View : IView {
        fun addShopMallSuccess()
        fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>)
        fun addCarSuccess()
        fun goodsInfoSuccess(data: IData<GoodsDetailBean>)
        fun onGuessFindTGoodsGuessList(data: IData<MutableList<GoodsListBean>>)
        fun saveTGoodsTrackSuccess()
    }


    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun addShopMall(id:String ,start:String,end:String)
        abstract fun commentSelectGoodsCommentList(type:Int ,id:String)
        abstract fun goodsCarAdd(id:String,value:String)
        abstract fun goodsInfo(id:String)
        abstract fun goodsInfoById(id:String)
        abstract fun guessFindTGoodsGuessList(scopeId: Set<Int>, page: Int, rows: Int)
        abstract fun saveTGoodsTrack(id: String)
    }

}
