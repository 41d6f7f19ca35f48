/*
 * Builds a watermarked copy as soon as the object is constructed, so outputImage is complete once
 * the constructor returns. Image items are drawn first, then the texts, so text lies over images.
 * Sizes and positions are fractions of the output's size, and text size is scaled from a 360-wide
 * reference. In tiled mode each text repeats on a grid that passes through its own anchor point.
 */
package lib.watermark.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import lib.watermark.core.model.WatermarkItem
import lib.watermark.core.model.WatermarkParams

/**
 * Draws watermarks on a copy of an image: the image watermarks (items), then the text one (params) and
 * any more texts. tiled repeats each text over the whole image. outputImage is the result.
 */
class WatermarkProcessor(
    context: Context?,
    background: Bitmap,
    backgroundItem: WatermarkItem?,
    items: List<WatermarkItem>,
    params: WatermarkParams?,
    moreParams: List<WatermarkParams>,
    tiled: Boolean
) {
    /**
     * A mutable ARGB_8888 copy, so the Canvas can draw on it while the caller's bitmap stays
     * untouched.
     */
    val outputImage: Bitmap = background.copy(Bitmap.Config.ARGB_8888, true)

    init {
        val canvas = Canvas(outputImage)
        (listOfNotNull(backgroundItem) + items).forEach { drawItem(canvas, it) }
        (listOfNotNull(params) + moreParams).forEach { drawText(canvas, it, tiled) }
    }

    private fun drawItem(canvas: Canvas, item: WatermarkItem) {
        val w = (outputImage.width * item.widthRatio).toFloat()
        // Keeps the item's aspect ratio, for example a 50×25 item at widthRatio 0.2 on a 1000 px
        // image gives 200×100. coerceAtLeast(1) avoids dividing by a zero width.
        val h = w * item.bitmap.height / item.bitmap.width.coerceAtLeast(1)
        val left = (outputImage.width * item.x).toFloat()
        val top = (outputImage.height * item.y).toFloat()
        canvas.drawBitmap(item.bitmap, null, RectF(left, top, left + w, top + h), Paint().apply { alpha = item.alpha })
    }

    private fun drawText(canvas: Canvas, p: WatermarkParams, tiled: Boolean) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = p.textColor
            alpha = p.textAlpha
            // Scales with the image: size 12 on a 1080 px wide image becomes 36 px.
            textSize = p.textSize * outputImage.width / 360f
            if (p.shadowBlurRadius > 0f) setShadowLayer(p.shadowBlurRadius, p.shadowOffsetX, p.shadowOffsetY, p.shadowColor)
        }
        val x = (outputImage.width * p.position.x).toFloat()
        val y = (outputImage.height * p.position.y).toFloat()
        // Without tiling the steps are huge and both loops break after one draw.
        val stepY = if (tiled) paint.textSize * 4 else Float.MAX_VALUE
        val stepX = if (tiled) paint.measureText(p.text) + paint.textSize * 4 else Float.MAX_VALUE
        // Starts one step above the top so the grid still hits y. For example, y 500 and step 144
        // give 500 % 144 − 144 = −76, then 68, 212, 356, 500.
        var row = if (tiled) y % stepY - stepY else y
        // The row == y check also lets an untiled text anchored below the image run once.
        while (row <= outputImage.height || row == y) {
            var col = if (tiled) x % stepX - stepX else x
            while (col <= outputImage.width || col == x) {
                canvas.save()
                // Each copy rotates about its own anchor; save and restore stop the rotations from
                // adding up.
                canvas.rotate(p.position.rotation.toFloat(), col, row)
                canvas.drawText(p.text, col, row, paint)
                canvas.restore()
                if (!tiled) break
                col += stepX
            }
            if (!tiled) break
            row += stepY
        }
    }
}
