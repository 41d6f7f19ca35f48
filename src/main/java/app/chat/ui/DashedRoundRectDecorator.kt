/*
 * A highlight shape for the HighLight guide overlay. On the mask bitmap it draws a filled rounded
 * rectangle over the target view, with a blurred edge when blurRadius is positive. It then draws a
 * white dashed rounded border 10 px outside that rectangle. rx and ry set the corner radii of both
 * shapes.
 */
package app.chat.ui

import android.graphics.BlurMaskFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import zhy.com.highlight.HighLight
import zhy.com.highlight.shape.BaseLightShape

class DashedRoundRectDecorator(
    blur: Float, dx: Float, dy: Float,
    var rx: Float = 6f, var ry: Float = 6f
) : BaseLightShape(blur, dx, dy) {

    /**
     * Positive dx or dy shrink the rect on each side, and negative values grow it.
     */
    override fun resetRectF4Shape(rectF: RectF, dx: Float, dy: Float) {
        rectF.inset(dx, dy)
    }

    override fun drawShape(mask: Bitmap, info: HighLight.ViewPosInfo) {
        //绘制模糊后的阴影
        val c = Canvas(mask)
        val targetPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        targetPaint.isDither = true
        targetPaint.isAntiAlias = true
        // BlurMaskFilter rejects a radius that is zero or negative, so the filter is only set when
        // blurRadius is above zero.
        if (blurRadius > 0) {
            targetPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID)
        }
        c.drawRoundRect(info.rectF, rx, ry, targetPaint)

        //绘制默认虚线边框
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.isDither = true
        paint.isAntiAlias = true
        paint.strokeWidth = 1f
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        // rectF is the same object as info.rectF, so the edits below also move the highlight's
        // stored rect. For example, a 100×40 rect becomes 120×60.
        val rectF = info.rectF
        rectF.top -= 10f
        rectF.left -= 10f
        rectF.right += 10f
        rectF.bottom += 10f
        c.drawRoundRect(rectF, rx, ry, paint)
    }


}
