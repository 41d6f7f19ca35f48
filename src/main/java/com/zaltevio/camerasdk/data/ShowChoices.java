package com.zaltevio.camerasdk.data;

import android.content.SharedPreferences;

/** One list setting: its key, title, entries (labels) and values, and the chosen value stored in preferences. */
public class ShowChoices {
    public final String key;
    public final String title;
    public final String[] labels;
    public final String[] values;
    public final String defaultValue;
    public SharedPreferences preferences;
    public String value;

    public ShowChoices(SharedPreferences preferences, String key, String title, String[] labels, String[] values, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.title = title;
        this.labels = labels;
        this.values = values;
        this.defaultValue = defaultValue;
        reloadValue();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String[] getLabels() {
        return labels;
    }

    public String getValue() {
        return value;
    }

    /** The index of value among the values, -1 when it is not one of them. */
    public int findIndexOfValue(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public void setValueIndex(int index) {
        value = values[index];
        preferences.edit().putString(key, value).apply();
    }

    public void reloadValue() {
        value = preferences.getString(key, defaultValue);
        if (findIndexOfValue(value) < 0) {
            value = defaultValue;
        }
    }
}
