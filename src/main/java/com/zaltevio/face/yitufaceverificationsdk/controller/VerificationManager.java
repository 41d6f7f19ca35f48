/*
 * Runs one face liveness and identity-comparison session. Camera frames come in through
 * onPreviewFrame and go into a FrameBuffer. A FacialActionVerificationWorker reads that buffer,
 * and a SessionManagerThread polls the shared SessionManager about every 100 ms to turn action
 * results into UI, audio and comparison calls. start() builds the buffer, the session manager and
 * both threads. stop() interrupts them and releases them. When the last action ends, the session
 * thread asks the pair-verification client for a similarity score and reports one final result
 * code through LivenessUiListener.
 */
package com.zaltevio.face.yitufaceverificationsdk.controller;

import android.hardware.Camera;
import android.widget.TextView;

import com.zaltevio.camerasdk.CameraManager;
import com.zaltevio.face.nativecode.facial_action.FaceCropper;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.configs.FacialActionType;
import com.zaltevio.face.utilities.datatype.ActionResult;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.LogUtil;
import com.zaltevio.face.yitufaceverificationsdk.backend.ActionTracker;
import com.zaltevio.face.yitufaceverificationsdk.backend.FacePairVerifierClientIf;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameBuffer;
import com.zaltevio.face.yitufaceverificationsdk.datatype.FrameData;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessResult;
import com.zaltevio.face.yitufaceverificationsdk.activities.LivenessUiListener;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.EngineProvider;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerificationWorker;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier.VerifyState;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManager;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.session_manager.SessionManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Receives preview frames from the camera layer and owns the two threads started for each session.
 * Setters for the user info and the UI callback should run before start(), because the session
 * thread reads those fields without null checks in most places.
 */
public class VerificationManager implements CameraManager.CameraPreviewDataCallback {
  private static String TAG = "yituVerificationManager";
  private volatile int mPassCount = 0;
  /**
   * Counts the concluded actions whose frames were sent to pairVerifyFrames. It stops growing once
   * it reaches mActionCount.
   */
  private int mActionIndex = 0;
  /**
   * Sets three things: the upper bound for mActionIndex, the pass threshold when liveness is
   * disabled, and whether the comparison runs at all (zero skips it).
   */
  private int mActionCount = 0;
  /**
   * Gets one entry for each concluded action that produced a non-null image, and is handed whole
   * to onFacialVerificationFinish.
   */
  private List<ActionResult> actionResults = new ArrayList<ActionResult>();;
  private LivenessUiListener uiCallback = null;
  private Thread actionThread;
  private SessionManagerThread sessionManagerThread;
  /**
   * Counts actions that concluded with PASS. It is only compared against mActionCount when
   * liveness is disabled.
   */
  private Integer mPassedActions = 0;
  /**
   * Numbers the preview frames since the last start(), including the frames that are dropped.
   */
  private int frameCount = 0;

  private final int mActionTimeout;
  private final int mActionDelay;
  private final boolean mLivenessEnabled;

  private LivenessDetectionFragment livenessFragment;
  private EngineProvider verifierFactory;
  private FrameBuffer frameBuffer;
  private SessionManager sessionManager;
  private FacePairVerifierClientIf pairVerifierClient;
  private UserInfo userInfo;
  private boolean verificationEnabled;
  private String userId;
  private String userName;
  private String citizenId;
  /**
   * Shared with SessionManagerImpl. The session thread waits on it for up to 100 ms in each loop,
   * which paces its polling.
   */
  private Semaphore actionSemaphore;
  private TextView textView;

  /**
   * Only stores the configuration. No buffer, session manager or thread exists until start().
   */
  public VerificationManager(LivenessDetectionFragment fragment,
                             EngineProvider verifierFactory,
                             FacePairVerifierClientIf pairVerifierClient,
                             boolean verificationEnabled,
                             int actionCount,
                             boolean livenessEnabled,
                             int actionTimeout,
                             int actionDelay){
    livenessFragment = fragment;
    this.verifierFactory = verifierFactory;
    this.pairVerifierClient = pairVerifierClient;
    this.verificationEnabled = verificationEnabled;
    actionSemaphore = new Semaphore(1);
    mPassCount =  0;
    mActionIndex = 0;
    mActionCount = actionCount;
    mActionTimeout = actionTimeout;
    mActionDelay = actionDelay;
    mLivenessEnabled = livenessEnabled;
    mPassedActions = 0;
  }

  /**
   * The SessionManager must exist before both threads, since each one receives it. Calling start()
   * again replaces the fields without stopping the threads that are already running.
   */
  public void start() {
    frameCount = 0;
    frameBuffer = new FrameBuffer(ApplicationParameters.FRAME_BUFFER_CAPACITY);
    sessionManager = new SessionManagerImpl(verifierFactory, mActionTimeout, mActionDelay,
        actionSemaphore, mLivenessEnabled);
    sessionManagerThread = new SessionManagerThread(sessionManager);
    sessionManagerThread.start();
    actionThread = new FacialActionVerificationWorker(sessionManager,
        frameBuffer, livenessFragment);
    actionThread.start();

    // 通知UI层播放“准备”音频，告知用户开始做动作
    if (uiCallback != null) {
      try {
        // The NullPointerException catch only covers a failure inside the listener, because
        // uiCallback was already checked for null.
        uiCallback.playAudio(10);
      } catch (NullPointerException npe) {
        LogUtil.e(TAG, "fail to play get ready audio", npe);
      }
    }
  }

  public void setTextView(TextView textView) {
    if (textView != null) {
      this.textView = textView;
    }
  }

  /**
   * Hands the frames and the stored user identifiers to the client, and logs runtime failures
   * instead of propagating them. The return value is -1.0F in every case, and the caller ignores
   * it.
   */
  private float pairVerifyFrames(List<DetectionFrame> frames) {
    try {
      pairVerifierClient.pairVerify(userId, citizenId, userName, frames, null);
    } catch (RuntimeException e) {
      LogUtil.e(TAG, e.toString());
    }
    return -1.0F;
  }

  /**
   * The client receives 1 only for IS_LIVENESS and 0 for every other result. JSON, IO and runtime
   * failures are logged as warnings so that the result flow continues.
   */
  private void endSession(LivenessResult result) {
    try {
      pairVerifierClient.endPairVerificationSession(
          result == LivenessResult.IS_LIVENESS ? 1 : 0);
    } catch (JSONException | IOException | RuntimeException e) {
      LogUtil.w(TAG, "end session" + e);
    }
  }

  /**
   * Reads the preview size on the calling thread, then builds the FaceCropper on the UI thread and
   * stores it in the static FrameData.imageFormat. Until that runnable has run, each new frame
   * calls this method again, so several builds can be queued.
   */
  public void initPreviewParameters(final CameraManager.CameraProxy camera) {
    final Camera.Parameters parameters = camera.getParameters();
    final Camera.Size mPreviewSize = parameters.getPreviewSize();
    livenessFragment.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        FrameData.imageFormat = new FaceCropper(mPreviewSize.width, mPreviewSize.height,
            ApplicationParameters.FACE_IMAGE_CROP_WIDTH, ApplicationParameters.FACE_IMAGE_CROP_HEIGHT,
            ApplicationParameters.FACE_CROP_WIDTH_PERCENT, ApplicationParameters.FACE_VERTICAL_TOP_PERCENT,
            ApplicationParameters.PRE_ROTATION_DEGREE, ApplicationParameters.HORIZONTAL_WHITE_MARGIN,
            ApplicationParameters.FACE_IMAGE_SHOULD_FLIP);
      }
    });
  }

  @Override
  public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int previewFormat) {
    FrameData frameData = new FrameData();
    frameData.data = data;
    frameData.frameId = frameCount;
    frameData.frameIndex = frameCount;
    frameData.timestampMillis = System.currentTimeMillis();
    // The counter is incremented before the drop check, so SESSION_START_DROP_FRAMES - 1 frames
    // are discarded. With a value of 5, frame ids 0 to 3 return here and id 4 is the first to
    // continue.
    frameCount++;
    if (frameCount < ApplicationParameters.SESSION_START_DROP_FRAMES) {
      return;
    }
    // The frame that triggers the cropper setup is itself not buffered.
    if (FrameData.imageFormat == null) {
      initPreviewParameters(camera);
    } else {
      try {
        // With SAVE_IMAGE on, the buffer also receives the verifier that is active for this frame.
        if (ApplicationParameters.SAVE_IMAGE) {
          frameBuffer.offerFrame(frameData, sessionManager.getCurrentVerifier());
        } else {
          frameBuffer.offerFrame(frameData, null);
        }
      } catch (InterruptedException ie) {
        LogUtil.e(TAG, "failed to put to mFrameBuffer", ie);
      } catch (NullPointerException npe) {
        LogUtil.e(TAG, "fialed to put to frame buffer");
      }
    }
  }

  /**
   * A null userInfo throws NullPointerException here. The three identifiers copied here are what
   * pairVerifyFrames sends to the client.
   */
  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
    this.userId = this.userInfo.getUserId();
    this.citizenId = this.userInfo.getCitizenId();
    this.userName = this.userInfo.getUserName();
  }

  public void setUiCallback(LivenessUiListener uiCallback) {
    this.uiCallback = uiCallback;
  }

  /**
   * Must follow start(). Interrupting the session thread wakes its tryAcquire and ends its loop.
   * The worker thread is joined before the buffer it reads from is closed. A second call throws
   * NullPointerException because the fields are already null.
   */
  public void stop() {
    sessionManagerThread.interrupt();
    sessionManagerThread = null;
    actionThread.interrupt();
    try {
      actionThread.join();
    } catch (InterruptedException e) {
      LogUtil.e(TAG, "FacialActionVerificationWorker InterruptedException ", e);
    }
    actionThread = null;
    livenessFragment = null;
    uiCallback = null;
    verifierFactory = null;
    frameBuffer.close();
    frameBuffer = null;
    sessionManager.reset();
    sessionManager = null;
    textView = null;
  }

  /**
   * Turns SessionManager state changes into UI and audio events. uiVerifierState and
   * currentVerifier hold the state and verifier seen in the previous loop, so each branch below
   * reacts to a transition and not to a steady state.
   */
  public class SessionManagerThread extends Thread {
    private SessionManager sessionManager = null;
    private FacialActionVerifier currentVerifier = null;
    private VerifyState uiVerifierState = VerifyState.START;
    private VerifyState currentVerificationState = VerifyState.START;

    public SessionManagerThread(SessionManager sessionManager) {
      this.sessionManager = sessionManager;
      LogUtil.e("SessionManagerThread", new StringBuilder("mUICurrentVerifier: ").append(currentVerifier).toString());
    }

    @Override
    public void run() {
      try {
        // Fetching the first verifier before the loop means currentVerifier already holds the
        // first action when the first transition is handled.
        currentVerifier = sessionManager.nextVerifier();
        LogUtil.e("SessionManagerThread", "first verifier");
        while (true) {
          try {
            // 获取锁,最多等待100mS后退出
            actionSemaphore.tryAcquire(100L, TimeUnit.MILLISECONDS);
          } catch (InterruptedException ie) {
            LogUtil.e("SessionManagerThread", "Wake up tryAquire() in SessionManagerThread...exit...这是界面销毁时的正常现象", ie);
            break;
          }

          FacialActionVerifier verifier = sessionManager.getCurrentVerifier();
          // Returning here skips the cleanup that follows the loop.
          if (verifier == null) {
            LogUtil.e("SessionManagerThread", "currentVerifier == null");
            return;
          }
          currentVerificationState = sessionManager.getCurrentResult();
          // A concluded action: the code records its image and result, sends it for comparison and
          // moves to the next verifier.
          if (currentVerificationState == VerifyState.PASS
              || currentVerificationState == VerifyState.FAIL
              || currentVerificationState == VerifyState.TIME_OUT) {
            if (ApplicationParameters.SAVE_EXTRA_IMAGE_IN_LAST_ACTION
                && (sessionManager.getTotalCount() == 2
                || currentVerificationState == VerifyState.FAIL)){
              // Adds a one-second pause before the frame is fetched, either when the session count
              // is 2 or when the action failed.
              Thread.sleep(1000L, 0);
            }
            List<DetectionFrame> frames = new ArrayList<>();
            int currentActionIndex = sessionManager.getTotalCount();
            boolean success = currentVerificationState == VerifyState.PASS;
            // Worked out before mActionIndex is incremented. With mActionCount 2, the first two
            // concluded actions are forwarded to the client and later ones are not.
            boolean hasNext = mActionIndex < mActionCount;
            String filename = "/sdcard/tmp/pair_verify/" + currentActionIndex + ".jpg";
            try {
              System.currentTimeMillis();
              byte[] byteImage = verifier.getFrameData(currentActionIndex, ApplicationParameters.SAVE_IMAGE);
              String debugInfo = verifier.getDebugInfo();
              if (byteImage != null) {
                DetectionFrame image = new DetectionFrame();
                image.actionOrder = currentActionIndex;
                image.actionType = verifier.getCurrentActionCode();
                image.actionSucc = success;
                image.image = byteImage;
                image.imageType = (byte) 2;
                frames.add(image);
                ActionResult actionResult = new ActionResult();
                // 0 marks a passed action and 1 marks any other concluded result.
                actionResult.actionResult = success ? 0: 1;
                actionResult.actionType = verifier.getCurrentActionCode();
                actionResults.add(actionResult);
                uiCallback.onPairVerificationImg(frames, debugInfo);
              } else {
                LogUtil.e("SessionManagerThread", "捕获的图片内容为NULL");
              }
            } catch (NullPointerException npe) {
              LogUtil.e("SessionManagerThread", "", npe);
            }
            if (success) {
              mPassedActions += 1;
            }

            // The frames are forwarded even if the list is empty because no image was captured.
            if (hasNext) {
              mActionIndex += 1;
              pairVerifyFrames(frames);
            }
            // The count is read before nextVerifier(), so onVerifierChanged gets the count that
            // belongs to the action that just ended.
            int totalCount = sessionManager.getTotalCount();
            verifier = sessionManager.nextVerifier();
            // With liveness disabled, the session ends after the first concluded action.
            if (!mLivenessEnabled) {
              onSessionEnded(sessionManager.getLivenessResult());
              break;
            }

            // being here means liveness detection is enabled, we should continue the flow
            if (verifier == null) {
              // the last action
              onVerifierChanged(totalCount, currentVerifier, verifier);
              // The last action's change is shown first, and the session result follows it.
              onSessionEnded(sessionManager.getLivenessResult());
              break;
            }
            // currentVerifier still holds the previous loop's verifier, so it is passed as the
            // previous one.
            onVerifierChanged(totalCount, currentVerifier, verifier);
            uiCallback.updateTimeOut(verifier.getRemainingTime());
            // The hint time is one second less than the remaining time, but never below 0. The
            // timer is then reset so the new action starts timing after the UI has been told.
            uiCallback.nextAction(verifier.getCurrentActionCode(),
                Math.max(0, verifier.getRemainingTime() - 1));
            verifier.resetTimer();
          } else if (uiVerifierState == VerifyState.START
              && uiVerifierState == currentVerificationState) {
            // While the first action stays in START, its timer is restarted on every poll.
            if (sessionManager.getTotalCount() == 0) {
              verifier.resetTimer();
            }
          } else if (uiVerifierState == VerifyState.START
              && uiVerifierState != currentVerificationState) {
            // The state has just left START without concluding, so the action prompt is shown for
            // the verifier from the previous loop.
            if (currentVerifier == null) {
              LogUtil.e("SessionManagerThread", "currentVerifier is null");
            } else {
              int code = currentVerifier.getCurrentActionCode();
              String actionString = FacialActionType.FacialActionTypeToString(code);
              uiCallback.playSampleVideo(code);
              uiCallback.updateUI(1, null, actionString);
            }
            // Maps the action code to an audio resource id. Unknown codes map to 0, which skips
            // the audio thread below.
            int code = sessionManager.getCurrentVerifier().getCurrentActionCode();
            int resource;
            switch (code) {
              case FacialActionType.MOUTH_OPEN:
                resource = 2;
                break;
              case FacialActionType.EYE_CLOSE:
                resource = 1;
                break;
              case FacialActionType.HEAD_LEFT:
                resource = 3;
                break;
              case FacialActionType.HEAD_RIGHT:
                resource = 6;
                break;
              case FacialActionType.HEAD_UP:
                resource = 5;
                break;
              case FacialActionType.HEAD_DOWN:
                resource = 4;
                break;
              default:
                LogUtil.e("SessionManagerThread", "Invalid action Type");
                resource = 0;
                break;
            }
            // Captured so the audio thread can tell whether the session has moved to another
            // action while it waited.
            final int actionOrder = sessionManager.getTotalCount();
            final int audioResource = resource;
            if (audioResource > 0) {
              // For every action except the first, plays audio 9, waits 1.5 s, and then plays the
              // action audio only if the same action is still current. Both audio calls lock the
              // outer sessionManager, as onSessionEnded does, so the calls do not overlap.
              new Thread(new Runnable() {
                @Override
                public void run() {
                  try {
                    if (0 != actionOrder) {
                      synchronized (VerificationManager.this.sessionManager) {
                        if (VerificationManager.this.sessionManager.getCurrentVerifier() == null) {
                          return;
                        }
                        uiCallback.playAudio(9);
                      }
                      try {
                        Thread.sleep(1500L);
                      } catch (InterruptedException ie) {
                        // do nothing...
                      }
                    }
                    synchronized (VerificationManager.this.sessionManager) {
                      // This sessionManager is the thread's own field, which is set to null when
                      // the loop exits. That makes a late audio thread return instead of playing.
                      if (sessionManager == null || sessionManager.getTotalCount() != actionOrder) {
                        return;
                      }
                      if (sessionManager.getCurrentVerifier() != null) {
                        uiCallback.playAudio(audioResource);
                      }
                    }
                  } catch (NullPointerException npe) {
                    LogUtil.e("SessionManagerThread", "", npe);
                  }
                }
              }).start();
            }
            // No action has concluded yet, so this is the first prompt of the session. It shows
            // the ready notice and the first action's timing.
            if ((sessionManager.getFailedCount()
                + sessionManager.getTimeoutCount()
                + sessionManager.getPassedCount() == 0)) {
              if (uiCallback != null) {
                uiCallback.updateReadyNotification(true);
                uiCallback.updateTimeOut(verifier.getRemainingTime());
                uiCallback.nextAction(verifier.getCurrentActionCode(),
                    verifier.getRemainingTime() - 1);
              }
            }
          } else if (uiVerifierState != VerifyState.NOT_SURE) {
            // Other transitions are only logged. NOT_SURE states pass through silently.
            LogUtil.e("SessionManagerThread", "in SessionManagerThread, neither concluded nor start, mUIVerifierState = "
                + uiVerifierState + ", currentVerificationState = " + currentVerificationState);
          }
          // Stores the verifier and state for the next loop's transition checks.
          currentVerifier = verifier;
          uiVerifierState = currentVerificationState;
        }
        sessionManager = null;
        currentVerifier = null;
        LogUtil.e("SessionManagerThread", "Verification Manager exit...");
      } catch (Exception e) {
        LogUtil.e("SessionManagerThread", "", e);
      }
    }

    /**
     * Does nothing when the verifier did not change. Only a previous state of PASS, FAIL or
     * TIME_OUT records a tracker result and updates the UI. previousVerifier must not be null, or
     * the resulting exception ends the session thread.
     */
    private void onVerifierChanged(int totalCount, FacialActionVerifier previousVerifier,
        FacialActionVerifier currentVerifier) {
      if (previousVerifier == currentVerifier) {
        LogUtil.e("SessionManagerThread", "currentVerifier is equal to previousVerifier");
        return;
      }
      int previousVerifierActionCode = previousVerifier.getCurrentActionCode();
      LivenessUiListener.ProgressState state;
      int toastId;
      String toastText;
      VerifyState previousVerifierState = previousVerifier.getStatus();
      int actionCodeOfCurrentVerifier = -1;
      String currentVerifierActionString = null;
      if (currentVerifier != null) {
        actionCodeOfCurrentVerifier = currentVerifier.getCurrentActionCode();
        currentVerifierActionString =
            FacialActionType.FacialActionTypeToString(actionCodeOfCurrentVerifier);
      }
      if (previousVerifierState == VerifyState.PASS) {
        toastId = 3;
        ActionTracker.recordActionResult(Boolean.valueOf(true));
        state = LivenessUiListener.ProgressState.PROGRESS_PASS;
        toastText = "通过";
      } else if (previousVerifierState == VerifyState.FAIL) {
        toastId = 9;
        ActionTracker.recordActionResult(Boolean.valueOf(false));
        state = LivenessUiListener.ProgressState.PROGRESS_FAILED;
        toastText = "失败";
      } else if (previousVerifierState == VerifyState.TIME_OUT) {
        toastId = 5;
        ActionTracker.recordActionResult(Boolean.valueOf(false));
        state = LivenessUiListener.ProgressState.PROGRESS_TIME_OUT;
        toastText = "超时";
      } else {
        LogUtil.e("SessionManagerThread", "previousVerifierState is: " + previousVerifierState);
        return;
      }

      // With no next action, the UI gets an empty action name and readyVideo receives -1.
      if (null == currentVerifier) {
        currentVerifierActionString = "";
      }
      // 播放对应样例视频
      uiCallback.readyVideo(actionCodeOfCurrentVerifier);
      uiCallback.updateUI(toastId, toastText, currentVerifierActionString);
      uiCallback.updateProgress(totalCount, state);
    }

    /**
     * Works out one result code. With liveness disabled, the code is 0 when mPassedActions has
     * reached mActionCount and 2 otherwise: with a count of 1, one pass gives 0. With liveness
     * enabled, IS_LIVENESS gives 0, NOT_LIVENESS 1, TIMEOUT 8, and anything else -1.
     */
    private void onSessionEnded(LivenessResult livenessResult) {
      String reason = "未获得比对结果";
      int resultCode = -1;
      float score = -1;
      if (!mLivenessEnabled) {
        resultCode = 0;
        if (mPassedActions < mActionCount) {
          resultCode = 2;
        }
        LogUtil.e("SessionManagerThread", "livenessDetectionDisabled, verification result: " + resultCode);
      } else {
        // liveness detection is enabled
        if (livenessResult == LivenessResult.IS_LIVENESS) {
          uiCallback.updateUI(32, "", "");
          resultCode = 0;
        } else if (livenessResult == LivenessResult.NOT_LIVENESS) {
          uiCallback.updateUI(64, "", "");
          resultCode = 1;
        } else if (livenessResult == LivenessResult.TIMEOUT) {
          uiCallback.updateUI(64, "", "");
          resultCode = 8;
        } else {
          LogUtil.e("SessionManagerThread", "updateUISessionEnded called with LivenessVerificationResult: "
              + livenessResult);
          resultCode = -1;
        }
      }
      // Only a code of 0 with at least one configured action runs the comparison. Here the session
      // is closed with the client before its status and similarity are read.
      if (resultCode == 0 && mActionCount > 0) {
        uiCallback.stopSampleVideo();
        uiCallback.popWaitToast(15, "正在比对中");
        endSession(sessionManager.getLivenessResult());
        int status = pairVerifierClient.getPairVerificationStatus();
        uiCallback.withDrawToast();
        // Statuses 3, 2 and 1 map to result codes 6, 5 and 4. A status outside 0 to 3 keeps code 0
        // with score -1.
        if (status == 3) {
          reason = "网络错误";
          resultCode = 6;
        } else if (status == 2) {
          reason = "SDK错误";
          resultCode = 5;
        } else if (status == 1) {
          reason = "服务器异常";
          resultCode = 4;
        } else if (status == 0) {
          float similarity = pairVerifierClient.getPairVerificationSimilarity();
          // A similarity below 66 changes the code to 2, while 66 or more keeps 0 with a reason
          // that depends on whether it is under 75. For example, 70 gives code 0 and score 70.
          if (similarity < 66) {
            resultCode = 2;
            reason = "不是同一个人";
          } else if (similarity < 75) {
            reason = "可能是同一个人";
          } else {
            reason = "是同一个人";
          }
          score = similarity;
        }
      } else {
        if (mActionCount == 0) {
          reason = "未开启身份验证";
        }
        score = -1;
      }

      // The score flag is true from 66 upward, and the integer score is truncated, so 70.9 is
      // recorded as 70. A skipped comparison reports -1.
      ActionTracker.recordSessionResult(livenessResult == LivenessResult.IS_LIVENESS,
          score >= 66, (int) score,
          livenessResult == LivenessResult.IS_LIVENESS);

      try {
        ActionTracker.report();
      } catch (Exception e) {
        LogUtil.e("SessionManagerThread", "test code failed", e);
      }

      // Checked in this order: a code of 0 comes first, then a live result, then a timed-out last
      // state, and anything else falls through to the final branch.
      synchronized (VerificationManager.this.sessionManager) {
        if (resultCode == 0) {
          uiCallback.playAudio(8);
        } else if (LivenessResult.IS_LIVENESS == livenessResult) {
          uiCallback.playAudio(11);
        } else if (currentVerificationState == VerifyState.TIME_OUT) {
          uiCallback.playAudio(12);
        } else {
          uiCallback.playAudio(7);
        }
      }

      // Runs once per session, and after it the thread breaks out of its loop.
      uiCallback.onFacialVerificationFinish(resultCode, score, reason, actionResults,
          VerificationManager.this.userInfo, VerificationManager.this.pairVerifierClient);
    }

  }

}
