/*
 * Glide bitmap transformation that shrinks the incoming bitmap by the sampling factor and blurs
 * it. It first draws the source into a smaller ARGB_8888 bitmap, taken from the pool when one is
 * free and created otherwise. It then blurs that bitmap with RenderScript on API 18 and up, and
 * with the Java blur when RenderScript throws or the device is older. Radius and sampling are the
 * only settings that change the output, so equality, hashing and the disk-cache key are all built
 * from them. The shorter constructors fill in defaults and delegate to the four-argument one.
 */
package com.android.liqiang.ebuy.activity.integral.skin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    public static String STRING_CHARSET_NAME = "UTF-8";
    public static Charset CHARSET = Charset.forName(STRING_CHARSET_NAME);

    /**
     * Prefix shared by hashCode and updateDiskCacheKey, so keys from this transformation stay
     * apart from those of other transformations.
     */
    public static final String ID = "com.example.glidetest.BlurTransformation";
    public static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Radius used by the constructors that take none.
     */
    public static int MAX_RADIUS = 25;
    /**
     * A factor of 1 keeps the drawn bitmap at the source size.
     */
    public static int DEFAULT_DOWN_SAMPLING = 1;

    public Context mContext;
    public BitmapPool mBitmapPool;
    public int mRadius;
    // 图片缩放比例
    public int mSampling;

    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(), MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        this(context, pool, radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
        // Storing the application context means the transformation does not keep the caller's
        // context alive while Glide holds it.
        mContext = context.getApplicationContext();
        // transform draws from this pool, the one given at construction, not from the pool Glide
        // passes in.
        mBitmapPool = pool;
        mRadius = radius;
        mSampling = sampling;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division truncates, so a 1001x600 source with sampling 4 yields 250x150.
        // Sampling must be at least 1, because zero throws ArithmeticException here.
        int scaledWidth = width / mSampling;
        int scaledHeight = height / mSampling;

        Bitmap bitmap = mBitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The scale shrinks the full-size source to fit the smaller bitmap when it is drawn at
        // 0,0. With sampling 4 the factor is 0.25.
        canvas.scale(1 / (float) mSampling, 1 / (float) mSampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // RSBlur changes the bitmap in place, while FastBlur returns a bitmap that
                // replaces the reference.
                RSBlur.blur(mContext, bitmap, mRadius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, mRadius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, mRadius, true);
        }

        return bitmap;
    }

    /**
     * Instances compare equal and share one hash and one disk-cache key only when their radius
     * and sampling match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).mRadius == mRadius
                && ((BlurTransformation) o).mSampling == mSampling;
    }

    @Override
    public int hashCode() {
        // With radius 25 and sampling 1 this is ID.hashCode() + 25000 + 10.
        return ID.hashCode() + mRadius * 1000 + mSampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Radius 25 and sampling 1 add the bytes of "25:1" after the ID bytes.
        messageDigest.update((mRadius + ":" + mSampling).getBytes(CHARSET));
    }
}
