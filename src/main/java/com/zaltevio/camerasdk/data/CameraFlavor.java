package com.zaltevio.camerasdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/** The camera's stored settings (one preferences file per app); listeners hear of changes. */
public class CameraFlavor {
    public final SharedPreferences preferences;

    public CameraFlavor(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_camera", Context.MODE_PRIVATE);
    }

    public interface OnPreferenceChangedListener {
        void onSharedPreferenceChanged();
    }
}
