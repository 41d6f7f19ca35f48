/*
 * Holds app-wide settings as static fields. Fixed final constants cover capture, verification
 * sessions and uploads. Mutable flags cover action generation, storage paths, debug display and
 * face cropping, and any code can change them at runtime.
 */
package com.zaltevio.face.utilities.configs;

public class ApplicationParameters {
  public static final boolean LOG_ON = false;

  public static final int SAVE_IMAGE_THREADS = 1;
  public static final int FRAME_BUFFER_CAPACITY = 1;


  // PAIR VERIFICATION 1:1
  public static final String PAIR_VERIFICATION_IMAGE_PATH = "/sdcard/tmp/pair_verify/";
  public static final int PAIR_VERIFICATION_IMAGE_QUALITY = 70;
  public static final int USER_REGISTRATION_UPLOAD_IMAGE_QUALITY = 80;
  public static final int ID_CARD_UPLOAD_IMAGE_WIDTH = 1920;
  public static final int REGISTER_IMAGE_MIN_FACE_PIXEL = 140;
  /**
   * Usernames must be 3 to 80 characters of ASCII letters, digits or underscore; "user_1" matches,
   * "ab" does not.
   */
  public static final String USERNAME_PATTERN = "^[A-Za-z0-9_]{3,80}$";
  public static final int SESSION_START_DROP_FRAMES = 10;
  public static final long START_COOLDOWN_MILLISECOND = 0;
  /**
   * Static fields initialize in textual order, so this copies the default as it stands when this
   * line runs, which is zero because the default is declared below without an initializer; later
   * changes to the default are not picked up.
   */
  public static long GETREADY_COOLDOWN_MILLISECOND = ApplicationParameters.GETREADY_COOLDOWN_MILLISECOND_DEFAULT;
  public static long GETREADY_COOLDOWN_MILLISECOND_DEFAULT;
  public static final long SESSION_TIMEOUT_MILLISECOND = 10000;

  // Action sequence
  public static final Integer[] ACTION_CANDIDATE_LIST = new Integer[]{
      FacialActionType.EYE_CLOSE, FacialActionType.MOUTH_OPEN, FacialActionType.HEAD_UP,
      FacialActionType.HEAD_LEFT, FacialActionType.HEAD_RIGHT};

  // Gen action
  public static boolean NO_DUPLICATE_ACTION = true;
  public static boolean MUST_DO_EXP = true;
  public static boolean MUST_DO_POSE = true;

  public static int MAX_NO_FACE_FRAME_THRESHOULD = 1000;

  public static String STORAGE_PATH = "/sdcard";
  /**
   * Built once at class initialization as "/sdcard/models/model2"; reassigning STORAGE_PATH
   * afterwards does not update it.
   */
  public static String MODEL_PATH = new StringBuilder().append(STORAGE_PATH).append("/models/model2").toString();

  //for debug
  public static boolean SHOW_DEBUG_TEXT = false;
  public static boolean SHOW_FPS = false;

  public static boolean SAVE_EXTRA_IMAGE_IN_LAST_ACTION = false;

  public static boolean SHOW_RTT = true;

  public static boolean SAVE_IMAGE = false;
  public static boolean UPLOAD_CAPTURED_IMAGES = true;

  public static int VERIFY_TYPE = 3;

  // Crop setting
  public static float FACE_CROP_WIDTH_PERCENT = (float) 1.0;
  public static int HORIZONTAL_WHITE_MARGIN = 100;
  public static int PRE_ROTATION_DEGREE = 90;
  public static int FACE_IMAGE_CROP_WIDTH = 300;
  public static int FACE_IMAGE_CROP_HEIGHT = 400;
  public static boolean FACE_IMAGE_SHOULD_FLIP = false;
  public static float FACE_VERTICAL_TOP_PERCENT;
}
