/*
 * Runs the ID photo upload screen end to end. setUp starts a local FaceServer behind the upload
 * URL, draws a face, turns it a quarter and stores it as the JPEG the shadowed camera returns,
 * while a shadowed detector finds the face by skin colour. takeAndUpload hosts the upload fragment
 * in HostActivity, starts the capture, presses the take-picture button, completes autofocus and
 * polls the main looper until a listener callback sets the result. One test checks success against
 * the face the server registered; the other points the upload at a closed port and expects
 * failure.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltevio.face.databaseimagesdk.leizhengjianzhao.DatabaseImageUploadFragment;
import com.zaltevio.face.databaseimagesdk.leizhengjianzhao.OnUploadResultListener;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.stub.FaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * A host activity opens the ID photo upload screen; the user takes the photo, it is uploaded. The pictures are
 * decoded and drawn for real (native graphics), so the face the server registers is the one the camera took.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {IdPhotoUploadTest.PhotoCamera.class, IdPhotoUploadTest.SkinFaceDetector.class})
public class IdPhotoUploadTest {
  private FaceServer server;
  /** the user as the upright photo shows them */
  private Bitmap person;

  @Before
  public void setUp() throws Exception {
    server = new FaceServer().start();
    // Must match the app id and key of the AccessInfo both tests build.
    server.addAccess("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    // setUp runs before each test, so this restores the URL that the failure test replaces.
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, server.baseUrl() + "database_image");
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    person = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(person);
    canvas.drawColor(Color.rgb(70, 90, 120));
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.rgb(30, 20, 15)); // hair
    canvas.drawOval(120, 120, 840, 900, paint);
    // rgb(220, 175, 150) is the one drawn colour SkinFaceDetector accepts: red 220 > 150, 220 >
    // 175 + 20 and green 175 > blue 150. Hair, eyes, background and mouth all fail; the mouth's
    // red of 150 is not above 150.
    paint.setColor(Color.rgb(220, 175, 150));
    canvas.drawOval(200, 340, 760, 1060, paint);
    paint.setColor(Color.rgb(40, 30, 30));
    canvas.drawCircle(370, 560, 40, paint);
    canvas.drawCircle(590, 560, 40, paint);
    paint.setColor(Color.rgb(150, 60, 60));
    canvas.drawRect(380, 840, 580, 880, paint);
    // the camera's sensor lies across the phone: the shot is the user turned a quarter, which the screen turns back
    Matrix sensor = new Matrix();
    // Turning 960 x 1280 by 90 degrees gives 1280 x 960, stored as a quality-90 JPEG in the static
    // field that every takePicture returns.
    sensor.postRotate(90);
    PhotoCamera.jpeg = ImageUtil.convertBitmapToJPEGByteArray(Bitmap.createBitmap(person, 0, 0, 960, 1280, sensor, true), 90);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** The user's ID photo taken on the upload screen, waiting for the screen's result. */
  private static HostActivity takeAndUpload(UserInfo user) throws Exception {
    HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
    DatabaseImageUploadFragment fragment = DatabaseImageUploadFragment.newInstance(user);
    // commitNow attaches the fragment synchronously, so it is in place before
    // startCaptureSemiIDCard is called.
    host.getFragmentManager().beginTransaction().add(HostActivity.CONTAINER, fragment).commitNow();
    fragment.startCaptureSemiIDCard();
    // Runs what is queued on the main looper before the take-picture button is looked up.
    shadowOf(Looper.getMainLooper()).idle();

    host.findViewById(id(host, "yitu_face_takePictureButton")).performClick();
    Camera camera = fragment.photoModule.cameraProxy.getCamera();
    // Fires the autofocus callback registered on the shadowed camera, reporting success.
    shadowOf(camera).invokeAutoFocusCallback(true, camera);
    // Polls at most 300 rounds of 20 ms, about 6 seconds plus idle time; on timeout result stays
    // null and the caller's assertEquals fails.
    for (int i = 0; i < 300 && host.result == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return host;
  }

  @Test
  public void photoIsTakenAndUploaded() throws Exception {
    UserInfo user = new UserInfo("u-2", "Li Si", "110101199202021234", new AccessInfo("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
    HostActivity host = takeAndUpload(user);
    assertEquals("success", host.result);
    assertTrue(server.isRegistered("u-2"));
    // The upright drawing is compared with what the server registered from the quarter-turned
    // shot, so a high similarity shows the photo was turned back upright.
    double similarity = server.compareWithRegistered("u-2", ImageUtil.convertBitmapToJPEGByteArray(person, 90));
    assertTrue("similarity " + similarity, similarity >= FaceServer.SAME_PERSON);
    assertEquals(View.VISIBLE, host.findViewById(id(host, "yitu_face_hintUploadResultOk")).getVisibility());
  }

  @Test
  public void uploadThatCannotReachTheServiceIsReportedFailed() throws Exception {
    // Binding port 0 yields a free port, which is closed again so the upload's connection to it is
    // refused.
    java.net.ServerSocket nobody = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
    int closedPort = nobody.getLocalPort();
    nobody.close();
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, "http://127.0.0.1:" + closedPort + "/face/database_image");
    UserInfo user = new UserInfo("u-3", "Wang Wu", "110101199303031234", new AccessInfo("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
    HostActivity host = takeAndUpload(user);
    assertEquals("fail", host.result);
    assertEquals(View.VISIBLE, host.findViewById(id(host, "yitu_face_hintUploadResultFail")).getVisibility());
    assertEquals(View.GONE, host.findViewById(id(host, "yitu_face_hintUploadResultOk")).getVisibility());
  }

  private static int id(Activity activity, String name) {
    // getIdentifier gives 0 for a name not in the resources, and findViewById(0) then finds no
    // view.
    return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
  }

  public static class HostActivity extends Activity implements OnUploadResultListener {
    static final int CONTAINER = 0x7e000002;
    /**
     * volatile so that a callback writing from another thread is seen by the polling loop.
     */
    volatile String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FrameLayout container = new FrameLayout(this);
      container.setId(CONTAINER);
      setContentView(container);
    }

    @Override public void onUploadSuccess() { result = "success"; }
    @Override public void onUploadFail() { result = "fail"; }
    @Override public void onUploadRefused() { result = "refused"; }
    @Override public void onUploadCancel() { result = "cancel"; }
  }

  /** The device camera: its picture is the test photo. */
  @Implements(Camera.class)
  public static class PhotoCamera extends ShadowCamera {
    static byte[] jpeg;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
      if (jpegCallback != null) {
        // Passes the stored JPEG straight to the JPEG callback with a null camera, with no shutter
        // or raw callback.
        jpegCallback.onPictureTaken(jpeg, null);
      }
    }
  }

  /** The platform face detector (a native library Robolectric lacks): the face is where the picture's skin tones are. */
  @Implements(FaceDetector.class)
  public static class SkinFaceDetector {
    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
      // The bounds start inverted, so one matching pixel sets all four, and right stays -1 when
      // none matches.
      int left = bitmap.getWidth(), top = bitmap.getHeight(), right = -1, bottom = -1;
      // Samples every fourth pixel in both directions, one sixteenth of them.
      for (int y = 0; y < bitmap.getHeight(); y += 4) {
        for (int x = 0; x < bitmap.getWidth(); x += 4) {
          int c = bitmap.getPixel(x, y);
          if (Color.red(c) > 150 && Color.red(c) > Color.green(c) + 20 && Color.green(c) > Color.blue(c)) {
            left = Math.min(left, x);
            right = Math.max(right, x);
            top = Math.min(top, y);
            bottom = Math.max(bottom, y);
          }
        }
      }
      if (right < 0) {
        return 0;
      }
      // Face is an inner class with no public constructor, so it is built by reflection with a
      // null outer FaceDetector.
      FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
          ReflectionHelpers.ClassParameter.from(FaceDetector.class, null));
      ReflectionHelpers.setField(face, "mConfidence", 0.9f);
      ReflectionHelpers.setField(face, "mMidPointX", (left + right) / 2f);
      // The midpoint's y sits 40% down the skin box. For the upright drawing the box is about x
      // 200–760 and y 340–1060, giving midpoint (480, 628) and eye distance 280.
      ReflectionHelpers.setField(face, "mMidPointY", top + (bottom - top) * 0.4f);
      ReflectionHelpers.setField(face, "mEyesDist", (right - left) / 2f);
      // Only faces[0] is filled and 1 is returned, so the caller's array needs at least one slot.
      faces[0] = face;
      return 1;
    }

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }
  }
}
