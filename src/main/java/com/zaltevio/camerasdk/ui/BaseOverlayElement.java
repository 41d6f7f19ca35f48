/*
 * Gives overlay elements shared bounds, a visibility flag and a link back to their RenderOverlay.
 * Subclasses supply draw, and onDraw calls it only while visible. Changing visibility calls
 * invalidate, which asks the attached overlay to update and does nothing before setOverlay has
 * run. By default an element neither consumes nor handles touches.
 */
package com.zaltevio.camerasdk.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** A base class for all the overlay elements in ui.RenderOverlay. */

public abstract class BaseOverlayElement implements RenderOverlay.Overlay {
  public static final String TAG = "f";
  public int left, top, right, bottom;
  public RenderOverlay overlay;
  public boolean visible;

  @Override
  public void layout(int left, int top, int right, int bottom) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  @Override
  public void setOverlay(RenderOverlay overlay) {
    this.overlay = overlay;
  }

  public boolean isVisible() {
    return visible;
  }

  @Override
  public boolean consumesTouch() {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return false;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (visible) {
      draw(canvas);
    }
  }

  public int getWidth() {
    return right - left;
  }

  public int getHeight() {
    return bottom - top;
  }

  public void invalidate() {
    if (overlay != null) {
      overlay.update();
    }
  }

  public abstract void draw(Canvas canvas);

  public void setVisible(boolean visible) {
    this.visible = visible;
    invalidate();
  }
}
