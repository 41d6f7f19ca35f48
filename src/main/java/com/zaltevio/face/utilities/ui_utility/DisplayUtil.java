/*
 * Reports the display size in pixels as a Point, with x the width and y the height, taken from the
 * context's resource display metrics.
 */
package com.zaltevio.face.utilities.ui_utility;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {
  /** Screen width and height in pixels. */
  public static Point getScreenMetrics(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return new Point(dm.widthPixels, dm.heightPixels);
  }
}
