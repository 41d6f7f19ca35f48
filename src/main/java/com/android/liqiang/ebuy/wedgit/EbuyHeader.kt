package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import b.x.a.a.b.f_2
import b.x.a.a.b.h_2
import b.x.a.a.b.i_2
import b.x.a.a.g.b_2
import com.android.liqiang.ebuy.R
import n.a.a.c_2
import pl.droidsonroids.gif.GifImageView

/**
 * Two GIF views share one spot. The pull-down view scrubs frames with the drag, and the other
 * plays the refreshing animation after release.
 */
class EbuyHeader(context: Context) : RelativeLayout(context), f_2 {
    private val pullDownView: GifImageView = GifImageView(context)
    private val releaseView: GifImageView = GifImageView(context)
    private var currentFrame = 0

    private val pullDownDrawable = c_2(resources, R.drawable.drawable_pull_down)

    private val refreshDrawable = c_2(resources, R.drawable.drawable_refreshing)

    override fun a(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // At percent 1 or more the frame is left unchanged, so the last one set stays shown.
        if (percent < 1) {
            val frame = Math.abs(pullDownDrawable.a() * percent).toInt()
            if (currentFrame != frame) {
                // Example: if a() returns 30, percent 0.5 gives frame 15 and percent 0.99 gives
                // 29. The clamp keeps the frame at most one below a().
                currentFrame = Math.min(frame, pullDownDrawable.a() - 1)
                pullDownDrawable.a(currentFrame)
            }
        }
    }

    override fun b(refreshLayout: i_2, height: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): b.x.a.a.c.c_2 {
        return b.x.a.a.c.c_2.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * Both drawables are stopped and passed to b(), so the next pull starts from the same state.
     */
    override fun a(refreshLayout: i_2, success: Boolean): Int {
        pullDownDrawable.stop()
        refreshDrawable.stop()
        pullDownDrawable.b()
        refreshDrawable.b()
        return 0
    }

    override fun a(refreshLayout: i_2, oldState: b.x.a.a.c.b_2, newState: b.x.a.a.c.b_2) {
        when (newState) {
            b.x.a.a.c.b_2.PullDownToRefresh -> {
                refreshDrawable.stop()
                pullDownView.visibility = View.VISIBLE
                releaseView.visibility = View.INVISIBLE
            }
            b.x.a.a.c.b_2.ReleaseToRefresh -> {
                // b() runs before start() on every release.
                refreshDrawable.b()
                refreshDrawable.start()
                pullDownView.visibility = View.INVISIBLE
                releaseView.visibility = View.VISIBLE
            }
            else -> {
            }

        }

    }

    override fun a(): Boolean {
        return false
    }

    override fun a(kernel: h_2, height: Int, maxDragHeight: Int) {}

    override fun a(refreshLayout: i_2, height: Int, maxDragHeight: Int) {}

    override fun a(percent: Float, offset: Int, height: Int) {
    }

    override fun getView(): View {
        return this
    }

    init {
        // Both views get the same size and overlap. Visibility picks which one shows, and
        // INVISIBLE keeps the layout size.
        addView(pullDownView, b_2.a(375F), b_2.a(187F))
        addView(releaseView, b_2.a(375F), b_2.a(187F))
        pullDownView.visibility = View.VISIBLE
        releaseView.visibility = View.INVISIBLE
        pullDownView.setImageDrawable(pullDownDrawable)
        releaseView.setImageDrawable(refreshDrawable)
    }

}
