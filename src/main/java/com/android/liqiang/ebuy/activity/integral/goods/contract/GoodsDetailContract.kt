/*
 * Declares the goods detail contract. The presenter takes plain arguments, the Model takes a
 * finished RequestBody and returns an Observable of IData, and the View has one callback for each
 * request. eqgInfo and jxInfo both end in a GoodsDetailBean, the comment list ends in a
 * CommentBean list, and joinOrUpdate ends in an untyped IData<Any>.
 */
package com.android.liqiang.ebuy.activity.integral.goods.contract

import com.android.framework.core.IModel
import com.android.framework.core.IPresenter
import com.android.framework.core.IView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import io.reactivex.Observable
import okhttp3.RequestBody

class GoodsDetailContract {
    interface View : IView {
        fun eqgInfoSucess(data: IData<GoodsDetailBean>)

        fun jxInfoSucess(data: IData<GoodsDetailBean>)

        fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>)

        fun joinOrUpdate(data: IData<Any>)
    }

    abstract class Presenter : IPresenter<View, Model>() {
        abstract fun commentSelectGoodsCommentList(page: Int, goodsId: String)

        /**
         * eqgInfo has the same signature as jxInfo, so a caller can choose either endpoint with
         * identical arguments. The answer arrives on eqgInfoSucess or jxInfoSucess.
         */
        abstract fun eqgInfo(
            id: String?,
            status: Long,
            shopId: Int?,
            supplierId: Int,
            type: Boolean
        )

        abstract fun jxInfo(
            id: String?,
            status: Long,
            shopId: Int?,
            supplierId: Int,
            type: Boolean
        )

        /**
         * Each skuList entry is a loose string-keyed map rather than a typed bean. shopId is a
         * String here but an Int? in the two info calls.
         */
        abstract fun joinOrUpdate(
            sourceId: Int,
            skuId: Int,
            source: Int,
            shopId: String?,
            price: Long,
            couponId: Int?,
            type: Int,
            skuList: List<Map<String, Any>>,
            status: Int,
            userId: Int
        )
    }

    /**
     * Each call takes a RequestBody that the presenter has already built through Param.
     */
    interface Model : IModel {
        fun commentSelectGoodsCommentList(param: RequestBody): Observable<IData<List<CommentBean>>>

        fun eqgInfo(param: RequestBody): Observable<IData<GoodsDetailBean>>

        fun jxInfo(param: RequestBody): Observable<IData<GoodsDetailBean>>

        fun joinOrUpdate(param: RequestBody): Observable<IData<Any>>
    }
}
