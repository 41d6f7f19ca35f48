/*
 * Draws the cover, title and length over a NiceVideoPlayer and turns the player's state and mode
 * callbacks into calls on the owner's VideoController. The cover fills the controller, the title
 * sits at the top start and the length at the bottom end. fullScreen records that full screen was
 * entered, so leaving it is reported, while a mode change that never passed through full screen is
 * not. reset clears that record and shows the cover again.
 */
package com.android.framework.external

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerController

/**
 * The overlay of a NiceVideoPlayer: a cover image shown until the video plays, the title and the
 * length (m:ss). The owner hears when playback ends or fails (closePlayer) and when full screen
 * is left (exitFullScreen).
 */
class IVideoCtrl(context: Context) : NiceVideoPlayerController(context) {

    /**
     * This is set through setController. Until then, state changes only show or hide the cover.
     */
    interface VideoController {
        fun closePlayer()

        fun exitFullScreen()
    }

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val title = TextView(context)
    private val length = TextView(context)
    private var controller: VideoController? = null
    private var fullScreen = false

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        addView(length, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun setController(controller: VideoController) {
        this.controller = controller
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setImage(resId: Int) {
        image.setImageResource(resId)
    }

    override fun imageView(): ImageView? = image

    /** length in milliseconds, shown as m:ss. */
    override fun setLenght(length: Long) {
        // For example, 125000 ms gives 125 s, shown as 2:05. Minutes are not capped at 59, so
        // 3725000 ms shows 62:05.
        val seconds = length / 1000
        this.length.text = String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            NiceVideoPlayer.STATE_PLAYING -> image.visibility = View.GONE
            // Completion and error both bring the cover back before the owner is asked to close
            // the player. Other states leave the views as they are.
            NiceVideoPlayer.STATE_COMPLETED, NiceVideoPlayer.STATE_ERROR -> {
                image.visibility = View.VISIBLE
                controller?.closePlayer()
            }
        }
    }

    override fun onPlayModeChanged(playMode: Int) {
        if (playMode == NiceVideoPlayer.MODE_FULL_SCREEN) {
            fullScreen = true
        } else if (fullScreen) {
            fullScreen = false
            controller?.exitFullScreen()
        }
    }

    override fun reset() {
        image.visibility = View.VISIBLE
        fullScreen = false
    }
}
