/*
 * Shows one product's detail page inside GoodsDetailActivity: photo banner, prices, spec, a
 * comment preview and a paged grid of recommended goods. initView reads the "id" argument into
 * gId, wires the clicks and builds both adapters. refresh asks the presenter for the product.
 * goodsInfoSuccess fills the views, stores detail and good, then requests the recommendations and
 * comments, whose results arrive in onGuessFindTGoodsGuessList and
 * onCommentSelectGoodsCommentList. Spec choices from GoodsBuyDialog go through setCurrent, which
 * updates good and gId.id before opening chat, adding to the cart, paying or adding to the mall.
 */
package com.android.liqiang.ebuy.fragment.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dialog.ConfirmDialog
import app.dialog.GoodsBuyDialog
import app.dialog.UpgradeDialog
import app.home.widget.MediaBannerHolder
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import cn.xiaoneng.utils.XNCoreUtils
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.framework.wedgit.IScroll
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.common.PhotoViewActivity
import com.android.liqiang.ebuy.activity.goods.view.CommentActivity
import com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.activity.goods.view.QualificationActivity
import com.android.liqiang.ebuy.activity.mine.common.AuthenticationActivity
import com.android.liqiang.ebuy.activity.order.view.PayActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.GoodsBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.fragment.home.contract.GoodsInfoContract
import com.android.liqiang.ebuy.fragment.home.model.GoodsInfoModel
import com.android.liqiang.ebuy.fragment.home.presenter.GoodsInfoPresenter
import com.android.liqiang.ebuy.service.IService
import com.android.liqiang.ebuy.wedgit.RatingBar
import com.android.liqiang.ebuy.wedgit.TagTextView
import kotlinx.android.synthetic.main.fragment_goods_together.*
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view, listens to sv_goods_info scrolling and serves load-more requests
 * from refreshLayout.
 */
class GoodsInfoFragment : BasePresenterFragment<GoodsInfoPresenter, GoodsInfoModel>(), GoodsInfoContract.View, IScroll.OnChangedListener, OnLoadMoreListener {

    lateinit var mRecommendAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>
    lateinit var mCommentAdapter: BaseQuickAdapter<CommentBean, BaseViewHolder>
    /**
     * Set in initView and passed to every recommend item's TagTextView, so the recommend adapter's
     * convert depends on initView having run first.
     */
    private var tags: ArrayList<String>? = null
    /**
     * Comes from the "id" argument. type selects which lookup refresh uses, and id is overwritten
     * by setCurrent and by a spec change made in chat, so a later refresh loads the chosen spec.
     */
    private lateinit var gId: ID
    /**
     * Next recommendation page to request. When it is 1, the adapter's list is replaced rather
     * than appended to.
     */
    var pageNum = 1
    /**
     * Currently selected spec: first taken from detail.current(), then replaced by setCurrent. Its
     * goodsNumber is the quantity used by addCarts and goPay.
     */
    var good: GoodsBean? = null
    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout
    }

    private var detail: GoodsDetailBean? = null

    /**
     * Asks for the page held in pageNum, which the previous response has already advanced.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestRecommend()
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods_together

    /**
     * Type 0 calls goodsInfo and type 1 calls goodsInfoById, both with gId.id. Any other type
     * sends no request.
     */
    override fun refresh() {
        when (gId.type) {
            0-> {
                presenter.goodsInfo(gId.id)
            }
            1->{
                presenter.goodsInfoById(gId.id)
            }
        }
    }

    override fun initView() {
        tags = arrayListOf("    ")

        refreshLayout.setOnLoadMoreListener(this)
        showPageLoading()
        // The upgrade banner is shown only when memberLevel is 0.
        if (EbuyApp.memberLevel() != 0) {
            rl_upgrade.visibility = View.GONE
        } else {
            rl_upgrade.visibility = View.VISIBLE
        }
        // Throws if the "id" argument is missing, and gId must be set before refresh or setCurrent
        // can run.
        gId = arguments?.getParcelable<ID>("id")!!

        fab_up_slide.hide()
        sv_goods_info.setOnScollChangedListener(this)
        clicks(IBind(fab_up_slide) {
            scrollTo(0)
        }, IBind(topBack) {
            (context as GoodsDetailActivity).finish()
        }, IBind(rlRule) {
            // The five spec callbacks all go through setCurrent with actions -1 to 3. Action -1
            // matches no branch there, so it only updates the spec text and gId.id. The sixth
            // callback opens the upgrade dialog.
            GoodsBuyDialog.Launcher.show(context as Activity, detail,
                {
                    setCurrent(GoodsBuyDialog.Launcher.currentGoods, -1)
                }, {
                    setCurrent(GoodsBuyDialog.Launcher.currentGoods, 0)
                }, {
                    setCurrent(GoodsBuyDialog.Launcher.currentGoods, 1)
                }, {
                    setCurrent(GoodsBuyDialog.Launcher.currentGoods, 2)
                }, {
                    setCurrent(GoodsBuyDialog.Launcher.currentGoods, 3)
                },{
                    ShopUtils.showUpgradeDialog(context as Activity,1)
                },(context as GoodsDetailActivity).isScoreMall)
        }, IBind(topShare) {
            (context as GoodsDetailActivity).openCart()
        }, IBind(rl_upgrade) {
            UpgradeDialog.show(context as BaseActivity,1)
        }, IBind(ll_watchall) {
            // Opens the full comment list keyed by the product's modelId, with type 0.
            val idd = ID(0, ITools.valueString(detail?.modelId))
            val bundle = Bundle()
            bundle.putParcelable("id", idd)
            startActivity(CommentActivity::class.java, bundle)
        })

        // Nested scrolling is off, so the list moves with sv_goods_info instead of scrolling on
        // its own.
        rv_comment.isNestedScrollingEnabled = false
        rv_comment.setHasFixedSize(true)
        rv_comment.isFocusable = false
        rv_comment.layoutManager = LinearLayoutManager(context)
        mCommentAdapter = object : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.adapter_comment) {
            override fun convert(helper: BaseViewHolder, item: CommentBean) {
                helper.setText(R.id.tv_name, item.nickname)
                    .setText(com.android.framework.R.id.tv_content, item.contents)
                    .setText(R.id.tv_spe, item.goodsSpec)
                    .setText(R.id.tv_time, item.commentTime.substring(0, 10))
                ImageLoader.loadImage(helper.getView(R.id.iv_avatar), item.userImgurl, R.mipmap.default_head)
                val rv = helper.getView<RecyclerView>(R.id.rv)
                rv.isNestedScrollingEnabled = false
                rv.setHasFixedSize(true)
                rv.isFocusable = false
                rv.layoutManager = GridLayoutManager(context, 3)
                // A new image adapter is built on every bind. Tapping an image opens
                // PhotoViewActivity on this comment's images, starting at the tapped position.
                val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_iv) {
                    override fun convert(helper: BaseViewHolder, item: String) {
                        ImageLoader.loadImage(helper.getView(R.id.iv), item, R.mipmap.default_image)
                        helper.getView<ImageView>(R.id.iv).setOnClickListener {
                            context?.let {  PhotoViewActivity.open(it,mData as ArrayList<String>,helper.adapterPosition)  }
                        }
                    }
                }
                adapter.bindToRecyclerView(rv)
                val imgs = item.contentImgs
                val list = ArrayList<String>()
                // contentImgs is a comma-separated string: "a.jpg,b.jpg" gives two images, "a.jpg"
                // gives one, and an empty value gives an empty grid.
                if (TextUtils.isEmpty(imgs)) {
                    adapter.setNewData(list)
                } else {
                    if (imgs.contains(",")) {
                        list.addAll(imgs.split(","))
                        adapter.setNewData(list)
                    } else {
                        list.addAll(listOf(imgs))
                        adapter.setNewData(list)
                    }
                }
                val rt = helper.getView<RatingBar>(R.id.rb_ratingbar)
                rt.setSelectedNumber(item.point)
            }
        }
        mCommentAdapter.bindToRecyclerView(rv_comment)

        rv_recommnend.layoutManager = GridLayoutManager(context, 2)
        rv_recommnend.isNestedScrollingEnabled = false
        mRecommendAdapter = object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.adapter_recommend) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
                val tv = helper.getView<TextView>(R.id.tv_market)
                // Strike-through is added to the other paint flags.
                tv.paint.flags = tv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                ImageLoader.loadImage(helper.getView(R.id.iv_goods_img), item.imgurl, R.mipmap.icon_place_holder)
                helper.getView<TagTextView>(R.id.tv_goods)
                    .setTextWithTags(ITools.valueString(item.modelName), tags!!)
                // For memberLevel -1 the sold count is replaced by asterisks.
                helper.setText(R.id.tv_saled, "已售" + (if (EbuyApp.memberLevel() == -1) "******" else item.saleNum) + "件")
                    .setText(R.id.tv_market, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice)))
                    .setText(R.id.tv_vip, ShopUtils.formatPriceForUser(item.sellPrice))
                    .setText(R.id.tv_svip, ShopUtils.formatPriceForUser(item.platinumPrice))
            }
        }
        mRecommendAdapter.bindToRecyclerView(rv_recommnend)
        // Opens the tapped recommendation by its id.
        mRecommendAdapter.setOnItemClickListener { adapter, _, position ->
            val item: GoodsListBean = adapter.getItem(position) as GoodsListBean
            openGoods(ITools.valueString(item.id))
        }
        scrollTo(0)
    }

    /**
     * Any exception from the banner is printed and ignored, so callers need no guard.
     */
    fun stopAutoPlay() {
        try {
            b_banner.stopAutoPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun goodsInfoSuccess(data: IData<GoodsDetailBean>) {
        // With no data, the error page is shown and the activity's buy bar is hidden.
        if (data.data != null) {
            (context as GoodsDetailActivity).commonBuyVisibility(View.VISIBLE)
            detail = data.data!!
            good = detail?.current()
            val banners: List<String>? = detail?.goodsPhotos
            if (!banners.isNullOrEmpty()) {
                // The "n/total" counter appears only when there is more than one photo. For
                // example, three photos start it at "1/3".
                if (banners.size != 1) {
                    pageNumber.visibility = View.VISIBLE
                    pageNumber.text = "1/${banners.size}"
                }else{
                    pageNumber.visibility = View.GONE
                }
                // The offscreen limit equals the photo count, so every banner page stays alive.
                val bn = b_banner.setAutoPlay(true).setLoop(true).setOffscreenPageLimit(banners.size).setCurrentPage(0)
                bn.setPages(banners, MediaBannerHolder(context as BaseActivity, detail?.goodsVideo)).start().setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {
                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        try {
                            // position is zero-based, so the second of five photos reads "2/5".
                            pageNumber.text = "${(position + 1)}/${banners.size}"
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            // Loads the detail image subsampled. The last flag is true only on API 23 and above.
            ImageLoader.loadSubsampledImage(detailImg, detail?.detailImage()?:"", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            goodsName.text = detail?.goodsName
            // The subhead is made visible only when it is not empty.
            if (!TextUtils.isEmpty(detail?.modelSubhead)) {
                tv_friendship_tip.visibility = View.VISIBLE
                tv_friendship_tip.text = detail?.modelSubhead
            }
            chooseAttr.text = detail?.specArray
            tv_money_market.run {
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                text = "零售价 ¥" + ShopUtils.formatPrice(ITools.valueDouble(detail?.marketPrice))
            }
            tv_have_scale.run {
                text = "已售" + detail?.getSaleNumber() + "件"
            }
            tv_money_vip.text = ShopUtils.formatPriceForUser(detail?.sellPrice)
            tv_money_svip.text = ShopUtils.formatPriceForUser(detail?.platinumPrice)
            // The buy quantity starts from buyNum, or 1 when buyNum is null.
            good?.goodsNumber = detail?.buyNum ?: 1
            // Each detail load restarts recommendations at page 1, so the list is replaced, not
            // appended to.
            pageNum = 1
            requestRecommend()
            requestComment(ITools.valueString(detail?.modelId))
            // The browsing track is saved only when the activity was not opened from the custom
            // area or the score mall, and this requires detail.modelId to be non-null.
            when((context as GoodsDetailActivity).mIntentWhich){
                "whichCustomArea","whichScoreMall"->{
                }else ->{
                    // Browsing track is saved only outside the custom area and the score mall
                    presenter.saveTGoodsTrack(detail!!.modelId!!)
                }
            }
            val goodsSellerResp = detail?.goodsSellerResp
            // Rebound on every load so the qualification page gets this product's seller data.
            clicks(IBind(goods_qualification) {
                val intent = Intent()
                intent.putExtra("paperImg", goodsSellerResp?.paperImg)
                intent.putExtra("sellerId", goodsSellerResp?.sellerId)
                intent.putExtra("sellerName", goodsSellerResp?.sellerName)
                intent.putExtra("sellerSkuNum", goodsSellerResp?.sellerSkuNum)
                intent.setClass(context as Activity, QualificationActivity::class.java)
                startActivity(intent)
            })

        } else {
            showPageError()
            (context as GoodsDetailActivity).commonBuyVisibility(View.GONE)
        }
    }

    override fun saveTGoodsTrackSuccess() {
    }

    /**
     * Returns the top of the section within its parent, or 0 while the view is unavailable.
     */
    fun getDetailTop(): Int {
        return ll_all_detail?.top?:0
    }

    fun getCommentTop(): Int {
        return ll_comment_all?.top?:0
    }

    fun getRecommendTop(): Int {
        return ll_recommend_all?.top?:0
    }

    /**
     * Sends a set holding only this product's modelId, converted to an Int, along with pageNum and
     * the number 3.
     */
    private fun requestRecommend() {
        val parseInt = ITools.valueInt(detail?.modelId)
        val set = HashSet<Int>()
        set.add(parseInt)
        presenter.guessFindTGoodsGuessList(set, pageNum, 3)
    }

    /**
     * Requests only the first page of comments for the model.
     */
    private fun requestComment(mId: String) {
        presenter.commentSelectGoodsCommentList(1, mId)
    }

    fun goodsId(): String { //传商品id
        return ITools.valueString(good?.id)
    }

    //设置规格
    fun setCurrent(good: GoodsBean?, action: Int) {
        // Needs a non-null good, because the !! throws on null. An empty good changes nothing.
        // Actions: 0 opens chat, 1 adds to the cart, 2 pays, 3 adds to the mall.
        if (good?.isNotEmpty()!!) {
            this.good = good
            this.gId.id = this.good?.id!!
            chooseAttr.text = this.good?.attrValue
            when (action) {
                0 ->
                    toService(context as Activity)
                1 ->
                    addCarts()
                2 ->
                    goPay(gId)
                3 ->
                    addShopMall()
            }
        }
    }

    //加入商城
    fun addShopMall(){
        // Uses the selected spec's id and the user's jfMallId.
        presenter.addShopMall("0",gId.id,ITools.valueString(EbuyApp.userInfo().jfMallId))
    }

    override fun addShopMallSuccess() {
        IToast.showText(context as Activity, "加入成功!")
        // Posts "itemRefresh" so other listeners reload before the activity is told of the
        // success.
        IBus.post(IEvent("itemRefresh"))
        (context as GoodsDetailActivity).addShopMallSuccess()
    }

    fun addCarts() {
        // The quantity must lie between 1 and 999 inclusive. Outside that range a toast is shown
        // and no request is sent.
        if (good?.goodsNumber!! < 1) {
            IToast.showText(context as Activity, "商品数量有误")
        } else if (good?.goodsNumber!! > 999) {
            IToast.showText(context as Activity, "商品数量超限")
        } else {
            presenter.goodsCarAdd(goodsId() , ITools.valueString(good?.goodsNumber))
        }
    }

    override fun addCarSuccess() {
        IToast.showText(context as Activity, "添加购物车成功")
        // Cancels all of the app's WorkManager work, then enqueues one IService run tagged
        // "carNumber". It runs only with a network connection and retries with a linear 10-second
        // backoff.
        val work = WorkManager.getInstance()
        work.cancelAllWork()
        val request = OneTimeWorkRequest.Builder(IService::class.java)
        request.addTag("carNumber")
        request.setBackoffCriteria(BackoffPolicy.LINEAR,
            10000,
            TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
        work.enqueue(request.build())
    }

    fun goPay(id: ID) {
        // Only checks that gId.id is not empty. The pay screen itself receives goodsId(), which
        // comes from good.
        if (id.id.isEmpty()) {
            IToast.showText(context as Activity, "商品信息有误")
        } else {
            val bundle = Bundle()
            bundle.putParcelable("id", ID(0, goodsId()))
            bundle.putInt("goodsNum", good?.goodsNumber?:1)
            startActivity(PayActivity::class.java, bundle)
        }
    }

    private fun showAlert() {
        val msg = CommonBean("您的企业尚未进行资质认证", "资质认证通过的企业才可以进行礼品采购，马上提交资质认证！", "去认证", "关闭")
        ConfirmDialog.showWithCallback(context as Activity,
            msg) { startActivity(AuthenticationActivity::class.java) }
    }

    /**
     * Opens the shop chat with the selected spec's price, image and attributes. Chat can pay
     * directly, or switch the spec id and reload through refresh.
     */
    fun toService(context: Context) {
        if (detail != null) {
            ShopUtils.startShopChat(context as GoodsDetailActivity,
	            "¥" + ShopUtils.formatPrice(ITools.valueDouble(good?.sellPrice)),
	            detail?.account,
	            detail?.goodsName,
	            good?.imgurl,
	            gId.id,
	            good?.attr(),
                "0",
	            {
                    goPay(gId)
                },
	            { xg ->
                    gId.id = xg
                    refresh()
                })
        }else{
            // Shown when detail has not loaded yet.
            IToast.showText(context as GoodsDetailActivity, "商品信息有误")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the banner together with the view, so stopAutoPlay can fail after this point
        // and catches that.
        b_banner.releaseBanner()
    }

    override fun onScrollChanged(scrollView: IScroll?, x: Int, y: Int, oldx: Int, oldy: Int) {
        (context as GoodsDetailActivity).onScrollChanged(y)
    }

    /**
     * 0 scrolls to the top. 1, 2 and 3 scroll to the comments, detail or recommend section, 72dp
     * above its top plus 5px. For example, a top of 1000 at density 3 gives 1000 - 216 + 5 = 789.
     */
    fun scrollTo(goTo: Int) {
        when (goTo) {
            0 -> {
                sv_goods_info.scrollTo(0, 0)
            }
            1 -> {
                sv_goods_info.scrollTo(0, ll_comment_all.top - XNCoreUtils.dip2px(context, 72f) + 5)
            }
            2 -> {
                sv_goods_info.scrollTo(0, ll_all_detail.top - XNCoreUtils.dip2px(context, 72f) + 5)
            }
            3 -> {
                sv_goods_info.scrollTo(0, ll_recommend_all.top - XNCoreUtils.dip2px(context, 72f) + 5)
            }
        }
        sv_goods_info.smoothScrollBy(0, 0)
    }

    @SuppressLint("SetTextI18n")
    override fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>) {
        // No comments shows the empty view. More than three shows the first three plus "watch
        // all". The count and the good-rating percentage come from the first item, defaulting to 0
        // and 100.
        if ((data.data?.size ?: 0) == 0) {
            ll_watchall.visibility = View.GONE
            ll_comment.visibility = View.GONE
            ll_comment_empty.visibility = View.VISIBLE
        } else if (data.data!!.size > 3) {
            mCommentAdapter.setNewData(data.data?.subList(0, 3))
            ll_watchall.visibility = View.VISIBLE
            ll_comment.visibility = View.VISIBLE
            ll_comment_empty.visibility = View.GONE
            tv_commentnum.text = "(" + (data.data?.get(0)?.commentNum ?: 0) + ")"
            tv_goodpercent.text = "" + (data.data?.get(0)?.commentScale ?: 100) + "%"
        } else {
            mCommentAdapter.setNewData(data.data)
            ll_watchall.visibility = View.GONE
            ll_comment.visibility = View.VISIBLE
            ll_comment_empty.visibility = View.GONE
            tv_commentnum.text = "(" + (data.data?.get(0)?.commentNum ?: 0) + ")"
            tv_goodpercent.text = "" + (data.data?.get(0)?.commentScale ?: 100) + "%"
        }
    }

    /**
     * Page 1 replaces the list and later pages append. pageNum advances on every response, so the
     * next load-more asks for the following page.
     */
    override fun onGuessFindTGoodsGuessList(data: IData<MutableList<GoodsListBean>>) {
        if (pageNum == 1) {
	        mRecommendAdapter.setNewData(data.data)
        }else{
	        data.data?.let { mRecommendAdapter.addData(it) }
        }
        pageNum++
    }
}
