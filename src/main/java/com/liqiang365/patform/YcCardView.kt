package com.liqiang365.patform

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * The rounded card that holds a titled row of tiles on the points-mall home (layout
 * activity_reservefund_home: tv_title and item_1..item_4).
 */
class YcCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr)
