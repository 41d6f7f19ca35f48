/*
 * Shows a product's detail page inside GoodsDetailActivity: a photo banner, price and sales
 * labels, a preview of up to three comments, a detail image and a grid of recommended goods.
 * initView wires the click handlers, the scroll listener and both list adapters. refresh asks the
 * presenter for either eqgInfo or jxInfo, chosen by the "mailType" argument. Both success
 * callbacks feed setData, which fills the views, stores detail and good, and then requests
 * comments. Comment results land in onCommentSelectGoodsCommentList, and recommended goods are
 * paged through onGuessFindTGoodsGuessList using pageNum. The host context is always cast to
 * GoodsDetailActivity, so the fragment only works inside that activity.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.annotation.SuppressLint
import android.app.Activity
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

import app.home.widget.MediaBannerHolder
import app.dialog.ConfirmDialog
import app.dialog.UpgradeDialog
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import app.util.AppUtils

import com.squareup.otto.Subscribe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.common.util.ListConverter

import cn.xiaoneng.utils.XNCoreUtils

import com.android.framework.R as FrameworkR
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
import com.android.liqiang.ebuy.activity.goods.view.QualificationActivity
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.activity.integral.goods.model.GoodsDetailModel
import com.android.liqiang.ebuy.activity.integral.goods.presenter.GoodsDetailPresenter
import com.android.liqiang.ebuy.activity.integral.member.view.ReservefundHomeActivity
import com.android.liqiang.ebuy.activity.mine.common.AuthenticationActivity
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.GoodsBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.service.IService
import com.android.liqiang.ebuy.wedgit.RatingBar
import com.android.liqiang.ebuy.wedgit.TagTextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ms.banner.Banner

import kotlinx.android.synthetic.main.fragment_goods_info.view.*

import java.util.concurrent.TimeUnit

class GoodsInfoFragment : BasePresenterFragment<GoodsDetailPresenter, GoodsDetailModel>(),
    GoodsDetailContract.View, IScroll.OnChangedListener {
    /**
     * Last loaded detail. It stays null until setData receives non-null data, so the attribute
     * dialog and the comment link may see null if they are tapped before loading finishes.
     */
    var detail: GoodsDetailBean? = null
    /**
     * The selected variant, taken from detail.current() in setData. goodsId() and the buy count
     * set in setData both go through it.
     */
    var good: GoodsBean? = null
    lateinit var mCommentAdapter: BaseQuickAdapter<CommentBean, BaseViewHolder>
    lateinit var mRecommendAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>
    /**
     * Holds one blank string that is passed as the tag list for every recommended title. It is
     * created in initView, and the recommend adapter dereferences it with !!, so binding rows
     * before initView would throw.
     */
    var tags: ArrayList<String>? = null
    /**
     * Starts at 1. A recommend response with pageNum 1 replaces the list, and later ones append;
     * each response then increments it. refresh also sends the current value to the presenter.
     */
    var pageNum = 1

    fun saveTGoodsTrackSuccess() {

    }

    /**
     * Result of presenter.eqgInfo, used when the "mailType" argument is true; handled exactly like
     * jxInfoSucess.
     */
    override fun eqgInfoSucess(data: IData<GoodsDetailBean>) {
        setData(data)
    }

    /**
     * Maps 0 to the top, 1 to comments, 2 to details and 3 to recommendations. For 1 to 3 the
     * target is the section top minus 72dp plus 5px. Example: top 1000px at density 2 gives 1000 -
     * 144 + 5 = 861. Any other value skips the jump.
     */
    fun scrollTo(where: Int) {
        when (where) {
            0 -> requireView().sv_goods_info.scrollTo(0, 0)
            1 -> requireView().sv_goods_info.scrollTo(
                0,
                requireView().ll_comment_all.top - XNCoreUtils.dip2px(context, 72f) + 5
            )
            2 -> requireView().sv_goods_info.scrollTo(
                0,
                requireView().ll_all_detail.top - XNCoreUtils.dip2px(context, 72f) + 5
            )
            3 -> requireView().sv_goods_info.scrollTo(
                0,
                requireView().ll_recommend_all.top - XNCoreUtils.dip2px(context, 72f) + 5
            )
        }
        // Runs for every value of where, including unmatched ones, and moves by zero pixels.
        requireView().sv_goods_info.smoothScrollBy(0, 0)
    }

    override fun joinOrUpdate(data: IData<Any>) {

    }

    override fun initView() {
        tags = ArrayList()
        tags!!.add("    ")
        // The loading state stays until setData either fills the page or calls showPageError.
        showPageLoading()
        // Only roleLevel 0 shows the upgrade bar; any other level hides it.
        if (EbuyApp.roleLevel != 0) {
            requireView().rl_upgrade.visibility = View.GONE
        } else {
            requireView().rl_upgrade.visibility = View.VISIBLE
        }
        requireView().fab_up_slide.hide()
        // Each scroll change reaches onScrollChanged below, which forwards the vertical offset to
        // the activity.
        requireView().sv_goods_info.setOnScollChangedListener(this@GoodsInfoFragment)
        clicks(
            IBind(requireView().fab_up_slide) {
                scrollTo(0)
            },
            IBind(requireView().topBack) {
                (context as GoodsDetailActivity).finish()
            },
            IBind(requireView().rlRule) {
                // Five of the dialog callbacks pass AttributeDialog.current to setCurrent with
                // positions -1 to 3. Another callback opens the upgrade dialog, and the last
                // argument passes the activity's isScoreMall flag. detail can still be null here.
                AttributeDialog.show(
                    context as Activity,
                    false,
                    detail,
                    {
                        setCurrent(AttributeDialog.current, -1)
                    },
                    {
                        setCurrent(AttributeDialog.current, 0)
                    },
                    {
                        setCurrent(AttributeDialog.current, 1)
                    },
                    {
                        setCurrent(AttributeDialog.current, 2)
                    },
                    {
                        setCurrent(AttributeDialog.current, 3)
                    },
                    {
                        ShopUtils.showUpgradeDialog(context as Activity, 1)
                    },
                    (context as GoodsDetailActivity).isScoreMall
                )
            },
            IBind(requireView().rl_upgrade) {
                UpgradeDialog.show(context as BaseActivity, 1)
            },
            IBind(requireView().ll_watchall) {
                // The comment screen receives an ID whose second value is the model id as a
                // string; ITools.valueString converts a missing modelId when detail is null.
                startActivity(CommentActivity::class.java, Bundle().apply {
                    putParcelable("id", ID(0, ITools.valueString(detail?.modelId)))
                })
            },
            IBind(requireView().tv_close) {
                val intent = Intent(activity, ReservefundHomeActivity::class.java)
                // CLEAR_TOP removes any activities above an existing ReservefundHomeActivity in
                // the task before it is shown; the host activity is then finished as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity?.startActivity(intent)
                activity?.finish()
            }
        )
        // Nested scrolling is off so the comment list moves with sv_goods_info instead of
        // scrolling on its own.
        requireView().rv_comment.isNestedScrollingEnabled = false
        requireView().rv_comment?.setHasFixedSize(true)
        requireView().rv_comment?.isFocusable = false
        requireView().rv_comment?.layoutManager = LinearLayoutManager(context)
        mCommentAdapter =
            object : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.star_item) {
                override fun convert(helper: BaseViewHolder, item: CommentBean) {
                    helper.setText(R.id.name, item.nickname)
                        .setText(FrameworkR.id.tv_content, item.contents)
                        .setText(R.id.attr, item.goodsSpec)
                    // Shows only the first ten characters of the timestamp. A commentTime shorter
                    // than ten characters makes substring throw.
                    val substring = item.commentTime.substring(0, 10)
                    helper.setText(R.id.time, substring)
                    val mImgHead = helper.getView<ImageView>(R.id.iv_avatar)
                    AppUtils.loadImage(mImgHead, item.userImgurl).skipMemoryCache(false)
                        .into(mImgHead)
                    val dImageList = helper.getView<RecyclerView>(R.id.imgList)
                    dImageList.isNestedScrollingEnabled = false
                    dImageList.setHasFixedSize(true)
                    dImageList.isFocusable = false
                    // Every bind of a comment row builds a new three-column image grid and a new
                    // adapter for it.
                    dImageList.layoutManager = GridLayoutManager(this@GoodsInfoFragment.context, 3)
                    val adapter = object :
                        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_star_img) {
                        override fun convert(helper: BaseViewHolder, item: String) {
                            val imageView = helper.getView<ImageView>(R.id.ivGoods)
                            AppUtils.loadImage(imageView, item).skipMemoryCache(false).into(imageView)
                            // A tap opens the photo viewer with this grid's whole image list,
                            // starting at the tapped position.
                            imageView.setOnClickListener {
                                context?.let {
                                    PhotoViewActivity.open(
                                        it,
                                        mData as ArrayList<String>,
                                        helper.adapterPosition
                                    )
                                }
                            }
                        }
                    }
                    adapter.bindToRecyclerView(dImageList)
                    val contentImgs = ArrayList<String>()
                    val tempstr = item.contentImgs
                    // An empty contentImgs gives an empty grid. A comma-separated value is split,
                    // so "a.jpg,b.jpg" gives two images. Otherwise ListConverter turns the string
                    // into the list.
                    if (TextUtils.isEmpty(tempstr)) {
                        adapter.setNewData(contentImgs)
                    } else {
                        if (tempstr.contains(",")) {
                            contentImgs.addAll(tempstr.split(","))
                            adapter.setNewData(contentImgs)
                        } else {
                            contentImgs.addAll(ListConverter.convertToList(tempstr))
                            adapter.setNewData(contentImgs)
                        }
                    }
                    // The star count comes directly from the comment's point value.
                    helper.getView<RatingBar>(R.id.rb_ratingbar).setSelectedNumber(item.point)
                }
            }
        mCommentAdapter.bindToRecyclerView(requireView().rv_comment!!)
        requireView().rv_recommnend.layoutManager = GridLayoutManager(context, 2)
        requireView().rv_recommnend.isNestedScrollingEnabled = false
        mRecommendAdapter =
            object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.item_shop_mall) {
                @SuppressLint("SetTextI18n")
                override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
                    // Draws a line through the market price, keeping the paint's existing flags.
                    helper.getView<TextView>(R.id.scorePrice).paint.flags =
                        helper.getView<TextView>(R.id.scorePrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG // 中画线
                    ImageLoader.loadImage(
                        helper.getView<ImageView>(R.id.iv_goods_img),
                        item.imgurl,
                        R.mipmap.icon_default_goods
                    )
                    helper.getView<TagTextView>(R.id.title)
                        .setTextWithTags(ITools.valueString(item.modelName), tags!!)
                    // The sold count is shown for every role level except -1, which sees asterisks
                    // instead.
                    helper.setText(
                        R.id.saleNum,
                        "已售" + if (EbuyApp.roleLevel != -1) {
                            "${item.saleNum}"
                        } else {
                            "******"
                        } + "件"
                    )
                    // The market price gets a currency prefix through ShopUtils.concat, while the
                    // sell and platinum prices use the user-facing formatter.
                    helper.setText(R.id.scorePrice, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice)))
                        .setText(R.id.mtPrice, ShopUtils.formatPriceForUser(item.sellPrice))
                        .setText(R.id.svipPrice, ShopUtils.formatPriceForUser(item.platinumPrice))
                }
            }
        mRecommendAdapter.bindToRecyclerView(requireView().rv_recommnend!!)
        // Opens the tapped item as a new goods page, using its id as a string.
        mRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GoodsListBean
            openGoods(ITools.valueString(item.id))
        }
        // Starts the view at the top once setup is done.
        scrollTo(0)
    }

    fun onGuessFindTGoodsGuessList(data: IData<List<GoodsListBean>>) {
        // The first page replaces the whole list even when data.data is null; later pages append
        // only non-null data. pageNum advances in both cases.
        if (pageNum == 1) {
            mRecommendAdapter.setNewData(data.data)
        } else if (data.data != null) {
            mRecommendAdapter.addData(data.data!!)
        }
        pageNum++
    }

    @SuppressLint("SetTextI18n")
    override fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>) {
        // A missing list counts as zero comments, which shows the empty state and hides both the
        // list and the "watch all" link.
        val size = data.data?.size ?: 0
        if (size == 0) {
            requireView().ll_watchall.visibility = View.GONE
            requireView().ll_comment.visibility = View.GONE
            requireView().ll_comment_empty.visibility = View.VISIBLE
        } else if (size > 3) {
            mCommentAdapter.setNewData(data.data?.subList(0, 3))
            requireView().ll_watchall.visibility = View.VISIBLE
            requireView().ll_comment.visibility = View.VISIBLE
            requireView().ll_comment_empty.visibility = View.GONE
            // The total count and the good-rating percentage are read from the first comment,
            // falling back to 0 and 100 when absent.
            requireView().tv_commentnum.text = "(${data.data?.get(0)?.commentNum ?: 0})"
            requireView().tv_goodpercent.text = "${data.data?.get(0)?.commentScale ?: 100}%"
        } else {
            // One to three comments: all are shown and "watch all" stays hidden.
            mCommentAdapter.setNewData(data.data)
            requireView().ll_watchall.visibility = View.GONE
            requireView().ll_comment.visibility = View.VISIBLE
            requireView().ll_comment_empty.visibility = View.GONE
            requireView().tv_commentnum.text = "(${data.data?.get(0)?.commentNum ?: 0})"
            requireView().tv_goodpercent.text = "${data.data?.get(0)?.commentScale ?: 100}%"
        }
    }

    /**
     * After the toast, every pending WorkManager request is cancelled, not only the "carNumber"
     * ones. A single IService request is then queued; it waits for a connected network and retries
     * with a linear 10-second backoff.
     */
    fun addCarSuccess() {
        IToast.showText(context as Activity, "添加购物车成功")
        val workManager = androidx.work.WorkManager.getInstance()
        workManager.cancelAllWork()
        val builder = androidx.work.OneTimeWorkRequest.Builder(IService::class.java)
        builder.addTag("carNumber")
        val requestBuilder = builder.setBackoffCriteria(androidx.work.BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
        val constraintsBuilder = androidx.work.Constraints.Builder()
        constraintsBuilder.setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
        requestBuilder.setConstraints(constraintsBuilder.build())
        workManager.enqueue(requestBuilder.build())
    }

    /**
     * Posts an "itemRefresh" event on the bus so subscribers can reload, then tells the host
     * activity.
     */
    fun addShopMallSuccess() {
        IToast.showText(context as Activity, "加入成功!")
        IBus.post(IEvent("itemRefresh"))
        (context as GoodsDetailActivity).addShopMallSuccess()

    }

    fun setCurrent(bean: GoodsBean?, position: Int) {

    }

    /**
     * Returns the id of the current variant, passed through ITools.valueString; good is null
     * before the first successful load.
     */
    fun goodsId(): String {
        return ITools.valueString(good?.id)
    }

    private fun requestRecommend() {
        val modelId = ITools.valueInt(detail?.modelId)
        HashSet<Int>().add(modelId)
    }

    /**
     * Always requests page 1; the result arrives in onCommentSelectGoodsCommentList.
     */
    private fun requestComment(modelId: String) {
        presenter.commentSelectGoodsCommentList(1, modelId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods_info

    /**
     * Returns the section's top relative to its parent, or 0 when the view is missing. The comment
     * and recommend versions below work the same way.
     */
    fun getDetailTop(): Int {
        return if (requireView().ll_all_detail == null) 0 else requireView().ll_all_detail.top
    }

    fun getCommentTop(): Int {
        return if (requireView().ll_comment_all == null) 0 else requireView().ll_comment_all.top
    }

    fun getRecommendTop(): Int {
        return if (requireView().ll_recommend_all == null) 0 else requireView().ll_recommend_all.top
    }

    override fun refresh() {
        // A true "mailType" argument selects eqgInfo and anything else selects jxInfo. Both send
        // the goods id, the user's jfMallId, the model id and pageNum, and their results come back
        // through the matching success callback.
        if (arguments?.getBoolean("mailType") == true) {
            presenter.eqgInfo(
                arguments?.getString("goodsId"),
                EbuyApp.user.jfMallId,
                arguments?.getInt("modelId"),
                pageNum, false
            )
        } else {
            presenter.jxInfo(
                arguments?.getString("goodsId"),
                EbuyApp.user.jfMallId,
                arguments?.getInt("modelId"),
                pageNum, false
            )
        }
    }

    fun setData(data: IData<GoodsDetailBean>) {
        // The activity is bound before the null check, so it always receives the response, even a
        // failed one.
        if (activity is GoodsDetailActivity) {
            (activity as GoodsDetailActivity).bind(data)
        }
        data.data?.let {
            (context as GoodsDetailActivity).commonBuyVisibility(View.VISIBLE)
            detail = it
            good = it.current()
            // An empty photo list skips the whole banner block. The page counter is shown only for
            // more than one photo. The offscreen limit equals the photo count, so every page is
            // kept alive.
            it.goodsPhotos?.let { goodsPhotos ->
                if (goodsPhotos.isNullOrEmpty()) return@let
                if (goodsPhotos.size != 1) {
                    requireView().pageNumber.visibility = View.VISIBLE
                    requireView().pageNumber.text = "1/" + goodsPhotos.size
                } else {
                    requireView().pageNumber.visibility = View.GONE
                }
                requireView().b_banner.setAutoPlay(true).setLoop(true)
                    .setOffscreenPageLimit(goodsPhotos.size).setCurrentPage(0).setPages(goodsPhotos, MediaBannerHolder(context as BaseActivity, it.goodsVideo))
                    .start()
                    .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {

                        }

                        // Displays a 1-based position, so selecting position 2 of 5 photos shows
                        // "3/5". requireView throws once the view is gone, and the catch absorbs
                        // that.
                        override fun onPageSelected(position: Int) {
                            try {
                                requireView().pageNumber.text = "${position + 1}/${goodsPhotos.size}"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            }
            // A missing detail image is passed as an empty string. The last argument is true only
            // on API 23 and above.
            ImageLoader.loadSubsampledImage(
                requireView().detailImg, it.detailImage() ?: "",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            )
            requireView().goodsName.text = it.goodsName
            // The subhead is shown only when it is non-empty; otherwise the tip keeps whatever
            // visibility it had before.
            if (!TextUtils.isEmpty(it.modelSubhead)) {
                requireView().tv_friendship_tip.visibility = View.VISIBLE
                requireView().tv_friendship_tip.text = it.modelSubhead
            }
            requireView().chooseAttr.text = it.specArray
            requireView().tv_money_market.paint.flags = requireView().tv_money_market.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            requireView().tv_money_market.text =
                "零售价 ¥" + ShopUtils.formatPrice(ITools.valueDouble(it.marketPrice))
            requireView().tv_have_scale.text = "已售" + it.saleNum + '件'
            requireView().tv_money_vip.text = ShopUtils.formatPriceForUser(it.sellPrice)
            requireView().tv_money_svip.text = ShopUtils.formatPriceForUser(it.platinumPrice)
            // The variant's purchase count starts from buyNum, or 1 when buyNum is absent.
            good?.goodsNumber = it.buyNum ?: 1
            requestRecommend()
            // Comments are requested only after detail is loaded, because the request needs the
            // model id.
            requestComment(ITools.valueString(it.modelId))
            when ((context as GoodsDetailActivity).mIntentWhich) {
                "whichScoreMall" -> {

                }
                "whichCustomArea" -> {

                }
            }
            // The qualification click is bound here instead of in initView because it captures the
            // seller info from this particular response.
            var paperName: GoodsDetailBean.QualificationBean? = it.goodsSellerResp
            clicks(IBind(requireView().goods_qualification) {
                startActivity(Intent().apply {
                    putExtra("paperImg", paperName?.paperImg)
                    putExtra("sellerId", paperName?.sellerId)
                    putExtra("sellerName", paperName?.sellerName)
                    putExtra("sellerSkuNum", paperName?.sellerSkuNum)
                }.apply {
                    setClass(context as Activity, QualificationActivity::class.java)
                })
            })
        } ?: kotlin.run {
            // A null payload shows the error page and hides the activity's buy bar.
            showPageError()
            (context as GoodsDetailActivity).commonBuyVisibility(View.GONE)
        }

    }

    fun stopAutoPlay() {
        // requireView throws when the fragment has no view, so the catch lets callers stop
        // playback at any time.
        try {
            requireView().b_banner.stopAutoPlay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the banner's resources when the fragment's view is torn down.
        requireView().b_banner.releaseBanner()
    }

    /**
     * Result of presenter.jxInfo, used when "mailType" is not true.
     */
    override fun jxInfoSucess(data: IData<GoodsDetailBean>) {
        setData(data)
    }

    @Subscribe
    fun onEvent(event: IEvent) {
        when (event.mTag) {
            "ON_UPDATE_GOOD_DETAIL" -> {
                refresh()
            }
        }
    }

    /**
     * Passes only the new vertical offset to the activity; the x and old values are ignored.
     */
    override fun onScrollChanged(
        scrollView: IScroll?,
        x: Int,
        y: Int,
        oldX: Int,
        oldY: Int
    ) {
        (context as GoodsDetailActivity).onScrollChanged(y)
    }

    /**
     * Asks the user to submit company qualification certification; confirming opens
     * AuthenticationActivity, while the close button only dismisses the dialog.
     */
    private fun showAlert() {
        ConfirmDialog.showWithCallback(
            context as Activity, CommonBean(
                "您的企业尚未进行资质认证",
                "资质认证通过的企业才可以进行礼品采购，马上提交资质认证！",
                "去认证",
                "关闭"
            )
        ) {
            startActivity(AuthenticationActivity::class.java)
        }
    }
}
