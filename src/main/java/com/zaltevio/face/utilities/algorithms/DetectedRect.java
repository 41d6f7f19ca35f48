package com.zaltevio.face.utilities.algorithms;

import android.graphics.Rect;

/** A face found on an image: its box in pixels and the detector's confidence. */
public class DetectedRect {
  public Rect rect;
  public float score;

  public DetectedRect(Rect rect, float score) {
    this.rect = rect;
    this.score = score;
  }
}
