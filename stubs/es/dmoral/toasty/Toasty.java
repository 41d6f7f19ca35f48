// Stand-in for Toasty (com.github.GrenderG:Toasty, JitPack only): the styled toasts become plain Android toasts
// with the same text and duration.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class Toasty {

    /**
     * This stub ignores the icon and withIcon arguments and returns a plain Android toast, unlike
     * Toasty, which tints the toast and can show an icon.
     */
    public static Toast normal(Context context, CharSequence message, int duration, Drawable icon, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
