/*
 * Tests the camera module under Robolectric against a local FaceServer stub. setUp starts the
 * server, registers one back-facing camera with orientation 90, and stores a 64x48 JPEG in the
 * static jpeg field of the PhotoCamera shadow named in @Config; tearDown stops the server. The
 * first test publishes a camera config for this device's type, points CameraAttrs at the server,
 * and waits for the finish message before checking the parsed attributes and the stored version.
 * takeAPicture is the path shared by the picture tests: it builds PayActivity2 from an intent,
 * starts the preview by hand, presses the shutter and polls until the review image shows.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zaltevio.camerasdk.PayActivity2;
import com.zaltevio.camerasdk.adpater.CameraAttrs;
import com.zaltevio.camerasdk.adpater.DeviceInstance;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.stub.FaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera module fetches this device's camera adaptations from the configuration
 * service, then an app asks PayActivity2 for a picture (ACTION_IMAGE_CAPTURE), the user presses
 * the shutter, reviews the picture and accepts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IdPhotoUploadTest.PhotoCamera.class)
public class CameraModuleTest {
  private FaceServer server;

  @Before
  public void setUp() throws Exception {
    server = new FaceServer().start();
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    back.orientation = 90;
    ShadowCamera.addCameraInfo(0, back);
    // The width 64 is what the picture tests later read back from the returned Bitmap, so changing
    // it breaks their assertions.
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(90, 120, 200));
    IdPhotoUploadTest.PhotoCamera.jpeg = ImageUtil.convertBitmapToJPEGByteArray(photo, 90);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void adaptationsThenPictureTakenAndReturned() throws Exception {
    String device = DeviceInstance.getInstance().getDeviceTypeName();
    // The element is named after this device's type name so its attributes apply here; the version
    // "2" is the value later read back under KEY_VERSION.
    server.publishCameraConfig("2", "<attrs><" + device + " disableFrontCamera=\"true\" backCamRotate90=\"180\"/></attrs>");
    CameraAttrs attrs = CameraAttrs.getInstance();
    attrs.mRequestUrl = server.cameraConfigUrl();
    attrs.init(RuntimeEnvironment.getApplication());
    // A one-element array lets the anonymous Handler record the message code, which a plain local
    // variable could not take from inside it.
    final int[] finished = {0};
    Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        finished[0] = msg.what;
      }
    };
    attrs.checkVersion(handler, "app-1", "qua", "mac");
    // Polls at most 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each
    // round so the posted message reaches the handler; it stops early once a non-zero code is
    // recorded.
    for (int i = 0; i < 200 && finished[0] == 0; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(CameraAttrs.MSG_CHECK_ADAPT_VERSION_FINISH, finished[0]);
    assertTrue(attrs.disableFrontCamera);
    assertEquals(180, attrs.backCamRotate90);
    assertEquals("2", attrs.getCameraModelPref().getString(CameraAttrs.KEY_VERSION, null));

    Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("cos-fun", true);
    PayActivity2 activity = takeAPicture(capture);
    assertEquals(View.VISIBLE, activity.module.reviewImage.getVisibility());
    assertEquals(View.VISIBLE, activity.module.doneButton.getVisibility());
    activity.module.doneButton.performClick();

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(64, ((Bitmap) shadowOf(activity).getResultIntent().getParcelableExtra("data")).getWidth());
  }

  /** The camera screen an app opened with {@code capture}: the preview runs, the user presses the shutter. */
  private static PayActivity2 takeAPicture(Intent capture) throws Exception {
    PayActivity2 activity = Robolectric.buildActivity(PayActivity2.class, capture).setup().get();
    // The texture callback is called directly with a 480x640 size, and previewing must be true
    // afterwards.
    activity.module.textureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
    assertTrue(activity.previewing);

    activity.module.shutterButton.performClick();
    // Waits at most 100 rounds of 20 ms, about 2 seconds, idling the main looper so the shutter's
    // posted work runs; the caller checks visibility itself if the wait runs out.
    for (int i = 0; i < 100 && activity.module.reviewImage.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  @Test
  public void pictureAskedForWithoutTheSelfieFlavourIsReviewedAndReturned() throws Exception {
    PayActivity2 activity = takeAPicture(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    assertEquals(View.VISIBLE, activity.module.reviewImage.getVisibility());
    activity.module.doneButton.performClick();

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(64, ((Bitmap) shadowOf(activity).getResultIntent().getParcelableExtra("data")).getWidth());
  }

  /** A full-size picture asked for without an output file comes back as a small Bitmap, far below the 1 MB a result may carry. */
  @Test
  public void fullSizePictureAskedForWithoutAnOutputFileComesBackSmall() throws Exception {
    // At 4 bytes per ARGB_8888 pixel this photo is 48,000,000 bytes, far above the 262,144-byte
    // (256 * 1024) bound the returned Bitmap is held to below.
    Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
    IdPhotoUploadTest.PhotoCamera.jpeg = ImageUtil.convertBitmapToJPEGByteArray(photo, 90);
    PayActivity2 activity = takeAPicture(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    activity.module.doneButton.performClick();

    Bitmap data = shadowOf(activity).getResultIntent().getParcelableExtra("data");
    assertTrue(data.getWidth() + "x" + data.getHeight(), data.getByteCount() < 256 * 1024);
  }

  /** A picture taken without being asked for is kept by the screen; a tap on its thumbnail lets a viewer read it. */
  @Test
  public void thumbnailOfAKeptPictureOpensInAViewerThatMayReadIt() throws Exception {
    // sCache is a private static field, so reflection is needed to reach and clear it.
    java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((java.util.Map<?, ?>) roots.get(null)).clear(); // FileProvider keeps the folders of an earlier test's app
    PayActivity2 activity = Robolectric.buildActivity(PayActivity2.class, new Intent()).setup().get();
    activity.module.textureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
    activity.module.shutterButton.performClick();
    // Polls until the activity records the saved file in lastFile, since the thumbnail tap needs
    // that file.
    for (int i = 0; i < 100 && activity.lastFile == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    activity.module.thumbView.performClick();

    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals("content", view.getData().getScheme());
    // The flag is tested as a bit in the intent's flags, so other flags set alongside it do not
    // affect the check.
    assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }
}
