/*
 * Shows a paged list of comments for one goods item inside a pull-to-refresh layout. initView
 * reads the "id" extra, builds the comment adapter, wires both swipe listeners and triggers the
 * first load. Every request goes through requestComment with the current pageNum. The presenter
 * answers through onCommentSelectGoodsCommentList, which replaces the list on page 1, appends on
 * later pages, and then advances pageNum. onRefresh resets pageNum to 1, so the next result
 * replaces the list instead of extending it.
 */
package com.android.liqiang.ebuy.activity.goods.view

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.util.ListConverter
import app.util.AppUtils

import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.common.PhotoViewActivity
import com.android.liqiang.ebuy.activity.goods.contract.ICommentContract
import com.android.liqiang.ebuy.activity.goods.model.CommentModel
import com.android.liqiang.ebuy.activity.goods.presenter.CommentPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.wedgit.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_common_recyclerview.*

/**
 * 商品评论 （全部评论）
 *
 */
class CommentActivity : BasePresenterActivity<CommentPresenter, CommentModel>(),
        ICommentContract.View, OnRefreshListener, OnLoadMoreListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_common_recyclerview
    }

    // Next page to request; starts at 1 and is only advanced when a result arrives.
    private var pageNum: Int = 1
    private lateinit var gId: ID
    private lateinit var mCommentAdapter: BaseQuickAdapter<CommentBean, BaseViewHolder>

    // The flag goes unchanged to the presenter: refresh() passes true, while both swipe callbacks
    // pass false.
    private fun requestComment(boolean: Boolean) {
        presenter.commentSelectGoodsCommentList(pageNum, gId.id, boolean)
    }

    override fun getRefreshLayout(): RefreshLayout = rl_refreshlayout

    override fun initView() {
        // The "id" extra must be present, or !! throws; gId is lateinit and has to be set here
        // before any request reads gId.id.
        gId = intent.extras?.getParcelable("id")!!
        topTitle.text = "全部评价"
        rv_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mCommentAdapter = object : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_goods_detail_comment) {
            override fun convert(helper: BaseViewHolder, item: CommentBean) {
                helper.setText(R.id.tv_name, item.nickname)
                //评论内容
                helper.setText(R.id.tv_content, item.contents)
                //商品规格
                helper.setText(R.id.tv_color, item.goodsSpec)
                //评论时间
                val commentTime = item.commentTime.substring(0, 10)
                // commentTime keeps only the first ten characters of item.commentTime; a shorter
                // string makes substring throw.
                helper.setText(R.id.tv_comment_time, commentTime)
                val ivAvatar: ImageView = helper.getView(R.id.iv_avatar)
                val userImgurl = item.userImgurl
                AppUtils.loadImage(ivAvatar, userImgurl)
                        .setAnimationEnabled(false).into(ivAvatar)
                //内容图片
                val mStorePicAdapter: BaseQuickAdapter<String, BaseViewHolder>
                // Each time a row is converted, a new image adapter is created and bound to that
                // row's nested grid, so a recycled row never keeps the previous comment's
                // pictures.
                val rvStorePic: RecyclerView = helper.getView(R.id.rv_recyclerview)
                rvStorePic.isNestedScrollingEnabled = false
                rvStorePic.setHasFixedSize(true)
                rvStorePic.isFocusable = false
                rvStorePic.layoutManager = GridLayoutManager(this@CommentActivity, 3)
                mStorePicAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_detail_comment_img) {
                    override fun convert(helper: BaseViewHolder, item: String) {
                        val iView = helper.getView<ImageView>(R.id.mImageView)
                        AppUtils.loadImage(iView, item).setAnimationEnabled(false).into(iView)
                        iView.setOnClickListener {
                            // The tapped image opens the viewer with this row's whole image list,
                            // cast to ArrayList, starting at the tapped position.
                            PhotoViewActivity.open(this@CommentActivity, (mData ?: emptyList()) as ArrayList<String>, helper.adapterPosition)
                        }
                    }
                }
                mStorePicAdapter.bindToRecyclerView(rvStorePic)
                //内容图片切分
                val contentImgs = item.contentImgs
                val datas: ArrayList<String> = arrayListOf()
                // An empty string gives an empty grid. A comma-separated value such as
                // "a.jpg,b.jpg" splits into two entries. Any other value goes through
                // ListConverter.
                if (TextUtils.isEmpty(contentImgs)) {
                    mStorePicAdapter.setNewData(datas)
                } else {
                    if (contentImgs.contains(",")) {
                        datas.addAll(contentImgs.split(","))
                        mStorePicAdapter.setNewData(datas)
                    } else {
                        datas.addAll(ListConverter.convertToList(contentImgs))
                        mStorePicAdapter.setNewData(datas)
                    }
                }
                //评分
                val ratingBar = helper.getView<RatingBar>(R.id.rb_ratingbar)
                // The rating widget shows item.point as its selected count.
                ratingBar.setSelectedNumber(item.point)
            }
        }
        mCommentAdapter.bindToRecyclerView(rv_recyclerview)
        rl_refreshlayout.setOnLoadMoreListener(this)
        rl_refreshlayout.setOnRefreshListener(this)
        // Starts loading page 1 with the flag set to true.
        refresh()
    }

    @SuppressLint("SetTextI18n")
    override fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>) {
        // On page 1, the header shows the total count and good-rating share taken from the first
        // comment. An empty or null list falls back to "(0)" and "100%".
        if (pageNum == 1) {
            //更新评论数量
            tv_commentnum.text = "(${data.data?.getOrNull(0)?.commentNum ?: 0})"
            //更新评论好评度
            tv_goodpercent.text = "${data.data?.getOrNull(0)?.commentScale ?: 100}%"
            //更新评论Data
            mCommentAdapter.setNewData(data.data)
        } else {
            // On later pages, a null list leaves the adapter unchanged, but pageNum still advances
            // below.
            data.data?.let { mCommentAdapter.addData(it) }
        }
        // This runs for every result, even an empty one, so each response moves on to the next
        // page.
        pageNum++
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestComment(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 before the request makes the response go through the replace branch.
        pageNum = 1
        requestComment(false)
    }

    override fun refresh() {
        requestComment(true)
    }

}
