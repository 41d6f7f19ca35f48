package app.shop.core.common

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.common.core.base.GlideApp
import app.glide.AppRequestBuilder
import app.glide.AppRequestManager

/**
 * ImageView shortcuts of the shop screens over the app's Glide entry (GlideApp): load a URL with
 * an optional placeholder and cross-fade, or a resource through a given request manager.
 */
fun ImageView.loadImage(url: String?): ImageRequest = ImageRequest(GlideApp.with(this).load(url))

fun ImageView.loadWithOptions(resId: Int, requestManager: AppRequestManager) {
    requestManager.loadResourceId(resId).setAnimationEnabled(false).into(this)
}

/** A pending image load: placeholder and animation are applied when [into] runs. */
class ImageRequest(private val builder: AppRequestBuilder<Drawable>) {
    private var placeholderId = 0
    private var animate = true

    fun placeholder(resId: Int): ImageRequest = apply { placeholderId = resId }

    fun animationEnabled(enabled: Boolean): ImageRequest = apply { animate = enabled }

    fun setAnimationEnabled(enabled: Boolean): ImageRequest = animationEnabled(enabled)

    fun into(view: ImageView) {
        val request = builder.setAnimationEnabled(animate)
        (if (placeholderId != 0) request.placeholder(placeholderId) else request).into(view)
    }
}
