package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.glide.AppRequestBuilder
import com.bumptech.glide.Glide

/** `imageView.load(path).setAnimationEnabled(false).into(imageView)`: the app's Glide request for a path or URL. */
fun ImageView.load(path: String?): AppRequestBuilder<Drawable> =
    AppRequestBuilder(Glide.get(context), Glide.with(this), Drawable::class.java, context).load(path)
