/*
 * Hosts a goods-management screen: a left category menu in a RecyclerView and a content area that
 * holds a GoodsManagerFragment for the chosen category. initView styles the title bar, builds the
 * menu adapter and then requests categories. categorySuccess shows the menu, refills the list and
 * opens either the first category or, when none came back, a fragment with null data. Taps move
 * the selection and rebind the menu, and an ON_CHANGE_GOODMANAGER_REFRESH event reloads the screen
 * from the start.
 */
package com.android.liqiang.ebuy.activity.integral.goodmanager.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.otto.Subscribe
import com.gyf.immersionbar.ImmersionBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter
import com.nineoldandroids.view.ViewPropertyAnimator

import com.android.framework.http.IData
import com.android.framework.util.IEvent
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.goodmanager.bean.GoodManagerBean
import com.android.liqiang.ebuy.activity.integral.goodmanager.contract.GoodManagerContract
import com.android.liqiang.ebuy.activity.integral.goodmanager.model.GoodManagerModel
import com.android.liqiang.ebuy.activity.integral.goodmanager.presenter.GoodManagerPresent
import com.android.liqiang.ebuy.base.BasePresenterActivity
import kotlinx.android.synthetic.main.activity_good_manager.*

class GoodManagerActivity : BasePresenterActivity<GoodManagerPresent, GoodManagerModel>(),
    GoodManagerContract.View {
    // Adapter position of the highlighted menu row. It is reset to 0 on each reload, so the
    // highlight matches the first category's fragment.
    private var selectItem = 0
    private val isOpen = true
    val grayBg = Color.parseColor("#F2F2F2")
    private var menuAdapter: BaseQuickAdapter<GoodManagerBean, BaseViewHolder>?= null
    // Backing list handed to the adapter. It is reused across reloads, so clicks index into the
    // current data.
    private val list = arrayListOf<GoodManagerBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_good_manager
    }
    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_eb4e4e)
            .navigationBarColor(R.color.color_f5f5f5)
            .statusBarDarkFont(true, 0f)
            .navigationBarDarkIcon(true, 0f)
            .init()
    }

    override fun initView() {
        topTitle.text = "礼物管理"
        topAll.setBackgroundColor(ContextCompat.getColor(this,R.color.color_eb4e4e))
		// The menu adapter is created before the request, so the category response has an adapter
		// to fill.
		initLeftMenu()
		requestData()
	}

    fun initLeftMenu() {
        categoryMenu.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        menuAdapter = object : BaseQuickAdapter<GoodManagerBean, BaseViewHolder>(R.layout.item_category_left) {
            override fun convert(helper: BaseViewHolder, item: GoodManagerBean) {
                helper.setText(R.id.leftName, item.categoryName)
                val llItem = helper.getView<LinearLayout>(R.id.llBg)
                // The selected row gets larger bold text and a visible marker. It also pulses,
                // fading to half opacity and growing 20% over 150 ms, then returning over 150 ms,
                // before its background turns white.
                if (selectItem == helper.adapterPosition) {
                    helper.getView<TextView>(R.id.leftName).textSize = 14f
                    val textPaint = helper.getView<TextView>(R.id.leftName).paint
                    textPaint.isFakeBoldText = true
                    helper.getView<ImageView>(R.id.ivSign).visibility = View.VISIBLE
                    ViewPropertyAnimator.animate(llItem).alpha(0.5f).scaleX(1.2f).scaleY(1.2f).setDuration(150)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                // The listener is cleared here because the second animation would
                                // otherwise end by calling this same handler again, repeating the
                                // pulse.
                                ViewPropertyAnimator.animate(llItem).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(150).setListener(null)
                                llItem.setBackgroundColor(Color.WHITE)
                            }
                        })
                } else {
                    // Other rows go back to normal text, a hidden marker and a gray background,
                    // which undoes styling left over in a reused holder.
                    helper.getView<TextView>(R.id.leftName).textSize = 12f
                    val textPaint = helper.getView<TextView>(R.id.leftName).paint
                    textPaint.isFakeBoldText = false
                    helper.getView<ImageView>(R.id.ivSign).visibility = View.INVISIBLE
                    llItem.setBackgroundColor(grayBg)
                }
            }
        }
        menuAdapter?.bindToRecyclerView(categoryMenu)
    }

    fun requestData(){
		presenter.category(EbuyApp.user.jfMallId,1)
	}

	override fun categorySuccess(data: IData<MutableList<GoodManagerBean>>) {
		ll_category_all.visibility = View.VISIBLE
		setCategoryData(data.data)
	}

	private fun setCategoryData(data:List<GoodManagerBean>?){
		list.clear()
		selectItem = 0
		// A null response leaves the list empty, which leads to replaceFragment(null) below.
		data?.forEach {
			list.add(it)
		}
		menuAdapter?.setNewData(list)
		// The click listener is reassigned on every load, and it reads list and selectItem at
		// click time.
		menuAdapter?.setOnItemClickListener { adapter, _, position ->
			selectItem = position
			// A full rebind is needed so that both the previously selected row and the new one
			// restyle.
			adapter.notifyDataSetChanged()
			replaceFragment(list[position])
		}
		if(data?.isNotEmpty()==true){
			replaceFragment(list[0])
		}else{
			replaceFragment(null)
		}
	}

	@Subscribe
	fun onEvent(event: IEvent) {
		when (event.mTag) {
            "ON_CHANGE_GOODMANAGER_REFRESH" -> {
                requestData()
            }
        }
    }

	// Each call builds a new fragment with the bean, which may be null, under "data". It passes
	// supplierId 1, the same value requestData sends, and replaces whatever flContent holds.
	fun replaceFragment(bean:GoodManagerBean?){
		val fragment = GoodsManagerFragment()
		val bundle = Bundle()
		bundle.putParcelable("data",bean)
		bundle.putInt("supplierId", 1)
		fragment.arguments = bundle
		supportFragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit()
	}

}
