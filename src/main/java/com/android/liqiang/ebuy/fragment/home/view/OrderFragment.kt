/*
 * Shows one tab of a paged order list, where an integer argument picks the filter, and turns each
 * order's status into a title and up to two action buttons. A pull-to-refresh or load-more sets
 * pageNo, and fetchData then asks the presenter for that page for the current tab. orderSuccess
 * merges the result into orderData and redraws the adapter. Button clicks go through setStatus to
 * setOrderStatus, which matches the button text to an action: chat, refund, logistics, a confirm
 * dialog or a presenter call. The presenter's success callbacks cast the context to OrderActivity,
 * switch its tab and refresh the affected tabs, so any other host fails with a ClassCastException.
 */
package com.android.liqiang.ebuy.fragment.home.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.dialog.CancelReasonDialog
import app.dialog.ConfirmDialog
import com.android.liqiang.ebuy.utils.NoDoubleClickListener
import app.chat.ui.ShopUtils
import app.util.AppUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.activity.order.view.CommentOrderActivity
import com.android.liqiang.ebuy.activity.order.view.LogisticalActivity
import com.android.liqiang.ebuy.activity.order.view.OrderDetailActivity
import com.android.liqiang.ebuy.activity.order.view.RefundActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.MyOrderBean
import com.android.liqiang.ebuy.fragment.home.contract.OrderContract
import com.android.liqiang.ebuy.fragment.home.model.OrderModel
import com.android.liqiang.ebuy.fragment.home.presenter.OrderPresenter

import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment : BasePresenterFragment<OrderPresenter,OrderModel>(), OrderContract.View,
    OnRefreshListener, OnLoadMoreListener{

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }

    companion object {

        /**
         * Stores which under "intentWhich", which initView reads back; values 0 to 5 each pick one
         * presenter query in fetchData, and any other value fetches nothing.
         */
        fun create(which: Int): OrderFragment{
            val orderFragment = OrderFragment()
            val bundle = Bundle()
            bundle.putInt("intentWhich", which)
            orderFragment.arguments = bundle
            return orderFragment
        }
    }

    // Assigned only in initView; touching it earlier, for example in orderSuccess, throws because
    // it is lateinit.
    private lateinit var adapter: BaseMultiItemQuickAdapter<MyOrderBean, BaseViewHolder>

    // Tab index: it picks the query, switches tabs 2, 3 and 4 to the delRecBean item shape, and
    // becomes the first field of the refund ID.
    private var mWhich = 0

    // pageNo is the page being requested; loadedPageNo is the last page whose result was applied,
    // set only in orderSuccess.
    private var pageNo = 1
    private var loadedPageNo = 1

    // Handed to the adapter's constructor; orderSuccess changes this list in place and then calls
    // notifyDataSetChanged.
    private var orderData: ArrayList<MyOrderBean> = arrayListOf()

    // Matched in onActivityResult to react only to the refund screen's result.
    private val requestRefundCode = 1000

    override fun getRefreshLayout(): RefreshLayout? {
        return rl_refreshlayout
    }

    // Base-class refresh hook; unlike the swipe listeners, it asks for the loading indicator.
    override fun refresh() {
        fetchData(true)
    }

    override fun initView() {
        rl_refreshlayout.setOnRefreshListener(this)

        rl_refreshlayout.setOnLoadMoreListener(this)

        val arguments = arguments
        // A missing arguments bundle falls back to 0, the all-orders query.
        this.mWhich = arguments?.getInt("intentWhich") ?: 0
        // Item type 0 is one goods row and type 1 is a multi-goods row with thumbnails; the type
        // comes from each MyOrderBean.
        this.adapter = object : BaseMultiItemQuickAdapter<MyOrderBean, BaseViewHolder>(this.orderData) {
            init {
                addItemType(0, R.layout.item_goods_order)
                addItemType(1, R.layout.item_goods_order2)
            }

            override fun convert(helper: BaseViewHolder?, bean: MyOrderBean?) {
                if (helper == null) return
                val itemViewType: Int = helper.itemViewType
                if (itemViewType == 0) {
                    // Tabs other than 2, 3 and 4 read the item through orderBean(); those three
                    // read the per-goods delRecBean() fields instead.
                    if (mWhich !== 2 && mWhich !== 3 && mWhich !== 4) {
                        val bean1: MyOrderBean.ODBean? = bean?.orderBean()
                        helper.setText(R.id.goods_name, bean?.goodsName)

                        helper.setText(R.id.tv_shop_name, "订单编号：" + bean1?.goodsOrderNo)
                        helper.setText(R.id.goods_price, "¥" + ShopUtils.formatPrice(bean1?.goodsRealPrice))
                        helper.setText(R.id.goods_num, "x " + bean1?.ordersNum)
                        helper.setText(R.id.goods_property, "规格：" + bean1?.attr())
                        val goodsTitle = helper.getView<TextView>(R.id.goodsTitleStatus)
                        val tvRight = helper.getView<TextView>(R.id.orderTextRight)
                        val tvLeft = helper.getView<TextView>(R.id.orderTextLeft)
                        setStatus(goodsTitle, tvRight, tvLeft,
                            ITools.valueStringList(bean1?.status),
                            ITools.valueString(bean1?.orderId),
                            bean1?.imageUrl(), bean1?.goodsOrderNo, bean)
                        val iv_goods_icon = helper.getView<ImageView>(R.id.goodsImg)
                        AppUtils.loadImage(iv_goods_icon, bean1?.imageUrl()).setAnimationEnabled(false)
                            .into(iv_goods_icon)

                        helper.itemView.setOnClickListener {
                            // orderStatus 5 opens the detail by goods id with kind 1; all other
                            // statuses open it by order id with kind 0.
                            if (bean?.orderStatus == 5) {
                                startActivity(OrderDetailActivity::class.java, "id", ID(1, ITools.valueString(bean?.orderGoodsId)))
                            } else {
                                startActivity(OrderDetailActivity::class.java, "id", ID(0, ITools.valueString(bean1?.orderId)))
                            }
                        }
                    } else {
                        val bean1: MyOrderBean.DRBean? = bean?.delRecBean()
                        helper.setText(R.id.goods_name, bean?.goodsName)

                        helper.setText(R.id.tv_shop_name, "订单编号：" + bean1?.orderGoodsNo)
                        helper.setText(R.id.goods_price, "¥" + ShopUtils.formatPrice(bean1?.goodsPrice))
                        helper.setText(R.id.goods_num, "x " + bean1?.goodsNum)
                        helper.setText(R.id.goods_property, "规格：" + bean1?.attr())
                        // An already commented order gets a disabled, differently styled action button
                        helper.setBackgroundRes(R.id.orderTextRight,
                            if (bean1?.isComment == 1) R.drawable.shape_commented else R.drawable.shape_comment)
                        helper.setEnabled(R.id.orderTextRight, bean1?.isComment != 1)
                        helper.setTextColor(R.id.orderTextRight, this@OrderFragment.resources.getColor(
                            if (bean1?.isComment == 1) R.color.text_commented else R.color.text_comment))
                        val goodsTitle = helper.getView<TextView>(R.id.goodsTitleStatus)
                        val tvRight = helper.getView<TextView>(R.id.orderTextRight)
                        val tvLeft = helper.getView<TextView>(R.id.orderTextLeft)
                        // Here the goods-level orderGoodsId, not an order id, becomes the id that
                        // the action buttons operate on.
                        setStatus(goodsTitle, tvRight, tvLeft,
                            ITools.valueStringList(bean1?.status),
                            ITools.valueString(bean1?.orderGoodsId),
                            bean1?.goodsImgurl, bean1?.orderGoodsNo, bean)
                        val iv_goods_icon = helper.getView<ImageView>(R.id.goodsImg)
                        AppUtils.loadImage(iv_goods_icon, bean1?.goodsImgurl).setAnimationEnabled(false)
                            .into(iv_goods_icon)

                        helper.itemView.setOnClickListener { startActivity(OrderDetailActivity::class.java, "id", ID(1, ITools.valueString(bean1?.orderGoodsId))) }
                    }

                } else if (itemViewType == 1) {
                    val bean1: MyOrderBean.ODBean? = bean?.orderBean()
                    val images = helper.getView<LinearLayout>(R.id.ll_container)
                    setImages(images, bean1?.goodsImgurls)
                    val payAmount = ShopUtils.formatPrice(bean?.orderPayAmount)

                    // Example: with payAmount "12.50" the text ends in "12.50元", so the span runs
                    // from length-6 to length-1 and colours exactly the amount, leaving the final
                    // "元" uncoloured.
                    val charSequence: SpannableString = SpannableString("共" + bean1?.ordersNum + "件商品  需付款" + payAmount + "元")
                    val styleSpan = ForegroundColorSpan(Color.parseColor("#FFBA1436"))
                    charSequence.setSpan(styleSpan, charSequence.length - (payAmount.length + 1), charSequence.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    helper.setText(R.id.tv_multi_num, charSequence)

                    val goodsTitle = helper.getView<TextView>(R.id.goodsTitleStatus)
                    val tvRight = helper.getView<TextView>(R.id.orderTextRight)
                    val tvLeft = helper.getView<TextView>(R.id.orderTextLeft)
                    setStatus(goodsTitle, tvRight, tvLeft,
                        ITools.valueStringList(bean1?.status),
                        ITools.valueString(bean1?.orderId),
                        bean1?.imageUrl(), bean1?.goodsOrderNo, bean)
                    helper.itemView.setOnClickListener { startActivity(OrderDetailActivity::class.java, "id", ID(0, ITools.valueString(bean1?.orderId))) }
                }
            }
        }
        rv_recyclerview.layoutManager = LinearLayoutManager(context)
        // The list is laid out vertically; bindToRecyclerView attaches the adapter to
        // rv_recyclerview.
        this.adapter.bindToRecyclerView(rv_recyclerview)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only an OK result from the refund request switches to tab 5 and reloads tabs 0 and 5;
        // cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestRefundCode) {
                (context as OrderActivity).setCurrentTab(5)
                (context as OrderActivity).refreshTab(0, 5)
            }
        }
    }

    private fun fetchData(showLoading: Boolean) {
        // Each tab index maps to one presenter query for the current pageNo; an index outside 0 to
        // 5 sends no request.
        when (mWhich) {
            0 -> this.presenter.allOrder(pageNo, showLoading)
            1 -> this.presenter.noPayOrder(pageNo, showLoading)
            2 -> this.presenter.waitDeliveryOrder(pageNo, showLoading)
            3 -> this.presenter.waitReceiveOrder(pageNo, showLoading)
            4 -> this.presenter.haveReceiveOrder(pageNo, showLoading)
            5 -> this.presenter.refundMyOrder(pageNo, showLoading)
        }
    }

    private fun setImages(images: LinearLayout?, bean: List<String>?) {
        // Clears the container first so a recycled row does not keep the previous order's
        // thumbnails; a null container throws.
        images!!.removeAllViews()
        if (bean == null || bean.isEmpty()) {
            return
        }
        // At most four thumbnails are shown, so seven URLs still give four images.
        val size = Math.min(bean!!.size, 4)
        for (i in 0 until size) {
            val view = LayoutInflater.from(this@OrderFragment.context).inflate(R.layout.layout_simple_image, null)
            val imageView = view.findViewById<ImageView>(R.id.iv_simple_image)
            val tvMore = view.findViewById<ImageView>(R.id.tv_more)
            tvMore.visibility = View.GONE
            val url = bean!![i]
            AppUtils.loadWithAppOptions(AppUtils.loadImage(imageView, url), R.mipmap.default_head, false, imageView)
            images.addView(view)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Counts from the last applied page, not from pageNo: if loading page 4 fails,
        // loadedPageNo stays 3 and the next load-more asks for page 4 again.
        pageNo = loadedPageNo + 1
        fetchData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 makes orderSuccess clear the list before adding the fresh result.
        pageNo = 1
        fetchData(false)
    }

    override fun orderSuccess(data: IData<MutableList<MyOrderBean>>) {
        // Only a first-page result clears the list; later pages append. An empty result still
        // notifies the adapter and records the page.
        if (pageNo == 1) this.orderData.clear()
        if (!data.isEmpty()) {
            this.orderData.addAll(data.data!!)
        }
        this.adapter.notifyDataSetChanged()
        // Recording the page only here is what lets a failed load-more be retried.
        loadedPageNo = pageNo
    }

    private fun setStatus(goodsTitleStatus: TextView,
                          right: TextView,
                          left: TextView,
                          listStatus: List<String>,
                          orderId: String,
                          imgUrl: String?,
                          orderNo: String?,
                          item: MyOrderBean?){


        // The status list must hold at least one entry, the title. Size 2 adds the right button,
        // and size 3 adds the left button as well. A longer list leaves the left button's
        // visibility as it was.
        goodsTitleStatus.text = listStatus[0]
        if (listStatus.size > 1) {
            right.visibility = View.VISIBLE
            right.text = listStatus[1]
        } else {
            right.visibility = View.GONE
        }
        val status = listStatus.size
        if (status == 1 || status == 2) {
            left.visibility = View.GONE
        } else if (status == 3) {
            left.visibility = View.VISIBLE
            left.text = listStatus[2]
        }
        // Listeners are replaced on every bind, so a recycled row acts on its current item. The
        // index is read at click time, and a GONE button takes no clicks.
        right.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                setOrderStatus(listStatus[1], orderId, imgUrl, orderNo, item)
            }
        })
        left.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                setOrderStatus(listStatus[2], orderId, imgUrl, orderNo, item)
            }
        })
    }

    // Dispatches on the exact button text, so these labels must match the status strings produced
    // for the buttons. Any unmatched text opens the order detail with kind 0.
    private fun setOrderStatus(statusTxt: String, orderId: String, imgUrl: String?, orderNo: String?, item: MyOrderBean?){
        when (statusTxt) {
            "联系客服" -> {
                ShopUtils.startShopChat(context as OrderActivity,
                    "实付款：¥ ${item?.orderPayAmount}元",
                    "SETTING_ID_PLACEHOLDER",
                    item?.goodsName,
                    imgUrl,
                    orderId,
                    orderNo,
                    "1",
                    {},
                    { openGoods(it) })
            }

            "申请退款" -> {
                // Opens the refund screen with the tab index and id; its OK result is handled in
                // onActivityResult through requestRefundCode.
                startActivityForResult(RefundActivity::class.java, ID(mWhich, orderId), requestRefundCode)
            }

            "查看物流" -> {
                startActivity(LogisticalActivity::class.java, "id", ITools.valueString(item?.deliveryId))
            }

            "确认收货" -> {
                ConfirmDialog.showWithCallback(context as Activity,
                    CommonBean("温馨提示", "确认已收到该商品吗?", "确认收货", "尚未收到")) {
                    // The presenter call runs only from the dialog's confirm callback; its result
                    // arrives in confimOrderSuccess.
                    presenter.confimOrder(orderId)
                }
            }

            "取消退款" -> {
                ConfirmDialog.showWithCallback(context as Activity,
                    CommonBean("温馨提示", "是否取消退款?", "是", "否")) {
                    presenter.cancelRefund(orderId)
                }
            }

            "提醒发货" -> {
                // Only shows a dialog; no request is sent.
                ConfirmDialog.show(context as Activity,
                    CommonBean("温馨提示", "提醒发货成功", "确定", "取消"))
            }

            "删除订单" -> {
                ConfirmDialog.showWithCallback(context as Activity,
                    CommonBean("温馨提示", "确认删除该订单吗?", "确认删除", "我再想想")) {
                    presenter.delOrder(orderId)
                }
            }

            "取消订单" -> {
                CancelReasonDialog.show(context as Activity) { reason ->
                    presenter.cancelOrder(orderId, reason)

                }
            }

            "去评价" -> {
                // imgUrl must be non-null here, or the !! throws; the id is converted to an Int
                // through ITools.valueInt.
                CommentOrderActivity.open(context as OrderActivity, imgUrl!!, ITools.valueInt(orderId))
            }
            else -> { startActivity(OrderDetailActivity::class.java, "id", ID(0, orderId)) }
        }
    }

    // After a delete, the host switches to tab 0 and reloads only that tab.
    override fun delOrderSuccess() {
        (context as OrderActivity).setCurrentTab(0)
        (context as OrderActivity).refreshTab(0)
    }

    // A cancelled order moves to tab 0, and tabs 0 and 1 are reloaded because the order leaves the
    // unpaid list.
    override fun cancelOrderSuccess() {
        (context as OrderActivity).setCurrentTab(0)
        (context as OrderActivity).refreshTab(0, 1)
    }

    // After confirming receipt, the host switches to tab 4 and reloads tabs 0, 3, 4 and 5.
    override fun confimOrderSuccess() {
        (context as OrderActivity).setCurrentTab(4)
        (context as OrderActivity).refreshTab(0, 3, 4, 5)
    }

    // Cancelling a refund mirrors the refund result: switch to tab 5 and reload tabs 0 and 5.
    override fun cancelRefundSuccess() {
        (context as OrderActivity).setCurrentTab(5)
        (context as OrderActivity).refreshTab(0, 5)
    }
}
