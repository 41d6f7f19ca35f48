package app.glide;

import android.annotation.SuppressLint;

import b.g.a.j_2;
import b.g.a.q.b_2;
import b.g.a.q.g_2;
import b.g.a.q.m.k_2;
import b.g.a.u.a;

@SuppressLint("CheckResult")
public final class AppRequestOptions extends b.g.a.u.f_2 implements Cloneable {

    @Override
    public a c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public a clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public a g() {
        // Sets the flag on this same instance and returns it without going through the superclass,
        // so no copy is made.
        t = true;
        return this;
    }

    @Override
    public a h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public a i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    public a j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public a a(float thumbnailSizeMultiplier) {
        return (AppRequestOptions) super.a(thumbnailSizeMultiplier);
    }

    @Override
    public AppRequestOptions b(boolean isLocked) {
        return (AppRequestOptions) super.b(isLocked);
    }

    @Override
    public a a(k_2 strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public a b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public a a(j_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public a a(int errorId) {
        return (AppRequestOptions) super.a(errorId);
    }

    @Override
    public a a(boolean diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public a a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public a a(b.g.a.q.f_2 signature) {
        return (AppRequestOptions) super.a(signature);
    }

    @Override
    public a a(g_2 option, Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public a a(Class decodeClass) {
        return (AppRequestOptions) super.a(decodeClass);
    }

    @Override
    public a a(b_2 decodeFormat) {
        return (AppRequestOptions) super.a(decodeFormat);
    }

    @Override
    public a a(b.g.a.q.o.b.j_2 downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    public AppRequestOptions a(a<?> o) {
        // Accepts options of any type parameter; the result is still cast to this class.
        return (AppRequestOptions) super.a(o);
    }

    @Override
    public a a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public a a(b.g.a.q.k_2 transformation) {
        // Uses the two-argument overload with true instead of the superclass's one-argument form.
        return (AppRequestOptions) a(transformation, true);
    }
}
