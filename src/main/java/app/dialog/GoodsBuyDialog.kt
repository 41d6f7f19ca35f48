/*
 * Builds the bottom purchase sheet for a product. It lists the product's variants as radio
 * buttons, shows the chosen variant's price, image and number, edits the quantity, and routes buy,
 * cart, service and shop taps to caller-supplied callbacks. The chosen variant lives in the
 * companion's static goods field, shared by every instance. Launcher.show seeds it, while onCreate
 * and variant taps replace it. The quantity is written back into it before pay, add-to-cart or
 * dismissal, so callers read it through currentGoods. The dialog registers with IBus when created
 * and unregisters on dismiss.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ui.ShopUtils
import app.util.AppUtils
import com.android.framework.util.IBus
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
class GoodsBuyDialog(
    mContext: Context,
    detail: GoodsDetailBean?,
    dis: () -> Unit,
    toService: () -> Unit,
    addCart: () -> Unit,
    goPay: () -> Unit,
    addShopMall: () -> Unit,
    visitorRemind: () -> Unit,
    customMode: Boolean,
) : BaseDialog(mContext) {

    /**
     * Constructor arguments are kept in fields so the nested ClickListener can reach them through
     * its owner reference.
     */
    private var mContext = mContext
    private var goodsDetail = detail
    private var customMode = customMode
    private var addShopMallAction = addShopMall
    private var dismissAction = dis
    private var serviceAction = toService
    private var addCartAction = addCart
    private var goPayAction = goPay
    private var visitorRemindAction = visitorRemind


    /**
     * Undoes the IBus.register made in onCreate.
     */
    override fun dismiss() {
        super.dismiss()
        IBus.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IBus.register(this)
        setContentView(R.layout.ebuy_dialog_goods_buy)
        setWindow(
            Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT,
            getDimension(context, R.dimen.goodsDetailDialogHeight),
            false
        )
        findViewById<TextView>(R.id.close).setOnClickListener(ClickListener(4, this))
        // Whatever closes the dialog, the typed quantity is stored on the current variant before
        // the caller's dismiss callback runs, so that callback sees the edited number.
        setOnDismissListener {
            goods?.goodsNumber =
                ITools.valueInt(findViewById<EditText>(R.id.goodsNumber).text.toString().trim())
            dismissAction()
        }
        // This relies on Launcher.show having assigned goods before show() ran onCreate.
        findViewById<EditText>(R.id.goodsNumber).setText(ITools.valueString(goods?.goodsNumber))
        findViewById<RelativeLayout>(R.id.minusTv).setOnClickListener(
            ClickListener(5, this)
        )
        findViewById<RelativeLayout>(R.id.plusTv).setOnClickListener(ClickListener(6, this))

        // Done, Next and Enter pass the typed value, the detail's buyNum (1 when absent) and the
        // field to ShopUtils.setPackagedQuantity, then hide the keyboard and consume the event.
        // Any other action returns false, so default handling continues.
        findViewById<EditText>(R.id.goodsNumber).setOnEditorActionListener { textView, i, keyEvent ->

            val quantity: Int =
                ITools.valueInt(textView!!.text.toString())
            if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT || ((keyEvent != null) && (KeyEvent.KEYCODE_ENTER == keyEvent!!.keyCode))) // 判断是否是完成、下一步或回车键
            {
                // 隐藏软键盘
                val imm =
                    textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    ShopUtils.setPackagedQuantity(
                        mContext,
                        quantity,
                        goodsDetail?.buyNum ?: 1,
                        findViewById<EditText>(R.id.goodsNumber)
                    )
                    imm.hideSoftInputFromWindow(textView.applicationWindowToken, 0)
                }
                return@setOnEditorActionListener true
            }
            false
        }
        val lp = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels, giving each variant chip 10 px on every side.
        lp.setMargins(10, 10, 10, 10)
        // Each variant gets one radio button, whose id is its list index and whose tag is its
        // GoodsBean; action 7 reads that tag back on tap. An empty list gives the range 0..-1, so
        // no buttons are added.
        goodsDetail?.goods!!.apply {
            val range = indices
            for (i in range.first..range.last) {

                val radioButton1 = LayoutInflater.from(context)
                    .inflate(
                        R.layout.ebuy_item_goods_dialog_attr_layout,
                        null
                    ) as RadioButton
                radioButton1.id = i
                radioButton1.text = " " + this[i].attr() + " "
                radioButton1.tag = this[i]

                findViewById<IRadio>(R.id.attrContent).addView(radioButton1, lp)
                radioButton1.setOnClickListener(ClickListener(7, this@GoodsBuyDialog))
                // The variant whose id equals the detail's id is preselected and replaces the
                // goods set by Launcher.show. It is checked in the group only if enabled, but
                // goods and the display switch to it either way.
                if (this@GoodsBuyDialog.goodsDetail?.id == this[i].id) {
                    if (radioButton1.isEnabled)
                        findViewById<IRadio>(R.id.attrContent).check(radioButton1.id)
                    goods = this[i]
                    setGoods()
                }
            }
        }
        findViewById<TextView>(R.id.buyNormal).setOnClickListener(ClickListener(8, this))
        findViewById<TextView>(R.id.addCarts).setOnClickListener(ClickListener(9, this))
        findViewById<LinearLayout>(R.id.ll_cart).setOnClickListener(ClickListener(10, this))
        findViewById<LinearLayout>(R.id.llService).setOnClickListener(ClickListener(0, this))
        findViewById<LinearLayout>(R.id.ll_custom_service).setOnClickListener(
            GoodsBuyDialog.ClickListener(
                1,
                this@GoodsBuyDialog
            )
        )
        findViewById<LinearLayout>(R.id.ll_custom_add).setOnClickListener(
            ClickListener(2, this)
        )

        // A roleLevel of -1 leaves both bars as laid out and shows the single button wired to the
        // visitor callback. Other levels show the custom bar when customMode is set and the normal
        // bar otherwise.
        if (EbuyApp.roleLevel != -1) {
            if (customMode) {
                findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_custom).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_custom).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.singleBuy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.singleBuy).setOnClickListener(
                ClickListener(
                    3,
                    this
                )
            )

        }
        val cartNumber = EbuyApp.cartNumber

        // The cart badge appears only for a nonzero count; for example, 3 shows "3", while zero
        // hides it.
        if (cartNumber != 0) {
            findViewById<TextView>(R.id.cartsNumber).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cartsNumber).text =
                ITools.valueString(cartNumber)
        } else {
            findViewById<TextView>(R.id.cartsNumber).visibility = View.GONE

        }
        EbuyApp.cartNumber = cartNumber
    }

    /**
     * Every clickable in the sheet shares this class. The action code picks the behaviour, and
     * owner supplies the dialog's fields and callbacks.
     */
    class ClickListener internal constructor(private val action: Int, private val owner: GoodsBuyDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                // Codes 0 and 1 both call serviceAction, coming from llService and
                // ll_custom_service respectively.
                0 -> {
                    owner.serviceAction()
                }
                1 -> owner.serviceAction()
                2 -> owner.addShopMallAction()
                3 -> owner.visitorRemindAction()
                4 -> {
                    owner.dismiss()
                }
                // Minus and plus both call ShopUtils.adjustQuantity with the detail's buyNum (1
                // when absent). They differ only in the last argument: 0 here and 1 for plus.
                5 -> {
                    ShopUtils.adjustQuantity(
                        owner.goodsDetail?.buyNum ?: 1,
                        owner.findViewById<EditText>(R.id.goodsNumber),
                        0
                    )
                }
                6 -> {
                    ShopUtils.adjustQuantity(
                        owner.goodsDetail?.buyNum ?: 1,
                        owner.findViewById<EditText>(R.id.goodsNumber),
                        1
                    )
                }
                // Switches the shared variant to the tapped button's GoodsBean and refreshes
                // price, image and number.
                7 -> {
                    goods = v!!.tag as GoodsBean
                    owner.setGoods()
                }
                // The quantity is stored before goPayAction so the callback can read it from
                // currentGoods. Dismissing afterwards fires the dismiss listener, which stores it
                // again.
                8 -> {
                    GoodsBuyDialog.goods?.goodsNumber =
                        ITools.valueInt(owner.findViewById<EditText>(R.id.goodsNumber).text.toString().trim())
                    owner.goPayAction()
                    owner.dismiss()
                }
                9 -> {
                    goods?.goodsNumber =
                        ITools.valueInt(owner.findViewById<EditText>(R.id.goodsNumber).text.toString().trim())
                    owner.addCartAction()
                    owner.dismiss()
                }
                // This requires mContext to be a GoodsDetailActivity and the current variant to
                // have an id, which is passed to the cart screen under the key "id".
                10 -> {
                    (owner.mContext as GoodsDetailActivity).startActivity(
                        CartActivity::class.java,
                        "id",
                        goods?.id!!
                    )
                    owner.dismiss()
                }
            }
        }
    }

    /**
     * Shows the current variant. A roleLevel of 0 gets sellPrice, and every other level, including
     * -1, gets platinumPrice. The image loads with a placeholder, and the goods number is written
     * into attrNo.
     */
    fun setGoods() {
        if (EbuyApp.roleLevel != 0) {
            findViewById<TextView>(R.id.attrMoney).text =
                ShopUtils.formatPriceForUser(goods?.platinumPrice)
        } else {
            findViewById<TextView>(R.id.attrMoney).text =
                ShopUtils.formatPriceForUser(goods?.sellPrice)
        }

        AppUtils.loadWithAppOptions(
            AppUtils.loadImage(
                findViewById<ImageView>(R.id.goodsImg),
                goods?.imgurl!!
            ),
            R.drawable.ebuy_placehover,
            false,
            findViewById<ImageView>(R.id.goodsImg)
        )
        AppUtils.appendAndSetText(
            AppUtils.newBuilderDup(
                findViewById<TextView>(R.id.attrNo),
                "attrNo", "商品编号"
            ), goods?.goodsNo, this.findViewById<TextView>(R.id.attrNo)
        )
    }

    companion object Launcher {
        /**
         * Because this is static, it outlives each dialog and is shared by all instances;
         * currentGoods exposes it read-only.
         */
        private var goods: GoodsBean? = null
        val currentGoods: GoodsBean?
            get() = goods

        fun show(
            context: Context,
            goodsDetail: GoodsDetailBean?,
            dismiss: () -> Unit,
            toService: () -> Unit,
            addCart: () -> Unit,
            goPay: () -> Unit,
            addShopMall: () -> Unit,
            visitorRemind: () -> Unit,
            customMode: Boolean
        ) {
            val dialog = GoodsBuyDialog(
                context, goodsDetail, dismiss, toService, addCart,
                goPay, addShopMall, visitorRemind, customMode
            )
            // This is set after construction but before show(), so onCreate starts from this
            // variant and may then replace it with the one matching the detail's id.
            goods = goodsDetail?.current()

            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }
}
