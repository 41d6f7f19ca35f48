package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Five stars in a row (comments and reviews): setSelectedNumber shows a score, and a tap on a star
 * selects it and the stars before it, then reports the new score to the OnStarChangeListener.
 */
class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnStarChangeListener {
        fun onStarChanged(star: Float, index: Int)
    }

    /** The selected score, 0 to 5. */
    var starNum = 0f
        private set

    private var listener: OnStarChangeListener? = null

    init {
        orientation = HORIZONTAL
        for (i in 0 until STARS) {
            val star = ImageView(context)
            star.setOnClickListener {
                setSelectedNumber(i + 1)
                listener?.onStarChanged(starNum, i)
            }
            addView(star)
        }
        setSelectedNumber(0)
    }

    fun setOnStarChangeListener(listener: OnStarChangeListener) {
        this.listener = listener
    }

    fun setSelectedNumber(number: Int) {
        starNum = number.coerceIn(0, STARS).toFloat()
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(
                if (i < starNum) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }
    }

    companion object {
        const val STARS = 5
    }
}
