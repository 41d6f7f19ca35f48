/*
 * Shows one goods item in an activity whose pager holds a single GoodsInfoFragment, so picking any
 * of the four tabs scrolls inside that fragment instead of changing pages. Intent extras set the
 * screen mode in initView and choose points or cash pricing in the edit dialogs. bind() sets the
 * buy button from stock and giftInfoVo, and its click opens EditGoodsDialog through setList or
 * setgiftInfoVoList. The dialog's confirm calls presenter.joinOrUpdate, whose joinOrUpdate
 * callback relabels the button and posts an update event. onNewIntent swaps in a fresh fragment,
 * and onStop halts autoplay and releases the video player.
 */
package com.android.liqiang.ebuy.activity.integral.goods.view

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.home.widget.ListPagerAdapter
import app.chat.ui.ShopUtils
import com.squareup.otto.Subscribe
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.android.framework.external.IBind
import com.android.framework.external.TabEntity
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.wedgit.IPager
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.goods.CartActivity
import com.android.liqiang.ebuy.activity.integral.goods.bean.Bean
import com.android.liqiang.ebuy.activity.integral.goods.contract.GoodsDetailContract
import com.android.liqiang.ebuy.activity.integral.goods.model.GoodsDetailModel
import com.android.liqiang.ebuy.activity.integral.goods.presenter.GoodsDetailPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommentBean
import com.android.liqiang.ebuy.data.bean.GoodsDetailBean
import com.flyco.tablayout.CommonTabLayout
import kotlinx.android.synthetic.main.activity_goods_detail.*
import java.util.ArrayList

class GoodsDetailActivity : BasePresenterActivity<GoodsDetailPresenter, GoodsDetailModel>(false), GoodsDetailContract.View, OnTabSelectListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys; whichScoreMall and whichCustomArea are also matched against the value of
     * the "intentWhich" extra, so their strings double as mode values.
     */
    companion object {
        const val goodsId = "goodsId"
        const val sellerId = "sellerId"
        const val categoryId = "categoryId"
        const val whichScoreMall = "whichScoreMall"
        const val modelId = "modelId"
        const val whichCustomArea = "whichCustomArea"
        const val mailType = "mailType"
        const val whichSelected = "whichSelected"
    }
    /**
     * Becomes true only in initView, when the mode is whichScoreMall and roleLevel is not -1;
     * other classes can read it but not set it.
     */
    var isScoreMall = false
        private set
    var mIntentWhich: String? = null
    val fragments = ArrayList<Fragment>()
    /**
     * Read only by onPageSelected; while it stays 0, page 0 keeps the title bar transparent.
     */
    private var mTop: Int = 0
    private var pf: Float = 0f

    override fun getLayoutId(): Int
        = R.layout.activity_goods_detail

    override fun initView() {
        val intent = intent
        // The fragment gets the activity's whole extras bundle as its arguments, so it sees the
        // same keys, such as goodsId.
        goodsInfo = GoodsInfoFragment()
        //设置eatra参数
        goodsInfo.arguments = intent.extras
        fragments.add(goodsInfo)
        val titles =  arrayOf("商品","详情")
        vp_content.adapter = ListPagerAdapter(supportFragmentManager,fragments,titles )
        vp_content.setNoScroll(true)
        val mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("商品", 0, 0))
        mTabEntities.add(TabEntity("评价", 0, 0))
        mTabEntities.add(TabEntity("详情", 0, 0))
        mTabEntities.add(TabEntity("推荐", 0, 0))
        // Four tabs but one pager page: tab positions go to goodsInfo.scrollTo, never to the
        // pager.
        tl_tablayout.setTabData(mTabEntities)
        tl_tablayout.setOnTabSelectListener(this)
        // The bar is made visible but fully transparent; onPageSelected later sets its alpha to 0
        // or 1.
        rl_title_root.alpha = 0f
        rl_title_root.visibility = View.VISIBLE
        vp_content.addOnPageChangeListener(this)

        mIntentWhich = getIntent().getStringExtra("intentWhich")
        // With roleLevel -1 the mode is ignored and ll_custom_control keeps its layout default;
        // openCart also treats -1 specially.
        if (EbuyApp.roleLevel!=-1){
            when (mIntentWhich) {
                whichScoreMall -> {
                    isScoreMall = true
                    // A true whichSelected extra hides the controls, and a missing one defaults to
                    // false and shows them.
                    if(getIntent().getBooleanExtra(whichSelected,false)){
                        ll_custom_control.visibility = View.GONE
                    }else{
                        ll_custom_control.visibility = View.VISIBLE
                    }
                }
                whichCustomArea -> ll_custom_control.visibility = View.GONE
            }
        }
        clicks(IBind(iv_back) { finish() })


    }

    override fun eqgInfoSucess(data: IData<GoodsDetailBean>) {
    }

    override fun jxInfoSucess(data: IData<GoodsDetailBean>) {

    }

    override fun onCommentSelectGoodsCommentList(data: IData<List<CommentBean>>) {

    }

    lateinit var goodsInfo: GoodsInfoFragment

    /**
     * Returns to page 0 first so scrollTo acts on a visible fragment; for example, tab 2 gives
     * scrollTo(2).
     */
    private fun tabSelect(position: Int) {
        vp_content.setCurrentItem(0)
        goodsInfo.scrollTo(position)
    }

    fun onScrollChanged(scrollY: Int) {
    }

    override fun onTabSelect(position: Int) {
        tabSelect(position)
    }

    /**
     * Reselecting a tab scrolls again, so tapping the current tab jumps back to its section.
     */
    override fun onTabReselect(position: Int) {
        tabSelect(position)
    }


    /**
     * Swaps the add controls for the "selected" label.
     */
    fun addShopMallSuccess(){
        ll_custom_control.visibility = View.GONE
        tv_custom_selected.visibility = View.VISIBLE
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // For example, position 0 with mTop 0 gives alpha 0, and any other page gives alpha 1.
        rl_title_root.alpha = if (position == 0 && mTop <= 0) 0F else 1F
    }

    @Subscribe
    fun changeCart(iEvent: IEvent){
        if(iEvent.mTag == "carNumber"){
        }
    }

    fun bind(data: IData<GoodsDetailBean>) {
        // A null stock count throws before any view is changed.
        if(data.data?.storeNums==null)throw NullPointerException()
        // Zero stock disables the button. Otherwise the label says "edit" when giftInfoVo exists
        // and "add to my store" when it is null.
        if (data.data?.storeNums==0){
            tv_name.text ="礼品暂时无货"
            tv_name.setBackgroundColor(Color.TRANSPARENT)
            commonBuy.setEnabled(false)
            commonBuy.setClickable(false)
        } else {
            if (data.data?.giftInfoVo==null){
                tv_name.text ="加入到我的店铺"
            }else{
                tv_name.text ="编辑礼品"
            }
            tv_name.setBackgroundResource(R.drawable.bg_c60_dialog_buy_00e67c)
            commonBuy.setEnabled(true)
            commonBuy.setClickable(true)
        }
        // Each bind sets a new handler that captures this data; data.data was checked non-null
        // above. giftInfoVo picks which dialog builder runs.
        clicks(IBind(commonBuy) {
            val dataInfo = data.data!!
            if(dataInfo.giftInfoVo!=null){
                setgiftInfoVoList(dataInfo)
            }else{
                setList(dataInfo)
            }
        })
    }

    override fun joinOrUpdate(data: IData<Any>) {
        tv_name.text ="编辑礼品"
        showMsg("添加礼品成功")

        // Broadcasts on the bus so subscribers can reload the goods detail after a successful add
        // or update.
        IBus.post(IEvent("ON_UPDATE_GOOD_DETAIL","ON_UPDATE_GOOD_DETAIL"))

    }

    override fun onBackPressed() {
        // When the player manager reports that it handled back, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return
        }
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Runs every time the activity stops, not only when it finishes.
        goodsInfo.stopAutoPlay()
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets later intent reads, such as mailType and sellerId in
        // the dialog builders, see the new extras.
        setIntent(intent)
        goodsInfo = GoodsInfoFragment()
        goodsInfo.arguments = intent?.extras
        // The old fragment is dropped and the new one becomes the only entry before the adapter is
        // notified.
        fragments.clear()
        fragments.add(goodsInfo)
        vp_content.adapter?.notifyDataSetChanged()

    }

    fun commonBuyVisibility(visibility: Int) {
        commonBuy.visibility = visibility
    }

    /**
     * Opens the cart with the fragment's goodsId under the "id" key, or shows the upgrade dialog
     * when roleLevel is -1.
     */
    fun openCart() {
        if (EbuyApp.roleLevel!=-1){
            startActivity(CartActivity::class.java, "id", goodsInfo.goodsId())
        }else{
            ShopUtils.showUpgradeDialog(this,1)
        }
    }

    /**
     * 种类属性列表
     * */
    fun setList(dataInfo: GoodsDetailBean) {
        // One Bean per SKU in dataInfo.goods. When mailType is true (the default if absent), the
        // set price is jfSkuPoint; when false, it is jfSkuPrice, which may be null.
        val goodsList = ArrayList<Bean>()
        dataInfo.goods?.forEach {
            var goodsBean = Bean()
            goodsBean.goodsId = it.id
            goodsBean.attrValue = it.attrValue
            goodsBean.platinumPrice = it.platinumPrice
            if(intent.getBooleanExtra(mailType,true)){
                goodsBean.setPlatinumPrice = it.jfSkuPoint.toDouble()
            }else{
                goodsBean.setPlatinumPrice = it.jfSkuPrice?.toDouble()
            }
            goodsList.add(goodsBean)
        }

        // The mall type argument is 1 for points and 2 otherwise, sellerId and categoryId default
        // to -1, and the sort number here is fixed at 99.
        var editGoodsDialog: EditGoodsDialog = EditGoodsDialog(this,EbuyApp.user.jfMallId,if(intent.getBooleanExtra(mailType,true))1 else 2,intent.getIntExtra(sellerId,-1),intent.getIntExtra(categoryId,-1).toString(),dataInfo.giftInfoVo?.isRecommend == 1,dataInfo.giftInfoVo?.isAdd == 1,99,goodsList, object : EditGoodsDialog.EditGoodsListener {
            override fun onSureButtonClick(goodsId: Long, addStatus: Int, mallType: Int, categoryId: String, list: ArrayList<Map<String, Any>>, recommedStatus: Int, addNum: Int,price:Int) {
                // categoryId comes back as a String and is parsed with toInt(), so a non-numeric
                // value throws NumberFormatException. modelId stays null when absent.
                presenter.joinOrUpdate(categoryId.toInt(),price,addNum,null,goodsId,dataInfo.modelId?.toInt(),mallType,list,recommedStatus,addStatus)
            }

            override fun onCancleButtonClick() { }

        })

        editGoodsDialog.show()
    }

    /**
     * Like setList, but the SKUs come from giftInfoVo.skuList, platinumPrice is turned into a
     * String, and the sort number is giftInfoVo.sortNum, falling back to 99.
     */
    fun setgiftInfoVoList(dataInfo: GoodsDetailBean) {
        val goodsList = ArrayList<Bean>()
        dataInfo.giftInfoVo?.skuList?.forEach {
            var goodsBean = Bean()
            goodsBean.goodsId = it.goodsId
            goodsBean.attrValue = it.specArray
            goodsBean.platinumPrice = it.platinumPrice.toString()
            if (intent.getBooleanExtra(mailType,true)){

                goodsBean.setPlatinumPrice = it.jfSkuPoint.toDouble()
            }else{
                goodsBean.setPlatinumPrice = it.jfSkuPrice?.toDouble()
            }
            goodsList.add(goodsBean)
        }
        var editGoodsDialog: EditGoodsDialog = EditGoodsDialog(this,EbuyApp.user.jfMallId,if(intent.getBooleanExtra(mailType,true))1 else 2,intent.getIntExtra(sellerId,-1),intent.getIntExtra(categoryId,-1).toString(),dataInfo.giftInfoVo?.isRecommend == 1,dataInfo.giftInfoVo?.isAdd == 1,dataInfo.giftInfoVo?.sortNum?:99 ,goodsList, object : EditGoodsDialog.EditGoodsListener {
            override fun onSureButtonClick(goodsId: Long, addStatus: Int, mallType: Int, categoryId: String, list: ArrayList<Map<String, Any>>, recommedStatus: Int, addNum: Int,price:Int) {

                // Same request as in setList; the null argument, goodsId and modelId are passed
                // the same way for new and existing gifts.
                presenter.joinOrUpdate(categoryId.toInt(),price,addNum,null,goodsId,dataInfo.modelId?.toInt(),mallType,list,recommedStatus,addStatus)
            }
            override fun onCancleButtonClick() { }

        })
        editGoodsDialog.show()
    }

}
