/*
 * Defines integer codes for facial actions: expressions from 0 to 5 and head movements from 51 to
 * 54. It also maps each code to the Chinese prompt shown to the user.
 */
package com.zaltevio.face.utilities.configs;

public class FacialActionType {
  public static String TAG = "FacialActionType";
  public static final int NORMAL = 0;
  public static final int MOUTH_OPEN = 1;
  public static final int MOUTH_CLOSE = 2;
  public static final int EYE_CLOSE = 3;
  public static final int EYE_OPEN = 4;
  public static final int FROWN = 5;
  public static final int HEAD_LEFT = 51;
  public static final int HEAD_RIGHT = 52;
  public static final int HEAD_UP = 53;
  public static final int HEAD_DOWN = 54;

  public static String FacialActionTypeToString(int x) {
    switch (x) {
      case EYE_OPEN:
        return "睁眼";
      case EYE_CLOSE:
        // A newline splits two-step prompts, such as closing the eyes and then opening them,
        // across two display lines.
        return "闭眼\n随后睁眼";
      case HEAD_LEFT:
        return "头缓慢左转\n随后正对屏幕";
      case HEAD_RIGHT:
        return "头缓慢右转\n随后正对屏幕";
      case MOUTH_OPEN:
        return "张嘴\n";
      case MOUTH_CLOSE:
        return "闭嘴\n";
      case HEAD_UP:
        return "缓慢抬头\n随后正对屏幕";
      case HEAD_DOWN:
        return "缓慢低头\n随后正对屏幕";
      case NORMAL:
        return "对准取景框, 开始验证";
      case FROWN:
        return "皱眉";
    }
    // Any code outside the listed constants yields null.
    return null;
  }
}
