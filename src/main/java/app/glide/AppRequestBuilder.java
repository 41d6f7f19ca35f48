package app.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import b.g.a.j_2;
import b.g.a.l_2;
import b.g.a.m_2;
import b.g.a.n_2;
import b.g.a.q.g_2;
import b.g.a.q.m.k_2;
import b.g.a.u.a;

@SuppressLint("CheckResult")
@SuppressWarnings({"unchecked","WeakerAccess"})
public class AppRequestBuilder<TranscodeType> extends l_2 implements Cloneable {

    public AppRequestBuilder(@NonNull b.g.a.e_2 glide, m_2 requestManager, Class transcodeClass, Context context) {
        super(glide,requestManager,transcodeClass,context);
    }


    public AppRequestBuilder<TranscodeType> setAnimationEnabled(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.a(enabled);
    }


    // Routes to the superclass's Integer overload; the annotations allow either a drawable or a
    // raw resource id.
    public AppRequestBuilder<TranscodeType> loadResourceId(@DrawableRes @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public AppRequestBuilder<TranscodeType> loadFromString(@Nullable String string) {
        // Both fields are written here on this instance without calling the superclass. a(String)
        // below writes the same pair, so a change to one method must be made to the other as well.
        F = string;
        L = true;
        return this;
    }

    public AppRequestBuilder<TranscodeType> addListener(@Nullable b.g.a.u.e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.b(requestListener);
    }


    public AppRequestBuilder<TranscodeType> applyRequestOptions(@NonNull a<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }


    public AppRequestBuilder<TranscodeType> transitionOptions(@NonNull k_2 transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }


    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }



    @Override
    public a h() {
        return (AppRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    public a i() {
        return (AppRequestBuilder<TranscodeType>) super.i();
    }

    @Override
    public a j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    public a b(boolean isLocked) {
        return (AppRequestBuilder<TranscodeType>) super.b(isLocked);
    }

    @Override
    public a a(float thumbnailSizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(thumbnailSizeMultiplier);
    }

    @Override
    public a a(k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(j_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.a(errorId);
    }

    @Override
    public a a(boolean diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }
    @Override
    public a a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public a a(b.g.a.q.f_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public a a(g_2 option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public a a(Class decodeClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(decodeClass);
    }

    @Override
    public a a(b.g.a.q.o.b.j_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public a a(b.g.a.q.k_2 transformation) {
        // Uses the two-argument overload with true instead of the superclass's one-argument form.
        return (AppRequestBuilder<TranscodeType>) a(transformation, true);
    }



    @Override
    public l_2 a_5(a requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    public a a(a requestOptions) {
        // Delegates to a_5, the same call applyRequestOptions makes, so both entry points behave
        // alike.
        return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
    }

    @Override
    public l_2 a(n_2 transitionOptions) {
        // The superclass's return value is dropped and this instance is returned, so chaining
        // always continues on this builder.
        super.a(transitionOptions);
        return this;
    }

    @Override
    public l_2 a(b.g.a.u.e_2 requestListener) {
        super.a(requestListener);
        return this;
    }

    @Override
    public l_2 a(Object resourceId) {
        super.a(resourceId);
        return this;
    }




    @Override
    public l_2 a(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.a(bitmap);
    }

    @Override
    public l_2 a(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public l_2 a(String string) {
        // Same two writes as loadFromString; keep the two methods in step.
        F = string;
        L = true;
        return this;
    }


}
