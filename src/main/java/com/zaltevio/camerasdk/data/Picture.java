package com.zaltevio.camerasdk.data;

import android.content.SharedPreferences;

/** A list setting shown as an icon: one icon per value, or a single icon for all. */
public class Picture extends ShowChoices {
    public final int[] largeIconIds;
    public final int singleIcon;

    public Picture(SharedPreferences preferences, String key, String title, String[] labels, String[] values,
                   String defaultValue, int[] largeIconIds, int singleIcon) {
        super(preferences, key, title, labels, values, defaultValue);
        this.largeIconIds = largeIconIds;
        this.singleIcon = singleIcon;
    }

    public int[] getLargeIconIds() {
        return largeIconIds;
    }

    public boolean getUseSingleIcon() {
        return largeIconIds == null;
    }

    public int getSingleIcon() {
        return singleIcon;
    }
}
