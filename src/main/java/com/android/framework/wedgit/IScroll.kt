/*
 * A ScrollView that passes every scroll change to one optional OnChangedListener after the
 * superclass has handled it. The listener receives this view and the new and old x and y offsets.
 */
package com.android.framework.wedgit

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class IScroll : ScrollView {
    @JvmField
    var onChangedListener: OnChangedListener? = null

    interface OnChangedListener {
        fun onScrollChanged(scrollView: IScroll?, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        onChangedListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
    /**
     * Replaces any earlier listener, since only one is kept. Assigning onChangedListener directly
     * does the same.
     */
    fun setOnScollChangedListener(onChangedListener: OnChangedListener) {
        this.onChangedListener = onChangedListener
    }
}
