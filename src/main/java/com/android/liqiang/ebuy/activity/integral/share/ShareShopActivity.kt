/*
 * Builds a share screen of swipeable card images, each showing a background picture, the user's
 * nickname and a QR code, over a blurred copy of the current card's background. initView asks the
 * presenter for the QR code, fills the three card entries and their blurred ImageViews, and
 * attaches the CardStackLayoutManager. When the presenter calls back getCode with a file, its path
 * is stored and initCardPager attaches the card adapter and the background pager. Card positions
 * keep growing with each swipe and are mapped back onto the three entries by modulo, both when
 * binding a card and when syncing the background pager. Saving snapshots the top card's view to a
 * PNG in the gallery, either on its own or before opening the share dialog.
 */
package com.android.liqiang.ebuy.activity.integral.share

import app.common.core.base.GlideApp
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.chat.ui.ShopUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.framework.wedgit.IPager
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.activity.integral.share.contract.CodeContract
import com.android.liqiang.ebuy.activity.integral.share.model.GetCodeModel
import com.android.liqiang.ebuy.activity.integral.share.presenter.CodePresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.ShareInfo
import com.android.liqiang.ebuy.utils.IShare
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import java.io.File
import java.util.Date

//色卡
class ShareShopActivity : BasePresenterActivity<CodePresenter, GetCodeModel>(false), CodeContract.View {
    var mFilePath: String? = null
    /**
     * Set only by getCode and read each time a card is bound, so cards bound before the callback
     * arrives get no QR image.
     */
    var qrcodePath: String? = null
    private lateinit var mPageAdapter: PagerAdapter
    private lateinit var mManager: CardStackLayoutManager
    /**
     * Card definitions in display order; the card adapter, the preload loop and the pager sync all
     * index into this list.
     */
    private val mCardData = ArrayList<ArCodeData>()
    /**
     * One blurred ImageView per entry of mCardData, in the same order, so index i in both lists
     * refers to the same card.
     */
    private val mImageViewData = ArrayList<ImageView>()
    companion object {
        fun open(context: Context) = context.startActivity(Intent(context, ShareShopActivity::class.java))
    }

    /**
     * res is the drawable drawn behind the card and color is applied to the nickname text.
     */
    data class ArCodeData (
        var res: Int,
        var x: Float,
        var y: Float,
        var color: Int
    )

    private fun initCardPager(){
        findViewById<CardStackView>(R.id.csv_cardstackview).adapter = object : BaseQuickAdapter<ArCodeData, BaseViewHolder>(R.layout.item_card, mCardData) {
            override fun convert(holder: BaseViewHolder, arCodeData: ArCodeData) {
                // Positions run far past the list size, so they are folded back, e.g. position 7
                // with 3 cards gives 7 % 3 = 1, the second background; the passed item is replaced
                // by this lookup.
                val realPosition: Int = holder.adapterPosition % mData.size
                val arCodeData: ArCodeData = mData.get(realPosition)
                val qRCode: ImageView = holder.getView(R.id.qRCode)
                AppUtils.loadWithOptions(arCodeData.res, GlideApp.with((holder.getView<View>(R.id.iv_pic) as ImageView).context),false,
                    (holder.getView<View>(R.id.iv_pic) as ImageView)
                )
                holder.setText(com.android.framework.R.id.tv_title, EbuyApp.user.nick)
                holder.getView<TextView>(com.android.framework.R.id.tv_title).setTextColor(arCodeData.color)
                // Disk caching is switched off, so the image is decoded from the file at
                // qrcodePath rather than from a cached copy.
                GlideApp.with(qRCode.context).loadFromString(qrcodePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(qRCode)
            }

            override fun getItemCount(): Int {
                // An effectively endless count lets the user keep swiping; every position is
                // mapped back onto mData by modulo.
                return Int.MAX_VALUE
            }

            override fun getItem(position: Int): ArCodeData? {
                val realPosition: Int = position % mData.size
                return mData[realPosition]
            }

            override fun getItemViewType(position: Int): Int {
                // coerceAtLeast(1) keeps the divisor at least 1, so an empty list with no headers
                // does not divide by zero.
                return super.getItemViewType(position % (headerLayoutCount + mData.size).coerceAtLeast(1))
            }
        }
        clicks(IBind(findViewById<TextView>(R.id.extensionBack)) {
            finish()
        })
        // 预加载卡片原图
        for (arCodeData in mCardData) {
            // Warms Glide's cache with each full-size background so binding a card does not wait
            // on decoding.
            Glide.with(this)
                .load(arCodeData.res)
                .preload()
        }
        mPageAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mImageViewData.size
            }

            override fun isViewFromObject(view: View, any: Any): Boolean {
                // instantiateItem returns the view itself, so identity comparison is enough to
                // match a page to its object.
                return view === any
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Pages are never recreated; the same ImageView from mImageViewData is added on
                // instantiate and removed on destroy.
                val itemView: View = mImageViewData[position]
                container.addView(itemView)
                return itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, value: Any) {
                container.removeView(mImageViewData[position])
            }
        }
        findViewById<IPager>(R.id.vp_viewpager).adapter = mPageAdapter
    }


    /**
     * Returns the saved file's path, or null when there is no top card or its drawing cache could
     * not be built.
     */
    private fun save(upload: Boolean): String? {
        val cardView: View = mManager.topView?.findViewById<RelativeLayout>(R.id.fl_card) ?: return null
        cardView.isDrawingCacheEnabled = true
        cardView.drawingCacheBackgroundColor = Color.WHITE
        cardView.buildDrawingCache(true)
        val cardBitmap = cardView.drawingCache
        if (cardBitmap == null) {
            IToast.showText(this, "图片保存失败")
            return null
        }
        // The copy is taken before the drawing cache is disabled on the next line, since disabling
        // it releases the cached bitmap.
        val bitmap: Bitmap = Bitmap.createBitmap(cardBitmap)
        cardView.isDrawingCacheEnabled = false
        return ITools.saveBmp2Gallery(
            this,
            bitmap,
            "${Date().time}.png",
            upload, true
        )!!
    }

    private fun save2Gallery(isShowToast: Boolean) {
        // Runtime permission requests exist only from API 23; older versions grant the storage
        // permission at install, so save runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ShopUtils.requestPermission(  this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                save(isShowToast)
            }
        } else {
            save(isShowToast)
        }
    }

    override fun getCode(file: File?) {
        // A null file is ignored, leaving the card stack and background pager without adapters.
        if(file != null){
            qrcodePath = file.absolutePath
            initCardPager()
        }
    }

    override fun initView() {
        presenter.getCode()
        if (Build.VERSION.SDK_INT >= 23) {
            // Cleared before statusBarColor is set, together with the light status bar flag that
            // gives dark icons on the transparent bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)  //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)  //表示该 Window 需要绘制（每个）系统栏的背景。
            window.statusBarColor = Color.TRANSPARENT  //设置系统栏颜色
        }
        findViewById<RelativeLayout>(R.id.topAll).setBackgroundResource(R.drawable.nav_shop)
        findViewById<TextView>(R.id.topBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_extension_top).text = ""
        findViewById<RelativeLayout>(R.id.rl_calendar_white).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_extension_complete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_extension_complete).setOnClickListener {
            ShopUtils.requestPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The share dialog opens only when a path came back from save.
                save(false)?.let { IShare.showShareDialog(this,ShareInfo(2, it),true) }
            }
        }


        mCardData.add(ArCodeData(R.drawable.sharebg1,0F,0F ,Color.parseColor("")))

        mCardData.add(ArCodeData(R.drawable.sharebg2,0F,0F ,Color.parseColor("")))

        mCardData.add(ArCodeData(R.drawable.sharebg3,0F,0F ,Color.parseColor(""))) 
        
        for (trafficAdvertBean in mCardData) {
            val imageView = ImageView(this)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // BlurTransformation takes a blur radius and a downsampling factor; the blurred copy
            // fills the pager page behind the cards.
            GlideApp.with(imageView.context).loadResourceId(trafficAdvertBean.res).apply(RequestOptions.bitmapTransform(BlurTransformation(23, 4))).into(imageView)
            mImageViewData.add(imageView)
        }
        // Raises Glide's memory cache budget for the whole Glide instance, not just this screen.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH)
        val listener = object : CardStackListener {
            override fun onCardDragging(direction: Direction, ratio: Float) {}
            override fun onCardSwiped(direction: Direction) {}
            override fun onCardRewound() {}
            override fun onCardCanceled() {}
            override fun onCardAppeared(view: View, position: Int) {
                // Keeps the blurred background in step with the card on top, using the same modulo
                // as the card adapter.
                findViewById<IPager>(R.id.vp_viewpager).currentItem = position % mCardData.size
            }
            override fun onCardDisappeared(view: View, position: Int) {}
        }

        // Must be assigned here because save reads mManager.topView to find the card to snapshot.
        mManager = CardStackLayoutManager(this, listener)
        mManager.setStackFrom(StackFrom.BottomAndRight)
        // A scale interval of 1.0 leaves the cards behind the top one at full size, while the
        // translation interval of 5 shifts each one slightly toward the bottom right.
        mManager.setScaleInterval(1.0f)
        mManager.setTranslationInterval(5.0f)

        findViewById<CardStackView>(R.id.csv_cardstackview).layoutManager = mManager

        findViewById<LinearLayout>(R.id.ll_save).setOnClickListener {
            // The flag passed here is forwarded to save as its upload argument.
            save2Gallery(true)
        }
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            val intent = Intent(this,WebActivity::class.java)
            intent.putExtra("webTitle","")
            intent.putExtra("webUrl","https://shop.example/public_signs")
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cardstack
    }
}
