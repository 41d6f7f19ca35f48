/*
 * Shows an endless stack of share posters over a blurred copy of the same poster, and lets the
 * user save the top card to the gallery or share it. initView builds one list of poster data
 * (mData) and uses it in three places: Glide preloads, a pager of blurred backgrounds, and a card
 * stack whose adapter claims Int.MAX_VALUE items and maps every position back with modulo. When a
 * card appears, the pager jumps to the matching background. save reads the top card through
 * manager, so manager must be set up by initView before any save or share click runs.
 */
package com.android.liqiang.ebuy.activity.mine.common

import android.app.Activity
import app.common.core.base.GlideApp
import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.chat.ui.ImageLoader
import app.chat.ui.ShopUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yuyakaido.android.cardstackview.StackFrom
import androidx.viewpager.widget.PagerAdapter
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.bean.ShareInfo
import com.android.liqiang.ebuy.utils.IShare
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import kotlinx.android.synthetic.main.activity_extension.*
import java.util.Date

/**
 * Endless card stack of share posters; the top card can be saved to the gallery or shared.
 */
class ExtensionActivity : BaseActivity(false) {

    /**
     * One poster: res is the drawable, x and y are dp offsets of the QR image (applied through
     * setMargin), and color is the nickname text color.
     */
    data class ArCodeData(var res: Int, var x: Float, var y: Float, var color: Int) {
        override fun toString(): String {
            return "ArCodeData(res=" + res + "" + x + "" + y + ", color=" + color + ""
        }
    }

    /**
     * Assigned in initView; save reads manager.topView to find the card to capture.
     */
    lateinit var manager: CardStackLayoutManager

    @SuppressLint("CheckResult")
    override fun initView() {
        // Raises Glide's memory category for the whole app so the full-size posters fit in cache.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH)
        val mData = ArrayList<ArCodeData>()
        mData.add(ArCodeData(R.drawable.yunzhanbak, 100f, 337f, Color.parseColor("")))
        mData.add(ArCodeData(R.drawable.yunzhanbak1, 180f, 20f, Color.WHITE))
        mData.add(ArCodeData(R.drawable.yunzhanbak2, 180f, 337f, Color.WHITE))
        mData.add(ArCodeData(R.drawable.yunzhanbak3, 20f, 337f, Color.WHITE))
        // Preloads each drawable so the later blurred and sharp loads of the same resource can be
        // served from cache.
        for (data in mData) {
            val res = data.res
            GlideApp.with(this as Activity).load(res).preload()
        }
        // Prebuilds one blurred full-screen page per poster (BlurTransformation radius 23,
        // sampling 1), in mData order, so page i matches poster i.
        val listView = ArrayList<ImageView>()
        for (index in mData.indices) {
            val imageView = ImageView(this)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val res = mData[index].res
            GlideApp.with(imageView.context).load(res).apply(RequestOptions.bitmapTransform(BlurTransformation(23, 1))).into(imageView)
            listView.add(imageView)
        }
        // In the code shown, the pager moves only from onCardAppeared.
        vp_viewpager.noScroll = true
        vp_viewpager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return listView.size
            }

            // Pages are not created here; the prebuilt view at this index is attached. destroyItem
            // detaches that same view, so it can be attached again later.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = listView[position]
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(listView[position])
            }
        }
        manager = CardStackLayoutManager(
                this,
                object : com.yuyakaido.android.cardstackview.CardStackListener {
                    override fun onCardDragging(direction: com.yuyakaido.android.cardstackview.Direction, ratio: Float) {}
                    override fun onCardRewound() {}
                    override fun onCardCanceled() {}
                    override fun onCardAppeared(view: View?, position: Int) {
                        // Card positions grow without bound, and modulo folds them onto the pages;
                        // with 4 posters, position 9 gives page 1. Passing false skips the slide
                        // animation.
                        vp_viewpager.setCurrentItem(position % mData.size, false)
                    }

                    override fun onCardSwiped(direction: com.yuyakaido.android.cardstackview.Direction?) {}
                    override fun onCardDisappeared(view: View?, position: Int) {}
                })
        // Cards behind the top one stack toward the bottom-right. A scale interval of 1 keeps them
        // full size, and each is offset by a translation of 5.
        manager.setStackFrom(StackFrom.BottomAndRight)
        manager.setScaleInterval(1f)
        manager.setTranslationInterval(5f)
        csv_cardstackview.layoutManager = manager
        csv_cardstackview.adapter = object : BaseQuickAdapter<ArCodeData, com.chad.library.adapter.base.BaseViewHolder>(R.layout.poster_item, mData) {
            // Wraps the position the same way as getItem so view types stay valid past the real
            // list end. The count is forced to at least 1 to avoid a division by zero; with no
            // headers, position 6 maps to 2.
            override fun getItemViewType(position: Int): Int {
                var itemCount = headerLayoutCount + mData.size
                itemCount = if (itemCount <= 0) 1 else itemCount
                return super.getItemViewType(position % itemCount)
            }

            override fun getItemCount(): Int {
                // Reporting the largest Int makes the stack effectively endless; real data is
                // reached only through the modulo mapping.
                return Int.MAX_VALUE
            }

            override fun getItem(position: Int): ArCodeData? {
                val index = position % mData.size
                return mData[index]
            }

            // Ignores item and looks the poster up from adapterPosition modulo the list size. It
            // places the QR image at the poster's dp offsets, loads the poster, and sets the
            // nickname and its color. When shareUrl is non-empty, it renders that URL as a QR
            // bitmap into ir_code.
            override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder?, item: ArCodeData?) {
                val data = mData[helper?.adapterPosition!! % mData.size]
                val ir_code = helper.getView<ImageView>(R.id.ir_code)
                setMargin(ir_code, data.x, data.y)
                val viewById = helper.getView<View>(R.id.iv_pic) as ImageView
                AppUtils.loadWithOptions(data.res, GlideApp.with(viewById.context), false, viewById)
                helper.setText(R.id.tv_nick, EbuyApp.userInfo().nick).setTextColor(R.id.tv_nick, data.color)
                if (!TextUtils.isEmpty(EbuyApp.userInfo().shareUrl)) {
                    val url = EbuyApp.userInfo().shareUrl
                    val bitmap = ImageLoader.createQrCode(url!!, null)
                    GlideApp.with(ir_code.context).asBitmap().load(bitmap).setAnimationEnabled(false).into(ir_code)
                }
            }
        }
        // Save goes through save2Gallery for the permission check. Share calls save directly and
        // opens the share dialog only when a saved path comes back.
        clicks(IBind(extensionBack) { finish() },
                IBind(ll_save) { save2Gallery(true) },
                IBind(ll_share) {
                    save(false)?.let { IShare.showShareDialog(this@ExtensionActivity, ShareInfo(2, it)) }
                })
    }

    @SuppressLint("CheckResult")
    private fun save(isShowToast: Boolean): String? {
        val relativeLayout = manager.topView.findViewById<RelativeLayout>(R.id.fl_card)
        relativeLayout.isDrawingCacheEnabled = true
        relativeLayout.setDrawingCacheBackgroundColor(Color.WHITE)
        relativeLayout.buildDrawingCache(true)
        val drawingCache = relativeLayout.drawingCache
        var createBitmap: Bitmap? = null
        if (drawingCache != null) {
            // The bitmap is copied before the cache is disabled, because disabling the cache
            // destroys the cached bitmap.
            createBitmap = Bitmap.createBitmap(drawingCache)
            relativeLayout.isDrawingCacheEnabled = false
        } else {
            IToast.showText(this, "图片保存失败")
            return null
        }
        return ITools.saveBmp2Gallery(this, createBitmap!!, "" + Date().time + ".png", isShowToast, true)!!
    }

    private fun save2Gallery(isShowToast: Boolean) {
        // From API 23, the storage permission is requested at runtime and saving runs in the grant
        // callback. Older versions get it at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            val rxPermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ShopUtils.requestPermission(this@ExtensionActivity, rxPermission) { save(isShowToast) }
        } else {
            save(isShowToast)
        }
    }

    private fun setMargin(view: ImageView, x: Float, y: Float) {
        // Makes new RelativeLayout params that copy the view's width and height, then sets the
        // margins after converting dp to pixels.
        val params = RelativeLayout.LayoutParams(view.layoutParams)
        params.leftMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(x)
        params.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(y)
        view.layoutParams = params
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_extension
    }
}
