/*
 * Full-screen, zoomable image viewer that shows one drawable resource, one string path, or a
 * swipeable list of string paths. A caller picks the mode through one of the `open` overloads,
 * which write a mode flag and the data into the Intent. `initView` reads them back, builds one
 * black-backed PhotoView per image, loads each with Glide and hands the views to a ViewPager
 * adapter. `mViews` is the same list object the adapter reads, and `mNum` plus the page listener
 * keep the "n/total" counter in step with the current page.
 */
package com.android.liqiang.ebuy.activity.common

import app.common.core.base.GlideApp
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.base.BaseActivity
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_photo_view.*

class PhotoViewActivity : BaseActivity(false) {
    companion object {
        /**
         * Mode values stored under INTENT_WHICH; WHICH_RES is 0 so that it is also the result when
         * the extra is absent.
         */
        const val WHICH_RES = 0
        const val WHICH_STR = 1
        const val WHICH_ARR = 2
        const val INTENT_DATA = "INTENT_DATA"
        const val INTENT_STRDATA = "INTENT_STRDATA"
        const val INTENT_ARRDATA = "INTENT_ARRDATA"
        const val INTENT_POSTION = "INTENT_POSITION"
        const val INTENT_WHICH = "INTENT_WHICH"

        /**
         * Writes no INTENT_WHICH extra and relies on `initView` defaulting the mode to WHICH_RES.
         */
        fun open(context: Context, data: Int) {
            context.startActivity(Intent(context, PhotoViewActivity::class.java).apply {
                putExtra(INTENT_DATA, data)
            })
        }

        fun open(context: Context, data: String) {
            context.startActivity(Intent(context, PhotoViewActivity::class.java).apply {
                putExtra(INTENT_WHICH, WHICH_STR)
                putExtra(INTENT_STRDATA, data)
            })
        }

        /**
         * `position` is the zero-based page shown first; a list of 3 with position 1 opens on the
         * second image with the counter "2/3".
         */
        fun open(context: Context, list: ArrayList<String>, position: Int) {
            context.startActivity(Intent(context, PhotoViewActivity::class.java).apply {
                putExtra(INTENT_WHICH, WHICH_ARR)
                putStringArrayListExtra(INTENT_ARRDATA, list)
                putExtra(INTENT_POSTION, position)
            })
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_photo_view


    // Passed by reference to the adapter, which reads its size and items on demand; views added
    // later count only after `notifyDataSetChanged`.
    var mViews: ArrayList<View> = ArrayList()
    var mWhich = 0
    // Total for the counter text; stays 1 unless list mode overwrites it with the number of paths.
    var mNum = 1

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_back.setOnClickListener { finish() }
        val adapter = MyPagerAdapter(mViews)
        vp_viewpager.adapter = adapter
        // A missing extra yields WHICH_RES, which is how the resource overload of `open` is
        // recognised.
        mWhich = intent.getIntExtra(INTENT_WHICH, WHICH_RES)
        // Only the list overload writes this extra; the other modes get 0, their single page.
        val iPos = intent.getIntExtra(INTENT_POSTION, 0)
        when (mWhich) {
            WHICH_RES -> {
                val resId = intent.getIntExtra(INTENT_DATA, 0)
                val photoView = PhotoView(this)
                photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                photoView.setBackgroundColor(Color.BLACK)
                GlideApp.with(photoView.context).load(resId).setAnimationEnabled(false).into(photoView)
                mViews.add(photoView)
            }
            WHICH_STR -> {
                val path = intent.getStringExtra(INTENT_STRDATA)
                val photoView = PhotoView(this)
                photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                photoView.setBackgroundColor(Color.BLACK)
                // `asBitmap` makes Glide decode the path as a still Bitmap, so an animated image
                // shows a single frame.
                GlideApp.with(photoView.context).asBitmap().load(path).setAnimationEnabled(false).into(photoView)
                mViews.add(photoView)
            }
            WHICH_ARR -> {
                val paths = intent.getStringArrayListExtra(INTENT_ARRDATA)
                paths.forEach { it ->
                    val photoView = PhotoView(this)
                    photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    photoView.setBackgroundColor(Color.BLACK)
                    GlideApp.with(photoView.context).asBitmap().load(it).setAnimationEnabled(false).into(photoView)
                    mViews.add(photoView)
                }
                mNum = paths.size
                // Set here because the initial `currentItem` is assigned before the listener
                // exists and fires no `onPageSelected`; iPos 0 with 4 paths gives "1/4".
                tv_num.text = "${iPos + 1}/$mNum"
            }
        }

        // Required because the views were added to the shared list after the adapter was attached
        // to the pager.
        adapter.notifyDataSetChanged()
        // Assigned before the listener is registered, so the counter set above is not overwritten
        // on open.
        vp_viewpager.currentItem = iPos
        vp_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // `position` is zero-based, so the first page reads "1/mNum".
                tv_num.text = "${position + 1}/$mNum"
            }

        })
    }

    //viewpager的Adapter
    class MyPagerAdapter(var views: List<View>) : PagerAdapter() {


        /**
         * Live size of the shared list, so it grows with views added after construction.
         */
        override fun getCount(): Int {
            return views.size
        }

        /**
         * Each page's key is the view itself, matching what `instantiateItem` returns.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any { //来实例化页卡
            container.addView(views[position])//添加页卡
            return views[position]//返回的是包含页卡的对象本身
        }

        /**
         * Only detaches the view; it stays in the list, so returning to the page re-adds it
         * without reloading the image.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }
    }
}
