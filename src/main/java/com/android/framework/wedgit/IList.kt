package com.android.framework.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

class IList : ListView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
    }

    // Measure with the largest possible height so every item is shown (e.g. inside a ScrollView)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }

}
