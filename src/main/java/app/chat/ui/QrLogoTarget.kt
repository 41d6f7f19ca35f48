/*
 * A Glide target for a logo bitmap. When the logo loads, it puts the QR code for url with that
 * logo centred into the view. If the logo fails to load, it puts the plain QR code there instead.
 */
package app.chat.ui

import app.common.core.base.GlideApp
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class QrLogoTarget(
    private val view: ImageView,
    private val url: String
) : SimpleTarget<Bitmap>() {
    /**
     * The fallback still shows a code, just without a logo.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        view.let {
            GlideApp.with(it.context)
                .load(ImageLoader.createQrCode(url, null))
                .into(it)
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        resource.let {
            view.let { view ->
                GlideApp.with(view.context)
                    .load(ImageLoader.createQrCode(url, it))
                    .into(view)
            }
        }
    }
}
