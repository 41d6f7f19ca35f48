/*
 * Keeps the icons of camera preference buttons in step with the preferences' current values.
 * bindPreference looks a Picture up in the current ChoiceSet, picks the large icon for the
 * selected value or else the single icon, and records the pairing in iconViews. refresh reloads
 * the values and redraws each bound icon through updateIcon. setChoiceSet or resetChoices must run
 * before any binding, because every lookup goes through choiceSet.
 */
package com.zaltevio.camerasdk.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zaltevio.camerasdk.data.CameraFlavor;
import com.zaltevio.camerasdk.data.ChoiceSet;
import com.zaltevio.camerasdk.data.Picture;
import com.zaltevio.camerasdk.data.ShowChoices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IconController {

  public static String TAG = "d";

  public Activity activity;
  public List pictures;
  /**
   * Maps each bound Picture to its AnimatedIcon; refresh and updateIcon read icons from here.
   */
  public Map iconViews;
  public UiCallbacks callbacks;
  public ChoiceSet choiceSet;
  public CameraFlavor.OnPreferenceChangedListener preferenceChangedListener;

  public IconController(Activity activity, UiCallbacks callbacks) {
    this.activity = activity;
    this.callbacks = callbacks;
    this.pictures = new ArrayList();
    this.iconViews = new HashMap();
  }

  public void setChoiceSet(ChoiceSet choiceSet) {
    this.choiceSet = choiceSet;
  }

  public void setPreferenceChangedListener(CameraFlavor.OnPreferenceChangedListener preferenceChangedListener) {
    this.preferenceChangedListener = preferenceChangedListener;
  }

  public AnimatedIcon bindPreference(ImageView button, String key) {
    Picture preference = (Picture) this.choiceSet.findPreference(key);
    if(preference == null) {
      return null;
    } else {
      int[] largeIconIds = preference.getLargeIconIds();
      int icon;
      // The per-value icon is used only when the preference allows several icons and has them.
      // With value index 2, for example, the icon is largeIconIds[2]. findIndexOfValue must find
      // the current value, because its result indexes the array directly.
      if(!preference.getUseSingleIcon() && largeIconIds != null) {
        int animatedIcon = preference.findIndexOfValue(preference.getValue());
        icon = largeIconIds[animatedIcon];
      } else {
        icon = preference.getSingleIcon();
      }

      AnimatedIcon animatedIcon1 = this.createIcon(button, icon);
      animatedIcon1.setLabel(preference.getTitle().toUpperCase());
      animatedIcon1.setIcon(this.activity, icon);
      this.pictures.add(preference);
      this.iconViews.put(preference, animatedIcon1);
      return animatedIcon1;
    }
  }

  public void refresh() {
    this.choiceSet.reloadValue();
    Iterator it = this.iconViews.keySet().iterator();
    while(it.hasNext()) {
      Picture picture = (Picture)it.next();
      this.updateIcon(picture);
    }
  }

  public void bindLabel(AnimatedIcon icon, String key) {
    Picture preferenceGroup = (Picture)this.choiceSet.findPreference(key);
    if(preferenceGroup != null) {
      int index = preferenceGroup.findIndexOfValue(preferenceGroup.getValue());
      icon.setLabel(preferenceGroup.getLabels()[index]);
      icon.setIcon(this.activity, preferenceGroup.getLargeIconIds()[index]);
    }
  }

  public void resetChoices(ChoiceSet choiceSet) {
    // Bindings from the old set are dropped before the new set is stored, so refresh touches only
    // icons bound afterwards.
    this.iconViews.clear();
    this.setChoiceSet(choiceSet);
  }

  public void updateIcon(Picture pref) {
    // Single-icon preferences keep the icon they were bound with and are skipped. Any other
    // preference must already be bound, because its icon is taken from iconViews.
    if(!pref.getUseSingleIcon()) {
      AnimatedIcon icon = (AnimatedIcon)this.iconViews.get(pref);
      int[] iconIds = pref.getLargeIconIds();
      if(iconIds != null) {
        int index = pref.findIndexOfValue(pref.getValue());
        icon.setIcon(this.activity, iconIds[index]);
      } else {
        icon.setIcon(this.activity, pref.getSingleIcon());
      }

    }
  }

  public AnimatedIcon createIcon(ImageView button, int iconId) {
    Resources res = this.activity.getResources();
    Drawable d = res.getDrawable(iconId).mutate();
    return new AnimatedIcon(button, iconId, d);
  }

  /**
   * The listener is optional; with none set, a change is not reported.
   */
  public void notifyChanged(ShowChoices choices) {
    if(preferenceChangedListener != null) {
      preferenceChangedListener.onSharedPreferenceChanged();
    }
  }
}
