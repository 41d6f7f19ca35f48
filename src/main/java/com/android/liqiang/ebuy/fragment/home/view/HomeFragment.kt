/*
 * Home page screen. A pull to refresh reloads the page layout (carousel, horizontal recommendation
 * row, category sections) and the first page of all goods as two separate requests. A pull up asks
 * for the next goods page. pageNo is the page last requested and loadedPageNo the last page that
 * arrived, so a failed load-more leaves loadedPageNo as it was and the next pull asks for the same
 * page again. currentHome keeps the latest layout reply so that a section banner tap can find its
 * category.
 */
package com.android.liqiang.ebuy.fragment.home.view

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import app.home.widget.BannerAdapter
import app.home.widget.ProductSectionAdapter

import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.view.GoodsListActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.cache.HomeBean
import com.android.liqiang.ebuy.data.cache.HomepageRecommendListBean
import com.android.liqiang.ebuy.data.cache.NotIsSpecialBean
import com.android.liqiang.ebuy.fragment.home.contract.HomeFragmentContract
import com.android.liqiang.ebuy.fragment.home.model.HomeFragmentModel
import com.android.liqiang.ebuy.fragment.home.presenter.HomeFragmentPresenter
import com.android.liqiang.ebuy.wedgit.IndictorView
import com.ms.banner.Banner

/**
 * 首页：轮播图、推荐位、分类专区，下面是分页的全部商品。
 */
class HomeFragment : BasePresenterFragment<HomeFragmentPresenter, HomeFragmentModel>(),
    HomeFragmentContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * homePageAllSuccess reads this to decide whether to replace or append.
     */
    private var pageNo = 1
    /**
     * Load-more always asks for the page after this one. For example, once pages 1 and 2 have
     * arrived, the next pull asks for 3.
     */
    private var loadedPageNo = 1

    private lateinit var goodsAdapter: BaseQuickAdapter<NotIsSpecialBean, BaseViewHolder>
    private lateinit var recommendAdapter: BannerAdapter
    private lateinit var sectionAdapter: ProductSectionAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun initView() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // 推荐位，横向无限滚动
        recommendAdapter = BannerAdapter(context)
        // The callback receives the adapter's own list, so the tapped item comes from there rather
        // than from currentHome.
        recommendAdapter.listener = object : BannerAdapter.BannerClickCallback {
            override fun onItemClick(view: View, bannerList: List<HomepageRecommendListBean>, position: Int) {
                openGoods(ITools.valueString(bannerList[position].modelId))
            }
        }
        val rvRecommend = requireView().findViewById<RecyclerView>(R.id.rv_recommend)
        rvRecommend.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvRecommend.adapter = recommendAdapter

        // 分类专区：每个分类一张横幅图加一组商品
        sectionAdapter = ProductSectionAdapter(requireContext())
        sectionAdapter.listener = object : ProductSectionAdapter.ProductActionCallback {
            override fun onItemClick(modelId: Int) {
                openGoods(ITools.valueString(modelId))
            }

            override fun onImageItemClick(position: Int) {
                // Positions index typeInfoListResps of the last layout reply. The early return
                // covers a tap before any reply, or a reply without sections.
                val section = currentHome?.typeInfoListResps?.get(position) ?: return
                val bundle = Bundle()
                // The section's typeid and title go to the goods list screen.
                bundle.putParcelable("id", ID(1, ITools.valueString(section.typeid)))
                bundle.putString("title", ITools.valueString(section.titleName))
                startActivity(GoodsListActivity::class.java, bundle)
            }
        }
        val rvSection = requireView().findViewById<RecyclerView>(R.id.rv_section)
        rvSection.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off on these lists so the page's NestedScrollView scrolls them
        // together with the rest of the page.
        rvSection.isNestedScrollingEnabled = false
        rvSection.adapter = sectionAdapter

        // 全部商品
        goodsAdapter = object : BaseQuickAdapter<NotIsSpecialBean, BaseViewHolder>(R.layout.item_goods) {
            override fun convert(helper: BaseViewHolder, item: NotIsSpecialBean) {
                helper.getView<TextView>(R.id.tv_price_kl).paint.flags = helper.getView<TextView>(R.id.tv_price_kl).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                ImageLoader.loadImage(helper.getView<ImageView>(R.id.pinkImg), item.imgurl, R.mipmap.icon_default_square)
                helper.setText(R.id.item_title, item.modelName)
                    .setText(R.id.item_number, "已售" + (if (EbuyApp.getUserType() != -1) item.saleNum.toString() else "******") + "件")
                    .setText(R.id.tv_price_kl, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice)))
                    .setText(R.id.tv_price_pt, ShopUtils.formatPriceForUser(item.platinumPrice))
                    .setText(R.id.tv_price_pf, ShopUtils.formatPriceForUser(item.sellPrice))
                    .setText(R.id.item_desc, ITools.valueString(item.modelDesc))
            }
        }
        val rvGoods = requireView().findViewById<RecyclerView>(R.id.rv_goods)
        // A grid with one span lays the goods out as a single column.
        rvGoods.layoutManager = GridLayoutManager(context, 1)
        rvGoods.isNestedScrollingEnabled = false
        goodsAdapter.bindToRecyclerView(rvGoods)
        goodsAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as NotIsSpecialBean? ?: return@setOnItemClickListener
            openGoods(ITools.valueString(item.modelId))
        }
    }

    private var currentHome: HomeBean? = null

    override fun refresh() {
        // Resetting to 1 makes the goods reply replace the list instead of appending.
        pageNo = 1
        presenter.homePageIndex()
        presenter.homePageAllGoods(pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page is derived from what has arrived, not from the last request.
        pageNo = loadedPageNo + 1
        presenter.homePageAllGoods(pageNo)
    }

    override fun homePageSuccess(data: IData<HomeBean>) {
        // A reply without data leaves the previous layout on screen.
        val home = data.data ?: return
        currentHome = home
        ShopUtils.setupBanner(requireView().findViewById<Banner>(R.id.banner),
            requireView().findViewById<IndictorView>(R.id.indictor), true, home.carouselPicList)
        // A missing recommendation list empties the row instead of keeping old items.
        recommendAdapter.banners = home.homepageRecommendList ?: arrayListOf()
        recommendAdapter.notifyDataSetChanged()
        // With no sections in the reply the section list keeps its old content; this is the
        // method's last step, so the return skips nothing else.
        sectionAdapter.setTypeInfoList(home.typeInfoListResps ?: return)
    }

    override fun homePageAllSuccess(data: IData<List<NotIsSpecialBean>>) {
        // 第一页替换，其后追加
        if (pageNo == 1) {
            // Page 1 always replaces the list, so an empty or null first page clears it. Empty
            // later pages add nothing.
            goodsAdapter.setNewData(data.data?.toMutableList())
        } else if (!data.data.isNullOrEmpty()) {
            goodsAdapter.addData(data.data!!)
        }
        // loadedPageNo follows pageNo only here, after a successful reply.
        loadedPageNo = pageNo
    }

    /**
     * 首页置顶
     */
    fun smoothScrollToTop(isSmooth: Boolean) {
        // Does nothing if the fragment has no view yet.
        val scrollView = view?.findViewById<NestedScrollView>(R.id.scrollView) ?: return
        if (isSmooth) scrollView.smoothScrollTo(0, 0) else scrollView.scrollTo(0, 0)
    }
}
