/*
 * Produces a grayscale, rounded-corner version of a Glide image at the source's own size, ignoring
 * outWidth and outHeight. transform draws the source through a zero-saturation filter into a
 * pooled bitmap, snapshots that result, clears the canvas, then paints the snapshot back through a
 * clamped shader inside a rounded rectangle. updateDiskCacheKey mixes in the radius so each radius
 * caches separately.
 */
package app.glide.transform

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 自定义圆角灰度图
 */
class GrayscaleRoundedTransformation(countRadius: Int) : BitmapTransformation() {

    private val VERSION = 1
    private val KEY = "jp.wasabeef.glide.transformations.GrayscaleTransformation.$VERSION"
    /**
     * The radius is given in dp and converted to pixels with the system display density, e.g. 8 at
     * density 3.0 gives 24f.
     */
    private val mRadius: Float =
        countRadius.toFloat() * Resources.getSystem().displayMetrics.density

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        val bitmap = pool.get(
            toTransform.width,
            toTransform.height,
            toTransform.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap!!)
        val colorMatrix = ColorMatrix()
        // Saturation 0 maps every color to its luminance, which yields the gray image.
        colorMatrix.setSaturation(0f)

        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        // Grayscale must be drawn first, because the shader below reads from a copy of this bitmap.
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        val grayCopy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
        // CLEAR wipes the pooled bitmap to transparent, so only the rounded shape drawn next
        // remains and the corners stay empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // 自定义圆角
        val mPaint = Paint()
        val mBitmapShader = BitmapShader(grayCopy, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mPaint.shader = mBitmapShader
        mPaint.isAntiAlias = true
        val mRoundRectF = RectF(
            0f,
            0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )
        canvas.drawRoundRect(mRoundRectF, mRadius, mRadius, mPaint)
        // The snapshot is only needed by the shader during the draw above, so it is recycled here;
        // the returned bitmap is a separate object.
        grayCopy.recycle()
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key depends on KEY and the radius, so changing VERSION changes every cached entry's key.
        messageDigest.update(KEY.toByteArray(Key.CHARSET))
        messageDigest.update(mRadius.toString().toByteArray(Key.CHARSET))
    }
}
