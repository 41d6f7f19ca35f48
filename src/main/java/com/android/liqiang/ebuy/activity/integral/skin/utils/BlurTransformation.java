package com.android.liqiang.ebuy.activity.integral.skin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import b.g.a.q.o.b.e_2;
import b.i0.g.f.ListConverter;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs a bitmap by first shrinking it by mSampling, then blurring the smaller copy, so less work
 * is done for the same visual radius.
 */
public class BlurTransformation extends e_2 {
    public static String STRING_CHARSET_NAME = "UTF-8";
    public static Charset CHARSET = Charset.forName(STRING_CHARSET_NAME);

    public static final String ID = "com.example.glidetest.BlurTransformation";
    public static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public static int MAX_RADIUS = 25;
    public static int DEFAULT_DOWN_SAMPLING = 1;

    public Context mContext;
    public b.g.a.q.m.b0.e_2 mBitmapPool;
    public int mRadius;
    // 图片缩放比例
    public int mSampling;

    public BlurTransformation(Context context) {
        this(context, b.g.a.e_2.b(context).a_4, MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, b.g.a.q.m.b0.e_2 pool) {
        this(context, pool, MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, b.g.a.q.m.b0.e_2 pool, int radius) {
        this(context, pool, radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, b.g.a.e_2.b(context).a_4, radius, DEFAULT_DOWN_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, b.g.a.e_2.b(context).a_4, radius, sampling);
    }

    /**
     * Keeps the application context rather than the one passed in, so the transformation does not
     * hold on to an activity.
     */
    public BlurTransformation(Context context, b.g.a.q.m.b0.e_2 pool, int radius, int sampling) {
        mContext = context.getApplicationContext();
        mBitmapPool = pool;
        mRadius = radius;
        mSampling = sampling;
    }

    @Override
    public Bitmap transform(b.g.a.q.m.b0.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division: a 101 by 51 image with sampling 2 becomes 50 by 25. A sampling of 0
        // throws ArithmeticException here.
        int scaledWidth = width / mSampling;
        int scaledHeight = height / mSampling;

        Bitmap bitmap = mBitmapPool.a(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/mSampling fits the whole source into the smaller bitmap; bitmap
        // filtering smooths the downscale.
        canvas.scale(1 / (float) mSampling, 1 / (float) mSampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // RenderScript is tried first from API 18; if it throws RSRuntimeException, the software
        // blur is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                ListConverter.renderScriptBlur(mContext, bitmap, mRadius);
            } catch (RSRuntimeException e) {
                bitmap = ListConverter.softwareBlur(bitmap, mRadius, true);
            }
        } else {
            bitmap = ListConverter.softwareBlur(bitmap, mRadius, true);
        }

        return bitmap;
    }

    /**
     * Every instance compares equal and shares one hash and one disk-cache key, whatever its
     * radius or sampling.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
