/*
 * Reads a category id, title and list flag from the launching intent, then requests pages of goods
 * from one of two list endpoints chosen by that flag and hands each page to the view.
 * getPageParams must run before init, because init reads the lateinit title. The flag is also
 * forwarded to the detail and search screens.
 */
package com.android.liqiang.ebuy.activity.integral.goods.presenter

import android.content.Context
import android.content.Intent

import com.android.framework.external.ID
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsListContract
import com.android.liqiang.ebuy.activity.integral.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.activity.integral.goods.view.GoodsSearchHistoryActivity
import com.android.liqiang.ebuy.service.Param

class GoodsListPresenter : GoodsListContract.Presenter() {
    /**
     * Stays null if no "id" extra arrived, so requests then send a null category id.
     */
    var gId: ID? = null
    lateinit var title:String
    /**
     * True selects eqgList in requestNetwork and false selects jxList; it defaults to true.
     */
    var from = true

    override fun eqgList(mallId: Int, pageNum: Int, twoCategoryId: Int?, vagueName: String?, showLoading: Boolean) {
        // The result goes through listObserver with this pageNum and showLoading, and the lambda
        // supplied here is its success callback.
        mModel?.eqgList(Param.eqgList(mallId, pageNum, twoCategoryId, vagueName, showLoading))
                ?.compose(compose())
                ?.subscribe(listObserver(pageNum, showLoading,{
                    mView?.eqgListSucess(it)
                }))

    }

    override fun getPageParams(intent: Intent?) {
        // Only overwrite the category id when the intent carries one
        if (intent?.getParcelableExtra<ID>("id") != null) {
            gId = intent?.getParcelableExtra<ID>("id") as ID
        }
        title = intent!!.getStringExtra("title")
        from = intent.getBooleanExtra("from", true)
    }

    override fun init() {
        mView?.setTopTitle(title)
    }

    override fun intentToGoodsDetailActivity(context: Context, categoryId: Int, sellerId: Int, modelId: Int,goodsId:String?) {
        val intent = Intent(context, GoodsDetailActivity::class.java)
        intent.putExtra("categoryId",categoryId)
        intent.putExtra("sellerId",sellerId)
        // The flag reaches the detail screen under the key "mailType", not "from".
        intent.putExtra("mailType", from)
        intent.putExtra("modelId",modelId)
        intent.putExtra("goodsId",goodsId)
        context.startActivity(intent)
    }

    override fun intentToGoodsSearchHistoryActivity(context: Context) {
        val intent = Intent(context, GoodsSearchHistoryActivity::class.java)
        intent.putExtra("title", "礼品搜索")
        intent.putExtra("from", from)
        context.startActivity(intent)
    }

    override fun jxList(mallId: Int, pageNum: Int, twoCategoryId: Int?, vagueName: String?, showLoading: Boolean) {
        mModel?.jxList(Param.jxList(mallId, pageNum, twoCategoryId, vagueName, showLoading))
                ?.compose(compose())
                ?.subscribe(listObserver(pageNum, showLoading,{
                    mView?.jxListSucess(it)
                }))
    }

    /**
     * Always uses the user's jfMallId, the stored category and no loading indicator; e.g. with
     * from false and pageNum 2 this calls jxList(jfMallId, 2, gId?.id, vagueName, false).
     */
    override fun requestNetwork(pageNum: Int, vagueName: String?) {
        if (from) {
            eqgList(
                    EbuyApp.user.jfMallId.toInt(),
                    pageNum,
                    gId?.id?.toInt(),
                    vagueName,
                    false)
        } else {
            jxList(
                    EbuyApp.user.jfMallId.toInt(),
                    pageNum,
                    gId?.id?.toInt(),
                    vagueName,
                    false)
        }
    }
}
