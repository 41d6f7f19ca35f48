package com.zaltevio.face.utilities.algorithms;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

/** Faces on a bitmap through android.media.FaceDetector, as boxes around the eyes' midpoint. */
public class FaceDetectionUtil {
  public static final int MAX_FACES = 5;

  public static List<DetectedRect> DetectAndroid(Bitmap bitmap) {
    List<DetectedRect> rects = new ArrayList<>();
    // FaceDetector needs RGB_565 and an even width.
    Bitmap source = bitmap.getConfig() == Bitmap.Config.RGB_565 ? bitmap : bitmap.copy(Bitmap.Config.RGB_565, false);
    int width = source.getWidth() & ~1;
    if (width != source.getWidth()) {
      source = Bitmap.createBitmap(source, 0, 0, width, source.getHeight());
    }
    FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
    int count = new FaceDetector(width, source.getHeight(), MAX_FACES).findFaces(source, faces);
    PointF mid = new PointF();
    for (int i = 0; i < count; i++) {
      FaceDetector.Face face = faces[i];
      face.getMidPoint(mid);
      float eyes = face.eyesDistance();
      // A face is about twice the eye distance wide and two and a half times as high.
      Rect rect = new Rect((int) (mid.x - eyes), (int) (mid.y - eyes),
          (int) (mid.x + eyes), (int) (mid.y + eyes * 1.5f));
      rects.add(new DetectedRect(rect, face.confidence()));
    }
    return rects;
  }
}
