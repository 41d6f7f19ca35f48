package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.action.RequestSender;
import app.face.liveness.LivenessFragment;
import app.gateway.ServerConfig;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.common.FaceVerificationResult;
import com.evvinia.sdkwallet.stub.WalletGateway;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.stub.FaceJobHandlers;
import com.zaltevio.stub.FaceServer;
import com.zaltevio.stub.FaceWalletServices;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job 3.32: the wallet opens the face check as AddCardActivity does (inputType 1, isFaceCheck) for a
 * logged-in user whose ID photo the face backend holds; the ID step asks 1006_0001_08, the user taps
 * start (1006_0001_36), faces the camera and moves when asked; the result screen uploads the face and
 * shows the gateway's verdict (1013_0001_06).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessJobTest {
  private FaceServer faces;
  private WalletGateway gateway;
  private FaceJobHandlers handlers;

  @Before
  public void setUp() throws Exception {
    faces = new FaceServer().start();
    faces.addAccess("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, faces.baseUrl() + "database_image");
    gateway = new WalletGateway();
    System.setProperty("ebuy.wallet.gateway", gateway.start());
    ServerConfig.applyGatewaySetting();
    FaceWalletServices.install(gateway, faces);
    handlers = FaceJobHandlers.install(gateway, faces);
    ServerConfig.serverCode = handlers.uploadPort();
    // user U10002 of wallet-data.json is logged in
    gateway.sessions.put("face-session", "U10002");
    RequestSender.instance.sessionId = "face-session";
    UserSession.userId = "U10002";
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
  }

  @After
  public void tearDown() throws Exception {
    handlers.stop();
    gateway.stop();
    faces.stop();
    System.clearProperty("ebuy.wallet.gateway");
    // the next test's app start sets the gateway up anew
    ServerConfig.serverUrl = "";
    RequestSender.instance.sessionId = "";
    UserSession.userId = "";
  }

  @Test
  public void idStepLivenessAndVerifiedResult() throws Exception {
    int width = 640, height = 480;
    byte[] frontal = FaceVerificationTest.face(width, height, 0);
    byte[] moved = FaceVerificationTest.face(width, height, height / 4);
    UserInfo user = new UserInfo("U10002", "Wang", "110101199001011234", new AccessInfo("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
    assertEquals(0, new DatabaseImageUploaderImpl("device-1").UploadUserImage(user, 3,
        ImageUtil.convertBitmapToJPEGByteArray(FaceVerificationTest.picture(frontal, width, height), 90)));

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceVerificationActivity.class);
    intent.putExtra("inputType", 1);
    intent.putExtra("isFaceCheck", true);
    FaceVerificationActivity check = Robolectric.buildActivity(FaceVerificationActivity.class, intent).setup().get();
    TextView start = check.findViewById(R.id.btn_face_verification_up);
    waitFor(() -> "开始认证".contentEquals(start.getText()));
    start.performClick();
    waitFor(() -> current(check) instanceof LivenessFragment);

    Camera camera = ((LivenessFragment) current(check)).cameraManager.photoModule.cameraProxy.getCamera();
    assertEquals(width, camera.getParameters().getPreviewSize().width);
    for (int i = 0; i < 1500 && !check.isFinishing(); i++) {
      shadowOf(camera).invokePreviewCallback(i > 40 && i % 16 >= 12 ? moved : frontal);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(15);
    }
    assertTrue(check.isFinishing());

    Intent next = shadowOf(check).getNextStartedActivity();
    assertEquals(FaceVerificationResult.class.getName(), next.getComponent().getClassName());
    FaceVerificationResult result = Robolectric.buildActivity(FaceVerificationResult.class, next).setup().get();
    waitFor(() -> result.resultCode != -1);
    assertEquals(1, handlers.files.size());
    assertEquals(0, result.resultCode);
    assertEquals("恭喜您人脸识别认证成功", result.hintText.getText().toString());
  }

  private static Fragment current(FaceVerificationActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.fl_common_face);
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }
}
