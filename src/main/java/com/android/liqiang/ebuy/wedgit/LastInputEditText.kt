/*
 * Edit field that keeps a collapsed cursor at the end of its text, so input is always appended.
 */
package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class LastInputEditText:AppCompatEditText {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Only a collapsed cursor is moved, so a range the user selects stays as it is.
        if (selStart==selEnd){
            setSelection(text!!.length)
        }
    }
}
