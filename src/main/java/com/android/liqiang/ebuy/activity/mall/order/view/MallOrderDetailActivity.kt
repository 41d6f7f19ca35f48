/*
 * Shows one mall order: open puts the order id in the intent, initView reads it and asks the
 * presenter to load it, and the presenter calls back onJfmallOrderInfo, which fills the status
 * header, address, goods and point fields from the returned data.
 */
package com.android.liqiang.ebuy.activity.mall.order.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import app.chat.ui.ShopUtils
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.order.contract.IMallOrderDetailContract
import com.android.liqiang.ebuy.activity.mall.order.model.MallOrderDetailModel
import com.android.liqiang.ebuy.activity.mall.order.presenter.MallOrderDetailPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.MallOrderDetailData
import kotlinx.android.synthetic.main.activity_mall_mall_order_detail.*

class MallOrderDetailActivity : BasePresenterActivity<MallOrderDetailPresenter, MallOrderDetailModel>(), IMallOrderDetailContract.View {

    // Set once from the intent in initView and stays null when the extra is absent.
    var mId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mall_mall_order_detail
    }

    override fun initView() {
        topTitle.text = "订单详情"
        mId = intent.getStringExtra(INTENT_ID)
        // Without an id no request is sent, so every field keeps its layout default.
        mId?.let {
            presenter.jfmallOrderInfo(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onJfmallOrderInfo(data: MallOrderDetailData) {
        // Statuses 1 and 2 share the icon_paid image and differ only in text; status 3 also shows
        // the freight. Any other value leaves the status image, text and bottom bar as the layout
        // defines them.
        when (data.orderStatus) {
            1 -> {
                orderStatusImg.background = resources.getDrawable(R.drawable.icon_paid)
                orderStatusText.text = "等待付款"
                rl_bottom.visibility = View.GONE
            }
            2 -> {
                orderStatusImg.background = resources.getDrawable(R.drawable.icon_paid)
                orderStatusText.text = "等待发货"
                rl_bottom.visibility = View.GONE
            }
            3 -> {
                orderStatusImg.background = resources.getDrawable(R.drawable.icon_send)
                orderStatusText.text = "卖家已发货"
                rl_bottom.visibility = View.GONE
                tv_needmoney.text = data.realFreight + "元"
            }
        }
        payName.text = data.acceptName
        payPhone.text = data.mobile
        payAddress.text = data.address
        tv_id.text = "订单编号：${data.id}"
        // A null image URL is passed as an empty string, with R.mipmap.pop_placeholder given as
        // the placeholder.
        app.chat.ui.ImageLoader.loadImage(iv_pic, data.goodsImgurl ?: "", R.mipmap.pop_placeholder)
        tv_name.text = data.goodsName
        // Commas in the spec string become spaces, so "red,XL" reads "规格型号：red XL"; a null spec
        // gives an empty value.
        tv_type.text = "规格型号：" + (data.goodsArray ?: "").replace(",".toRegex(), " ")
        tv_num.text = "兑换数量：${data.goodsNum}"
        tv_score.text = data.orderPoint.toString()
        tv_order_create_time.text = "下单时间：${data.createTime}"
        tv_order_no.text = "订单号：${data.orderNo}"
        tv_detail_score.text = data.orderPoint.toString() + "积分"
        tv_tmoney.text = ShopUtils.concat(ShopUtils.formatPrice(data.realFreight?.toDouble()), " 元 ")
    }

    companion object {
        const val INTENT_ID = "INTENT_ID"
        fun open(context: Context, id: String) {
            val intent = Intent(context, MallOrderDetailActivity::class.java)
            intent.putExtra(INTENT_ID, id)
            context.startActivity(intent)
        }
    }

    // Left empty: the order is loaded only once, from initView.
    override fun refresh() {
    }
}
