/*
 * Shows the detail screen of one points-mall order, identified by an id passed in the launching
 * Intent. initView reads that id and asks the presenter for the order. The result comes back
 * through onJfmallOrderInfo, the contract's view callback, which fills the header, address, goods,
 * price and time rows. Which rows are visible depends on orderStatus, and logistics visibility is
 * handled by showDelivery and dismissDelivery. The loaded order is kept in currentOrder so the
 * logistics button can pass its id on.
 */
package com.android.liqiang.ebuy.activity.integral.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.util.AppUtils
import com.gyf.immersionbar.ImmersionBar

import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.utis.DensityUtil
import com.android.liqiang.ebuy.activity.mall.order.contract.IMallOrderDetailContract
import com.android.liqiang.ebuy.activity.mall.order.model.MallOrderDetailModel
import com.android.liqiang.ebuy.activity.mall.order.presenter.MallOrderDetailPresenter
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.android.liqiang.ebuy.data.bean.MallOrderDetailData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 积分商城订单详情
 */
class MallOrderDetailActivity : BaseMallPresenterActivity<MallOrderDetailPresenter, MallOrderDetailModel>(),
    IMallOrderDetailContract.View {

    /**
     * open is the entry point: it puts the id under INTENT_ID, which initView reads back under the
     * same key.
     */
    companion object {
        const val INTENT_ID = "INTENT_ID"
        fun open(context: Context, id: String) {
            val intent = Intent(context, MallOrderDetailActivity::class.java)
            intent.putExtra(INTENT_ID, id)
            context.startActivity(intent)
        }
    }

    /**
     * This stays null when the Intent lacks the extra, and then no order request is made.
     */
    private var mId: String? = null
    /**
     * This is set only once onJfmallOrderInfo runs. Before that, informationLogistics starts its
     * screen without an orderId extra.
     */
    private var currentOrder: MallOrderDetailData? = null
    var temp = 0

    /**
     * Every ImmersionBar setting is chained before init(), because init() is the call that applies
     * them.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.product_ffffff)
            navigationBarColor(R.color.default_33)
            statusBarDarkFont(true, 0f)
            navigationBarDarkIcon(true, 0f)
            init()
        }
    }

    override fun refresh() {
    }

    /**
     * This restyles the top bar, then starts the only data load on the screen. If the id is
     * missing, the views keep their layout defaults.
     */
    override fun initView() {
        findViewById<RelativeLayout>(R.id.topAll).setBackgroundResource(R.drawable.rect_all_round_ffffff)
        findViewById<View>(R.id.topLine).visibility = View.GONE
        mId = intent.getStringExtra(INTENT_ID)
        mId?.let {
            presenter.jfmallOrderInfo(it)
        }
    }


    /**
     * Only the newest tracking entry, list[0], is shown. A null response or an empty list falls
     * back to dismissDelivery.
     */
    private fun showDelivery(order: MallOrderDetailData){
        val kuaiDiResp = order.kuaiDiResp
        if(kuaiDiResp == null || kuaiDiResp.list.size<=0){
            dismissDelivery()
        }else{
            findViewById<TextView>(R.id.tv_1).text = kuaiDiResp.list[0].context
            findViewById<TextView>(R.id.tv_delivery_time).text = kuaiDiResp.list[0].time
            // When the logistics row is visible, the address block's top margin drops to 0. It
            // takes 87dp only when the row is hidden.
            findViewById<RelativeLayout>(R.id.rl_wuliu).visibility = View.VISIBLE
            (findViewById<RelativeLayout>(R.id.rl_address).layoutParams as RelativeLayout.LayoutParams).topMargin =DensityUtil.dip2px(this,0F)
        }
    }

    /**
     * This hides the logistics row and pushes the address block down by 87dp, converted to pixels,
     * to fill the gap.
     */
    private fun dismissDelivery(){
        findViewById<RelativeLayout>(R.id.rl_wuliu).visibility = View.GONE
        (findViewById<RelativeLayout>(R.id.rl_address).layoutParams as RelativeLayout.LayoutParams).topMargin =DensityUtil.dip2px(this,87F)
    }

    @SuppressLint("")
    override fun onJfmallOrderInfo(data: MallOrderDetailData) {
        currentOrder = data
        var statusText = "";
        // This view is made visible first, but each handled status (1, 2, 3, 20) hides it again.
        // Only other statuses leave it shown.
        findViewById<TextView>(R.id.tv_cancel_time).visibility = View.VISIBLE
        // This runs before the status switch so that status 20 can hide logistics afterwards, even
        // when tracking data exists.
        showDelivery(data)
        // The when has no else branch. Any other status keeps the status image from the layout and
        // an empty statusText.
        when (data.orderStatus) {
            1 -> {
                statusText = ""
                findViewById<TextView>(R.id.tv_cancel_time).visibility = View.GONE
                // A createTime that doesn't match this pattern makes parse throw ParseException.
                // The deadline is createTime plus 30 minutes, so 10:00:00 gives 10:30:00.
                var created = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.createTime)
                val calendar = Calendar.getInstance()
                calendar.time = created
                calendar.add(Calendar.MINUTE, 30)
                val time = calendar.time
                var now = Date()
                val compareTo = now.compareTo(time)
                // This runs only once now is past the deadline. The gap in milliseconds is
                // formatted by getTime and written to tv_cancel_time, which this branch has
                // already hidden.
                if (compareTo > 0) {
                    val endTimeL = now.time
                    val startTimeL = time.time
                    // toInt() keeps the low 32 bits, so a gap longer than Int.MAX_VALUE ms (about
                    // 24.8 days) wraps around.
                    val timeDiffL = (endTimeL - startTimeL).toInt()
                    val time = getTime(timeDiffL)
                    findViewById<TextView>(R.id.tv_cancel_time).text = "$time"
                }
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_mall_order_detail_0)
            }
            // Statuses 2 and 3 use the same status drawable.
            2 -> {
                statusText = ""
                findViewById<TextView>(R.id.tv_cancel_time).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_mall_order_detail_1)
            }
            3 -> {
                statusText = ""
                findViewById<TextView>(R.id.tv_cancel_time).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_mall_order_detail_1)
            }
            20 -> {
                statusText = ""
                findViewById<TextView>(R.id.tv_cancel_time).visibility = View.GONE
                // This overrides the showDelivery call above, so a status-20 order never shows
                // logistics.
                dismissDelivery()
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.ic_integral_order_detail_3)
            }
        }
        findViewById<TextView>(R.id.tv_order_status).text = statusText


        var name = data.acceptName
        var phone = data.receiveMobile
        var address = data.address
        // Name and phone share one line, separated by four spaces.
        findViewById<TextView>(R.id.tv_2).text = "${name}    ${phone}"
        findViewById<TextView>(R.id.tv_receive_address).text = address


        val img = data.goodsImgurl
        val goodsImage = findViewById<ImageView>(R.id.iv_goods_img)
        AppUtils.loadImage(goodsImage, img).skipMemoryCache(false).into(goodsImage)
        findViewById<TextView>(R.id.tv_name).text = data.goodsName
        val content = data.goodsArray
        // Comma-separated specs become space-separated, so "red,XL" shows as "red XL". A null
        // value gives empty text.
        findViewById<TextView>(R.id.tv_product_rate).text = content?.replace(Regex(","), " ") ?: ""
        val price = data.orderPrice
        val integral = data.orderPoint
        val orderPrice = data.purchasePrice.toString()
        val orderPriceIntegral = integral.toString() + ""
        // The headline price comes from purchasePrice, not from orderPrice.
        showPrice(orderPrice)
        findViewById<TextView>(R.id.tv_product_count).text = "" + data.goodsNum
        findViewById<TextView>(R.id.tv_order_num).text = data.orderNo
        findViewById<TextView>(R.id.tv_create_time).text = data.createTime

        // Statuses 1 and 2 hide all payment and shipping rows.
        if (data.orderStatus == 1||data.orderStatus == 2 ) {
            findViewById<LinearLayout>(R.id.ll_play_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_play_time).visibility = View.GONE
            findViewById<View>(R.id.pay_divider).visibility = View.GONE
            findViewById<View>(R.id.delivery_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_send_time).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_receive_time).visibility = View.GONE
        }else if(data.orderStatus == 3){
            findViewById<LinearLayout>(R.id.ll_play_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_play_time).visibility = View.GONE
            findViewById<View>(R.id.pay_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_receive_time).visibility = View.GONE
            findViewById<View>(R.id.delivery_divider).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_send_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_send_time).text = data.sendTime
        }else if(data.orderStatus == 20){
            findViewById<LinearLayout>(R.id.ll_play_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_play_time).visibility = View.GONE
            findViewById<View>(R.id.pay_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_receive_time).visibility = View.GONE
            findViewById<View>(R.id.delivery_divider).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_send_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_send_hint).text = ""
            findViewById<TextView>(R.id.tv_send_time).text = data.cancelTime
        } else {
            findViewById<LinearLayout>(R.id.ll_play_type).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_play_time).visibility = View.VISIBLE
            findViewById<View>(R.id.pay_divider).visibility = View.VISIBLE
            findViewById<View>(R.id.delivery_divider).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_send_time).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_receive_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pay_type).text = data.payType
            findViewById<TextView>(R.id.tv_pay_time).text = data.payTime
            findViewById<TextView>(R.id.tv_send_hint).text = ""
            findViewById<TextView>(R.id.tv_send_time).text = data.sendTime
            findViewById<TextView>(R.id.tv_receiv_time).text = data.receiptTime
        }
        // The integral check comes first, so an order with 0 points and price 0.0 shows
        // goodsPrice. Points plus price shows "+" and both values. For example, 100 points and 9.9
        // give "+1009.9".
        if (integral==0) {
            findViewById<TextView>(R.id.tv_price_count).text = "" + data.goodsPrice
        } else if (price==0.0) {
            findViewById<TextView>(R.id.tv_price_count).text = "+" + data.orderPoint +""
        } else {
            findViewById<TextView>(R.id.tv_price_count).text = "+" + data.orderPoint + "" + data.goodsPrice
        }
        if(data.isFreight ==1){
            findViewById<TextView>(R.id.tv_delivery_price).text = ""
        }else{
            val realFreight = data.realFreight
            if(!TextUtils.isEmpty(realFreight) && realFreight?.toDouble() !!> 0.0){
                findViewById<TextView>(R.id.tv_delivery_price).text = "+"+data.realFreight
            }
        }
        // This follows the same three-way rule as tv_price_count but uses orderPrice instead of
        // goodsPrice.
        if (integral ==0) {
            findViewById<TextView>(R.id.tv_real_price).text = data.orderPrice.toString()
        } else if (price==0.0) {
            findViewById<TextView>(R.id.tv_real_price).text = data.orderPoint.toString() + ""
        } else {
            findViewById<TextView>(R.id.tv_real_price).text =
                "+" + data.orderPoint + "" + data.orderPrice
        }
        // The coupon row appears only for a non-null, non-zero couponsPrice.
        if(data.couponsPrice != null&& data.couponsPrice != 0.0){
            findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_youhui).text = "" + data.couponsPrice
        }else{
            findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
        }

    }
    /**
     * Everything from the first '.' to the end is drawn at 60% size. So "12.50" keeps "12" full
     * size and shrinks ".50". Text without a dot gets no span.
     */
    private fun showPrice(price:String){
        val spannableString = SpannableString(price)
        if(price.contains(".")){
            spannableString.setSpan(RelativeSizeSpan(0.6F),price.indexOf("."),price.length ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_purchase_price).text=  spannableString
    }

    /**
     * This treats the input as seconds. Under 60 it returns the bare number with no padding, so 5
     * gives "5". A negative value also lands here, so -5 gives "-5". From 60 to 3599 it gives
     * mm:ss, so 125 gives "02:05". The return value is never null even though the type allows it.
     */
    fun getTime(timeDiffL: Int): String? {
        var timeFormat = ""
        //秒数
        if (timeDiffL < 10) {
            timeFormat = timeFormat + timeDiffL
        } else if (timeDiffL < 60) {
            timeFormat = timeFormat + timeDiffL
        } else if (timeDiffL < 3600) {
            //分钟
            var minute = timeDiffL / 60
            var second = timeDiffL - minute * 60
            if (minute < 10) {
                if (second < 10) {
                    timeFormat = "0$minute:0$second"
                } else {
                    timeFormat = "0$minute:$second"
                }
            } else {
                if (second < 10) {
                    timeFormat = "$minute:0$second"
                } else {
                    timeFormat = "$minute:$second"
                }
            }
        } else {
            //小时
            val HOUR = 3600
            // Hours are padded only below 10. For example, 3725 gives 1 h 2 min 5 s, shown as
            // "01:02:05", while 36000 gives "10:00:00".
            val MINUTE = 60
            var hour = timeDiffL / HOUR
            var minute = (timeDiffL - hour * HOUR) / MINUTE
            val second = timeDiffL - hour * HOUR - minute * MINUTE
            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        timeFormat = "0$hour:0$minute:0$second"
                    } else {
                        timeFormat = "0$hour:0$minute:$second"
                    }
                } else {
                    if (second < 10) {
                        timeFormat = "0$hour:$minute:0$second"
                    } else {
                        timeFormat = "0$hour:$minute:$second"
                    }
                }
            } else {
                if (minute < 10) {
                    if (second < 10) {
                        timeFormat = "$hour:0$minute:0$second"
                    } else {
                        timeFormat = "$hour:0$minute:$second"
                    }
                } else {
                    if (second < 10) {
                        timeFormat = hour.toString() + ":" + minute + ":0" + second
                    } else {
                        timeFormat = hour.toString() + ":" + minute + ":" + second
                    }
                }
            }
        }

        return timeFormat
    }

    override fun getLayoutId(): Int = R.layout.activity_mall_order_detail


    /**
     * This takes a View so it can serve as a click handler, though the View is never read. It
     * opens OrderLogisticsActivity and passes the loaded order's id under "orderId".
     */
    fun informationLogistics(view: View) {
        val intent = Intent(this, OrderLogisticsActivity::class.java)
        currentOrder?.let {
            intent.putExtra("orderId",it.id)
        }
        startActivity(intent)
    }

}
