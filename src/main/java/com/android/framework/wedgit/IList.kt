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

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
    }

    // Measure with the largest possible height so every item is shown (e.g. inside a ScrollView)
    override fun onMeasure(i: Int, i2: Int) {
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2.
        // Integer.MIN_VALUE has the same bits as AT_MOST.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, Integer.MIN_VALUE))
    }

}
