/*
 * Shows a bottom-sheet dialog where the user picks a goods variant and a quantity, then hands buy,
 * add-to-cart, cart, service and shop-mall actions back to callbacks supplied by the caller. The
 * static show method builds the dialog and seeds the shared current variant before onCreate runs.
 * onCreate inflates the layout, registers on the event bus, adds one radio button per variant and
 * wires every button. The chosen variant lives in the companion's current field, which setGoods
 * reads to refresh price, image and number. The typed quantity is copied into current before each
 * outgoing callback, and dismiss ends the bus subscription.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.otto.Subscribe
import app.util.AppUtils
import app.chat.ui.ShopUtils

import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ITools
import com.android.framework.wedgit.IRadio
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.CartActivity
import com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity
import com.android.liqiang.ebuy.base.BaseDialog
import com.android.liqiang.ebuy.data.bean.GoodsBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean

@SuppressLint("SetTextI18n")
class AttributeDialog(
    var mContext: Context,
    var showNumber: Boolean,
    private var bean: GoodsDetailBean?,
    private var dis: () -> Unit,
    private var toService: () -> Unit,
    private var addCart: () -> Unit,
    private var goPay: () -> Unit,
    private var addShopMall: () -> Unit,
    private var visitorRemind: () -> Unit,
    private var isScoreMall: Boolean
) : BaseDialog(mContext) {
    companion object {
        /**
         * Shared by every instance and writable only inside this class; it holds the selected
         * variant so that callers can read it after a callback fires.
         */
        var current: GoodsBean? = null
            private set

        fun show(
            context: Context,
            showNumber: Boolean,
            bean: GoodsDetailBean?,
            dismiss: () -> Unit,
            toService: () -> Unit,
            addCart: () -> Unit,
            goPay: () -> Unit,
            addShopMall: () -> Unit,
            visitorRemind: () -> Unit,
            isScoreMall: Boolean
        ) {
            val dialog =
                AttributeDialog(context, showNumber, bean, dismiss, toService, addCart, goPay, addShopMall, visitorRemind, isScoreMall)
            // Set before show so that onCreate can fill the quantity field from it; a null bean
            // leaves current null.
            current = bean?.current()
            // The dialog was just created, so it is not showing yet and this branch runs.
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }


    /**
     * A count of zero hides the badge; any other count is shown. The count is also stored
     * app-wide, so the next dialog opens with the same badge.
     */
    private fun changeCart(cartNumber: Int) {
        if (cartNumber != 0) {
            findViewById<TextView>(R.id.cartsNumber).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cartsNumber).text = ITools.valueString(cartNumber)
        } else {
            findViewById<TextView>(R.id.cartsNumber).visibility = View.GONE
        }

        EbuyApp.cartNumber = cartNumber
    }

    private fun setGoods() {
        // Any non-zero role level, including -1, shows platinumPrice; only level 0 shows
        // sellPrice.
        if (EbuyApp.roleLevel != 0) {
            findViewById<TextView>(R.id.attrMoney).text =
                ShopUtils.formatPriceForUser(current?.platinumPrice)
        } else {
            findViewById<TextView>(R.id.attrMoney).text =
                ShopUtils.formatPriceForUser(current?.sellPrice)
        }
        // Needs current and its imgurl to be non-null, because the !! throws otherwise, so call
        // this only after a variant is assigned.
        findViewById<ImageView>(R.id.goodsImg).let {
            AppUtils.showImage(
                AppUtils.loadImage(
                    it,
                    current?.imgurl!!
                ),
                R.mipmap.pop_placeholder, false, it
            )
        }
        findViewById<TextView>(R.id.attrNo).let {
            AppUtils.appendAndSetText(
                AppUtils.newBuilderAfterSet(
                    it,
                    "attrNo",
                    "商品编号"
                ),
                current?.goodsNo,
                it
            )
        }
    }

    /**
     * Reacts only to bus events tagged "carNumber", whose payload is cast to Int as the new cart
     * count; other tags are ignored.
     */
    @Subscribe
    fun carNumber(event: IEvent) {
        if (event.mTag == "carNumber") {
            changeCart(event.mObj as Int)
        }
    }

    /**
     * Undoes the IBus.register in onCreate, so the dialog stops receiving cart events once it is
     * closed.
     */
    override fun dismiss() {
        super.dismiss()
        IBus.unregister(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        IBus.register(this)
        setContentView(R.layout.dialog_goods_detail_attr)
        setWindow(
            Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimension(context, R.dimen.m_pop_height),
            false
        )
        findViewById<RelativeLayout>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<RelativeLayout>(R.id.sure).setOnClickListener {
            dismiss()
        }
        if (showNumber) {
            findViewById<RelativeLayout>(R.id.rlNumber).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlNumber).visibility = View.GONE
        }
        // Runs on every close, including close and sure. It copies the typed quantity into current
        // and then notifies the caller through dis.
        setOnDismissListener {
            if (current != null) {
                current?.goodsNumber = ITools.valueInt(findViewById<EditText>(R.id.goodsNumber).text.toString().trim())

            }
            dis.invoke()
        }
        // Starts from the quantity already stored on the variant that show put into current.
        findViewById<EditText>(R.id.goodsNumber).setText(
            ITools.valueString(
                current?.goodsNumber
            )
        )
        // Both step buttons pass the bean's buyNum, or 1 when it is absent, with 0 for the minus
        // button and 1 for the plus button below.
        findViewById<RelativeLayout>(R.id.minusTv).setOnClickListener {
            ShopUtils.adjustQuantity(
                bean?.buyNum ?: 1,
                findViewById<EditText>(R.id.goodsNumber),
                0
            )
        }
        findViewById<RelativeLayout>(R.id.plusTv).setOnClickListener {
            ShopUtils.adjustQuantity(
                bean?.buyNum ?: 1,
                findViewById<EditText>(R.id.goodsNumber),
                1
            )
        }
        // Apply the typed quantity when the keyboard's done, next or enter key is pressed
        findViewById<EditText>(R.id.goodsNumber).setOnEditorActionListener { v, actionId, event ->
            var value: Int = ITools.valueInt(v.text.toString())
            if (actionId == 6 || actionId == 5 || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                val mgr: InputMethodManager =
                    v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (mgr.isActive) {
                    // The value is parsed before the check, but it is only applied, and the
                    // keyboard hidden, while the input method is active. Returning true consumes
                    // the key, while other actions fall through as false.
                    ShopUtils.setPackagedQuantity(
                        mContext,
                        value,
                        bean?.buyNum ?: 1,
                        findViewById<EditText>(R.id.goodsNumber)
                    )

                    mgr.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                }
                return@setOnEditorActionListener true
            }
            false
        }

        val params = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )
        // These margins are raw pixel values, not dp.
        params.setMargins(10, 10, 10, 10)
        // One radio button per goods variant; the variant matching the detail is preselected
        val list = bean?.goods
        // Requires a bean with a goods list, because the !! throws otherwise. Each radio id is the
        // list index, so check(rb.id) selects by position.
        for (l in 0..(list!!.size - 1)) {
            val rb = LayoutInflater.from(context).inflate(
                R.layout.item_goods_detail_attr, null
            ) as RadioButton
            rb.id = l
            rb.text = " ${list[l].attr()} "
            rb.tag = list[l]
            findViewById<IRadio>(R.id.attrContent).addView(rb, params)
            rb.setOnClickListener {
                current = it.tag as GoodsBean
                setGoods()
            }
            // The variant whose id equals the detail's id becomes current even if its button is
            // disabled; if several match, the last one wins.
            if (bean?.id == list[l].id) {
                if (rb.isEnabled) {
                    findViewById<IRadio>(R.id.attrContent).check(rb.id)
                }
                current = list[l]
                setGoods()
            }
        }


        // The quantity is written before goPay so the callback sees it. dismiss then triggers the
        // listener, which writes it again and calls dis.
        findViewById<TextView>(R.id.buyNormal).setOnClickListener {
            if (current != null) {
                current?.goodsNumber = ITools.valueInt(findViewById<EditText>(R.id.goodsNumber).text.toString().trim())
            }
            goPay.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.addCarts).setOnClickListener {
            if (current != null) {
                current?.goodsNumber = ITools.valueInt(findViewById<EditText>(R.id.goodsNumber).text.toString().trim())
            }
            addCart.invoke()
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_cart).setOnClickListener {
            (mContext as GoodsDetailActivity).startActivity(
                CartActivity::class.java,
                "id",
                current?.id!!
            )
            dismiss()
        }

        // This button and the custom-service button below both lead to the same toService
        // callback.
        findViewById<LinearLayout>(R.id.llService).setOnClickListener {
            toService.invoke()


        }
        findViewById<LinearLayout>(R.id.ll_custom_service).setOnClickListener {

            toService.invoke()

        }
        findViewById<LinearLayout>(R.id.ll_custom_add).setOnClickListener {
            addShopMall.invoke()

        }
        // Role level -1 shows only the singleBuy button, which calls visitorRemind. Any other
        // level shows the custom bar for score-mall goods and the normal bar otherwise.
        if(EbuyApp.roleLevel!= -1){
            if(isScoreMall){
                findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_custom).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_custom).visibility = View.GONE
            }
        }else{
            findViewById<TextView>(R.id.singleBuy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.singleBuy).setOnClickListener {
                visitorRemind.invoke()
            }
        }

        // Seeds the badge from the stored app-wide count; later updates arrive through carNumber.
        changeCart(EbuyApp.cartNumber)

    }
}
