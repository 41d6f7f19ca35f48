/*
 * Pull-to-refresh header for SmartRefreshLayout that plays two GIFs in the same space. While the
 * user pulls, onMoving scrubs the pull-down GIF frame by frame in step with the pull percent. When
 * the state becomes ReleaseToRefresh, the refreshing GIF restarts from its first frame and takes
 * the place of the pull-down view, and returning to PullDownToRefresh switches back. onFinish
 * stops and resets both drawables.
 */
package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.android.liqiang.ebuy.R
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class EbuyHeader(context: Context) : RelativeLayout(context), RefreshHeader {
    private val pullDownView: GifImageView = GifImageView(context)
    private val releaseView: GifImageView = GifImageView(context)
    /**
     * Last frame shown, so seekToFrame only runs when the computed frame changes.
     */
    private var currentFrame = 0

    private val pullDownDrawable = GifDrawable(resources, R.drawable.drawable_pull_down)

    private val refreshDrawable = GifDrawable(resources, R.drawable.drawable_refreshing)

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Only pulls below full height move the animation, so the pull-down GIF stays on its last
        // seeked frame once the pull passes 100%.
        if (percent < 1) {
            val frame = Math.abs(pullDownDrawable.numberOfFrames * percent).toInt()
            if (currentFrame != frame) {
                // Example: if numberOfFrames is 30, percent 0.5 gives frame 15 and percent 0.99 gives
                // 29. The clamp keeps the frame at most one below numberOfFrames.
                currentFrame = Math.min(frame, pullDownDrawable.numberOfFrames - 1)
                pullDownDrawable.seekToFrame(currentFrame)
            }
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move along with the content as it is pulled, rather than
        // staying fixed behind it.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * Both drawables are stopped and reset, so the next pull starts from the same state.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        pullDownDrawable.stop()
        refreshDrawable.stop()
        pullDownDrawable.reset()
        refreshDrawable.reset()
        // The return value is the delay in milliseconds before the layout closes the header, so 0
        // closes it at once.
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                // Stopping the refreshing GIF here halts it when the user drags back from release
                // into a plain pull.
                refreshDrawable.stop()
                pullDownView.visibility = View.VISIBLE
                releaseView.visibility = View.INVISIBLE
            }
            RefreshState.ReleaseToRefresh -> {
                // reset() runs before start() on every release.
                refreshDrawable.reset()
                refreshDrawable.start()
                // INVISIBLE rather than GONE keeps both views in the layout, so switching between
                // them never changes the header's size.
                pullDownView.visibility = View.INVISIBLE
                releaseView.visibility = View.VISIBLE
            }
            else -> {
            }

        }

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun getView(): View {
        return this
    }

    init {
        // Both GIF views are stacked at the same 375 by 187 dp size, and only their visibility
        // decides which one is seen.
        addView(pullDownView, DensityUtil.dp2px(375F), DensityUtil.dp2px(187F))
        addView(releaseView, DensityUtil.dp2px(375F), DensityUtil.dp2px(187F))
        pullDownView.visibility = View.VISIBLE
        releaseView.visibility = View.INVISIBLE
        pullDownView.setImageDrawable(pullDownDrawable)
        releaseView.setImageDrawable(refreshDrawable)
    }

}
