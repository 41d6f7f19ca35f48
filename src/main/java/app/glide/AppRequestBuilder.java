/*
 * Narrows Glide's RequestBuilder so that every chained call keeps the app's own builder type. Each
 * method delegates to the superclass and casts the returned builder back to AppRequestBuilder. The
 * casts hold because the superclass returns this builder or a clone of it, and Object.clone keeps
 * the runtime class. AppRequestManager.as() is where these builders are created. Several extra
 * methods are plain aliases for superclass calls under other names.
 */
package app.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The unchecked suppression covers each cast of a generic superclass result to
 * AppRequestBuilder<TranscodeType>.
 */
@SuppressLint("CheckResult")
@SuppressWarnings({"unchecked","WeakerAccess"})
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Passes all four arguments to Glide's builder and adds no fields, so every setting lives in
    // the superclass.
    public AppRequestBuilder(@NonNull Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide,requestManager,transcodeClass,context);
    }


    // Sets Glide's animation-pool flag through useAnimationPool. It is the same call as the
    // useAnimationPool override further down, under another name.
    public AppRequestBuilder<TranscodeType> setAnimationEnabled(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }


    // Alias of load(Integer). The annotations accept either a drawable or a raw resource id.
    public AppRequestBuilder<TranscodeType> loadResourceId(@DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    public AppRequestBuilder<TranscodeType> loadFromString(@Nullable String string) {
        // Loads through the superclass and returns the builder it yields, as load(String) below
        // does; keep the two methods in step.
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    // In Glide, addListener keeps the listeners set earlier, whereas listener() replaces them.
    public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }


    // Same call as apply(BaseRequestOptions), under a second name.
    public AppRequestBuilder<TranscodeType> applyRequestOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }


    // Whatever the parameter is called, this sets the disk cache strategy, exactly as
    // diskCacheStrategy does.
    public AppRequestBuilder<TranscodeType> transitionOptions(@NonNull DiskCacheStrategy transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(transitionOptions);
    }


    // Object.clone keeps the runtime class, so the copy is still an AppRequestBuilder and the cast
    // succeeds.
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }



    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    // Whatever the parameter is called, true limits the load to cached data, so the load fails
    // instead of fetching the source.
    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean isLocked) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(isLocked);
    }

    // Glide scales the target size by this factor and rejects values outside the range 0 to 1.
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float thumbnailSizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(thumbnailSizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(diskCacheStrategy);
    }
    // Decodes at exactly width by height pixels instead of the size of the target view.
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    // The key becomes part of the cache key, so loads of the same model with a different signature
    // do not share cached results.
    @Override
    public AppRequestBuilder<TranscodeType> signature(Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    // The value must match the option's type parameter Y; the compiler enforces this at each call.
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(decodeClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<android.graphics.Bitmap> transformation) {
        // The one-argument form applies the transformation as required (the two-argument form with true).
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }



    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The superclass's return value is returned, so chaining continues on the builder it
        // yields.
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    // Replaces any listener set before, in contrast to addListener.
    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    // Accepts any model object for which Glide has a registered loader; the typed overloads below
    // are more specific versions of this call.
    @Override
    public AppRequestBuilder<TranscodeType> load(Object resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }




    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        // Same as loadFromString; keep the two methods in step.
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }


}
