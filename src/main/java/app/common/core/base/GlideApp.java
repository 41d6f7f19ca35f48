/*
 * Hands out Glide's request managers already cast to AppRequestManager, so callers can use that
 * type's methods without casting themselves. Each with overload passes its argument straight to
 * the matching Glide.with overload, which decides whose lifecycle the requests follow, and get
 * returns Glide's shared instance. The cast throws ClassCastException if Glide returns any other
 * RequestManager type.
 */
package app.common.core.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import app.glide.AppRequestManager;

/**
 * The app's Glide entry (what Glide's annotation processor generates for the app's module
 * IGlideModule): the request managers it hands out are AppRequestManager.
 */
public final class GlideApp {

    /**
     * Private, so the class serves only through its static methods.
     */
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
