/*
 * Shows one page of a slide sequence that newInstance builds from a position and a version. On the
 * page at position 3, the first touch-down ends the sequence. That touch records that the app has
 * been opened and which version was seen. It then opens the home screen when a token exists, or
 * the login screen otherwise, and closes the hosting activity.
 */
package com.android.liqiang.ebuy.fragment

import app.common.core.base.GlideApp
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.util.AppUtils
import androidx.fragment.app.Fragment

import com.android.framework.core.IPanel
import com.android.framework.util.ISp
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.home.view.HomeActivity
import com.android.liqiang.ebuy.activity.home.view.LoginActivity

class SlideFragment : Fragment(), IPanel, View.OnTouchListener,
    GestureDetector.OnGestureListener {
  private val pages = intArrayOf()
  private lateinit var itemBg: ImageView
  private var gd: GestureDetector? = null//定义手势监听类

  override fun getLayoutId(): Int {
    return R.layout.fragment_slide
  }

  override fun initView() {
    retainInstance = true
    // This fails if the fragment was not given arguments the way newInstance gives them.
    val ids = arguments!!.getInt("position")
    version = arguments!!.getInt("version")
    if (ids in pages.indices) {
      val id = pages[ids]
      AppUtils.loadWithOptions(
          id, GlideApp.with(itemBg.context), false,
          itemBg
      )
    }
    // Only this page gets a touch listener and a detector, so onTouch, which unwraps gd, is
    // reached only after gd has been set.
    if (ids == 3) {
      itemBg.setOnTouchListener(this)
      itemBg.isLongClickable = true
      gd = GestureDetector(this)
    }
  }

  var version = 0

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(getLayoutId(), container, false)
    // itemBg must be set before initView runs, because initView reads it.
    itemBg = view.findViewById(R.id.item_bg)
    initView()
    return view
  }

  /**
   * Acts on the finger-down itself rather than on a completed tap, so any touch on this page
   * leaves it. Returning true marks the event as consumed.
   */
  override fun onDown(event: MotionEvent): Boolean {
    ISp.setFirstIntoApp(false)
    ISp.setVersionCode(version)
    if (!TextUtils.isEmpty(
            EbuyApp.getToken()
        )
    ) {
      ISp.setToken(EbuyApp.getToken())
      startActivity(Intent(activity, HomeActivity::class.java))
    } else {
      startActivity(Intent(activity, LoginActivity::class.java))
    }
    activity!!.overridePendingTransition(R.anim.anim_in2, R.anim.anim_out1)
    activity!!.finish()
    return true
  }

  override fun onShowPress(event: MotionEvent) {

  }

  override fun onSingleTapUp(event: MotionEvent): Boolean {
    return false
  }

  override fun onScroll(
      e1: MotionEvent,
      e2: MotionEvent,
      distanceX: Float,
      distanceY: Float
  ): Boolean {
    return false
  }

  override fun onLongPress(event: MotionEvent) {

  }

  override fun onFling(
      e1: MotionEvent,
      e2: MotionEvent,
      velocityX: Float,
      velocityY: Float
  ): Boolean {
    return false
  }

  override fun onTouch(
      v: View,
      event: MotionEvent
  ): Boolean {
    return gd!!.onTouchEvent(event)
  }

  companion object {
    fun newInstance(
        position: Int,
        version: Int
    ): SlideFragment {
      val f = SlideFragment()
      val bdl = Bundle()
      bdl.putInt("position", position)
      bdl.putInt("version", version)
      f.arguments = bdl
      return f
    }
  }
}
