package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Job 4.2: a host activity opens the ID photo upload screen; the user takes the photo, it is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IdPhotoUploadTest.PhotoCamera.class, IdPhotoUploadTest.CentreFaceDetector.class})
public class IdPhotoUploadTest {
  private FaceServer server;

  @Before
  public void setUp() throws Exception {
    server = new FaceServer().start();
    server.addAccess("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, server.baseUrl() + "database_image");
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    Bitmap photo = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(200, 170, 150));
    PhotoCamera.jpeg = ImageUtil.convertBitmapToJPEGByteArray(photo, 90);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void photoIsTakenAndUploaded() throws Exception {
    UserInfo user = new UserInfo("u-2", "Li Si", "110101199202021234", new AccessInfo("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
    HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
    DatabaseImageUploadFragment fragment = DatabaseImageUploadFragment.newInstance(user);
    host.getFragmentManager().beginTransaction().add(HostActivity.CONTAINER, fragment).commitNow();
    fragment.startCaptureSemiIDCard();
    shadowOf(Looper.getMainLooper()).idle();

    host.findViewById(id(host, "yitu_face_takePictureButton")).performClick();
    Camera camera = fragment.photoModule.cameraProxy.getCamera();
    shadowOf(camera).invokeAutoFocusCallback(true, camera);
    for (int i = 0; i < 300 && host.result == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertEquals("success", host.result);
    assertTrue(server.isRegistered("u-2"));
    assertEquals(View.VISIBLE, host.findViewById(id(host, "yitu_face_hintUploadResultOk")).getVisibility());
  }

  private static int id(Activity activity, String name) {
    return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
  }

  public static class HostActivity extends Activity implements OnUploadResultListener {
    static final int CONTAINER = 0x7e000002;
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
        jpegCallback.onPictureTaken(jpeg, null);
      }
    }
  }

  /** The platform face detector: one face in the middle of the picture. */
  @Implements(FaceDetector.class)
  public static class CentreFaceDetector {
    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
      FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
          ReflectionHelpers.ClassParameter.from(FaceDetector.class, null));
      ReflectionHelpers.setField(face, "mConfidence", 0.9f);
      ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 2f);
      ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
      ReflectionHelpers.setField(face, "mEyesDist", Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f);
      faces[0] = face;
      return 1;
    }

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }
  }
}
