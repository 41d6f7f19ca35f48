/*
 * Shopping cart screen. It loads the cart through the presenter and shows each line with a
 * checkbox and quantity buttons. It keeps a running total of the checked valid lines and shows a
 * guess list of goods below. The check marks live on the CartBean objects in cartList, so
 * chosenIds, updateTotal and the all-box all read them straight from that list. Each load keeps
 * earlier checks by goodsCarId and then requests the guess list from the cart's model ids.
 * Quantity changes and deletes go to the server first, and the list changes only in their success
 * callbacks.
 */
package com.android.liqiang.ebuy.fragment.home.view

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import app.dialog.ConfirmDialog

import com.android.framework.external.ID
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.order.view.PayActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.CartBean
import com.android.liqiang.ebuy.data.bean.CommonBean
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.fragment.home.contract.CartContract
import com.android.liqiang.ebuy.fragment.home.model.CartModel
import com.android.liqiang.ebuy.fragment.home.presenter.CartPresenter

/**
 * 购物车：首页第4个标签（mode 为 true）与 CartActivity（mode 为 false，带返回键）共用。
 * 勾选的商品结算时以 ID(1, "id1|id2") 打开 PayActivity。
 */
class CartFragment : BasePresenterFragment<CartPresenter, CartModel>(), CartContract.View, OnRefreshListener {

    /**
     * Backing list given to cartAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    private val cartList = ArrayList<CartBean>()

    private lateinit var cartAdapter: BaseQuickAdapter<CartBean, BaseViewHolder>
    private lateinit var guessAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart
    }

    override fun getRefreshLayout(): RefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun initView() {
        // Missing arguments count as true, the layout without a back button.
        val mode = arguments?.getBoolean("mode", true) ?: true
        val back = requireView().findViewById<View>(R.id.topBack)
        back.visibility = if (mode) View.GONE else View.VISIBLE
        back.setOnClickListener { (context as Activity).finish() }
        requireView().findViewById<TextView>(R.id.topTitle).text = "购物车"
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        cartAdapter = object : BaseQuickAdapter<CartBean, BaseViewHolder>(R.layout.item_cart, cartList) {
            override fun convert(helper: BaseViewHolder, item: CartBean) {
                val position = helper.adapterPosition
                ImageLoader.loadImage(helper.getView<ImageView>(R.id.iv_goods), item.goodsImgUrl, R.mipmap.icon_default_square)
                helper.setText(R.id.tv_name, ITools.valueString(item.goodsName))
                    .setText(R.id.tv_attr, item.attribute())
                    .setText(R.id.tv_price, ShopUtils.concat("¥", ShopUtils.formatPriceForUser(item.goodsPrice)))
                    .setText(R.id.tv_num, item.count().toString())
                val check = helper.getView<CheckBox>(R.id.cb_choose)
                // 失效商品不可勾选
                check.isEnabled = item.getIsError() == 0
                // The view is recycled, so the old listener is removed first. Otherwise setting
                // isChecked for this item would run the previous item's listener and change that
                // item's choice and the total.
                check.setOnCheckedChangeListener(null)
                check.isChecked = item.isChoose(0)
                check.setOnCheckedChangeListener { _, isChecked ->
                    item.setChoose(0, isChecked)
                    updateTotal()
                }
                helper.getView<View>(R.id.tv_sub).setOnClickListener {
                    // Minus stops at 1 and plus at 999. The list is not touched here;
                    // onNumberSuccess writes the new count once the server accepts it, using the
                    // position captured at bind time.
                    if (item.goodsNum > 1) presenter.goodsCarNumber(ITools.valueString(item.goodsCarId), item.goodsNum - 1, position)
                }
                helper.getView<View>(R.id.tv_add).setOnClickListener {
                    if (item.goodsNum < 999) presenter.goodsCarNumber(ITools.valueString(item.goodsCarId), item.goodsNum + 1, position)
                }
            }
        }
        val rvCart = requireView().findViewById<RecyclerView>(R.id.rv_cart)
        rvCart.layoutManager = LinearLayoutManager(context)
        rvCart.isNestedScrollingEnabled = false
        cartAdapter.bindToRecyclerView(rvCart)
        cartAdapter.setOnItemClickListener { _, _, position ->
            openGoods(ITools.valueString(cartList[position].modelId))
        }

        guessAdapter = object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.adapter_recommend) {
            override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
                // OR keeps the paint's existing flags while adding the strike-through on the
                // market price.
                helper.getView<TextView>(R.id.tv_market).paint.flags = helper.getView<TextView>(R.id.tv_market).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                ImageLoader.loadImage(helper.getView(R.id.iv_goods_img), item.imgurl, R.mipmap.icon_place_holder)
                helper.setText(R.id.tv_goods, ITools.valueString(item.modelName))
                    .setText(R.id.tv_saled, "已售" + item.saleNum + "件")
                    .setText(R.id.tv_market, ShopUtils.concat("¥", ShopUtils.formatPrice(item.marketPrice)))
                    .setText(R.id.tv_vip, ShopUtils.formatPriceForUser(item.sellPrice))
                    .setText(R.id.tv_svip, ShopUtils.formatPriceForUser(item.platinumPrice))
            }
        }
        val rvGuess = requireView().findViewById<RecyclerView>(R.id.rv_guess)
        rvGuess.layoutManager = GridLayoutManager(context, 2)
        rvGuess.isNestedScrollingEnabled = false
        guessAdapter.bindToRecyclerView(rvGuess)
        // The guess list is owned by the adapter through setNewData, so the item is read from the
        // adapter rather than a field.
        guessAdapter.setOnItemClickListener { adapter, _, position ->
            openGoods(ITools.valueString((adapter.getItem(position) as GoodsListBean).id))
        }

        val checkAll = requireView().findViewById<CheckBox>(R.id.cb_all)
        checkAll.setOnClickListener {
            // By the time the click arrives the box has already toggled, so each valid line copies
            // its new state; invalid lines keep theirs. updateTotal then re-derives the all-box
            // from the lines.
            cartList.forEach { if (it.getIsError() == 0) it.setChoose(0, checkAll.isChecked) }
            cartAdapter.notifyDataSetChanged()
            updateTotal()
        }
        clicks(requireView().findViewById<View>(R.id.tv_settle)) {
            val ids = chosenIds()
            if (ids.isEmpty()) {
                IToast.showText(context as Activity, "请选择要结算的商品")
            } else {
                val bundle = Bundle()
                // The chosen cart ids are joined by "|", e.g. ids 12 and 15 give "12|15".
                bundle.putParcelable("id", ID(1, ids.joinToString("|")))
                startActivity(PayActivity::class.java, bundle)
            }
        }
        clicks(requireView().findViewById<View>(R.id.tv_delete)) {
            val ids = chosenIds()
            if (ids.isEmpty()) {
                IToast.showText(context as Activity, "请选择要删除的商品")
            } else {
                // Nothing is removed until the dialog is confirmed; the list then reloads through
                // onDeleteSuccess.
                ConfirmDialog.show(context as Activity, CommonBean("温馨提示", "确认删除选中的商品吗？", "删除", "取消")) {
                    presenter.goodsCarDelete(ids)
                }
            }
        }
        // 首页标签切换时由 HomeActivity 刷新；CartActivity 里没有 ViewPager 的可见通知，打开即加载
        if (!mode) refresh()
    }

    /**
     * Only lines with getIsError 0 that are checked count, so an invalid line is never settled or
     * deleted even if it was checked before.
     */
    private fun chosenIds(): ArrayList<String> {
        val ids = ArrayList<String>()
        cartList.forEach { if (it.getIsError() == 0 && it.isChoose(0)) ids.add(ITools.valueString(it.goodsCarId)) }
        return ids
    }

    private fun updateTotal() {
        var total = 0.0
        // Price times quantity over valid checked lines. For example, 2 × 19.9 plus 1 × 5.0 gives
        // 44.8 before formatting.
        cartList.forEach { if (it.getIsError() == 0 && it.isChoose(0)) total += it.goodsPrice * it.goodsNum }
        requireView().findViewById<TextView>(R.id.tv_total).text = ShopUtils.concat("¥", ShopUtils.formatPriceForUser(total))
        val valid = cartList.filter { it.getIsError() == 0 }
        // The isNotEmpty test is needed because all() on an empty list is true. Without it, a cart
        // with no valid lines would show the all-box checked.
        requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = valid.isNotEmpty() && valid.all { it.isChoose(0) }
    }

    override fun refresh() {
        presenter.goodsCarGoods()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onGoodsSuccess(data: IData<MutableList<CartBean>>) {
        // 刷新后保留原有的勾选
        val chosen = chosenIds()
        // chosenIds must run before the clear, because the choices sit on the old CartBean
        // objects. Matching by goodsCarId carries them to the new objects, and lines that have
        // become invalid drop out.
        cartList.clear()
        data.data?.forEach {
            it.init()
            it.setChoose(0, chosen.contains(ITools.valueString(it.goodsCarId)))
            cartList.add(it)
        }
        cartAdapter.notifyDataSetChanged()
        requireView().findViewById<View>(R.id.tv_empty).visibility = if (cartList.isEmpty()) View.VISIBLE else View.GONE
        updateTotal()
        val modelIds = HashSet<Int>()
        // The set removes repeats when several lines share one model.
        cartList.forEach { modelIds.add(it.modelId.toInt()) }
        // Requested only after the cart arrives, because it is keyed on the cart's model ids.
        presenter.guessFindTGoodsGuessList(modelIds, 1, 2)
    }

    override fun onGuessFindTGoodsGuessList(data: IData<MutableList<GoodsListBean>>) {
        guessAdapter.setNewData(data.data)
    }

    override fun onNumberSuccess(data: IData<Int>, row: Int, count: Int) {
        // row 为新的数量，count 为列表位置
        if (count in cartList.indices) {
            cartList[count].goodsNum = row
            cartAdapter.notifyItemChanged(count)
            updateTotal()
        }
    }

    override fun onNumberError() {
        // After a failed change the whole cart reloads, so the shown counts match the server
        // again.
        refresh()
    }

    override fun onDeleteSuccess() {
        IToast.showText(context as Activity, "删除成功")
        // The reload rebuilds the list, the total and the guess list without the deleted lines.
        refresh()
    }
}
