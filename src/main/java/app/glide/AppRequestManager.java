/*
 * Makes the app's Glide request manager hand out AppRequestBuilder and AppRequestOptions. as()
 * creates every builder, and Glide's asBitmap, asDrawable and asGif go through as(), so their
 * casts hold. setRequestOptions converts plain RequestOptions into AppRequestOptions, so the
 * stored default options keep the app type. The load helpers all start from asDrawable, so their
 * requests produce Drawables.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    /**
     * The arguments go straight to Glide's RequestManager; this class stores nothing of its own.
     */
    public AppRequestManager(@NonNull Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide,lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {

        // Options that are already of the app type are stored unchanged.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // A fresh AppRequestOptions takes over the given settings through its apply(BaseRequestOptions)
            // override.
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public <R> AppRequestBuilder<R> as(@NonNull Class<R> resourceClass) {
        // The only place where builders are created. Each one gets this manager, plus the Glide
        // instance and the context held by the superclass.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }
    /**
     * Same call as load(String), under a second name.
     */
    public AppRequestBuilder<Drawable> loadFromString(@Nullable String string) {
        return asDrawable().load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return asDrawable().load(string);
    }

    public AppRequestBuilder<Drawable> loadResourceId(@DrawableRes @RawRes Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    @Override
    public AppRequestBuilder<Drawable> load(@DrawableRes @RawRes Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    /**
     * Loads an in-memory Bitmap but returns a Drawable request, because it goes through
     * asDrawable.
     */
    public AppRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

}
