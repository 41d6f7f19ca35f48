package com.android.framework.external

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerController

/**
 * The app's video controller: a cover image shown until playback starts (and again at the end or on
 * an error), the title and length over it, and a close button. Closing, and leaving full screen,
 * go to the VideoController given to it.
 */
class IVideoCtrl(context: Context) : NiceVideoPlayerController(context) {

    interface VideoController {
        fun closePlayer()

        fun exitFullScreen()
    }

    private val cover = ImageView(context)
    private val title = TextView(context)
    private val length = TextView(context)
    private val close = TextView(context)
    private var controller: VideoController? = null

    init {
        addView(cover, FrameLayout.LayoutParams(-1, -1))
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        title.setTextColor(Color.WHITE)
        length.setTextColor(Color.WHITE)
        close.setTextColor(Color.WHITE)
        close.text = "×"
        bar.addView(title, LinearLayout.LayoutParams(0, -2, 1f))
        bar.addView(length)
        bar.addView(close)
        addView(bar, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        close.setOnClickListener { controller?.closePlayer() }
    }

    fun setController(controller: VideoController) {
        this.controller = controller
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setImage(resId: Int) {
        cover.setImageResource(resId)
    }

    override fun imageView(): ImageView = cover

    /** Shows the length (ms) as mm:ss. */
    override fun setLenght(length: Long) {
        val seconds = length / 1000
        this.length.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onPlayStateChanged(playState: Int) {
        cover.visibility = when (playState) {
            NiceVideoPlayer.STATE_PLAYING, NiceVideoPlayer.STATE_PREPARED -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun onPlayModeChanged(playMode: Int) {
        if (playMode == NiceVideoPlayer.MODE_NORMAL) controller?.exitFullScreen()
    }

    override fun reset() {
        cover.visibility = View.VISIBLE
    }
}
