/*
 * Shows the user's shop share cards as an endless swipeable card stack over a blurred background
 * pager whose page matches the card in view. The screen also lets the user copy a link, save the
 * top card to the gallery, or share it. initView builds three card entries, makes one blurred
 * ImageView per entry for the pager, and sets up a CardStackLayoutManager. When a card appears,
 * its position modulo the entry count selects the pager page. The card adapter reports
 * Int.MAX_VALUE items and maps every position back onto the entries, while saving and sharing both
 * go through save, which needs mManager and so must run after initView.
 */
package com.android.liqiang.ebuy.activity.mall.custom.view

import app.common.core.base.GlideApp
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.chat.ui.QrLogoTarget
import app.chat.ui.ShopUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import app.glide.transform.CircleCropTransformation
import app.util.AppUtils
import com.android.framework.external.IBind
import com.android.framework.util.ITools
import com.android.framework.wedgit.IPager
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.android.liqiang.ebuy.data.bean.ShareInfo
import com.android.liqiang.ebuy.utils.IShare
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import kotlinx.android.synthetic.main.activity_share_shop.*
import java.util.Date

class ShareShopActivity : BaseActivity(false) {
    var mFilePath: String? = null

    companion object {
        /**
         * Starts this screen from any Context with no extras, since every card reads its data from
         * EbuyApp.user.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, ShareShopActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_shop
    }

    /**
     * Puts copyStr on the system clipboard as plain text. Any exception while getting the service
     * or setting the clip returns false, so the caller shows its toast only on success.
     */
    private fun copy(copyStr: String): Boolean {
        try {
            //获取剪贴板管理器
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", copyStr)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
        } catch (e: Exception) {
            return false
        }
        return true
    }


    /**
     * One card entry: res is the drawable used both for the card face and for its blurred pager
     * page, and color tints the nickname on the card.
     */
    data class ArCodeData(var res: Int, var x: Float, var y: Float,var color: Int)

    /**
     * Card entries in display order; entry i matches the blurred ImageView at index i in
     * mImageViewData.
     */
    val mCardData = ArrayList<ArCodeData>()

    /**
     * Blurred background views, one per card entry, used directly as the pager's pages.
     */
    val mImageViewData = ArrayList<ImageView>()

    @Suppress("DEPRECATION")
    override fun initView() {
        topAll.setBackgroundResource(R.mipmap.app_mall_share_top_status)
        topBack.setOnClickListener {
            finish()
        }
        tv_extension_top.text = ""
        rl_calendar_white.visibility = View.VISIBLE
        tv_extension_complete.visibility = View.VISIBLE
        tv_extension_complete.setOnClickListener {

            // With no copy link, nothing is copied and no toast appears.
            if (!TextUtils.isEmpty(EbuyApp.user.copylink)) {

                if (copy("${EbuyApp.user.copylink}")) IToast.showText(this, "链接复制成功！")
            }

        }
        mCardData.add(ArCodeData(R.mipmap.talent_mynizhan_qrode_bg1, 0F, 0F ,Color.parseColor("")))
        mCardData.add(ArCodeData(R.mipmap.talent_mynizhan_qrode_bg2, 0F, 0F, Color.parseColor("")))
        mCardData.add(ArCodeData(R.mipmap.talent_mynizhan_qrode_bg3, 0F, 0F,Color.parseColor("")))

        /**
         * Each entry gets a full-size, center-cropped view loaded with a blurred copy of its
         * drawable (BlurTransformation radius 23, sampling 4).
         */
        mCardData.forEachIndexed { _, data ->
            val imageView = ImageView(this)
            imageView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideApp.with(imageView.context).load(data.res)
                    .applyRequestOptions(
                            RequestOptions.bitmapTransform(BlurTransformation(23, 4))
                    ).into(imageView)
            mImageViewData.add(imageView)
        }
        /**
         * Raises Glide's memory-cache limit so card and blurred drawables are more likely to stay
         * cached while cards are swiped.
         */
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH)
        mManager = CardStackLayoutManager(this, object : CardStackListener {
            override fun onCardDisappeared(view: View, position: Int) {

            }

            override fun onCardDragging(direction: Direction, ratio: Float) {

            }

            // Card positions grow without bound, so the pager page is the position modulo the
            // entry count: with three entries, position 7 shows page 1.
            override fun onCardAppeared(view: View, position: Int) {
                val viewPager = findViewById<IPager>(R.id.vp_viewpager)
                viewPager.setCurrentItem(position % mCardData.size)
            }

            override fun onCardSwiped(direction: Direction) {

            }

            override fun onCardRewound() {

            }

            override fun onCardCanceled() {

            }
        })
        /**
         * Cards stack toward the bottom-right, and a scale interval of 1.0 keeps the cards behind
         * at full size, set apart only by the translation interval.
         */
        mManager.setStackFrom(StackFrom.BottomAndRight)
        mManager.setScaleInterval(1.0f)
        mManager.setTranslationInterval(5.0f)
        csv_cardstackview.setLayoutManager(mManager)

        csv_cardstackview.setAdapter(
                object : BaseQuickAdapter<ArCodeData, BaseViewHolder>(
                        R.layout.app_mall_modle_share,
                        mCardData
                ) {
                    // Folds the position into the header-plus-data range before the base class
                    // picks a view type. The divisor falls back to 1 when that sum is zero, to
                    // avoid division by zero; with no header and three entries, position 5 becomes
                    // 2.
                    override fun getItemViewType(position: Int): Int {
                        return super.getItemViewType(position % if (headerLayoutCount + mData.size <= 0) 1 else headerLayoutCount + mData.size)
                    }

                    override fun convert(helper: BaseViewHolder?, data: ArCodeData?) {
                        // The holder's adapter position, not the data argument, picks the entry,
                        // since positions run far past the list size.
                        val position = helper!!.adapterPosition
                        //数据取余，防越界
                        val cardData = mData[position % mData.size]
                        //取出相关view
                        val logo = helper.getView<ImageView>(R.id.user_logo)
                        val bg = helper.getView<ImageView>(R.id.iv_pic)
                        AppUtils.loadWithOptions(
                                cardData.res,
                                GlideApp.with(bg.context),
                                false,
                                bg
                        )
                        // Every card shows the same nickname; only its tint changes per entry.
                        helper.setText(com.android.framework.R.id.tv_title, EbuyApp.user.nick)
                        helper.getView<TextView>(com.android.framework.R.id.tv_title).setTextColor(cardData.color)
                        // 店铺签名不为空时生成带头像的二维码
                        if (!TextUtils.isEmpty(EbuyApp.user.mallSign)) {

                            // A null sign or avatar URL falls back to an empty string before the
                            // request is built.
                            val sign = if (EbuyApp.user.mallSign == null) {
                                ""
                            } else {
                                EbuyApp.user.mallSign!!
                            }
                            val icourl = if (EbuyApp.user.userHeadIcourl == null) {
                                ""
                            } else {
                                EbuyApp.user.userHeadIcourl ?: ""
                            }
                            // The avatar is loaded as a circle-cropped bitmap at high priority and
                            // handed, together with the sign, to QrLogoTarget for the logo view.
                            val options = RequestOptions()
                                    .centerCrop().priority(Priority.HIGH)
                                    .transform(CircleCropTransformation())
                            val request = GlideApp.with(logo.context).asBitmap().load(icourl)
                            request.applyRequestOptions(options)
                                    .into(QrLogoTarget(logo, sign))
                        }
                    }

                    // Uses the same modulo mapping as convert, so any position returns one of the
                    // entries.
                    override fun getItem(position: Int): ArCodeData? {
                        return mData[position % mData.size]
                    }

                    // Reports the largest Int so the stack never runs out of cards; every lookup
                    // wraps the position with modulo.
                    override fun getItemCount(): Int {
                        return Int.MAX_VALUE
                    }
                }
        )
        clicks(
                IBind(extensionBack) {
                    finish()
                },
                IBind(ll_save) {
                    save2Gallery(true)
                },
                IBind(ll_share) {
                    // Share first asks for storage write permission, then saves the top card
                    // without a toast and opens the share dialog with the returned path. A null
                    // result from save skips the dialog.
                    ShopUtils.requestPermission(this@ShareShopActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        save(false)?.let { IShare.showShareDialog(this@ShareShopActivity, ShareInfo(2, it)) }
                    }
                }
        )
        /**
         * Warms Glide's cache with each card drawable so the first cards draw without a visible
         * load.
         */
        for (data in mCardData) {
            Glide.with(this)
                    .load(data.res)
                    .preload()
        }
        mPageAdapter = object : PagerAdapter() {
            // Pages are the stored ImageViews themselves, so removing and re-adding the same
            // instance is enough, and isViewFromObject compares by identity.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mImageViewData[position])
            }

            override fun getCount(): Int {
                return mImageViewData.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = mImageViewData[position]
                container.addView(view)
                return view
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

        }
        vp_viewpager.setAdapter(mPageAdapter)
        ll_share.clicks {
            ShopUtils.requestPermission(this@ShareShopActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                save(false)?.let { IShare.showShareDialog(this@ShareShopActivity, ShareInfo(2, it)) }
            }
        }
        ll_save.clicks {
            save2Gallery(true)
        }
    }

    /**
     * Set in initView; save reads its top view, so save must not run before initView.
     */
    lateinit var mManager: CardStackLayoutManager

    lateinit var mPageAdapter: PagerAdapter


    private fun save2Gallery(isShowToast: Boolean) {
        // Runtime permission is requested only on API 23 and above, with save as the callback;
        // older versions save straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ShopUtils.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                save(isShowToast)
            }) {}
        } else {
            save(isShowToast)
        }
    }

    /**
     * Snapshots the top card's fl_card layout through the drawing cache on a white background. The
     * cache is copied into a new bitmap before caching is switched off, so the copy stays valid. A
     * null cache shows a failure toast and returns null. Otherwise the bitmap goes to the gallery
     * under a name built from the current time in milliseconds plus .png, and the path from
     * saveBmp2Gallery is returned.
     */
    private fun save(toast: Boolean): String? {
        val imageView = mManager.topView.findViewById<RelativeLayout>(R.id.fl_card)
        imageView.isDrawingCacheEnabled = true
        imageView.setDrawingCacheBackgroundColor(Color.WHITE)
        imageView.buildDrawingCache(true)
        val drawingCache = imageView.drawingCache
        val mBitmap = if (drawingCache != null) {
            val bitmap = Bitmap.createBitmap(drawingCache)
            imageView.isDrawingCacheEnabled = false
            bitmap
        } else {
            IToast.showText(this, "图片保存失败")
            return null
        }

        val name = "${Date().time}.png"
        return ITools.saveBmp2Gallery(
            this, mBitmap!!, name,
            toast, true
        )!!
    }


}
