/*
 * Clips a Glide image to a rounded rectangle at the source's own size, ignoring outWidth and
 * outHeight. transform paints the source through a clamped bitmap shader into a pooled bitmap, so
 * only the rounded area is filled, and updateDiskCacheKey ties the cache entry to the radius.
 */
package app.glide.transform

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 自定义圆角图
 */
class RoundedCornersTransformation(countRadius: Int) : BitmapTransformation() {

    /**
     * The dp radius is converted to pixels with the system density.
     */
    private val mRadius: Float = countRadius.toFloat() * Resources.getSystem().displayMetrics.density

    override fun transform(
        pool: BitmapPool,
        source: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // ARGB_4444 keeps an alpha channel for the transparent corners but stores each channel in
        // 4 bits, whatever the source's config is.
        val result = pool.get(
            source.width,
            source.height,
            Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(result)
        // 自定义圆角
        val mPaint = Paint()
        val mBitmapShader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mPaint.shader = mBitmapShader
        mPaint.isAntiAlias = true
        val mRoundRectF = RectF(
            0f,
            0f,
            source.width.toFloat(),
            source.height.toFloat()
        )
        canvas.drawRoundRect(mRoundRectF, mRadius, mRadius, mPaint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Adds the class name and radius to the disk cache key
        messageDigest.update(
            ("app.glide.transform.RoundedCornersTransformation" + mRadius).toByteArray(Charsets.UTF_8)
        )
    }
}
