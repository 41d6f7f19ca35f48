/*
 * Lets a user choose which goods of an order to refund, how many of each and why, then submits the
 * request through the presenter. The order comes from the "order" intent extra. When a non-empty
 * "id" extra is present, the order is also fetched, and each arrival runs setOrderData, which
 * allocates the per-goods quantity and selection arrays and the reason flags. MultiDelegateAdapter
 * receives the quantity and selection arrays by reference and writes user edits into them, so
 * apply reads those edits directly. A successful submission returns to OrderActivity.
 */
package com.android.liqiang.ebuy.activity.order.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.liqiang.ebuy.utils.NoDoubleClickListener
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.android.framework.external.IBind
import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.activity.order.contract.RefundContract
import com.android.liqiang.ebuy.activity.order.model.RefundModel
import com.android.liqiang.ebuy.activity.order.presenter.RefundPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.OrderDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import kotlinx.android.synthetic.main.activity_refund.*

class RefundActivity : BasePresenterActivity<RefundPresenter, RefundModel>(), RefundContract.View {

    // Parcelable read from the "id" extra; a non-empty id triggers an order fetch through the
    // presenter.
    private var gId: ID? = null
    // Requested refund quantity per goods item, index-aligned with orderGoodsList; the same array
    // instance is given to MultiDelegateAdapter, which writes quantity edits into it.
    lateinit var mGoodsNum: IntArray
    private var mOrder: OrderDetailBean? = null
    // One flag per entry of reasons, at the same index.
    private lateinit var mReasonsSelected: BooleanArray
    // Goods selection flags, shared with the adapter by reference like mGoodsNum.
    private lateinit var mGoodsSelected: BooleanArray
    private lateinit var mGoodsAdapter: MultiDelegateAdapter
    // Price figure passed to the customer-service chat: the single item's goodsPrice for a
    // one-item order, otherwise the sum of all goodsPrice values.
    private var amount = 0.0


    companion object {
        /**
         * Intent extra key under which a serialized OrderDetailBean is expected.
         */
        const val order = "order"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refund
    }

    // Fixed refund reasons in display order; apply picks them by index from mReasonsSelected and
    // joins them with commas.
    private val reasons = arrayOf("商品买错了（颜色、型号、数量等弄错了）", "图片、产地、保质期等描述不符",
            "商品破损、变质", "生产日期、批号与卖家承诺不符", "效果不好/不喜欢", "订单不能按预计时间送达",
            "重复下单/误下单")

    override fun initView() {
        topTitle.text = "申请退款"
        gId = intent.getParcelableExtra<ID>("id")
        val orderSerializable = intent.getSerializableExtra(order)
        if (orderSerializable is OrderDetailBean) {
            mOrder = orderSerializable
        }
        // This fetch comes on top of the setOrderData call below, so the screen is first built
        // from the intent order and rebuilt when orderInfoSuccess arrives.
        if (!TextUtils.isEmpty(gId?.id)) {
            presenter.orderOrderInfo(gId?.id!!)
        }
        clicks(IBind(ll_reason_all) {
            // The row toggles the checkbox's selected state, which is separate from the checked
            // state used for select-all; only the selected state decides whether the other-reason
            // field is enabled and so included by apply.
            refunCheckbox.isSelected = !refunCheckbox.isSelected
            et_otherreason.isEnabled = refunCheckbox.isSelected
        }, IBind(refunCheckbox) {
            // Select-all copies the checkbox's checked state into every goods flag and rebinds all
            // rows so their checkboxes match.
            for (i in 0 until mGoodsSelected.size) {
                mGoodsSelected[i] = refunCheckbox.isChecked
            }
            mGoodsAdapter.notifyDataSetChanged()
        }, IBind(tv_single_apply) {
            apply()

        }, IBind(tv_multi_apply) {
            apply()
        }, IBind(tv_single_service) {
            toService()
        }, IBind(tv_multi_service) {
            toService()
        })

        setOrderData()


    }

    private fun toService() {
        // The chat gets the first goods item's name and image along with amount, the order id and
        // the order number.
        val orderGoods = mOrder?.orderGoodsList
        val orderGoodsBean = orderGoods!![0]
        ShopUtils.startShopChat(this@RefundActivity, ShopUtils.formatPrice(amount), "YOUR_CS_SETTING_ID",
                orderGoodsBean.goodsName, orderGoodsBean.goodsImgurl, mOrder?.orderId!!, mOrder?.orderNo, "1", { }
        ) { type -> openGoods(type) }
    }

    private fun apply() {
        // Clearing focus runs the quantity field's focus-loss listener, which copies a typed
        // quantity into mGoodsNum.
        currentFocus?.clearFocus()
        //商品id 申请数量
        val wholeOrderInfo = ArrayList<ArrayMap<String, String>>()
        var selectedGoods = false
        // Each selected item becomes one map; flags [true,false,true] with quantities [2,1,3] give
        // two maps with num "2" and "3" and those items' orderGoodsId, a missing id becoming an
        // empty string.
        for (i in mGoodsSelected.indices) {
            if (mGoodsSelected[i]) {
                var map: ArrayMap<String, String> = ArrayMap()
                map["num"] = ITools.valueString(mGoodsNum[i])
                map["orderGoodsId"] = mOrder?.orderGoodsList!![i].orderGoodsId ?: ""
                wholeOrderInfo.add(map)
                selectedGoods = true
            }
        }
        // Returns with a toast before any reason is built when no item is selected.
        if (!selectedGoods) {
            IToast.showText(this@RefundActivity, "请选择商品")
            return
        }

        var sb = StringBuilder()
        // With reasons 0 and 4 selected this yields the two texts each followed by a comma, before
        // any typed reason is appended.
        for (i in mReasonsSelected.indices) {
            if (mReasonsSelected[i]) {
                sb.append(reasons[i])
                sb.append(",")
            }
        }

        // Typed text counts only while the field is enabled, that is while the reason row has left
        // the checkbox selected.
        if (et_otherreason.isEnabled) {
            sb.append(et_otherreason.text)
        }
        // drop only the trailing separator, never the typed text
        var reason = if (sb.endsWith(",")) sb.substring(0, sb.length - 1) else sb.toString()

        presenter.refundOrderApply(reason, mOrder?.orderId!!, wholeOrderInfo)
    }

    private fun setOrderData() {
        if (mOrder != null) {
            val orderGoods = mOrder?.orderGoodsList

            // Arrays are reallocated on every call, so a second call after orderInfoSuccess
            // discards earlier selections and quantities and builds new adapters.
            mGoodsNum = IntArray(if (orderGoods == null) 0 else orderGoods.size)
            mGoodsSelected = BooleanArray(if (orderGoods == null) 0 else orderGoods.size)
            mReasonsSelected = BooleanArray(reasons.size)
            // A one-item order is preselected and shown in the single layout; its quantity starts
            // at the ordered goodsNum.
            if (orderGoods != null && orderGoods.size == 1) {//表示当前是单件
                mGoodsSelected[0] = true
                rl_single.visibility = View.VISIBLE
                rl_multi.visibility = View.GONE
                mGoodsNum[0] = orderGoods[0].goodsNum
                val orderGoodsBean = orderGoods[0]
                amount = ITools.valueDouble(orderGoodsBean.goodsPrice)
            } else {
                amount = 0.0
                // goodsPrice values "10.5" and "4" give amount 14.5; prices are summed without
                // multiplying by quantity.
                for (a in orderGoods!!.indices) {
                    mGoodsNum[a] = orderGoods[a].goodsNum
                    amount += ITools.valueDouble(orderGoods[a].goodsPrice)
                }
                rl_single.visibility = View.GONE
                rl_multi.visibility = View.VISIBLE
            }

            // The callback keeps the select-all checkbox checked only while every item is
            // selected.
            mGoodsAdapter = MultiDelegateAdapter(this@RefundActivity, orderGoods, mGoodsNum, mGoodsSelected, {
                refunCheckbox.isChecked = it
            })
            rv_goods.layoutManager = LinearLayoutManager(this@RefundActivity, LinearLayoutManager.VERTICAL, false)
            mGoodsAdapter.bindToRecyclerView(rv_goods)


            var mReasonAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_refund_reason, reasons.toList()) {
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    var checkBox = helper?.getView<TextView>(R.id.tv_check)
                    // Row highlight comes from the flag at the row's adapter position.
                    checkBox?.isSelected = if (helper == null) {
                        mReasonsSelected[0]
                    } else {
                        mReasonsSelected[helper.adapterPosition]
                    }
                    helper?.itemView?.setOnClickListener {
                        // A tap flips the flag from the view's current state and rebinds that row
                        // so the highlight follows.
                        mReasonsSelected[helper.adapterPosition] = !checkBox!!.isSelected
                        notifyItemChanged(helper.adapterPosition)
                    }
                    helper?.setText(R.id.tv_reason, item)
                }
            }
            rv_reason.layoutManager = LinearLayoutManager(this@RefundActivity, LinearLayoutManager.VERTICAL, false)
            mReasonAdapter.bindToRecyclerView(rv_reason)
        }
    }

    // Binds goods rows for both layouts and keeps the shared mGoodsNum and mGoodsSelected arrays
    // in step with each row's quantity field and checkbox.
    class MultiDelegateAdapter(var context: Context, var myData: List<OrderDetailBean.OrderGoodsBean>, var mGoodsNum: IntArray,
                               var mGoodsSelected: BooleanArray, var checkAll: (Boolean) -> Unit) :
            BaseQuickAdapter<OrderDetailBean.OrderGoodsBean, BaseViewHolder>(myData) {
        var single = 0
        val multi = 1

        init {
            multiTypeDelegate = object : MultiTypeDelegate<OrderDetailBean.OrderGoodsBean>() {
                override fun getItemType(bean: OrderDetailBean.OrderGoodsBean?): Int {
                    // The type depends on list size, not on the item: every row uses the single
                    // layout when there is exactly one item, otherwise every row uses the multi
                    // layout.
                    return if (myData.size != 1) multi else single
                }
            }
            multiTypeDelegate.registerItemType(single, R.layout.item_order_apply)
            multiTypeDelegate.registerItemType(multi, R.layout.item_order_multi)
        }

        override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.OrderGoodsBean?) {
            val imageView = helper?.getView<ImageView>(R.id.iv_pic)!!
            AppUtils.loadWithAppOptions(AppUtils.loadImage(imageView, item?.goodsImgurl), R.drawable.app_bg_rectangle_gray, false, imageView)
            // The quantity field and checkbox are filled from the shared arrays, so recycled rows
            // show the stored edits rather than stale view state.
            helper?.setText(R.id.goodsTitle, item?.goodsName)
                    ?.setText(R.id.tv_price, ShopUtils.formatPrice(ITools.valueDouble(item?.goodsPrice)) + "元")
                    ?.setText(R.id.tv_property, item?.attr())
                    ?.setText(R.id.goodsNum, AppUtils.newBuilderOf("x ").append(item?.goodsNum).toString())
                    ?.setText(R.id.et_applynum, ITools.valueString(mGoodsNum[helper.adapterPosition]))
                    ?.setChecked(R.id.refunCheckbox, mGoodsSelected[helper.adapterPosition])

            val etApplyNum = helper!!.getView<EditText>(R.id.et_applynum)
            helper?.getView<ImageView>(R.id.img_add)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // Passes 0 here and 1 for the sub button; after the adjustment the field's
                    // value is copied into mGoodsNum and the row is rebound.
                    ShopUtils.adjustQuantityWithLimit(item?.buyNum!!, etApplyNum!!, 0, item?.goodsNum!!)
                    // adapterPosition is RecyclerView.NO_POSITION (-1) when the row is not bound,
                    // so writes are bounds-checked.
                    if (helper.adapterPosition >= 0 && helper.adapterPosition < mGoodsNum.size) {
                        mGoodsNum[helper.adapterPosition] = ITools.valueInt(etApplyNum!!.text.toString().trim())
                        notifyItemChanged(helper.adapterPosition)
                    }
                }
            })
            helper?.getView<ImageView>(R.id.img_sub)?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    ShopUtils.adjustQuantityWithLimit(item?.buyNum!!, etApplyNum!!, 1, item?.goodsNum!!)
                    if (helper.adapterPosition >= 0 && helper.adapterPosition < mGoodsNum.size) {
                        mGoodsNum[helper.adapterPosition] = ITools.valueInt(etApplyNum!!.text.toString().trim())
                        notifyItemChanged(helper.adapterPosition)
                    }
                }
            })

            etApplyNum?.setOnEditorActionListener { v, actionId, event ->
                var numInput = ITools.valueInt(v.text)
                // Done, next, go or an Enter key event commit the typed value through
                // setPackagedQuantityLimited with buyNum and goodsNum, store it and hide the
                // keyboard; returning true consumes the action, while false leaves other actions
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        event != null && KeyEvent.KEYCODE_ENTER == event.keyCode) {
                    val inputMethodManager = v.context.getSystemService(
                            Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (inputMethodManager.isActive) {
                        ShopUtils.setPackagedQuantityLimited(context, numInput, item?.buyNum!!, etApplyNum, item?.goodsNum!!)
                        if (helper!!.adapterPosition >= 0 && helper.adapterPosition < mGoodsNum.size) {
                            mGoodsNum[helper.adapterPosition] = ITools.valueInt(etApplyNum!!.text.toString().trim())
                            notifyItemChanged(helper.adapterPosition)
                        }
                        //软键盘关闭
                        inputMethodManager.hideSoftInputFromWindow(v.applicationWindowToken,
                                0)
                    }
                    true
                } else {
                    false
                }
            }

            // On focus loss, an empty value or one above goodsNum resets the text to buyNum. The
            // field value is then copied into mGoodsNum.
            etApplyNum?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etApplyNum.text.toString().trim()) ||
                            ITools.valueInt(etApplyNum.text.toString().trim()) > item?.goodsNum!!) {
                        etApplyNum.setText(ITools.valueString(item?.buyNum))
                    }
                    if (helper.adapterPosition >= 0 && helper.adapterPosition < mGoodsNum.size) {
                        mGoodsNum[helper.adapterPosition] = ITools.valueInt(etApplyNum.text.toString().trim())
                    }
                }
            }
            // Only multi rows attach a per-item checkbox listener.
            if (helper != null && helper.itemViewType == multi) {
                val refunCheckbox = helper.getView<CheckBox>(R.id.refunCheckbox)
                refunCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                    mGoodsSelected[helper.adapterPosition] = isChecked
                    // After recording this row, the loop recomputes whether all flags are true and
                    // reports it through checkAll; the local variable shadows the listener's
                    // parameter.
                    var isChecked = true
                    for (b in mGoodsSelected) {
                        if (!b) {
                            isChecked = false
                            break
                        }
                    }
                    checkAll(isChecked)
                }

            }
        }
    }


    // Replaces the intent order with the fetched one and rebuilds the screen from it.
    override fun orderInfoSuccess(order: IData<OrderDetailBean>) {
        mOrder = order.data
        setOrderData()

    }

    // Returns to OrderActivity with "intentWhich" set to 5 and FLAG_ACTIVITY_CLEAR_TOP.
    override fun refundOrderSuccess() {
        startActivity(OrderActivity::class.java, "intentWhich", 5,
                Intent.FLAG_ACTIVITY_CLEAR_TOP, true)
    }


}
