/*
 * Shows a two-column grid of goods related to the ID passed in the "id" intent extra, fetched page
 * by page through the presenter. initView reads that extra, builds the adapter and sends the first
 * request. Pull-to-refresh, load-more and the base class's refresh() all go through request(),
 * which sends the current pageNo and orderby. onRequestSuccess replaces the list when pageNo is 1,
 * appends otherwise, then advances pageNo. pageNo is the shared state, so each reset to 1 has to
 * happen before request() for the next response to count as a first page.
 */
package com.android.liqiang.ebuy.activity.goods.view

import android.graphics.Paint
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.contract.ISimilarityGoodsContract
import com.android.liqiang.ebuy.activity.goods.model.SimilarityGoodsModel
import com.android.liqiang.ebuy.activity.goods.presenter.SimilarityGoodsPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.wedgit.TagTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils

class SimilarityGoodsActivity : BasePresenterActivity<SimilarityGoodsPresenter, SimilarityGoodsModel>(),
    ISimilarityGoodsContract.View,
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Nothing in this class changes it, so every request is sent with sort value 0.
     */
    private var orderby: Int = 0 //排列方式
    /**
     * Incremented only in onRequestSuccess, so it always names the page after the last one
     * received.
     */
    private var pageNo: Int = 1  //页码
    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var gId: ID
    private lateinit var mAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>
    /**
     * A single-entry list handed to every row's TagTextView together with the model name.
     */
    private var tags = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_similarity_goods
    }

    override fun getRefreshLayout(): RefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.rl_refreshlayout)
    }

    override fun initView() {
        tags = arrayListOf()
        tags.add("    ")
        // The hard cast throws if the extra is missing or is not an ID, so callers must always
        // supply it.
        gId = intent.getParcelableExtra<Parcelable>("id") as ID
        findViewById<TextView>(R.id.topTitle).text = "相似商品推荐"
        findViewById<RecyclerView>(R.id.rv_recyclerview).layoutManager = GridLayoutManager(this, 2)

        mAdapter = object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.item_similarity_goods) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
                val projectPrice = helper.getView<TextView>(R.id.projectPrice)
                val paint = projectPrice.paint
                // OR-ing the strike-through flag leaves it unchanged when a recycled row already
                // has it set.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                val projectThumbnail = helper.getView<ImageView>(R.id.iv_goods_img)
                ImageLoader.loadImage(projectThumbnail, item.imgurl, R.mipmap.detail_default)
                val tvTitle = helper.getView<TagTextView>(R.id.tvTitle)
                tvTitle.setTags(ITools.valueString(item.modelName), tags)

                // 未登录时隐藏销量
                val sb = StringBuilder()
                // EbuyApp.userId() of -1 selects the masked branch; for example, a logged-in user
                // with saleNum 12 sees "已售12件".
                for (part in arrayOf<Any>("已售", if (EbuyApp.userId() != -1) item.saleNum.toString() else "******", "件")) {
                    sb.append(part)
                }
                val text = sb.toString()
                helper.setText(R.id.tvNumber, text)
                    .setText(R.id.projectPrice, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice))) //市场价
                    .setText(R.id.projectPriceCurrent, ShopUtils.formatPrice(item.sellPrice)) //销售价
                    .setText(
                        R.id.projectPricePlatinum,
                        ShopUtils.formatPrice(item.platinumPrice)
                    ) //白金价

            }
        }
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_recyclerview))
        // The clicked item's id is converted to a string before it is passed to openGoods.
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                openGoods(ITools.valueString((adapter.getItem(position) as GoodsListBean).id))
            }
        // Runs only after the adapter is bound, because the response is written into mAdapter.
        request(true)
        findViewById<SmartRefreshLayout>(R.id.rl_refreshlayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.rl_refreshlayout).setOnLoadMoreListener(this)


    }

    private fun request(refresh: Boolean) {
        // Sends the type and id of the intent's ID; the refresh flag is passed through to the
        // presenter unchanged.
        getPresenter().goodsCatorySort(gId.type, gId.id, pageNo, orderby, refresh)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        request(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting first makes the coming response replace the list instead of appending to it.
        pageNo = 1
        request(false)
    }

    override fun onRequestSuccess(data: IData<List<GoodsListBean>>) {
        // Example: the first response fills the list and pageNo becomes 2; a load-more response is
        // then appended and pageNo becomes 3.
        if (pageNo == 1) {
            mAdapter.setNewData(data.data)
        } else {
            // A null page leaves the list unchanged, but pageNo is still incremented below.
            data.data?.run {
                mAdapter.addData(this)
            }
        }
        pageNo++

    }

    /**
     * Calls the base refresh first, then reloads from page 1.
     */
    override fun refresh() {
        super.refresh()
        pageNo = 1
        request(true)
    }


}
