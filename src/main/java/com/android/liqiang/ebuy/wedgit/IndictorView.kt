/*
 * Row of small image indicators, such as page dots, in which one item shows a selected background
 * and the rest show an unselected one. The count, both images, the item size and the spacing come
 * from layout attributes with dp defaults. setIndicatorsSize rebuilds the row and selects the
 * first item, and setSelectIndex then moves the selection. setSelectIndex relies on selectedIndex,
 * which setIndicatorsSize resets to 0.
 */
package com.android.liqiang.ebuy.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import cn.xiaoneng.utils.XNCoreUtils
import com.android.liqiang.ebuy.R

class IndictorView(context: Context,attributeSet: AttributeSet):LinearLayout(context,attributeSet) {
    private var selectedIndex=0
    private var selectedResId=R.mipmap.big_d_ci
    private var unselectedResId=R.mipmap.big
    private val defaultWidthDp=8.0F
    private val defaultHeightDp=3F
    private val defaultSpacingDp=3F

    private var indicatorCount=0
    private var indicatorWidth=0
    private var indicatorHeight=0
    private var indicatorSpacing=0
    private var indicatorContainer: LinearLayout?=null

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.IndictorView)
        // indicatorCount is still 0 here, so attribute index 0 is read
        indicatorCount=typedArray.getInteger(indicatorCount,0)
        // The attribute indices follow the IndictorView styleable order: 1 and 2 are the images, 3
        // to 5 are the height, spacing and width.
        selectedResId=typedArray.getResourceId(2,R.mipmap.big_d_ci)
        unselectedResId=typedArray.getResourceId(1,R.mipmap.big)
        indicatorWidth=typedArray.getDimensionPixelSize(5,XNCoreUtils.dip2px(context,defaultWidthDp))
        indicatorHeight=typedArray.getDimensionPixelSize(3,XNCoreUtils.dip2px(context,defaultHeightDp))
        indicatorSpacing=typedArray.getDimensionPixelOffset(4,XNCoreUtils.dip2px(context,defaultSpacingDp))
        typedArray.recycle()
        val rootView=LayoutInflater.from(context).inflate(R.layout.layout_indictor,this)
        indicatorContainer=rootView.findViewById(R.id.indictorContainer)
        // When the count is 0, the row stays empty until setIndicatorsSize is called in code.
        if (indicatorCount!=0){
            setIndicatorsSize(indicatorCount)
        }
    }
    /**
     * For a count of 3, child 0 gets the selected image and no margin, and children 1 and 2 get
     * the unselected image with indicatorSpacing as their left margin.
     */
    fun setIndicatorsSize(count:Int){
        indicatorContainer!!.removeAllViews()
        selectedIndex=0
        for (i in 0 until count){
            val imageView=ImageView(context)
            imageView.setBackgroundResource(selectedResId)
            indicatorContainer!!.addView(imageView)
            // The params are read after addView because the container fills in its default
            // LinearLayout params there.
            val param=imageView.layoutParams as LayoutParams
            param.width=indicatorWidth
            param.height=indicatorHeight
            if (i!=0){
                param.leftMargin=indicatorSpacing
                imageView.setBackgroundResource(unselectedResId)
            }
            // Assigning the params again makes the view request layout with the new size.
            imageView.layoutParams=param
        }
    }
    /**
     * The index must be between 0 and the child count minus one: getChildAt returns null outside
     * that range, and the cast to ImageView then throws.
     */
    fun setSelectIndex(index:Int){
        val oldSelect=indicatorContainer?.getChildAt(selectedIndex) as ImageView
        oldSelect.setBackgroundResource(unselectedResId)
        val newSelect=indicatorContainer?.getChildAt(index) as ImageView
        newSelect.setBackgroundResource(selectedResId)
        selectedIndex=index
    }
}
