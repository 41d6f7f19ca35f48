/*
 * Shows a shop's goods for one category of the parcelled GoodManagerBean, paged, with delete and
 * edit actions on each item. A horizontal category strip and a collapsible two-column grid both
 * pick an index into childList, reset to page one and reload through the presenter. Replies come
 * back to listSucess, which replaces or appends rows depending on the page asked for. A confirmed
 * delete posts a bus event, while a saved edit reloads page one here. Arguments must hold "data"
 * and "supplierId" before requestData runs, because each request reads both.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goodmanager.adapter.GoodsDetailManager
import com.android.liqiang.ebuy.activity.integral.goodmanager.adapter.GoodsManagerAdapter
import com.android.liqiang.ebuy.activity.integral.goodmanager.adapter.GoodsManagerFragmentAdapter
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodsManagerListBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.contract.GoodsManagerFragmentContract
import com.android.liqiang.ebuy.activity.integral.goodmanager.model.GoodsManagerFragmentModel
import com.android.liqiang.ebuy.activity.integral.goodmanager.presenter.GoodsManagerFragmentPresenter
import com.android.liqiang.ebuy.activity.integral.goods.bean.Bean
import com.android.liqiang.ebuy.activity.integral.goods.view.EditGoodsDialog
import com.android.liqiang.ebuy.base.BasePresenterFragment

import app.dialog.ConfirmDialog2

import kotlinx.android.synthetic.main.fragment_goods_manager.*

class GoodsManagerFragment : BasePresenterFragment<GoodsManagerFragmentPresenter, GoodsManagerFragmentModel>(), GoodsManagerFragmentContract.View
    , OnRefreshListener, OnLoadMoreListener {

    // Item list adapter; its delete and edit callbacks lead to presenter.delete and
    // showEditGoodsDialog.
    lateinit var mAdapter: GoodsDetailManager


    // Page to request next; 1 means the reply replaces the list rather than extending it.
    var pageNum =1
    // Last page whose reply arrived, so load-more advances from real data: after page 2 loads,
    // load-more asks for 3, and a failed page 3 leaves this at 2 so the next attempt asks for 3
    // again.
    private var loadedPageNum = 1


    // Stays null if the "data" argument is missing, in which case requestData does nothing.
    var goodManagerBean : GoodManagerBean? = null
    private lateinit var mSearchValueAdapter: GoodsManagerFragmentAdapter

    // Sent with every list request and read from arguments in initView.
    var supplierId = 0

    override fun getRefreshLayout(): RefreshLayout{
        return refreshLayout
    }

    override fun initView() {
        goodManagerBean = arguments?.getParcelable<GoodManagerBean>("data")
        // Both category pickers share childList and the same position field, so a pick in either
        // drives the same request.
        mSearchValueAdapter = GoodsManagerFragmentAdapter(goodManagerBean?.childList,object :GoodsManagerFragmentAdapter.GoodsManagerFragmentAdapterClickListener{
            override fun onItemClick(i: Int, `bean`: GoodManagerBean) {
                position = i
                pageNum = 1
                requestData()
            }
        })
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = mSearchValueAdapter




        val goodsManagerAdapter= GoodsManagerAdapter(goodManagerBean?.childList,object :GoodsManagerAdapter.GoodsManagerAdapterListener{
            override fun onItemClick(i: Int, `bean`: GoodManagerBean) {
                position = i
                pageNum = 1
                requestData()
                // collapse the category grid after a pick
                data_list.visibility = View.GONE
                open_close.setImageResource(R.drawable.jftj_kqlb)
            }

        })
        // The grid below the strip, opened and closed by open_close.
        data_list.layoutManager = GridLayoutManager(context, 2)
        data_list.adapter = goodsManagerAdapter


        // Must be read before the first requestData, otherwise the request would carry 0; the `!!`
        // throws if the fragment has no arguments.
        supplierId = arguments!!.getInt("supplierId")
        requestData()

        mAdapter = GoodsDetailManager(context!!,object :GoodsDetailManager.GoodsDetailListener{
            override fun delete(context: Context, `bean`: GoodsManagerListBean) {
                ConfirmDialog2(context,"是否删除礼品","删除后可以再次挑选礼品进入小店","删除", "取消",object :ConfirmDialog2.ConfirmListener{
                    override fun onCancleClick(dialog: ConfirmDialog2?) {
                        dialog?.dismiss()
                    }

                    override fun onSureClick(dialog: ConfirmDialog2?) {
                        dialog?.dismiss()
                        // Success arrives in deleteSucess, which posts an event instead of
                        // reloading this list itself.
                        presenter.delete(EbuyApp.user.jfMallId,`bean`.jfSpuNo)
                    }

                }).show()
            }

            override fun edit(context: Context, bean: GoodsManagerListBean) {
                showEditGoodsDialog(context,bean)
            }

        })
        detail_list.layoutManager = LinearLayoutManager(context)
        detail_list.adapter = mAdapter

        // toggles the category grid open or closed
        open_close.setOnClickListener {
            if (data_list.visibility==View.VISIBLE){
                data_list.visibility = View.GONE
                open_close.setImageResource(R.drawable.jftj_kqlb)
            }else{
                data_list.visibility = View.VISIBLE
                open_close.setImageResource(R.drawable.jftj_scsl)
            }
        }




    }

    override fun getLayoutId(): Int = R.layout.fragment_goods_manager

    override fun deleteSucess(data: IData<Any>) {
        // Posts the same string as event type and payload; whoever listens for it handles the
        // refresh.
        IBus.post(IEvent("ON_CHANGE_GOODMANAGER_REFRESH","ON_CHANGE_GOODMANAGER_REFRESH"))

    }

    override fun joinOrUpdate(data: IData<Any>) {
        showMsg("修改礼品成功")
        // Reloads from page 1, so the reply replaces the list.
        pageNum = 1
        requestData()

    }

    // Chooses reset or append by the current pageNum, so page 1 (refresh, category pick, edit)
    // replaces rows and later pages are added to the end.
    override fun listSucess(data: IData<MutableList<GoodsManagerListBean>>){
        if (pageNum==1){

            mAdapter.resetData(data.data)
        }else{
            mAdapter.addData(data.data)

        }
        // Recorded only on success, which keeps onLoadMore from skipping a page after a failure.
        loadedPageNum = pageNum
    }





    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Built from loadedPageNum, not pageNum, so a page that failed is asked for again.
        pageNum = loadedPageNum + 1
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1 //每次刷新页码要置为1
        requestData()
    }

    // Retry and refresh re-send whatever pageNum currently holds.
    override fun onRetry() {
        super.onRetry()
        requestData()
    }

    override fun refresh() {
        super.refresh()
        requestData()
    }

    // Index into childList, shared by both category adapters and requestData.
    private var position = 0
    // Keeps the category of the last request; showEditGoodsDialog passes it on as the dialog's
    // category.
    private var categoryId = 0
    fun requestData(){
        // Empty or missing childList sends no request, so the list keeps its current rows.
        if (goodManagerBean?.childList==null)return
        if (goodManagerBean?.childList!!.size>0){
            // Example: position 2 sends the categoryId of the third child, along with pageNum,
            // supplierId and false.
            categoryId = goodManagerBean?.childList!![position].categoryId
            presenter.list(EbuyApp.user.jfMallId, pageNum, supplierId,categoryId,false)

        }

    }


    // Turns each SKU of the item into a Bean for the edit dialog, then opens it.
    fun showEditGoodsDialog(context: Context,itemBean: GoodsManagerListBean) {
        val beans: ArrayList<Bean> = ArrayList()
        itemBean.skuList?.forEach {
            val bean =Bean()
            bean.goodsId = it.goodsId
            bean.attrValue = it.specArray
            // The price field depends on the supplier: 1 uses jfSkuPoint, 2 uses jfSkuPrice, and
            // any other id leaves setPlatinumPrice unset.
            if (itemBean.supplierId ==1){
                bean.setPlatinumPrice = it.jfSkuPoint.toDouble()
            }else if (itemBean.supplierId ==2){
                bean.setPlatinumPrice = it.jfSkuPrice.toDouble()
            }
            bean.platinumPrice = it.platinumPrice.toString()
            beans.add(bean)

        }

        // Flags are passed as booleans: isRecommend and isAdd count as true only when equal to 1.
        val dialog = EditGoodsDialog(context, EbuyApp.user.jfMallId,itemBean.supplierId, itemBean.sellerId, categoryId.toString(), itemBean.isRecommend==1,itemBean.isAdd==1,
            itemBean.sortNum,beans,
            object:EditGoodsDialog.EditGoodsListener {

                override fun onCancleButtonClick() {
                }

                override fun onSureButtonClick(jfMallId: Long,
                                               jfSpuFlag: Int,
                                               supplierId: Int,
                                               categoryId: String,
                                               list: ArrayList<Map<String, Any>>,
                                               sellerId: Int,
                                               ifOneLevel: Int,
                                               sortNum: Int) {

                    // categoryId comes back as a string and toInt throws if it is not numeric;
                    // modelId comes from the edited item, not from the dialog, and success arrives
                    // in joinOrUpdate.
                    presenter.joinOrUpdate(categoryId.toInt(),sortNum,ifOneLevel,null,jfMallId,itemBean.modelId,supplierId,list,sellerId,jfSpuFlag)

                }


            })



        dialog.show()
    }

}
