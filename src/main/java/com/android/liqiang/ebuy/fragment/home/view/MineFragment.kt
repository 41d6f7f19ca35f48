/*
 * Drives the user's "mine" screen: a header with avatar, level styling, point balances and member
 * counts, a four-column menu grid, and a paged two-column list of recommended goods below it. The
 * header is inflated apart from the fragment layout and added as the header view of the goods
 * adapter. MinePresenter is called from refresh, requestApi and the bus handlers, and its
 * callbacks write into EbuyApp.user() or fields before re-styling the header through refreshUser
 * and rebuilding the grid through getMines. isShow and url come from the sales-system callback and
 * are read by getMines, refreshUser and the click handlers. Every callback touches lateinit views,
 * so initView has to run first.
 */
package com.android.liqiang.ebuy.fragment.home.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import app.ui.image.ext.with
import com.squareup.otto.Subscribe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.android.framework.external.IBind
import com.android.framework.external.IExternal
import com.android.framework.http.IData
import com.android.framework.util.IBus
import com.android.framework.util.IEvent
import com.android.framework.util.ISp
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.AgreementActivity
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.activity.home.view.FootPrintActivity
import com.android.liqiang.ebuy.activity.integral.member.view.ReservefundHomeActivity
import com.android.liqiang.ebuy.activity.mall.wallet.view.UpgradeMallActivity
import com.android.liqiang.ebuy.activity.mine.common.AuthenticationActivity
import com.android.liqiang.ebuy.activity.mine.common.ExtensionActivity
import com.android.liqiang.ebuy.activity.mine.common.view.AddressActivity
import com.android.liqiang.ebuy.activity.mine.customized.view.CustomizedListActivity
import com.android.liqiang.ebuy.activity.mine.member.view.ExtendUserActivity
import com.android.liqiang.ebuy.activity.mine.member.view.MemberListActivity
import com.android.liqiang.ebuy.activity.mine.member.view.PlatinumMemberActivity
import com.android.liqiang.ebuy.activity.mine.member.view.UpgradeActivity
import com.android.liqiang.ebuy.activity.mine.setting.SettingActivity
import com.android.liqiang.ebuy.activity.mine.wallet.MyAllowanceActivity
import com.android.liqiang.ebuy.activity.mine.wallet.view.MyWalletActivity
import com.android.liqiang.ebuy.activity.order.OrderActivity
import com.android.liqiang.ebuy.base.BasePresenterFragment
import com.android.liqiang.ebuy.data.bean.GoodsListBean
import com.android.liqiang.ebuy.data.bean.NumberPointBean
import com.android.liqiang.ebuy.data.bean.UserBean
import com.android.liqiang.ebuy.data.bean.isShowXSBean
import com.android.liqiang.ebuy.fragment.home.contract.MineContract
import com.android.liqiang.ebuy.fragment.home.model.MineModel
import com.android.liqiang.ebuy.fragment.home.presenter.MinePresenter
import com.android.liqiang.ebuy.wedgit.TagTextView
import kotlinx.android.synthetic.main.fragment_mine.*
import java.text.SimpleDateFormat

/**
 * Acts as the MineContract.View that MinePresenter reports to, and as the pull-to-refresh and
 * load-more listener of the SmartRefresh layout returned by getRefreshLayout.
 */
class MineFragment : BasePresenterFragment<MinePresenter, MineModel>(), MineContract.View,OnRefreshListener,OnLoadMoreListener {
    companion object {
        /**
         * Intent extra keys: point carries the wallet balance to MyWalletActivity, and number
         * carries numberPointBean to the member list screens.
         */
        const val point = "point"
        const val number = "number"
    }
    /**
     * Titles of the first menu group, paired by index with mMineSubI1. getMines reads both arrays
     * with the same index up to the title count, so the icon array must be at least as long as the
     * title array.
     */
    private var mMineSubT1 = arrayOf("","","","")
    private var mMineSubI1 = intArrayOf()

    /**
     * Titles of the second menu group, paired by index with mMineSubI2 under the same length rule
     * as the first group.
     */
    private var mMineSubT2 = arrayOf("","","","")
    private var mMineSubI2 = intArrayOf()

    /**
     * One grid cell: a drawable resource id shown as the icon, and a title that is displayed and
     * also matched by the grid click handler.
     */
    data class MineData(var pic : Int,var title : String)

    private lateinit var adapter : BaseQuickAdapter<MineData, BaseViewHolder>
    /**
     * Passed as an argument to every ShopUtils.applyPointValue call. Its userPoint is what the
     * wallet entry sends, with "0" used when it is null.
     */
    private var userNumberPoint = NumberPointBean()
    private lateinit var tvMoney: TextView
    private lateinit var tvVIPNumber: TextView
    private lateinit var tvGoldNumber: TextView
    private lateinit var tvYWMoney: TextView
    private lateinit var tvSPMoney: TextView
    private lateinit var tvGLMoney: TextView
    private lateinit var mineTopTitle: TextView
    /**
     * Copied from isOld in the sales-system response and 0 until then. A value of 1 changes the
     * level 2 and 3 grid items and shows llGL for authenticated level 3. It is also forwarded to
     * MyAllowanceActivity.
     */
    private var isShow = 0
    private lateinit var mineList:RecyclerView
    private lateinit var mineBanner:RelativeLayout
    private lateinit var mineBanner1:LinearLayout
    private lateinit var mineBanner2:LinearLayout
    private lateinit var mineBanner3:LinearLayout
    private lateinit var mineBanner5:LinearLayout
    private lateinit var mineMsg:FrameLayout
    private lateinit var cyclePicBg:FrameLayout
    private lateinit var goAuth:RelativeLayout
    private lateinit var tvGoAuth1:TextView
    private lateinit var cardMember:ImageView
    private lateinit var llYW:LinearLayout
    private lateinit var llGL:LinearLayout
    private lateinit var llSP:LinearLayout
    private lateinit var llVIP:LinearLayout
    /**
     * Base address of the web page opened from the grid, taken from the sales-system response. The
     * app token and a source parameter are appended as a query string.
     */
    private  var url:String ?= null
    private lateinit var llGold:LinearLayout
    private lateinit var frameLayout: FrameLayout
    private lateinit var llOrder: LinearLayout
    private lateinit var line2: View
    private lateinit var levelNameTv: TextView
    private var mHightLight: zhy.com.highlight.HighLight? = null
    private lateinit var cyclePic: ImageView
    private lateinit var rl_level:LinearLayout
    private lateinit var rlMineTop: ImageView
    private lateinit var cardBottom: ImageView
    private lateinit var ivLevel: ImageView
    /**
     * Set by userNumberSuccess or refreshNumberPoint. The llVIP and llGold handlers check
     * isInitialized, but the grid entries that send it do not, so those entries need it to be set
     * first.
     */
    private lateinit var numberPointBean: NumberPointBean

    /**
     * Built in initView as a single padding string and passed to TagTextView for every goods name.
     */
    private var tags: ArrayList<String>? = null

    /**
     * Builds the grid items from authentication state and level. Unauthenticated users get only
     * the two groups, which is eight items at any level. Authenticated users get extra image-only
     * cells around the groups. For example, level 3 with isShow 0 gives 1 + 4 + 2 + 3 + 4 = 14
     * items, and level 2 with isShow 1 gives 1 + 4 + 1 + 1 + 4 = 11. An authenticated level
     * outside 0..3 matches no branch and returns an empty list.
     */
    private fun getMines(isAuth:Boolean,level:Int,jfMallId:Long):List<MineData>{
        val data = mutableListOf<MineData>()
        var i = 0
        if (isAuth){
            when(level){
                0->{
                    while (i < mMineSubT1.size){
                        data.add(MineData(mMineSubI1[i],mMineSubT1[i]))
                        i++
                    }
                    i = 0
                    while (i < mMineSubT2.size){
                        data.add(MineData(mMineSubI2[i],mMineSubT2[i]))
                        i++
                    }
                }
                1->{
                    while (i < mMineSubT1.size){
                        data.add(MineData(mMineSubI1[i],mMineSubT1[i]))
                        i++
                    }
                    // Level 1 adds one image-only cell between the two groups.
                    data.add(MineData(R.mipmap.home_4_5,""))
                    i = 0
                    while (i < mMineSubT2.size){
                        data.add(MineData(mMineSubI2[i],mMineSubT2[i]))
                        i++
                    }
                }
                2->{
                    // Levels 2 and 3 start the grid with an extra image-only cell ahead of the
                    // first group.
                    data.add(MineData(R.mipmap.mine_6_2,""))
                    while (i < mMineSubT1.size){
                        data.add(MineData(mMineSubI1[i],mMineSubT1[i]))
                        i++
                    }
                    // With isShow 1, level 2 adds one cell after the first group. With isShow 0,
                    // nothing is added there.
                    if(isShow==1){
                        data.add(MineData(R.mipmap.xssh,""))
                    }

                    data.add(MineData(R.mipmap.home_4_5,""))
                    i = 0
                    while (i < mMineSubT2.size){
                        data.add(MineData(mMineSubI2[i],mMineSubT2[i]))
                        i++
                    }
                }

                3->{
                    data.add(MineData(R.mipmap.mine_6_2,""))
                    while (i < mMineSubT1.size){
                        data.add(MineData(mMineSubI1[i],mMineSubT1[i]))
                        i++
                    }
                    // At level 3, isShow 1 adds a single cell, while isShow 0 adds two other cells
                    // in its place.
                    if(isShow==1){
                        data.add(MineData(R.mipmap.xssh,""))
                    }else{
                        data.add(MineData(R.mipmap.mine_6_4,""))
                        data.add(MineData(R.mipmap.mine_6_3,""))
                    }

                    // Level 3 then always adds three more cells before the second group.
                    data.add(MineData(R.mipmap.home_4_5,""))
                    data.add(MineData(R.mipmap.lable,""))
                    data.add(MineData(R.mipmap.mail_list,""))
                    i=0
                    while (i < mMineSubT2.size){
                        data.add(MineData(mMineSubI2[i],mMineSubT2[i]))
                        i++
                    }
                }
            }
        }else{
            // The unauthenticated grid does not depend on level.
            while (i < mMineSubT1.size){
                data.add(MineData(mMineSubI1[i],mMineSubT1[i]))
                i++
            }
            i = 0
            while (i < mMineSubT2.size){
                data.add(MineData(mMineSubI2[i],mMineSubT2[i]))
                i++
            }
        }
        return data
    }

    /**
     * Vertical scroll of the goods list added up from onScrolled deltas, in pixels. The
     * back-to-top button reads it, and smoothScrollToTop resets it to zero.
     */
    private var mDistanceY = 0
     /**
      * Next page to request from the recommended-goods call. Page 1 replaces the list and any
      * later page appends to it.
      */
     private var pageNum = 1


    /**
     * Applies one level's look. All parameters are resource ids except tvMineTopTitle, which is a
     * color int. rlMineTop and cardBottom are given their drawables as the placeholder of the
     * image extension with animation off. bottomType becomes the background of the avatar frame.
     */
    private fun changeBackground(rl_level:Int,iv_level:Int,rlMineTop:Int,bottom:Int,bottomType:Int,tvMineTopTitle:Int) {
        this.rl_level.setBackgroundResource(rl_level)
        this.ivLevel.setImageResource(iv_level)
        this.rlMineTop.context.with().placeholder(rlMineTop).animate(false).into(this.rlMineTop)
        this.cardBottom.context.with().placeholder(bottom).animate(false).into(this.cardBottom)
        this.cyclePicBg.setBackgroundResource(bottomType)
        this.mineTopTitle.setTextColor(tvMineTopTitle)
    }
    /**
     * Restyles the header from the cached EbuyApp.user(). resetView runs first, then the name,
     * avatar and role name are set, and then styling branches on authentication and level. Levels
     * outside 0..3 only get the reset and the text.
     */
    private fun refreshUser() {
        resetView()
        mineTopTitle.text = EbuyApp.user().nick
        ImageLoader.loadImageWithOptions(cyclePic, EbuyApp.user().userHeadIcourl, R.mipmap.default_head)
        levelNameTv.text = EbuyApp.user().roleName
        // Only authenticated level 1 users get vipTime appended, separated by two spaces, and only
        // when it is positive. For example, vipTime 30 shows the role name followed by "  30".
        if (1 == EbuyApp.user().isAuth2 && 1 == EbuyApp.userLevel){

            levelNameTv.text = if (EbuyApp.user().vipTime>0){
                "${EbuyApp.user().roleName}  ${EbuyApp.user().vipTime}"
            }else{
                "${EbuyApp.user().roleName}"
            }
        }

        when{
            // Unauthenticated users see the authentication prompt and a white title, with one
            // styling set per level.
            EbuyApp.user().isAuth2 !=1->{
                goAuth.visibility = View.VISIBLE
                mineTopTitle.setTextColor(Color.WHITE)
                when (EbuyApp.userLevel) {
                    0 -> {
                        levelNameTv.setTextColor(Color.parseColor(""))
                       changeBackground(R.drawable.ebuy_home_3_0, R.mipmap.icon_mine_0,R.mipmap.default_head,R.mipmap.ebuy_home_4_0,R.mipmap.ebuy_home_6_0,Color.WHITE)
                    }
                    1 -> {
                        levelNameTv.setTextColor(Color.parseColor(""))
                      changeBackground(R.drawable.ebuy_home_3_1, R.mipmap.icon_mine_1,R.mipmap.ebuy_home_5_u,R.mipmap.ebuy_home_4_0,R.mipmap.ebuy_home_6_1,Color.parseColor(""))

                    }
                    2 -> {
                        levelNameTv.setTextColor(Color.parseColor(""))
                      changeBackground(R.drawable.ebuy_home_3_2, R.mipmap.icon_mine_2,R.mipmap.ebuy_home_5_2,R.mipmap.ebuy_home_4_2,R.mipmap.ebuy_home_6_2,Color.BLACK)
                    }
                    3 -> {
                        levelNameTv.setTextColor(Color.parseColor(""))
                        changeBackground(R.drawable.ebuy_home_3_3, R.mipmap.icon_mine_3,R.mipmap.ebuy_home_5_3,R.mipmap.ebuy_home_4_3,R.mipmap.ebuy_home_6_3,Color.BLACK)
                    }
                }
            }
            else->{
                // Authenticated users have the prompt hidden. Which extra views show depends on
                // the level.
                goAuth.visibility = View.GONE
                when(EbuyApp.userLevel){
                    0->{
                        // Levels 0 and 1 show the member card with different images. Tapping the
                        // card then behaves by level, as set in initView.
                        cardMember.visibility = View.VISIBLE
                        levelNameTv.setTextColor(Color.parseColor(""))
                        cardMember.context.with().placeholder(R.mipmap.vip).animate(false).into(cardMember)
                        changeBackground(R.drawable.ebuy_home_1_0, R.mipmap.renzheng1,R.mipmap.ebuy_home_2_4,R.mipmap.ebuy_home_4_0,R.mipmap.ebuy_home_6_0,Color.WHITE)

                    }
                    1->{
                        cardMember.visibility = View.VISIBLE
                        levelNameTv.setTextColor(Color.parseColor(""))
                        cardMember.context.with().placeholder(R.mipmap.vip_p).animate(false).into(cardMember)
                        changeBackground(R.drawable.bg_myliebao_guojia_03, R.mipmap.renzheng2,R.mipmap.ebuy_home_5_u,R.mipmap.ebuy_home_4_0,R.mipmap.ebuy_home_6_1,Color.parseColor(""))
                   }
                    2->{
                        levelNameTv.setTextColor(Color.parseColor(""))
                        frameLayout.visibility = View.GONE
                        changeBackground(R.drawable.ebuy_home_1_2, R.mipmap.renzheng3,R.mipmap.ebuy_home_5_2,R.mipmap.ebuy_home_4_2,R.mipmap.ebuy_home_6_2,Color.BLACK)

                    }
                    3->{
                        levelNameTv.setTextColor(Color.parseColor(""))
                        // Level 3 shows frameLayout and hides the order row and its divider. The
                        // llGL balance row follows isShow.
                        frameLayout.visibility = View.VISIBLE
                        llOrder.visibility = View.GONE
                        line2.visibility =  View.GONE
                        if (isShow==1){
                            llGL.visibility = View.VISIBLE
                        }else{
                            llGL.visibility = View.GONE
                        }
                        changeBackground(R.drawable.ebuy_home_1_3, R.mipmap.renzheng4,R.mipmap.ebuy_home_5_3,R.mipmap.ebuy_home_4_3,R.mipmap.ebuy_home_6_3,Color.BLACK)
                    }
                }
            }
        }
    }
    /**
     * Puts the level-dependent views back to their defaults. Without it, a change of level would
     * leave views shown or hidden from the earlier style, which is why refreshUser calls it first.
     */
    private fun resetView() {
        frameLayout.visibility = View.GONE
        cardMember.visibility = View.GONE
        llOrder.visibility = View.VISIBLE
        line2.visibility = View.VISIBLE
    }

    override fun getRefreshLayout(): RefreshLayout {
        return refreshLayout
    }
    /**
     * Steps run in order: the header layout is inflated and its views are found, the grid and its
     * clicks are wired, the header is styled, and then the goods list gets the header added. The
     * grid starts with the unauthenticated list of both groups and is replaced once user data
     * arrives.
     */
    override fun initView() {
        tags = arrayListOf()
        tags!!.add("    ")
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Inflated with no parent because it is added later as the header view of
        // mRecommendAdapter rather than to the fragment layout.
        val view = LayoutInflater.from(context).inflate(R.layout.activity_mine, null)
        mineList = view.findViewById(R.id.mineList)
        mineBanner = view.findViewById(R.id.mineBanner)
        mineBanner1 = view.findViewById(R.id.mineBanner1)
        mineBanner2 = view.findViewById(R.id.mineBanner2)
        mineBanner3 = view.findViewById(R.id.mineBanner3)
        mineBanner5 = view.findViewById(R.id.mineBanner5)
        levelNameTv = view.findViewById(R.id.tv_level_name)
        mineMsg = view.findViewById(R.id.mineMsg)
        goAuth = view.findViewById(R.id.goAuth)
        tvGoAuth1 = view.findViewById(R.id.tvGoAuth1)
        cardMember = view.findViewById(R.id.cardMember)
        llYW = view.findViewById(R.id.llYW)
        llGL = view.findViewById(R.id.llGL)
        llSP = view.findViewById(R.id.llSP)
        llVIP = view.findViewById(R.id.llVIP)
        llGold = view.findViewById(R.id.llGold)
        frameLayout = view.findViewById(R.id.frameLayout)
        rl_level = view.findViewById(R.id.rl_level)
        llOrder = view.findViewById(R.id.llOrder)
        line2 = view.findViewById(R.id.line2)
        rlMineTop = view.findViewById(R.id.rlMineTop)
        cardBottom = view.findViewById(R.id.cardBottom)
        cyclePicBg = view.findViewById(R.id.cyclePicBg)
        mineTopTitle = view.findViewById(R.id.mineTopTitle)
        cyclePic = view.findViewById(R.id.cyclePic)
        ivLevel = view.findViewById(R.id.iv_level)
        tvMoney = view.findViewById(R.id.tvMoney)
        tvYWMoney = view.findViewById(R.id.tvYWMoney)
        tvSPMoney = view.findViewById(R.id.tvSPMoney)
        tvGLMoney = view.findViewById(R.id.tvGLMoney)
        tvVIPNumber = view.findViewById(R.id.tvVIPNumber)
        tvGoldNumber = view.findViewById(R.id.tvGoldNumber)

        // The grid sits inside the header of the outer goods list, so nested scrolling is off and
        // the outer list does all the scrolling.
        mineList.layoutManager = GridLayoutManager(context, 4)
        mineList.setHasFixedSize(true)
        mineList.isNestedScrollingEnabled = false
        adapter = object : BaseQuickAdapter<MineData, BaseViewHolder>(R.layout.activity_home_4_4_item, getMines(false, 0,0)) {
            override fun convert(
                helper: BaseViewHolder,
                model: MineData
            ) {
                val imageView = helper.getView<ImageView>(R.id.ivIcon)
                val pic = model.pic
                imageView.context.with()
                    .placeholder(pic)
                    .animate(false)
                    .into(imageView)
                helper.setText(R.id.mine_title,model.title)
            }

        }
        adapter.bindToRecyclerView(mineList)

        // Kotlin's when compares the item title with each branch string in order and runs only the
        // first match. A title that matches no branch does nothing. Most branches log an analytics
        // event through IExternal.onEvent before they navigate.
        adapter.setOnItemClickListener { quickAdapter, _, p ->
            val item = quickAdapter.getItem(p) as MineData
            when(item.title){
                ""->{
                    // A jfMallId of 0 sends the user to the mall upgrade screen. Any other value
                    // opens the reserve-fund home.
                    if(EbuyApp.user().jfMallId==0L){
                        startActivity(UpgradeMallActivity::class.java)
                    }else{
                        IExternal.onEvent(this@MineFragment.context as Activity,"integral-mall")
                        startActivity(ReservefundHomeActivity::class.java)
                    }
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"enterprise-user")
                    // The member list entries pass the lateinit numberPointBean, which throws if
                    // it is read before a count response or bus event has set it.
                    startActivity(MemberListActivity::class.java, number, numberPointBean)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"platinum-user")
                    startActivity(PlatinumMemberActivity::class.java, number, numberPointBean)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"release-user")
                    startActivity(ExtendUserActivity::class.java, number, numberPointBean)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"my_order")
                    startActivity(OrderActivity::class.java)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"my-wallet")
                    // The wallet receives the balance under the point key, with "0" when userPoint
                    // is null.
                    startActivity(MyWalletActivity::class.java, point, userNumberPoint.userPoint?:"0")
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"after-sale")
                    startActivity(OrderActivity::class.java, "intentWhich", 5)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"address")
                    startActivity(AddressActivity::class.java)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"release")
                    startActivity(ExtensionActivity::class.java)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"")
                    startActivity(FootPrintActivity::class.java)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"custom-order")
                    startActivity(CustomizedListActivity::class.java)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"call400")
                    ShopUtils.callCustomerService(this@MineFragment.context as Activity)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"help-center")
                    startActivity(AgreementActivity::class.java, "intentWhich", 4)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"setting")
                    startActivity(SettingActivity::class.java)
                }
                ""->{
                    IExternal.onEvent(this@MineFragment.context as Activity,"")
                    // Opens WebActivity on url, with the stored app token and source=android
                    // appended as query parameters.
                    val intent = Intent(this@MineFragment.context as Activity, WebActivity::class.java)
                    intent.putExtra("webTitle", "")
                    intent.putExtra("webUrl", "$url?appToken=${ISp.token}&source=android")
                    startActivity(intent)
                }
                ""->{
                }
            }
        }
        // Header click bindings, registered in a single call to clicks. The order banners open
        // OrderActivity on intentWhich 0, 1, 2, 3 and 5.
        val click = arrayOf(
            IBind(mineBanner){
                startActivity(OrderActivity::class.java, "intentWhich", 0)
            },
            IBind(mineBanner1){
                startActivity(OrderActivity::class.java, "intentWhich", 1)
            },
            IBind(mineBanner2){
                startActivity(OrderActivity::class.java, "intentWhich", 2)
            },
            IBind(mineBanner3){
                startActivity(OrderActivity::class.java, "intentWhich", 3)
            },
            IBind(mineBanner5){
                startActivity(OrderActivity::class.java, "intentWhich", 5)
            },
            IBind(mineMsg){
                // The message icon records the same event as the settings grid entry and opens
                // settings.
                IExternal.onEvent(context as Activity,"setting")
                startActivity(SettingActivity::class.java)
            },
            IBind(goAuth){
                startActivity(AuthenticationActivity::class.java)
            },
            IBind(cardMember){
                // On the member card, level 0 goes to the upgrade screen and level 1 shows a toast
                // telling the user to contact their operations center to upgrade. Other levels do
                // nothing.
                when(EbuyApp.userLevel) {
                    0 ->
                        startActivity(UpgradeActivity::class.java)
                    1 ->
                        IToast.showText(this.context as Activity,"请联系您所属的运营中心进行升级哦~")
                }
            },
            IBind(llYW){
                // The three balance rows open MyAllowanceActivity on intentWhich 1, 2 and 0, and
                // each forwards isShow.
                val bundle = Bundle()
                bundle.putInt("intentWhich",1)
                bundle.putInt("isShow",isShow)
                startActivity(MyAllowanceActivity::class.java,bundle)
            },
            IBind(llGL){
                val bundle = Bundle()
                bundle.putInt("intentWhich",2)
                bundle.putInt("isShow",isShow)
                startActivity(MyAllowanceActivity::class.java,bundle)
            },
            IBind(llSP){
                val bundle = Bundle()
                bundle.putInt("intentWhich",0)
                bundle.putInt("isShow",isShow)
                startActivity(MyAllowanceActivity::class.java,bundle)
            },
            IBind(llVIP){
                // Guarded by isInitialized, so taps made before the member counts arrive are
                // ignored instead of throwing.
                if (::numberPointBean.isInitialized) startActivity(MemberListActivity::class.java, number, numberPointBean)
            },
            IBind(llGold){
                if (::numberPointBean.isInitialized) startActivity(PlatinumMemberActivity::class.java, number, numberPointBean)
            }
        )
        clicks(*click)
        // Styles the header from the cached user straight away, before any server response comes
        // back.
        refreshUser()

        rv_recommnend.layoutManager = GridLayoutManager(context, 2)
        rv_recommnend.isNestedScrollingEnabled = false
        // Adapter for the recommended goods. Each item shows a struck-through market price, a
        // selling price and a platinum price, all formatted through ShopUtils.
        mRecommendAdapter = object : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(
            R.layout.reservefund_work_item
        ) {
            override fun convert(helper: BaseViewHolder, bean: GoodsListBean) {
                val tv = helper.getView<TextView>(R.id.goods_price)
                // ORs the strike-through flag onto the existing paint flags, so the flags already
                // set on the price text stay in place.
                tv.paint.flags = tv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                ImageLoader.loadImage(
                    helper.getView<ImageView>(R.id.iv_goods_img),
                    bean.imgurl,
                    R.mipmap.default_image
                )
                helper.getView<TagTextView>(R.id.goods_name).setTextWithTags(ITools.valueString(bean.modelName), tags!!)

                // sales count is masked for visitors (level -1)
                helper.setText(
                    R.id.securitybefore,
                    arrayOf("", if (EbuyApp.userLevel != -1) "${bean.saleNum}" else "******", "")
                    .joinToString("")
                )
            .setText(R.id.goods_price, ShopUtils.concat("", ShopUtils.formatPrice(bean.marketPrice)))
            .setText(R.id.goods_price_type, ShopUtils.formatPriceForUser(bean.sellPrice))
            .setText(R.id.securityafter, ShopUtils.formatPriceForUser(bean.platinumPrice))
            }
        }
        // Bound first, then given the inflated header. The header therefore takes the first
        // adapter position, and the goods follow it.
        mRecommendAdapter.bindToRecyclerView(rv_recommnend)
        mRecommendAdapter.addHeaderView(view)
        mRecommendAdapter.setOnItemClickListener { quickAdapter, _, p ->
            openGoods(ITools.valueString((quickAdapter.getItem(p) as GoodsListBean).id))
        }
        fab_up_slide.setOnClickListener { smoothScrollToTop() }
        rv_recommnend.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down. For example, scrolling down 2600 and then up
                // 200 leaves 2400, which is below the 2500 threshold, so the button hides again.
                mDistanceY += dy
                // show the back-to-top button once scrolled far enough
                if (mDistanceY >= 2500) {
                    fab_up_slide.show()
                } else {
                    fab_up_slide.hide()
                }

            }
        })
    }
    private lateinit var mRecommendAdapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>
    override fun getLayoutId(): Int = R.layout.fragment_mine






    /**
     * Jumps to the first position and resets the distance by hand. scrollToPosition does not
     * report the distance travelled back through onScrolled, so the counter would otherwise stay
     * high.
     */
    fun smoothScrollToTop() {
        mDistanceY = 0
        rv_recommnend.scrollToPosition(0)
        fab_up_slide.hide()
    }
    /**
     * Otto subscriber for events tagged "userInfo". It reloads the cached user, then on the UI
     * thread restyles the header, asks again for the sales-system flag and rebuilds the grid.
     */
    @Subscribe
    fun userInfo(t: IEvent) {
        if (t.mTag == "userInfo") {
            EbuyApp.reloadUser()
            runOnUiThread {
                refreshUser()
                presenter.isShowSalesSystem()
                adapter.setNewData(getMines(EbuyApp.user().isAuth2==1, EbuyApp.userLevel, EbuyApp.user().jfMallId))
            }
        }
    }
    /**
     * Asks for fresh user info and then runs refresh, which only sends requests above level 1.
     */
    fun requestApi() {
        presenter.userInfo()
        refresh()
    }

    /**
     * A missing response body or isOld value counts as 0. The grid and the header are both
     * rebuilt, because getMines and refreshUser each read isShow.
     */
    override fun isShowSalesSystemSuccess(data: IData<isShowXSBean>) {
        isShow = data.data?.isOld?:0
        url = data.data?.url
        adapter.setNewData(getMines(EbuyApp.user().isAuth2==1, EbuyApp.userLevel, EbuyApp.user().jfMallId))
        refreshUser()
    }

    /**
     * Stores the response timestamp, copies the returned user into the cached one, updates the
     * authentication deadline, and then restyles the header and grid with the new authentication
     * state and level.
     */
    override fun userInfoSuccess(data: IData<UserBean>) {
        EbuyApp.user().timestamp = data.timestamp
        data.data?.convert(EbuyApp.user())
        setEndAuthenticationTime()
        refreshUser()
        adapter.setNewData(getMines(EbuyApp.user().isAuth2==1, EbuyApp.userLevel, EbuyApp.user().jfMallId))
    }

    /**
     * Page 1 replaces the goods, and later pages are appended when their data is not null. pageNum
     * goes up after every response, so a refresh sets 1, its reply moves it to 2, and the next
     * load-more requests page 2.
     */
    override fun onGuessFindTGoodsGuessList(data: IData<MutableList<GoodsListBean>>) {

        if (pageNum == 1){
            mRecommendAdapter.setNewData(data.data)
        }else{
            data.data?.let { mRecommendAdapter.addData(it) }
        }
        pageNum++
    }

    /**
     * Shows the VIP and SVIP counts, then keeps the bean and posts it on the bus, where
     * refreshNumberPoint subscribes to that type. The non-null assertions throw if the response
     * has no data.
     */
    override fun userNumberSuccess(data: IData<NumberPointBean>) {
        tvVIPNumber.text = data.data?.vipNum.toString()
        tvGoldNumber.text = data.data?.svipNum.toString()
        numberPointBean = data.data!!

        IBus.post(data.data!!)
    }

    /**
     * Starts the member-count request first and then renders the four balances through
     * ShopUtils.applyPointValue. The bean is posted on the bus so the other subscribers can
     * update.
     */
    override fun userPointSuccess(data: IData<NumberPointBean>) {
        presenter.userNumber()
        this.tvMoney.text = ShopUtils.applyPointValue(this.tvMoney,data.data?.userPoint,userNumberPoint,"")
        this.tvYWMoney.text = ShopUtils.applyPointValue(this.tvYWMoney,data.data?.businessPoint,userNumberPoint,"")
        this.tvSPMoney.text = ShopUtils.applyPointValue(this.tvSPMoney,data.data?.orderPoint,userNumberPoint,"")
        tvGLMoney.text = ShopUtils.applyPointValue(this.tvGLMoney,data.data?.managePoint,userNumberPoint,"")
        IBus.post(data.data!!)
    }
    /**
     * Bus handler for NumberPointBean. It updates the stored bean, both counts and all four
     * balances in one pass, whether the bean came from this fragment's own posts or from
     * elsewhere.
     */
    @Subscribe
    fun refreshNumberPoint(t: NumberPointBean) {
        numberPointBean = t
        this.tvVIPNumber.text = t.vipNum.toString()
        this.tvGoldNumber.text = t.svipNum.toString()
        this.tvMoney.text = ShopUtils.applyPointValue(this.tvMoney,t.userPoint,userNumberPoint,"")
        this.tvYWMoney.text = ShopUtils.applyPointValue(this.tvYWMoney,t.businessPoint,userNumberPoint,"")
        this.tvSPMoney.text = ShopUtils.applyPointValue(this.tvSPMoney,t.orderPoint,userNumberPoint,"")
        tvGLMoney.text = ShopUtils.applyPointValue(this.tvGLMoney,t.managePoint,userNumberPoint,"")
    }


    /**
     * Requests are sent only for userLevel above 1. Lower levels send nothing, so their balances,
     * flag and goods are not refreshed here. The goods request restarts at page 1.
     */
    override fun refresh(){
        if (EbuyApp.userLevel>1){
            presenter.userPoint()
            presenter.isShowSalesSystem()
            pageNum = 1
            presenter.guessFindTGoodsGuessList(HashSet(), pageNum, 1)
        }
    }


    /**
     * Pull-to-refresh triggers requestApi and resets paging. The refresh indicator is closed after
     * 1000 ms and marked as successful, whatever the responses turn out to be.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestApi()
        pageNum = 1
        refreshLayout.finishRefresh(1000, true)
    }

    /**
     * Requests the page held in pageNum, which onGuessFindTGoodsGuessList has already moved past
     * the last page it received.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.guessFindTGoodsGuessList(HashSet(),pageNum,1)
    }
    /**
     * Computes the authentication deadline as createTime plus three months. createTime is parsed
     * as yyyy-MM-dd HH:mm:ss, and setting a month past December rolls the date into the next year,
     * so month index 11 plus 3 becomes index 2 of the following year. The result is written into
     * the prompt as yyyy/MM/dd.
     */
    fun setEndAuthenticationTime() {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // An empty createTime leaves the prompt text unchanged. A null createTime fails the
        // non-null assertion, and text that does not match the pattern makes parse throw.
        if (EbuyApp.user()?.createTime!!.isNotEmpty()) {
            val date = sdf.parse(EbuyApp.user().createTime)
            date.month = date.month + 3
            val f = SimpleDateFormat("yyyy/MM/dd")
            val s: String = f.format(date)
            tvGoAuth1.text =
                "我要认证，截止日期$s"
        }
    }
}
