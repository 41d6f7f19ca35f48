/*
 * Runs a camera-based liveness check and reports the outcome to a LivenessVerificationHandlerIf.
 * newInstance checks its inputs, sets up the pair-verification client, puts camera preview
 * settings into the activity's intent and turns the pair-verification mode into a type and an
 * image count. onCreateView starts the camera module and the two instruction views. onResume then
 * builds a VerificationManager on a worker thread and connects it to preview frames on a camera
 * handler thread. The manager calls back here for hints, audio and dialogs, and
 * onFacialVerificationFinish passes the result and the collected frames to the handler.
 * prepareResource must run first, because it creates the engine the manager receives.
 */
package com.zaltevio.face.yitufaceverificationsdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.face.nativecode.facial_action.NativeFacialActionVerifier;
import com.zaltevio.face.utilities.backend.ServiceURLs;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.FileUtil;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.utilities.utils.ResourceGetter;
import com.zaltevio.face.utilities.utils.ZipUtil;
import com.zaltevio.face.yitufaceverificationsdk.activities.ActivityCallbackIf;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessUiListener;
import com.zaltevio.face.yitufaceverificationsdk.backend.ActionSequenceManager;
import com.zaltevio.face.yitufaceverificationsdk.backend.ActionTracker;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.backend.UserStatusUploader;
import com.zaltevio.face.yitufaceverificationsdk.controller.VerificationManager;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.datatype.PairVerificationConfig;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.EngineProvider;
import com.zaltevio.face.yitufaceverificationsdk.views.InstructionView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Implements both the activity callback and the liveness UI listener, so the VerificationManager
 * it creates sends progress and results straight back to this instance.
 */
public class LivenessDetectionFragment extends Fragment
    implements ActivityCallbackIf, LivenessUiListener {
  public static final String TAG = LivenessDetectionFragment.class.getSimpleName();

  static {
    try {
    System.loadLibrary("facial_action");
    } catch (UnsatisfiedLinkError e) {
      // No native library on this host: NativeFacialActionVerifier's plain engine does the work.
    }
  }

  /**
   * Session id that arrives with the latest batch of pair-verification frames; it goes back to the
   * handler together with those frames when verification finishes.
   */
  private String sessionId;

  /**
   * Built in newInstance from the mapped type and image count, then passed to startSession.
   */
  private PairVerificationConfig pairVerificationConfig;
  private FacePairVerifierClientIf pairVerifierClient;

  private RelativeLayout faceSkeletonLayout;
  private ViewFlipper instructionFlipper;
  /**
   * Index 0 is the focus/countdown view and index 1 is the action-hint view. nextAction flips
   * between them, so the order in which onCreateView adds them matters.
   */
  private ArrayList<InstructionView> instructionViews;
  /**
   * The slide pair is used when moving to the action hint, and the flash pair when moving back to
   * the countdown view.
   */
  private Animation slideInAnimation;
  private Animation slideOutAnimation;
  private Animation flashBackAnimation;
  private Animation flashOutAnimation;

  /**
   * Set only by newInstance, not by onAttach. destory clears it, and after that popWaitToast does
   * nothing.
   */
  private Activity activity;

  private PhotoModule photoModule;
  private VerificationManager livenessController;

  private TextView frameRateText;

  private LivenessDetectionParameter detectionParameter;
  private UserInfo userInfo;
  private AccessInfo accessInfo;

  /**
   * Created by prepareResource. It stays null if that method has not run before onResume builds
   * the manager.
   */
  private EngineProvider facialActionVerifier;
  /**
   * Main-thread handler created in onCreateView. onStop removes its pending callbacks and then
   * sets it to null.
   */
  private Handler uiHandler;
  private ProgressDialog waitDialog;
    private LivenessVerificationHandlerIf verificationHandler;

  private String packageName;
  private String androidId;

  private MediaPlayer mediaPlayer;
  /**
   * Frames gathered through onPairVerificationImg; the handler receives them when verification
   * finishes.
   */
  private List<DetectionFrame> detectionFrames;

  /**
   * When false, the manager is built but not started, and the host must call start() later.
   */
  private boolean readyToStart = true;

  private boolean useBackCamera = false;

  /**
   * Set from the pair-verification mode in newInstance; it stays 0 unless the mode is 1 to 4.
   */
  private int pairVerificationType = 0;

  /**
   * Guards against starting detection twice. Once set to true, nothing in this class sets it back
   * to false.
   */
  private Boolean verificationRunning = false;

  /**
   * Background looper that receives camera preview callbacks. It is created in onAttach and quit
   * in onStop.
   */
  private HandlerThread cameraThread;
  private Handler cameraHandler;

  private View rootView;

  /**
   * Builds a configured fragment. A null activity, userInfo or parameter throws
   * IllegalArgumentException before any state is touched.
   */
  public static LivenessDetectionFragment newInstance(
      Activity activity,
      UserInfo userInfo,
      LivenessDetectionParameter livenessDetectionParameter,
      LivenessVerificationHandlerIf livenessDetectionHandler,
      FacePairVerifierClientIf facePairVerifierClientIf,
      boolean readyToStart) throws IllegalArgumentException {
    if (activity == null) {
      throw new IllegalArgumentException("activity is null");
    }
    if (userInfo == null) {
      throw new IllegalArgumentException("userInfo is null");
    }
    if (livenessDetectionParameter == null) {
      throw new IllegalArgumentException("livenessDetectionParameter is null");
    }
    LivenessDetectionFragment livenessDetectionFragment = new LivenessDetectionFragment();
    // Access info is read from userInfo here because initClient needs it below.
    livenessDetectionFragment.accessInfo = userInfo.getAccessInfo();
    livenessDetectionFragment.activity = activity;
    livenessDetectionFragment.userInfo = userInfo;
    livenessDetectionFragment.verificationHandler = livenessDetectionHandler;
    livenessDetectionFragment.detectionParameter = livenessDetectionParameter;
    livenessDetectionFragment.photoModule = new PhotoModule();
    livenessDetectionFragment.packageName = activity.getPackageName();
    // Device id that is later passed to UserStatusUploader with each session result.
    livenessDetectionFragment.androidId =
        Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    livenessDetectionFragment.readyToStart = readyToStart;
    Date startTime = new Date();
    livenessDetectionFragment.mediaPlayer = new MediaPlayer();
    livenessDetectionFragment.pairVerifierClient = facePairVerifierClientIf;
    // The client receives the start, verify and end session URLs plus the access info before any
    // session is started.
    livenessDetectionFragment.pairVerifierClient.initClient(
        ServiceURLs.getStartPairVerifySessionURL(),
        ServiceURLs.getPairVerifySesionURL(),
        ServiceURLs.getEndPairVerifySessionURL(),
        livenessDetectionFragment.accessInfo);
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    int cameraCount = Camera.getNumberOfCameras();
    livenessDetectionFragment.useBackCamera =
        livenessDetectionParameter.useBackCamera();
    int desiredFacing = livenessDetectionFragment.useBackCamera
        ? Camera.CameraInfo.CAMERA_FACING_BACK
        : Camera.CameraInfo.CAMERA_FACING_FRONT;
    // Pass the preview settings of every camera with the wanted facing to the camera module.
    for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
      Camera.getCameraInfo(camIdx, cameraInfo);
      if (cameraInfo.facing != desiredFacing) {
        continue;
      }
      // Every camera that matches overwrites the same extras, so with two matching cameras the
      // later index wins. If no camera matches, none of these three extras is written.
      activity.getIntent().putExtra("android.intent.extras.CAMERA_FACING", camIdx);
      activity.getIntent()
          .putExtra("max-preview-width", livenessDetectionParameter.getMaxPreviewWidth());
      activity.getIntent()
          .putExtra("target-preview-ratio", livenessDetectionParameter.getAspectRatio());
    }
    // The flip flags are written whether or not any camera matched.
    activity.getIntent()
        .putExtra("preview-horizontal-flip",
            livenessDetectionParameter.isPreviewHorizontalFlip());
    activity.getIntent()
        .putExtra("preview-vertical-flip",
            livenessDetectionParameter.isPreviewVerticalFlip());
    int pairVerificationImageNum = 1;
    livenessDetectionFragment.pairVerificationType = 0;
    // For example, mode 3 gives type 3 with 2 images and mode 4 gives type 1 with 2 images. Mode 0
    // or any unknown mode leaves type 0 with 1 image; an unknown mode is also logged.
    switch (livenessDetectionFragment.detectionParameter.getPairVerificationMode()) {
      case 0:
        break;
      case 1:
        livenessDetectionFragment.pairVerificationType = 3;
        break;
      case 2:
        livenessDetectionFragment.pairVerificationType = 1;
        break;
      case 3:
        livenessDetectionFragment.pairVerificationType = 3;
        pairVerificationImageNum = 2;
        break;
      case 4:
        livenessDetectionFragment.pairVerificationType = 1;
        pairVerificationImageNum = 2;
        break;
      default:
        LogUtil.e(TAG, "invalid pair verification mode: "
            + livenessDetectionFragment.detectionParameter.getPairVerificationMode());
        break;
    }
    livenessDetectionFragment.pairVerificationConfig =
        new PairVerificationConfig(
            livenessDetectionFragment.pairVerificationType,
            pairVerificationImageNum,
            null);

    // The static action sequence and tracker state is reset for each new fragment, before
    // detection begins.
    ActionSequenceManager.resetActionSequences();
    ActionTracker.initialize();

    // Starts empty; onPairVerificationImg appends to it.
    livenessDetectionFragment.detectionFrames = new ArrayList<>();
    return livenessDetectionFragment;
  }

  public LivenessDetectionFragment() {
  }

  /**
   * Releases the instruction views and the media player. If onCreateView never built the views,
   * the loop's NullPointerException is caught, so the finally block still clears every reference.
   */
  public void destory() {
    try {
      activity = null;
      for (int i = 0; i < instructionViews.size(); i++) {
        instructionViews.get(i).release();
      }
      System.gc();
    } catch (NullPointerException e) {
      //do nothing
    } finally {
      instructionViews = null;
      detectionFrames = null;
      verificationHandler = null;
      livenessController = null;
      uiHandler = null;
      instructionFlipper = null;
      if (mediaPlayer != null) {
        mediaPlayer.release();
      }
      mediaPlayer = null;
      rootView = null;
    }
  }

  @Override
  public void finalize() {
    System.gc();
  }

  /**
   * Delegates to the pair verifier client's average round-trip time.
   */
  public long getAverageRTT() {
    return this.pairVerifierClient.getAverageRTT();
  }

  @Override
  public void nextAction(final int actionType, final long countdownDuration) {
    final InstructionView countdownView = instructionViews.get(0);
    final InstructionView actionHintView = instructionViews.get(1);
    // The hint text is set on the calling thread, before the first post runs.
    actionHintView.setHintText(
        FacialActionType.FacialActionTypeToString(actionType));
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          actionHintView.showHint();
          countdownView.stopCountdown();
          instructionFlipper.setInAnimation(slideInAnimation);
          instructionFlipper.setOutAnimation(slideOutAnimation);
          // While hidden, the countdown view is set to image 0; it receives the action's own image
          // only in the delayed step.
          countdownView.showActionImage(0);
          instructionFlipper.showNext();
          countdownView.setHintText(
                  FacialActionType.FacialActionTypeToString(actionType));
        } catch (Exception e) {
          LogUtil.e(TAG, "动作提示动画被取消", e);
        }
      }
    });
    // Runs 700 ms after the first post, so the hint stays on screen for that long before the flip
    // back.
    uiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          instructionFlipper.setInAnimation(flashBackAnimation);
          instructionFlipper.setOutAnimation(flashOutAnimation);
          countdownView.setCountdownDuration(countdownDuration);
          countdownView.showHint();
          countdownView.showActionImage(actionType);
          instructionFlipper.showPrevious();
          countdownView.startCountdown();
        } catch (Exception e) {
          LogUtil.e(TAG, "动作提示动画被取消", e);
        }
      }
    }, 700);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Created on attach and quit in onStop. Its handler is where the camera module delivers
    // preview frames to the manager.
    cameraThread = new HandlerThread("CameraPreviewHandler");
    cameraThread.start();
    cameraHandler = new Handler(cameraThread.getLooper());
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout, ids, strings and animations are looked up by name under packageName, which
        // newInstance sets. If any step throws, the error is logged and whatever rootView holds,
        // possibly null, is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            rootView = inflater.inflate(
                    ResourceGetter.getResourceIdByName(
                            packageName, "layout", "yitu_face_activity_verification"),
                    container, false);

            // Handler bound to the main looper; every instruction-view update goes through it.
            uiHandler = new Handler(rootView.getContext().getMainLooper());

            photoModule.init(
                    activity,
                    rootView.findViewById(
                            ResourceGetter.getResourceIdByName(packageName, "id", "cameraPreviewView")));
            photoModule.setPlaneMode(false, false);
            photoModule.onStart();

            faceSkeletonLayout = (RelativeLayout) rootView.findViewById(
                    ResourceGetter.getResourceIdByName(packageName, "id", "faceSkeletonImageLayout"));
            instructionFlipper = (ViewFlipper) rootView.findViewById(
                    ResourceGetter.getResourceIdByName(packageName, "id", "instructionView"));
            instructionViews = new ArrayList<>();
            instructionViews.add(new InstructionView(
                    activity, uiHandler, instructionFlipper.findViewById(
                    ResourceGetter.getResourceIdByName(packageName, "id", "instroInstruct"))));
            instructionViews.add(new InstructionView(
                    activity, uiHandler, instructionFlipper.findViewById(
                    ResourceGetter.getResourceIdByName(packageName, "id", "dummyInstruct"))));
            // Before any action starts, view 0 shows a blinking focus hint.
            InstructionView focusNotificationView = instructionViews.get(0);
            focusNotificationView.setHintText(getString(ResourceGetter.getResourceIdByName(packageName, "string", "yitu_face_hint_focus_and_start")));
            focusNotificationView.showHint();
            focusNotificationView.startBlinking();

            slideInAnimation = AnimationUtils.loadAnimation(activity,
                    ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_slide_in"));
            slideOutAnimation = AnimationUtils.loadAnimation(activity,
                    ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_slide_out"));
            flashBackAnimation = AnimationUtils.loadAnimation(activity,
                    ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_flash_back"));
            flashOutAnimation = AnimationUtils.loadAnimation(activity,
                    ResourceGetter.getResourceIdByName(packageName, "anim", "yitu_face_flash_out"));

            frameRateText = (TextView) rootView.findViewById(
                    ResourceGetter.getResourceIdByName(packageName, "id", "frameRateText"));
        } catch (Exception e) {
            LogUtil.e(TAG, "Activity被销毁, 无法重建活体检测Fragment. " +
                    "请确认APP销毁前已经调用recycleFragment()。" +
                    "在Activity重建后重新初始化活体检测SDK。" +
                    "否则会导致界面Crash!!!", e);
        }

        return rootView;
    }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after the superclass so that views, frames and the media player are released at the end
    // of the lifecycle.
    destory();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onFacialVerificationFinish(
      final int result, final float score, final String message,
      List<ActionResult> actionResults, UserInfo userInfo,
      FacePairVerifierClientIf facePairVerifierClient) {
    // Returns early without a handler. A second finish call also returns here, because the thread
    // below sets verificationHandler to null.
    if (verificationHandler == null) {
      LogUtil.e(TAG, "未设置结果响应回调，返回");
      return;
    }
    // Without a client, the session id passed to the handler is the literal "invalid".
    final String facePairVerifySessionId =
        facePairVerifierClient != null ? facePairVerifierClient.getSessionId() : "invalid";
    // Captured before the thread starts, because that thread sets the field to null after
    // reporting.
    final List<DetectionFrame> sessionFrames = detectionFrames;
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // Map the verification result to the failure code reported to the handler.
          if (result == 0) {
            verificationHandler.onVerificationSuccess(score, message);
          } else if (result == 1) {
            verificationHandler.onVerificationFail(16, score, message);
          } else if (result == 2) {
            verificationHandler.onVerificationFail(4, score, message);
          } else if (result == 8) {
            verificationHandler.onVerificationFail(8, score, message);
          } else if (result == 3 ||
                     result == 6) {
            // Two result values share failure code 64 here.
            verificationHandler.onVerificationFail(64, score, message);
          } else if (result == 5) {
            verificationHandler.onVerificationFail(128, score, message);
          } else if (result == 4) {
            verificationHandler.onVerificationFail(256, score, message);
          } else if (result == 7) {
            verificationHandler.onVerificationFail(32, score, message);
          } else {
            // Any other result, such as 9, sends no success or fail callback, but the frames below
            // are still reported.
            LogUtil.e(TAG, "错误的比对结果: " + result);
          }


          // Frames and both ids go to the handler after the success or fail call. The references
          // are then dropped, so a later finish finds no handler.
          verificationHandler.onPairVerificationImg(detectionFrames, facePairVerifySessionId,
              sessionId);
          detectionFrames = null;
          verificationHandler = null;
        } catch (Exception e) {
          LogUtil.e(TAG, "无法调用结果处理回调函数: ", e);
        }
      }
    }).start();
    // The upload starts from the calling thread and uses the frame snapshot taken before the
    // handler thread could clear the field. The interruption path passes a null client, so nothing
    // is uploaded then.
    if (facePairVerifierClient != null) {
      UserStatusUploader userStatusUploader = new UserStatusUploader(accessInfo, androidId);
      userStatusUploader.uploadSessionResult(
          activity,
          actionResults,
          result,
          score,
          sessionFrames,
          userInfo,
          facePairVerifierClient.getSessionId());
    }
  }

  @Override
  public void onPairVerificationImg(List<DetectionFrame> detectionFrames,
                                    String sessionId) {
    if (this.verificationHandler != null) {
      try {
        this.sessionId = sessionId;
        this.detectionFrames.addAll(detectionFrames);
      } catch (NullPointerException e) {
        LogUtil.e(TAG, e.toString());
      }
    } else {
      LogUtil.w(TAG, "mLivenessDetectionHandlerIf is null");
    }
  }

  /**
   * Pauses the camera, hides any wait dialog and resets the player. Each step tolerates fields
   * that destory has already cleared.
   */
  @Override
  public void onPause() {
    super.onPause();

    if (photoModule != null) {
      photoModule.onPause();
    }
    try {
      if (waitDialog != null && waitDialog.isShowing()) {
        waitDialog.dismiss();
      }
    } catch (NullPointerException e) {
      //do nothing
    }
    try {
      mediaPlayer.reset();
    } catch (NullPointerException e) {
      //do nothing
    }
  }

  /**
   * Starts detection on each resume while the camera module exists. A repeat start runs into the
   * verificationRunning guard.
   */
  @Override
  public void onResume() {
    super.onResume();

    if (photoModule != null) {
      photoModule.onResume();
      startLivenessDetection();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    // Quitting the looper stops any further messages from running on the camera handler.
    if (cameraThread != null) {
      cameraThread.getLooper().quit();
      cameraThread = null;
      cameraHandler = null;
    }

    try {
      if (photoModule != null) {
        photoModule.onStop();
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "停止摄像头模块出错(如果是用户切回应用后再出错，可以忽略)", e);
    }

    // Pending UI posts are dropped before the manager stops, so queued nextAction or updateUI
    // runnables do not touch views afterwards.
    try {
      if (uiHandler != null) {
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
      }

      if (livenessController != null) {
        livenessController.stop();
        livenessController = null;
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "停止处理线程失败", e);
    }
  }

  @Override
  public void playAudio(int audioType) {
    Uri audioUri = getAudioUri(audioType);
    try {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.reset();
      mediaPlayer.setDataSource(activity, audioUri);
      mediaPlayer.prepare();
      mediaPlayer.start();
    } catch (IOException e) {
      LogUtil.e(TAG, "fail to set data source for audio player", e);
    } catch (NullPointerException e) {
      LogUtil.e(TAG, "", e);
    } catch (IllegalStateException e) {
      LogUtil.e(TAG, "fail to play audio type: " + audioType, e);
    }
  }

  @Override
  public void playSampleVideo(int videoType) {
  }

  @Override
  public void popWaitToast(long timeout, final String message) {
    if (activity != null) {
      try {
        if (waitDialog != null && waitDialog.isShowing()) {
          waitDialog.dismiss();
        }
        activity.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                waitDialog = ProgressDialog.show(activity, "请稍候", message, true);
              }
            });
      } catch (NullPointerException e) {
        LogUtil.e(TAG, "mActivity is null");
      } catch (IllegalStateException e) {
        LogUtil.e(TAG, "Cannot popWaitToast");
      }
    }
  }

  @Override
  public void readyVideo(int videoType) {
  }

  @Override
  public void setDebugSpeedText(final String speedString) {
    try {
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            frameRateText.setVisibility(
                ApplicationParameters.SHOW_DEBUG_TEXT ? View.VISIBLE : View.INVISIBLE);
            frameRateText.setText(speedString);
          } catch (Exception e) {
            LogUtil.e(TAG, "无法设置调试文字", e);
          }
        }
      });
    } catch (NullPointerException e) {
      //Do nothing.
    } catch (IllegalStateException e) {
      LogUtil.e(TAG, "Cannot set Debug speed test");
    }
  }

  @Override
  public void stopSampleVideo() {
  }

  @Override
  public void updateProgress(int progress, ProgressState progressState) {
  }

  @Override
  public void updateReadyNotification(boolean finishReading) {
  }

  @Override
  public void updateTimeOut(long timeOut) {
  }

  @Override
  public void updateUI(int uiType, final String instruction, final String hint) {
    try {
      uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            if (instruction != null) {
              showInstruction(instruction);
            }
            if (hint != null) {
              showHint(hint);
            }
          } catch (NullPointerException | IllegalStateException e) {
            LogUtil.e(TAG, "updateUI", e);
          }
        }
      }, 500);
    } catch (NullPointerException e) {
      //Do nothing.
    }
  }

  @Override
  public void withDrawToast() {
    if (waitDialog != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            synchronized (waitDialog) {
              if (waitDialog.isShowing()) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    waitDialog.dismiss();
                  }
                });
              }
            }
          } catch (NullPointerException e) {
            //Do nothing.
          } catch (IllegalStateException e) {
            LogUtil.e(TAG, "Cannot withDrawToast");
          }
        }
      }).start();
    }
  }

  /**
   * If STORAGE_PATH is not a writable directory, it switches to external storage and rewrites the
   * matching part of MODEL_PATH. For example, MODEL_PATH /a/model with storage /a becomes the
   * external root followed by /model. The raw model archive is then copied to a zip and extracted
   * to MODEL_PATH. An IOException is logged and rethrown, which leaves the engine uncreated.
   */
  public void prepareResource() throws IOException {
    try {
      File storageDir = new File(ApplicationParameters.STORAGE_PATH);
      if (!storageDir.isDirectory() || !storageDir.canWrite()) {
        ApplicationParameters.STORAGE_PATH = Environment.getExternalStorageDirectory() + "";
        ApplicationParameters.MODEL_PATH = ApplicationParameters.MODEL_PATH.replace(
            storageDir + "", ApplicationParameters.STORAGE_PATH);
      }
      String modelZipPath = ApplicationParameters.STORAGE_PATH + "/yitu_face_model2.zip";
      String modelPath = ApplicationParameters.MODEL_PATH;
      String packageName = activity.getPackageName();
      // The zip file is opened with append set to false, so each call overwrites it.
      FileUtil.copy(
          activity.getResources().openRawResource(
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_face_model2")),
          new FileOutputStream(new File(modelZipPath), false));
      ZipUtil.extractFolder(modelZipPath, modelPath);
    } catch (IOException e) {
      LogUtil.e(TAG, "无法加载资源文件，请检查sdcard是否有读写权限", e);
      throw e;
    }
    // The engine is created only after extraction succeeds.
    facialActionVerifier = new NativeFacialActionVerifier();
    facialActionVerifier.init();
  }

  /**
   * Needed when readyToStart is false. It only works after the init thread from onResume has
   * assigned livenessController.
   */
  public void start() {
    livenessController.start();
  }

  /**
   * Builds an android.resource URI from the raw resource id looked up by name. Types 1 to 12 map
   * to fixed clips, and any other type returns null.
   */
  private Uri getAudioUri(int audioType) {
    try {
      switch (audioType) {
        case 1:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_eye_close_audio"));
        case 2:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_mouth_open_audio"));
        case 3:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_left_audio"));
        case 4:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_down_audio"));
        case 5:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_up_audio"));
        case 6:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_head_right_audio"));
        case 7:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_verification_fail_audio"));
        case 8:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_verification_pass_audio"));
        case 9:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_next_action_audio"));
        case 10:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_get_ready_audio"));
        case 11:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_not_user_audio"));
        case 12:
          return Uri.parse("android.resource://" + packageName + "/" +
              ResourceGetter.getResourceIdByName(packageName, "raw", "yitu_time_out_audio"));
      }
    } catch (NullPointerException | IllegalStateException e) {
      LogUtil.e(TAG, "", e);
    }
    return null;
  }

  private void showInstruction(String instruction) {
  }

  private void showHint(String hint) {
  }

  /**
   * Opens a server session with the user's ids and the pair-verification config. A null or empty
   * session id afterwards becomes an IOException.
   */
  public void startPairVerificationSession() throws IOException, JSONException {
    pairVerifierClient.startSession(
        userInfo.getUserId(),
        userInfo.getCitizenId(),
        userInfo.getUserName(),
        pairVerificationConfig);
    if (pairVerifierClient.getSessionId() == null
        || pairVerifierClient.getSessionId().isEmpty()) {
      throw new IOException("无法启动比对会话, 请检查手机是否可以连接到网络");
    }
  }

  /**
   * Allows one run per fragment. A second call reports result 7 through onFacialVerificationFinish
   * with null lists and client, instead of starting again.
   */
  private void startLivenessDetection() {
    synchronized (verificationRunning) {
      if (verificationRunning) {
        LogUtil.w(TAG, "活体检测过程被中断，请用户重新进行验证");
        onFacialVerificationFinish(
            7,
            0f,
            "活体检测过程被中断",
            null,
            null,
            null
        );
        return;
      }
      verificationRunning = true;
    }
    Thread initThread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                try {
                  // The manager is built on this worker thread, with this fragment as both its
                  // listener and its UI callback.
                  livenessController = new VerificationManager(
                      LivenessDetectionFragment.this,
                      facialActionVerifier,
                      pairVerifierClient,
                      useBackCamera,
                      pairVerificationType,
                      detectionParameter.getLivenessDetectionMode()
                          != 0,
                      detectionParameter.getMinPass(),
                      detectionParameter.getMaxFail());
                  livenessController.setUserInfo(userInfo);
                  livenessController.setTextView(frameRateText);
                  livenessController.setUiCallback(LivenessDetectionFragment.this);
                  LogUtil.e(TAG, "mVerificationManager" + livenessController);
                  if (readyToStart) {
                    livenessController.start();
                  } else {
                    LogUtil.w(TAG, "[注意] 比对尚未开始，需要在Fragment的onResume被调用后，"
                        + "再调用SDK的start()方法启动比对");
                  }
                  // The preview callback is attached on the UI thread only after the manager is
                  // configured, and started if readyToStart; frames then arrive on the camera
                  // handler thread.
                  activity.runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          try {
                            photoModule.setPreviewDataCallback(
                                livenessController,
                                cameraHandler);
                          } catch (NullPointerException e) {
                            LogUtil.e(TAG, "Photo module set callback", e);
                          }
                        }
                      });
                } catch (NullPointerException e) {
                  // A NullPointerException here, for example from an activity or parameter that is
                  // already null, ends initialisation without a manager callback.
                  return;
                }
              }
            });
    initThread.setName("LivenessDetectionFragmentInit");
    initThread.start();
  }
}
