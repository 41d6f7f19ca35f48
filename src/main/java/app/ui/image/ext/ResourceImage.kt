package app.ui.image.ext

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A drawable resource put into a view: `context.with().placeholder(R.mipmap.x).animate(false).into(view)`.
 * An ImageView gets it through Glide; any other view takes it as its background.
 */
class ResourceImage(private val context: Context) {
    private var resId = 0
    private var animate = true

    fun placeholder(resId: Int): ResourceImage {
        this.resId = resId
        return this
    }

    fun animate(animate: Boolean): ResourceImage {
        this.animate = animate
        return this
    }

    fun into(view: View) {
        if (view is ImageView) {
            val request = Glide.with(context).load(resId)
            (if (animate) request else request.dontAnimate()).into(view)
        } else {
            view.setBackgroundResource(resId)
        }
    }
}

fun Context.with(): ResourceImage = ResourceImage(this)
