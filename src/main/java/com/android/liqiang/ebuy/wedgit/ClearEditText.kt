/*
 * Shows a clear icon at the right end of the field only while the field holds text, and empties
 * the field when a touch is released over that icon. The constructor sizes the icon and sets its
 * first visibility, onTextChanged keeps that visibility in step with the text, and onTouchEvent
 * turns a tap on the icon into an empty text.
 */
package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.android.liqiang.ebuy.R.dimen
import com.android.liqiang.ebuy.R.mipmap
import com.android.liqiang.ebuy.R.styleable
import com.yalantis.ucrop.R

/**
 * The clear icon shows only while the field holds text, and a tap on it
 * empties the field.
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs:AttributeSet?=null, defStyleAttr:Int=R.attr.editTextStyle):AppCompatEditText(context,attrs,defStyleAttr) {
    private var clearIcon:Drawable?=null
    private val clearIconSize:Float
    init {
        val typeArray=context.obtainStyledAttributes(attrs,styleable.ClearEditText)
        // The icon size comes from attribute index 0 of the ClearEditText styleable, falling back
        // to the dp_22 dimension.
        clearIconSize=typeArray.getDimension(0,resources.getDimension(dimen.dp_22))
        typeArray.recycle()
        // Index 2 is the right drawable, so an icon given in the layout takes priority over the
        // default mipmap icon.
        clearIcon=compoundDrawables[2]
        if(clearIcon==null){
            clearIcon=ContextCompat.getDrawable(context,mipmap.icon_clear)
        }

        // Bounds must be set here because setCompoundDrawables draws each drawable at its own
        // bounds and does not size it.
        clearIcon!!.setBounds(0,0,clearIconSize.toInt(),clearIconSize.toInt())
        setClearIconVisible(!text.isNullOrEmpty())
    }
    private fun setClearIconVisible(visible:Boolean){
        val rigjt=if (visible)clearIcon else null
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // switched.
        setCompoundDrawables(compoundDrawables[0],compoundDrawables[1],rigjt,compoundDrawables[3])
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        setClearIconVisible(text.isNotEmpty())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_UP->{
                if (compoundDrawables[2]!=null){
                    // For example, with a width of 300, a totalPaddingRight of 40 and a
                    // compoundDrawablePadding of 8, a release with x between 252 and 300 clears
                    // the text, and onTextChanged then hides the icon.
                    val left = width - totalPaddingRight - compoundDrawablePadding
                    if (event.x > left && event.x < width)
                        setText("")
                }
            }
        }

        // The event is still passed to super, so the normal cursor and focus handling runs even
        // after a clear.
        return super.onTouchEvent(event)
    }
}
