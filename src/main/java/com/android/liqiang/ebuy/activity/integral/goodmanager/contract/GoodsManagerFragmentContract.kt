/*
 * Declares the MVP contract for the goods management list, covering three operations: paged
 * listing, deletion, and add-or-update. Each Model method takes a ready RequestBody and returns an
 * Observable of IData. The View has one callback per operation, and the presenter methods take
 * plain values.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodsManagerListBean
import io.reactivex.Observable
import okhttp3.RequestBody

interface GoodsManagerFragmentContract {
    interface View : IView {
        //刷新
        fun listSucess(result:IData<MutableList<GoodsManagerListBean>>)

        //删除
        fun deleteSucess(result:IData<Any>)

        fun joinOrUpdate(result:IData<Any>)
    }

    /**
     * 网络请求api
     */
    interface Model : IModel {
        fun list(requestBody: RequestBody): Observable<IData<MutableList<GoodsManagerListBean>>>
        fun delete(requestBody: RequestBody): Observable<IData<Any>>
        fun joinOrUpdate(requestBody: RequestBody): Observable<IData<Any>>
    }

    /**
     * 业务逻辑处理
     */
    abstract class Presenter : IPresenter<View, Model>() {
        /**
         * listSucess receives only the IData result, so isRefresh must be kept outside the
         * callback if the View needs it.
         */
        abstract fun list(id: Long, page: Int, size: Int,status:Int,isRefresh:Boolean)
        abstract fun delete(id: Long, spuNo: String?)
        /**
         * Of the Int ids, only pid may be null; specs is a list of string-keyed maps.
         */
        abstract fun joinOrUpdate(id:Int, categoryId:Int,type:Int,name:String?, userId:Long, pid:Int?,status:Int,specs:List<Map<String,Any>>,saleNum:Int,storeNum:Int)
    }
}
