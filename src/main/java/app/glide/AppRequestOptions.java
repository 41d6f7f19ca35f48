/*
 * Gives Glide's RequestOptions a subtype whose chained calls stay AppRequestOptions. Each override
 * calls the superclass and casts the returned options back. The casts hold because the superclass
 * returns this instance or a clone of it, and Object.clone keeps the runtime class.
 * AppRequestManager wraps its default options in this class, so code that reads them back gets
 * this type.
 */
package app.glide;

import android.annotation.SuppressLint;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@SuppressLint("CheckResult")
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Stops Glide from decoding into hardware bitmaps, which cannot have their pixels read or be
     * drawn on a software canvas.
     */
    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions lock() {
        // Sets the flag on this same instance and returns it, so no copy is made.
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions sizeMultiplier(float thumbnailSizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(thumbnailSizeMultiplier);
    }

    /**
     * Whatever the parameter is called, true restricts loads to data already in the cache.
     */
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean isLocked) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(isLocked);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * Crops the image to a circle, which leaves the corners outside the circle transparent.
     */
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions error(int errorId) {
        return (AppRequestOptions) super.error(errorId);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean diskCacheStrategy) {
        return (AppRequestOptions) super.useAnimationPool(diskCacheStrategy);
    }

    /**
     * Decodes at this pixel size instead of the size of the target.
     */
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * Sets the resource class that Glide decodes into.
     */
    @Override
    public AppRequestOptions decode(Class<?> decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    /**
     * DecodeFormat selects the preferred bitmap pixel format. For example, PREFER_RGB_565 uses
     * half the memory per pixel of ARGB_8888.
     */
    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    /**
     * Chooses how the source image is scaled down to the requested size.
     */
    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Copies the values set in o onto these options. AppRequestManager.setRequestOptions relies on
     * this to convert plain RequestOptions.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> o) {
        return (AppRequestOptions) super.apply(o);
    }

    /**
     * Turns off the transition animation for every load that uses these options.
     */
    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions transform(Transformation<android.graphics.Bitmap> transformation) {
        // The one-argument form applies the transformation as required (the two-argument form with true).
        return (AppRequestOptions) super.transform(transformation);
    }
}
