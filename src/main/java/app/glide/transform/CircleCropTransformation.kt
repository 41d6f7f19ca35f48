/*
 * A Glide bitmap transformation that crops each image to a circle at the requested output size,
 * using TransformationUtils.circleCrop.
 */
package app.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆形裁剪: the largest centred circle of the image.
 */
class CircleCropTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, source, outWidth, outHeight)

    /**
     * Writing the fixed ID keys cached output by this transformation, apart from other
     * transformations.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    /**
     * All instances are equal and share ID's hash, so Glide reuses one cached result for any of
     * them.
     */
    override fun equals(other: Any?) = other is CircleCropTransformation

    override fun hashCode() = ID.hashCode()

    companion object {
        private const val ID = "app.glide.transform.CircleCropTransformation"
    }
}
