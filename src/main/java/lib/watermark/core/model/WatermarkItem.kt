package lib.watermark.core.model

import android.graphics.Bitmap

/** An image watermark: the bitmap, its place (fractions of the image's size) and its width as a fraction of the image's. */
class WatermarkItem(var bitmap: Bitmap) {
    var x = 0.0
    var y = 0.0
    var widthRatio = 0.2
    var alpha = 255
}
