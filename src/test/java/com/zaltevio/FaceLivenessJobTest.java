/*
 * Walks the wallet screens against the gateway provided by WalletJobs. The success path first
 * uploads the user's registered photo to the gateway's face backend. It then taps from the wallet
 * home through the security level screen into the face check and feeds the camera drawn frames
 * until the check screen finishes. The result screen must show success, and the gateway must count
 * one check. The refusal path presets SBCS to 3 and removes it in a finally block, since it writes
 * to the gateway's user record.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.face.liveness.LivenessFragment;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.WalletJobs;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.common.FaceVerificationResult;
import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * User U10002, whose ID photo the gateway's face backend holds, opens the wallet home
 * (toMyWalletActivity), its security level (1006_0001_08: face checks allowed and used) and taps the
 * face check; the ID step shows start, the user taps it (1006_0001_36), faces the camera and moves
 * when asked; the result screen uploads the face to the gateway's file server and shows its verdict
 * (1013_0001_06).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessJobTest extends WalletJobs {

  /**
   * The shadow camera list gets one front-facing camera at index 0 for the face screen to open.
   * Every media source gets a 100 ms clip with no preparation delay, so players the screens create
   * can prepare.
   */
  @Before
  public void camera() {
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
  }

  @Test
  public void securityLevelFaceCheckIsVerified() throws Exception {
    int width = 640, height = 480;
    byte[] frontal = FaceVerificationTest.face(width, height, 0);
    // moved is the same face drawn with its center raised by height / 4 = 120 rows; the frame loop
    // below alternates the two.
    byte[] moved = FaceVerificationTest.face(width, height, height / 4);
    // the user's ID photo, registered with the face backend by a host of the face SDK
    gateway.faces.addAccess("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, gateway.faces.baseUrl() + "database_image");
    UserInfo user = new UserInfo("U10002", "Wang", "110101199001011234", new AccessInfo("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
    assertEquals(0, new DatabaseImageUploaderImpl("device-1").UploadUserImage(user, DatabaseImageSDK.DATABASE_IMAGE_TYPE,
        ImageUtil.convertBitmapToJPEGByteArray(FaceVerificationTest.picture(frontal, width, height), 90)));

    TlWalletSdk.toMyWalletActivity(walletUser());
    Activity home = first();
    tap(home, "rl_account_real_name");
    Activity level = next(home);
    assertEquals("MyAuthenticationRevisionActivity", level.getClass().getSimpleName());
    View start = view(level, "btn_start_facerg");
    assertTrue(start.isShown());
    tap(level, "btn_start_facerg");
    FaceVerificationActivity check = (FaceVerificationActivity) next(level);
    TextView begin = check.findViewById(R.id.btn_face_verification_up);
    assertTrue(begin.isShown());
    assertEquals("开始认证", begin.getText().toString());
    begin.performClick();
    // Polls until LivenessFragment fills the container, failing after about five seconds.
    waitFor(() -> current(check) instanceof LivenessFragment);

    Camera camera = ((LivenessFragment) current(check)).cameraManager.photoModule.cameraProxy.getCamera();
    assertEquals(width, camera.getParameters().getPreviewSize().width);
    // Stops at 1500 frames or once the check screen finishes. After frame 40, frames 12 to 15 of
    // every 16 are moved: i = 44..47 are moved and i = 48 is frontal again.
    for (int i = 0; i < 1500 && !check.isFinishing(); i++) {
      shadowOf(camera).invokePreviewCallback(i > 40 && i % 16 >= 12 ? moved : frontal);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15)); // the screen's frames go on as time passes
      // The real sleep lets work on other threads progress between frames, while idleFor advances
      // the main looper's clock.
      Thread.sleep(15);
    }
    assertTrue(check.isFinishing());

    FaceVerificationResult result = (FaceVerificationResult) next(check);
    // resultCode -1 is treated as no verdict yet. After that, 0 and the success text
    // (congratulations, face check passed) are required.
    waitFor(() -> result.resultCode != -1);
    assertEquals(0, result.resultCode);
    assertEquals("恭喜您人脸识别认证成功", result.hintText.getText().toString());
    assertEquals(1, gateway.user("YHBH", "U10002").optLong("SBCS"));
  }

  /** A user who has used every face check allowed is told so and no check opens. */
  @Test
  public void faceChecksUsedUpAreRefused() throws Exception {
    // 3 matches the limit the refusal text names: at most three face checks per user.
    gateway.user("YHBH", "U10002").put("SBCS", 3);
    try {
      TlWalletSdk.toMyWalletActivity(walletUser());
      Activity home = first();
      tap(home, "rl_account_real_name");
      Activity level = next(home);
      tap(level, "btn_start_facerg");
      assertTrue(dialogText(), dialogText().contains("每位用户最多可进行3次人脸识别，您已超出次数限制"));
      // No activity may be started from the level screen after the tap.
      assertEquals(null, shadowOf(level).getNextStartedActivity());
    } finally {
      gateway.user("YHBH", "U10002").remove("SBCS");
    }
  }

  private static Fragment current(FaceVerificationActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.fl_common_face);
  }

  /**
   * Each round idles the main looper for 10 ms and sleeps 10 ms in real time. After 500 rounds,
   * about five seconds, the final assert fails the test if done is still false.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }
}
