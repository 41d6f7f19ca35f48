/*
 * Order-confirmation and payment screen. initView asks the presenter to prepare either a single
 * buy-now item or a list of cart entries, and orderPrepareSuccess fills the address, freight,
 * totals and goods list from the returned OrderBean. Pressing pay first creates an order id,
 * asking for confirmation on large quantities, and createOrderIdSuccess then pays with the
 * selected pay type. Once orderId is set, later presses only pay again. Address and invoice
 * choices come back through onActivityResult by request code, and back navigation warns the user
 * when an order already exists.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.chat.ui.ShopUtils
import app.dialog.ConfirmDialog
import app.dialog.PayTypeDialog
import app.util.AppUtils
import com.evvinia.sdkwallet.facade.OrderParams
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mine.common.view.AddressActivity
import com.android.liqiang.ebuy.activity.mine.common.view.EditAddressActivity
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.activity.order.contract.PayContract
import com.android.liqiang.ebuy.activity.order.model.PayModel
import com.android.liqiang.ebuy.activity.order.presenter.PayPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.AddressUserBean
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.OrderBean
import com.android.liqiang.ebuy.data.pay.PayMoney
import com.android.liqiang.ebuy.service.IService
import kotlinx.android.synthetic.main.activity_pay.*
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class PayActivity : BasePresenterActivity<PayPresenter, PayModel>(), PayContract.View {

    /**
     * Read from the "id" extra in initView, so createOrderId must not run before it. Type 0
     * carries one goods id and type 1 carries cart ids joined by "|".
     */
    lateinit var gId: ID
    /**
     * Request codes are matched in onActivityResult, where the edit-address and choose-address
     * results are handled identically.
     */
    val choseAddressCode = 1000
    val editAddressCode = 1001
    val requestInvoiceCode = 1002//用户修改发票信息返回信息
    val requestGetPasswordCode = 1003


    /**
     * Stays null until orderPrepareSuccess, so the adapter and the payNow click both depend on it
     * being filled.
     */
    var order: OrderBean? = null
    /**
     * Empty means no order has been created yet. createOrderIdSuccess sets it, which switches
     * payNow from creating to paying and makes remindBack show the warning dialog.
     */
    var orderId = ""
    var orderParams: OrderParams? = null
    /**
     * Codes follow setPayType: 1 WeChat, 2 Alipay, 5 balance. initView applies 1 as the starting
     * choice.
     */
    var payType = 1
    var mToken: String? = null
    lateinit var adapter: BaseAdapter
    lateinit var inflater: LayoutInflater

    companion object {
        const val goodsNum = "goodsNum"
    }

    /**
     * 0 until an invoice is picked in onActivityResult, and sent with either order-creation
     * request.
     */
    var invoiceId = 0

    /**
     * order!! throws if the order was never prepared, which is why payNow checks order first. For
     * a cart id such as "12|34", the list ["12","34"] is sent. Any other type sends nothing.
     */
    fun createOrderId() {
        when (gId.type) {
            0 -> {//立即购买
                presenter.orderBuyNow(
                    gId.id,
                    order!!.goodsNum()!!,
                    ITools.valueString(order?.addressId),
                    "",invoiceId
                )
            }
            1 -> {//购物车结算
                val split = gId.id.split("|")
                presenter.goodsCarOrder(
                    split.toMutableList(),
                    ITools.valueString(order?.addressId),
                    "",invoiceId
                )
            }
        }
    }

    /**
     * With no order created, the screen just closes. Otherwise the dialog's callback opens
     * OrderActivity with intentWhich 200 and the clear-top flag.
     */
    private fun remindBack() {
        if (orderId.isNotEmpty()) {
            ConfirmDialog.show(
                this, CommonBean(
                    "温馨提示", "您已提交订单，在1小时内未支付将被取消，请尽快完成支付！",
                    "确认离开", "继续支付"
                )
            ) {
                startActivity(
                    OrderActivity::class.java,
                    "intentWhich",
                    200,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    true
                )
            }
        } else {
            finish()
        }
    }


    /**
     * The JVM name avoids a clash with the setter Kotlin generates for the payType property, which
     * has the same signature. An unknown code leaves the icon and text unchanged but is still
     * stored.
     */
    @JvmName("applyPayType") fun setPayType(payType: Int) {
        when (payType) {
            1 -> {//微信
                payIcon.setBackgroundResource(R.mipmap.ic_wx_payicon)
                payText.text = "微信支付"
            }
            2 -> {// 支付宝
                payIcon.setBackgroundResource(R.mipmap.ic_zfb_payicon)
                payText.text = "支付宝支付"

            }
            5 -> {//余额支付
                payIcon.setBackgroundResource(R.mipmap.ic_yepay_payicon)
                payText.text = "余额支付"

            }
        }
        // The extra marker shows only when the chosen type equals the app-wide default pay type.
        payIcon1.visibility = if (payType == EbuyApp.instance.defaultPay) View.VISIBLE else View.GONE
        this.payType = payType
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Proceeds only on RESULT_OK with a non-empty extras bundle.
        if (resultCode == Activity.RESULT_OK && !data?.extras?.isEmpty!!) {
            if (requestCode == editAddressCode || requestCode == choseAddressCode) {//地址编辑
                val address = data!!.getSerializableExtra("payAddress") as AddressUserBean
                // Setting addressId here is what lets the payNow check pass after the user adds or
                // picks an address.
                order?.addressId = address.addressUserId
                payName.text = address.acceptName
                payPhone.text = address.mobile
                payAddress.text = address.address
                rl_addaddress.visibility = View.GONE
                rlAddress.visibility = View.VISIBLE
            } else if (requestCode == requestInvoiceCode) {//选择的发票
                // Falls back to 0 when the result has no "id".
                invoiceId = data!!.getIntExtra("id",0)
                tv_invoice_type_name.text = data.getStringExtra("invoiceType")
            }

        }
    }

    /**
     * Uses whatever payType and orderId hold at call time, so orderId must already be set.
     */
    fun tlPay() {
        presenter.pay(payType, orderId)
    }

    /**
     * The adapter is refreshed first because each row's freight label also reads order.addressId.
     */
    override fun orderPrepareSuccess(data: IData<OrderBean>) {
        order = data.data
        adapter.notifyDataSetChanged()
        // addressId 0 means no delivery address, so the add-address row replaces the address row
        // and freight shows as undetermined.
        if (order?.addressId == 0) {//地址设置
            rl_addaddress.visibility = View.VISIBLE
            rlAddress.visibility = View.GONE
            tvTMoney.text = "待定"
        } else {
            rl_addaddress.visibility = View.GONE
            rlAddress.visibility = View.VISIBLE
            payName.text = order?.addressUser?.acceptName
            payPhone.text = order?.addressUser?.mobile
            payAddress.text = order?.addressUser?.address
            tvTMoney.text = ShopUtils.formatPrice(ITools.valueDouble(order?.realFreight)) + "元"
        }

        tvMoney.text = ShopUtils.formatPrice(ITools.valueDouble(order?.goodsAmount)) + "元"
        tvPayNowMoney.text = ShopUtils.formatPrice(ITools.valueDouble(order?.orderPayAmount)) + "元"
    }


    /**
     * The message is shown first, and the screen closes 1000 ms later so the toast can be seen.
     */
    override fun errorFinished(data: IData<*>) {
        IToast.showText(this, data.message)
        Handler().postDelayed({
            finish()
        }, 1000)
    }

    override fun createOrderIdSuccess(data: IData<String>) {
        // Stored before tlPay, because tlPay sends this id.
        orderId = data.data!!

        tlPay()

        val workManager = WorkManager.getInstance()

        // Cancels all of this app's WorkManager work, not only requests tagged "carNumber", before
        // a single new request is queued.
        workManager.cancelAllWork()

        // LINEAR backoff grows the retry delay by 10 s per attempt (10 s, 20 s, 30 s…), and the
        // job runs only while a network connection is available.
        val workRequest = OneTimeWorkRequestBuilder<IService>()
            .addTag("carNumber")
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10 * 1000L,
                TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
            .build()

        workManager.enqueue(workRequest)
    }

    override fun initView() {
        topTitle.text = "订单确认"
        val goodsNum = intent.getIntExtra(goodsNum, 1)
        gId = intent.getParcelableExtra("id")
        // Any other type makes no request, so order stays null and the pay button shows the
        // address prompt.
        when (gId.type) {
            0 -> {//立即购买
                presenter.buyNow(gId.id, goodsNum)
            }
            1 -> {//购物车结算
                val split = gId.id.split("|")
                presenter.goodsCar(split.toMutableList())
            }
        }
        // Applies the initial payType to the pay-method row before any data arrives.
        setPayType(payType)

        inflater = LayoutInflater.from(this)
        // getCount returns 0 while order is null, so the !! in getItem and getView is not reached
        // before the data loads.
        adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return order?.orderGoods?.size ?: 0
            }

            override fun getItem(position: Int): Any {
                return order!!.orderGoods!![position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val goods = order!!.orderGoods!![position]

                val view: View
                val holder: ViewHolder

                // New rows are inflated once and keep their ViewHolder in the tag. Recycled rows
                // reuse it instead of repeating findViewById.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_pay_good_list, null)
                    holder = ViewHolder(view)
                    view.tag = holder
                } else {
                    view = convertView
                    holder = convertView.tag as ViewHolder
                }

                AppUtils.loadImage(holder.payGoodsImg, goods.goodsImgurl).setAnimationEnabled(false).placeholder(R.mipmap.default_img)
                    .into(holder.payGoodsImg)
                holder.goodsName.text = goods.goodsName
                // Rows are recycled, so the order-number text is cleared explicitly when there is
                // none.
                if (!goods.goodsOrderNo.isNullOrEmpty()) {
                    holder.goodsNo.text = AppUtils.newBuilderOf("订单编号").append(goods.goodsOrderNo).toString()
                } else {
                    holder.goodsNo.text = ""
                }
                // formatPrice output is shown without a unit here.
                holder.moneySvip.text = ShopUtils.formatPrice(goods.svipPrice)
                holder.moneyVip.text = ShopUtils.formatPrice(goods.vipPrice)
                holder.goodsAttr.text = goods.attributeStr
                holder.goodsNumber.text = AppUtils.newBuilderOf("购买数量 ").append(goods.goodsNum)
                    .append('个').toString()
                val freightPrice = ITools.valueDouble(goods.freightPrice)
                // Freight is undetermined without an address and shown as free shipping at exactly
                // 0.0. Otherwise the raw double is shown, for example 12.5 gives "运费 12.5元",
                // without formatPrice.
                if (order?.addressId == 0) {
                    holder.tMoney.text = "运费 待定"
                } else {
                    if (freightPrice == 0.toDouble()) {
                        holder.tMoney.text = "运费 包邮"
                    } else {
                        holder.tMoney.text = "运费 ${freightPrice}元"
                    }
                }



                return view
            }

        }

        listView.adapter = adapter

        clicks(
            IBind(rl_invoice) {
                startActivityForResult(InvoiceListActivity::class.java,requestInvoiceCode)
            },
            IBind(payNow) {
                // Requires a prepared order with an address. Total quantity above 19 (20 or more)
                // opens the bulk-purchase confirmation, and only its callback creates the order. A
                // quantity of 19 creates it directly.
                if (order != null && order?.addressId != 0) {
                    if (orderId.isEmpty()) {
                        if (order?.goodsNum()!! > 19) {
                            ConfirmDialog.show(
                                this, CommonBean(
                                    "温馨提示", AppUtils.newBuilderOf("示例商城是一个企业采购平台，大宗商品交易非质量问题不予退换货，您正在进行大宗商品采购，采购数量为")
                                        .append(order?.goodsNum()).append("，请确认是否确认下单？").toString()
                                    , "确认下单", "取消"
                                )
                            ) {
                                createOrderId()
                            }
                        } else {
                            createOrderId()
                        }

                    } else {
                        // An order already exists, so repeated taps retry payment without creating
                        // another order.
                        tlPay()
                    }
                } else {
                    IToast.showText(this, "请添加收货地址")
                }

            },

            IBind(rl_addaddress) {
                // Without an address, the edit screen opens to create one. Tapping an existing
                // address opens the chooser. Both pass "isPay" true, and the result returns under
                // a request code handled in onActivityResult.
                startActivityForResult(EditAddressActivity::class.java, "isPay", true, editAddressCode)
            },
            IBind(rlAddress) {
                startActivityForResult(AddressActivity::class.java, "isPay", true, choseAddressCode)
            },
            IBind(rlPay) {
                // The dialog shows the current payable amount, and the picked type goes through
                // setPayType so the icon and payType stay in step.
                PayTypeDialog.show(
                    this,
                    PayMoney(ITools.valueDouble(order?.orderPayAmount)),
                    true
                ) {
                    setPayType(it)
                }
            },
            IBind(topBack) {
                remindBack()
            }

        )
    }

    /**
     * Holds the row's child views, so each lookup runs once per inflated row.
     */
    inner class ViewHolder(view: View) {
        var payGoodsImg: ImageView = view.findViewById(R.id.payGoodsImg)
        var goodsName: TextView = view.findViewById(R.id.goodsName)
        var goodsNo: TextView = view.findViewById(R.id.goodsNo)
        var moneySvip: TextView = view.findViewById(R.id.tv_money_svip)
        var moneyVip: TextView = view.findViewById(R.id.tv_money_vip)
        var goodsAttr: TextView = view.findViewById(R.id.goodsAttr)
        var goodsNumber: TextView = view.findViewById(R.id.goodsNumber)
        var tMoney: TextView = view.findViewById(R.id.tv_tmoney)
    }

    /**
     * Back uses the same path as the top back button, so an unpaid order triggers the warning.
     */
    override fun onBackPressed() {
        remindBack()
    }

    /**
     * Uses the same destination and flags as leaving from the remindBack dialog.
     */
    override fun paySuccess() {
        startActivity(
            OrderActivity::class.java,
            "intentWhich",
            200,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            true
        )
    }

    /**
     * Routes to remindBack, which warns if an order id exists and closes the screen otherwise.
     */
    override fun payCancelError() {
        remindBack()
    }

    override fun getLayoutId() = R.layout.activity_pay
}
