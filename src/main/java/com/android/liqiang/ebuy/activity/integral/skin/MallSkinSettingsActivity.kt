/*
 * Shows the shop's skins as an endlessly cycling card stack and lets the user preview or apply the
 * skin on the front card. initView asks the presenter for skins, and initSkin stores them and
 * builds the stack. Each card that appears becomes currentSkinInfo, and the preview and apply
 * buttons act on that skin. When updateSkin is called with an id, the stored list's use flags are
 * rewritten, so cards that appear later show the right button state.
 */
package com.android.liqiang.ebuy.activity.integral.skin

import app.common.core.base.GlideApp
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import com.android.framework.http.IData
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.WebActivity
import com.android.liqiang.ebuy.activity.integral.skin.bean.SkinInfo
import com.android.liqiang.ebuy.activity.integral.skin.contract.SkinContract
import com.android.liqiang.ebuy.activity.integral.skin.model.SkinModel
import com.android.liqiang.ebuy.activity.integral.skin.presenter.SkinPresenter
import com.android.liqiang.ebuy.activity.integral.skin.utils.BlurTransformation
import com.android.liqiang.ebuy.base.BaseMallPresenterActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import kotlinx.android.synthetic.main.activity_mall_skin_setting.*

class MallSkinSettingsActivity : BaseMallPresenterActivity<SkinPresenter, SkinModel>(), SkinContract.View, View.OnClickListener {

    // This is the same list object the adapter and card listener read, so flag changes made in
    // updateSkin show when a card next appears.
    var skinList: List<SkinInfo>? = null

    override fun getLayoutId(): Int = R.layout.activity_mall_skin_setting

    override fun showPageLoading() {
    }

    override fun initCloseBtn() {
        topClose.visibility = View.GONE
    }

    override fun initView() {
        topTitle.text = "小店换肤"
        tv_complete.text = "预览"
        rl_calendar_white.visibility = View.VISIBLE
        tv_complete.setTextColor(resources.getColor(R.color.font_light_black))
        tv_complete.visibility = View.VISIBLE
        tv_publish.setOnClickListener(this)
        tv_complete.setOnClickListener(this)
        presenter.getSkinInfo()
    }

    override fun initSkin(data: IData<MutableList<SkinInfo>>) {
        // A null payload leaves skinList null and builds no stack.
        data.data?.let {
            skinList = it
            initCoverList(it)
        }
    }

    override fun updateSkin(id: String) {
        // skinList must already be set by initSkin, because the !! throws while it is still null.
        if (!skinList!!.isEmpty()) {
            skinList!!.iterator().forEach {
                // Ids are compared as strings, so only the matching skin gets isUse 1 and every
                // other skin gets 0. For example, id "7" marks only the skin whose id prints as 7.
                if (it.id.toString() == id) it.isUse = 1
                else it.isUse = 0
            }
            // The button is restyled right away instead of waiting for the next card to appear.
            tv_publish.text = "使用中"
            tv_publish.setTextColor(resources.getColor(R.color.font_white))
            tv_publish.setBackgroundResource(R.drawable.corners_radius_26_solid_ff67a5)
        }
    }

    // Holds the skin on the front card and is set in onCardAppeared, so it stays null until the
    // first card appears.
    private var currentSkinInfo: SkinInfo? = null
    override fun onClick(v: View?) {
        when (v) {
            tv_complete -> {
                // Preview opens only once a card has appeared, and it loads the skin's h5Url in
                // the web screen.
                if (currentSkinInfo != null) {
                    val url = currentSkinInfo?.h5Url
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("webTitle", "")
                    intent.putExtra("webUrl", url)
                    startActivity(intent)
                }
            }

            tv_publish -> {
                presenter.updateSkin("${currentSkinInfo?.id}")
            }
        }
    }


    private fun initCoverList(list: List<SkinInfo>) {
        val layoutManager = CardStackLayoutManager(this, object : CardStackListener {
            override fun onCardAppeared(view: View?, position: Int) {
                if (list.isEmpty()) return
                // Adapter positions run far past the list size, so they wrap around. With 3 skins,
                // position 7 maps to skin 1.
                val p = position % list.size
                val skin = list[p]
                currentSkinInfo = skin
                tv_skin_name.text = skin.skinName
                val isUse = skin.isUse
                // Only a skin not in use can be applied, so the button is disabled for the skin
                // already in use.
                tv_publish.isEnabled = isUse == 0
                if (isUse == 0) {
                    tv_publish.text = "限免试用"
                    tv_publish.setTextColor(resources.getColor(R.color.font_light_black))
                    tv_publish.setBackgroundResource(R.drawable.corners_radius_26_solid_ff99cc)
                } else {
                    tv_publish.text = "使用中"
                    tv_publish.setTextColor(resources.getColor(R.color.font_white))
                    tv_publish.setBackgroundResource(R.drawable.corners_radius_26_solid_ff67a5)
                }

                // Blurred cover of the current skin as the page background
                Glide.with(this@MallSkinSettingsActivity).load(skin.skinCover).apply(RequestOptions.bitmapTransform(BlurTransformation(this@MallSkinSettingsActivity, 23, 4))).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        iv_blur.background = resource
                    }
                })
            }

            override fun onCardCanceled() {
            }

            override fun onCardSwiped(direction: Direction?) {
            }

            override fun onCardRewound() {
            }

            override fun onCardDragging(direction: Direction?, ratio: Float) {
            }

            override fun onCardDisappeared(view: View?, position: Int) {
            }

        }).apply {
            setStackFrom(StackFrom.BottomAndRight)
            setScaleInterval(1.0f)
            setTranslationInterval(5.0f)
        }

        csv_cardstackview.layoutManager = layoutManager
        // Endless cards: positions wrap around the skin list
        csv_cardstackview.adapter = object : BaseQuickAdapter<SkinInfo, BaseViewHolder>(R.layout.item_skin_card, list) {
            override fun convert(helper: BaseViewHolder?, item: SkinInfo?) {
                helper?.let {
                    val imageView = helper.itemView.findViewById<RoundedImageView>(R.id.image)
                    // The cover comes from the wrapped adapter position, not from item. With 4
                    // skins, adapter position 10 shows skin 2.
                    val pos = helper.adapterPosition % mData.size
                    val cover = list[pos].skinCover

                    GlideApp.with(imageView.context).asDrawable().load(cover)
                            .setAnimationEnabled(false)
                            .into(imageView)
                }
            }

            override fun getItem(position: Int): SkinInfo? {
                // Wrapping keeps the base adapter's item lookups inside the list.
                val p = position % mData.size
                return list[p]
            }

            override fun getItemViewType(position: Int): Int {
                // Headers are counted so the wrapped position follows the base adapter's order of
                // header rows and then data, and the guard stops a modulo by zero.
                val count = headerLayoutCount + mData.size
                val p = position % (if (count <= 0) 1 else count)
                return super.getItemViewType(p)
            }

            override fun getItemCount(): Int {
                // A count of Int.MAX_VALUE makes the stack effectively endless. An empty list
                // yields no cards, which also keeps the modulo lines above from running on an
                // empty list.
                return if (mData.isEmpty()) 0 else Int.MAX_VALUE
            }
        }
    }
}
