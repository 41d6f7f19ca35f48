package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import b.g.a.l_2;
import b.g.a.m_2;
import b.g.a.r.h_2;

public class AppRequestManager extends m_2 {
    public AppRequestManager(@NonNull b.g.a.e_2 glide, h_2 lifecycle, b.g.a.r.m_2 treeNode, Context context) {
        super(glide,lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> a() {
        return (AppRequestBuilder<Bitmap>) super.a();
    }

    @Override
    public l_2 b() {
        return (AppRequestBuilder<Drawable>) super.b();
    }

    @Override
    public l_2 c() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public void a(@NonNull b.g.a.u.f_2 toSet) {

        // The superclass only ever receives AppRequestOptions. An instance that already has that
        // type is passed on as is, without a copy.
        if (toSet instanceof AppRequestOptions) {
            super.a(toSet);
        } else {
            // A fresh AppRequestOptions takes over the given settings through its a(a<?>)
            // override.
            super.a(new AppRequestOptions().a(toSet));
        }
    }

    @NonNull
    @Override
    public l_2 a(@NonNull Class resourceClass) {
        // Every builder made here is an AppRequestBuilder, whatever resourceClass is.
        return new AppRequestBuilder<>(a, this, resourceClass, b_4);
    }
    public AppRequestBuilder<Drawable> loadFromString(@Nullable String string) {
        // The cast throws ClassCastException if b() returns a builder of another type.
        return (AppRequestBuilder<Drawable>) b().a(string);
    }

    @Override
    public l_2 a(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) b().a(string);
    }

    public AppRequestBuilder<Drawable> loadResourceId(@DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) b().a(resourceId);
    }

    @Override
    public l_2 a(@DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) b().a(resourceId);
    }

    public AppRequestBuilder<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) b().a(bitmap);
    }

}
