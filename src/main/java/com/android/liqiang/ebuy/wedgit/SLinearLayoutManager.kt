/*
 * Vertical LinearLayoutManager whose smooth scrolls run at an adjustable speed. Each
 * smoothScrollToPosition builds a new LinearSmoothScroller that takes speedFactor divided by the
 * screen density as its milliseconds per pixel.
 */
package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller

class SLinearLayoutManager(val context: Context):LinearLayoutManager(context, RecyclerView.VERTICAL,false){
    private var speedFactor=25.0F
    private var scroller:LinearSmoothScroller?=null
    fun setSpeedFactor(speedFactor:Float){
        // The stored factor adds 0.3 times the density to the argument; for example, 25 at a
        // density of 2 becomes 25.6.
        this.speedFactor=speedFactor+context.resources.displayMetrics.density*0.3F
    }
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        scroller=object: LinearSmoothScroller(recyclerView.context){
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@SLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // With the default factor of 25 at a density of 2.5, this gives 10 ms per pixel,
                // and a larger factor scrolls more slowly.
                return speedFactor / displayMetrics.density
            }
        }
        scroller!!.setTargetPosition(position)
        startSmoothScroll(scroller)
    }

}
