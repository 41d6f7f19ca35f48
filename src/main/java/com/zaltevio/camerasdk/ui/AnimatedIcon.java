/*
 * Holds one icon's drawable, alpha, label and enabled flag, together with the ImageView that shows
 * it. The constructor puts the resource into the view. setIcon swaps in a mutated copy of a new
 * resource, carries over the old drawable's bounds and the stored alpha, and updates the view.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AnimatedIcon {
  public ImageView imageView;
  public float alpha;
  public Drawable drawable;
  public CharSequence label;
  public boolean enabled;

  public AnimatedIcon(ImageView imageView, int resourceId, Drawable drawable) {
    this.drawable = drawable;
    if(this.drawable != null) {
      this.setAlpha(1.0F);
    }
    enabled = true;
    this.imageView = imageView;
    this.imageView.setImageResource(resourceId);
  }

  /**
   * Stores the fraction and scales it to the drawable's 0–255 range, so 0.5F becomes (int) 127.5 =
   * 127. The drawable must be non-null here.
   */
  public void setAlpha(float value) {
    this.alpha = value;
    this.drawable.setAlpha((int)(255.0F * value));
  }

  public void setIcon(Context context, int resourceId) {
    Resources res = context.getResources();
    Drawable d = res.getDrawable(resourceId).mutate();
    // The new drawable takes the old one's bounds (if there is one) and alpha, so a swapped icon
    // keeps its size and fade.
    if (this.drawable != null) {
      Rect bounds = this.drawable.getBounds();
      d.setBounds(bounds);
    }
    this.drawable = d;
    this.setAlpha(this.alpha);

    if (imageView != null) {
      imageView.setImageResource(resourceId);
    }
  }

  public void setLabel(CharSequence label) {
    this.label = label;
  }
}
