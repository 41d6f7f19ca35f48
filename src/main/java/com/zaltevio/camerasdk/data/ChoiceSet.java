/*
 * Keeps the screen's list settings keyed by their preference key, in the order they were added,
 * and reloads them all from preferences in one call.
 */
package com.zaltevio.camerasdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

/** The settings the camera screen offers, by key. */
public class ChoiceSet {
    public final Map<String, ShowChoices> choices = new LinkedHashMap<>();

    public void add(ShowChoices choice) {
        // A second choice with the same key replaces the first but keeps its place in the order.
        choices.put(choice.getKey(), choice);
    }

    public ShowChoices findPreference(String key) {
        return choices.get(key);
    }

    public void reloadValue() {
        for (ShowChoices choice : choices.values()) {
            choice.reloadValue();
        }
    }
}
