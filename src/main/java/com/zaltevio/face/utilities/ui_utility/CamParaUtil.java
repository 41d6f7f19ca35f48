/*
 * Chooses a camera picture or preview size from a supported list, sorting the list in place by
 * width with the largest first. The first size whose width lies within the given bounds and whose
 * width-to-height ratio is within 0.03 of the target wins; otherwise the widest size in bounds is
 * used. One shared instance is created lazily by getInstance.
 */
package com.zaltevio.face.utilities.ui_utility;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CamParaUtil {
  public CameraSizeComparator sizeComparator = new CameraSizeComparator();
  public static CamParaUtil instance = null;

  public static CamParaUtil getInstance() {
    if (instance == null) {
      instance = new CamParaUtil();
      return instance;
    } else {
      return instance;
    }
  }

  public boolean equalHWRate(Camera.Size s, float rate) {
    // For example, 1920x1080 gives 1.778 and matches a target of 1.777, while 1440x1080 gives
    // 1.333 and does not.
    return Math.abs(s.width / (float) s.height - rate) <= .03;
  }

  public Camera.Size getPropPictureSize(List<Camera.Size> list, float th, int minWidth, int maxWidth) {
    Collections.sort(list, sizeComparator);
    Collections.reverse(list);

    int i = 0;
    for (Camera.Size s : list) {
      if ((s.width >= minWidth && s.width <= maxWidth) && equalHWRate(s, th)) {
        break;
      }
      i++;
    }
    // Reaching the end means no size passed both tests, so only the width bounds are checked; if
    // none fits them either, i stays equal to the list size and list.get throws
    // IndexOutOfBoundsException.
    if (i == list.size()) {
      for (Camera.Size s : list) {
        if ((s.width >= minWidth && s.width <= maxWidth)) {
          i = list.indexOf(s);
          break;
        }
      }
    }
    return list.get(i);
  }

  public Camera.Size getPropPreviewSize(List<Camera.Size> list, float th, int minWidth, int maxWidth) {
    Collections.sort(list, sizeComparator);
    Collections.reverse(list);

    int i = 0;
    for (Camera.Size s : list) {
      if ((s.width >= minWidth && s.width <= maxWidth) && equalHWRate(s, th)) {
        break;
      }
      i++;
    }
    if (i == list.size()) {
      for (Camera.Size s : list) {
        if ((s.width >= minWidth && s.width <= maxWidth)) {
          i = list.indexOf(s);
          break;
        }
      }
    }
    return list.get(i);
  }

  public void printSupportFocusMode(Camera.Parameters params) {
    List<String> focusModes = params.getSupportedFocusModes();
    for (String mode : focusModes) {
    }
  }

  public void printSupportPictureSize(Camera.Parameters params) {
    List<Camera.Size> sizeList = params.getSupportedPictureSizes();
    for (int i = 0; i < sizeList.size(); i++) {
      Camera.Size size = sizeList.get(i);
    }
  }

  public void printSupportPreviewSize(Camera.Parameters params) {
    List<Camera.Size> previewSizeList = params.getSupportedPreviewSizes();
    for (int i = 0; i < previewSizeList.size(); i++) {
      Camera.Size size = previewSizeList.get(i);
    }
  }

  public class CameraSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
      // Only width is compared, so sizes of equal width but different height count as equal.
      if (lhs.width == rhs.width) {
        return 0;
      } else if (lhs.width > rhs.width) {
        return 1;
      } else {
        return -1;
      }
    }
  }
}
