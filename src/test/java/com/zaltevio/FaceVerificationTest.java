/*
 * Runs the liveness fragment the way a host app would, with Robolectric's camera fed drawn NV21
 * frames and a local face server behind every service URL. Each test uploads the registered photo
 * first, then builds the fragment from the SDK and starts its pair-verification session. It adds
 * the fragment to a bare activity and pushes frames until the handler receives the images. The
 * handler's latch and fields carry the outcome back to the test thread. face and picture are
 * package-visible, so the other face tests draw the same faces.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zaltevio.camerasdk.PhotoModule;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.YituFaceVerificationSDK;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK.ServiceType;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.datatype.LivenessDetectionParameter;
import com.zaltevio.face.yitufaceverificationsdk.fragment.LivenessDetectionFragment;
import com.zaltevio.face.yitufaceverificationsdk.handler.LivenessVerificationHandlerIf;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientAdapter;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientImpl2;
import com.zaltevio.stub.FaceServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A host app runs the liveness fragment for a registered user; the camera shows the
 * user's face (frames made from a small picture), the user moves when asked, and the face is
 * pair-verified against the registered photo on the local face server.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerificationTest {
  private FaceServer server;

  @Before
  public void setUp() throws Exception {
    // A fresh server per test; all five service URLs are re-pointed at it because they are set
    // through static calls.
    server = new FaceServer().start();
    server.addAccess("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
    String base = server.baseUrl();
    YituServiceConfigSDK.setServiceURL(ServiceType.YITU_START_PAIR_VERIFICATION, base + "start_session");
    YituServiceConfigSDK.setServiceURL(ServiceType.YITU_PAIR_VERIFICATION, base + "verify");
    YituServiceConfigSDK.setServiceURL(ServiceType.YITU_END_PAIR_VERIFICATION, base + "end_session");
    YituServiceConfigSDK.setServiceURL(ServiceType.YITU_USER_STATUS_UPLOAD, base + "status");
    YituServiceConfigSDK.setServiceURL(ServiceType.YITU_UPLOAD_DATABASE_IMAGE, base + "database_image");
    // Registers a front camera at index 0 and gives every media source a 100 ms clip that prepares
    // at once, as the wallet test does.
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, front);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static final int WIDTH = 640, HEIGHT = 480;
  /**
   * Built per test instance: frontal is the centered face, and moved is the same face raised by
   * HEIGHT / 4 = 120 rows.
   */
  private final byte[] frontal = face(WIDTH, HEIGHT, 0);
  private final byte[] moved = face(WIDTH, HEIGHT, HEIGHT / 4);

  /** Zhang San, whose registered photo is the picture the camera will see. */
  private UserInfo registered() throws Exception {
    UserInfo user = new UserInfo("u-1", "Zhang San", "110101199001011234", new AccessInfo("app-1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0"));
    // The stored photo is the frontal frame as a grey JPEG at quality 90; the upload must report 0
    // before the fragment runs.
    assertEquals(0, new DatabaseImageUploaderImpl("device-1").UploadUserImage(user, DatabaseImageSDK.DATABASE_IMAGE_TYPE, ImageUtil.convertBitmapToJPEGByteArray(picture(frontal, WIDTH, HEIGHT), 90)));
    return user;
  }

  @Test
  public void livenessThenPairVerification() throws Exception {
    UserInfo user = registered();

    Activity activity = screen();
    Handler handler = new Handler();
    LivenessDetectionFragment fragment = new YituFaceVerificationSDK().getLivenessDetectionFragment(activity, user,
        new LivenessDetectionParameter(2, 1, 2, 0), handler,
        new FaceImageVerificationClientAdapter(new FaceImageVerificationClientImpl2()), true);
    // prepareResource and then startPairVerificationSession are called before the fragment is
    // attached, the order every test here keeps.
    fragment.prepareResource();
    fragment.startPairVerificationSession();
    // commitNow attaches synchronously, so the fragment's camera exists when it is read below.
    activity.getFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();

    Camera camera = photoModule(fragment).cameraProxy.getCamera();
    Camera.Size size = camera.getParameters().getPreviewSize();
    assertEquals(WIDTH, size.width);
    faceTheCamera(camera, handler, frontal, moved);
    // A zero latch means onPairVerificationImg ran before the frame limit ran out; success and
    // score come from the other callbacks.
    assertEquals(0, handler.done.getCount());
    assertTrue(handler.success);
    assertTrue("similarity " + handler.score, handler.score >= FaceServer.SAME_PERSON);
    assertTrue(handler.images.size() >= 2);

    // The status upload is polled for up to 200 × 20 ms = 4 s. If the list stays empty, get(0)
    // fails the test.
    for (int i = 0; i < 200 && server.statusUploads().isEmpty(); i++) Thread.sleep(20);
    JSONObject app = server.statusUploads().get(0).getJSONObject("app");
    // The upload must carry pair result 0 and exactly one front-view image.
    assertEquals(0, app.getInt("pair_verify_result"));
    assertEquals(1, app.getJSONArray("front_view_images_contents").length());
  }

  /** The user checks again (say after breaking off): the host runs the fragment anew with the same client. */
  @Test
  public void aSecondCheckWithTheSameClientIsVerifiedToo() throws Exception {
    UserInfo user = registered();

    Activity activity = screen();
    YituFaceVerificationSDK sdk = new YituFaceVerificationSDK();
    // One SDK object and one client serve both rounds; only the handler and the fragment are new
    // each time.
    FaceImageVerificationClientAdapter client = new FaceImageVerificationClientAdapter(new FaceImageVerificationClientImpl2());
    for (int check = 1; check <= 2; check++) {
      Handler handler = new Handler();
      LivenessDetectionFragment fragment = sdk.getLivenessDetectionFragment(activity, user,
          new LivenessDetectionParameter(2, 1, 2, 0), handler, client, true);
      fragment.prepareResource();
      fragment.startPairVerificationSession();
      // replace removes the first round's fragment before the second is attached.
      activity.getFragmentManager().beginTransaction().replace(CONTAINER, fragment).commitNow();

      faceTheCamera(photoModule(fragment).cameraProxy.getCamera(), handler, frontal, moved);
      shadowOf(Looper.getMainLooper()).idle(); // what the check posted to the screen is shown
      assertEquals(0, handler.done.getCount());
      // The message names the round and its score, so a failing second round can be told apart
      // from the first.
      assertTrue("check " + check + ", similarity " + handler.score, handler.success);
    }
  }

  /** A host that turns liveness detection off: the user does the one action asked, and the face is pair-verified. */
  @Test
  public void withoutLivenessDetectionTheFaceIsPairVerified() throws Exception {
    UserInfo user = registered();
    Activity activity = screen();
    Handler handler = new Handler();
    LivenessDetectionParameter parameter = new LivenessDetectionParameter(2, 1, 2, 0);
    parameter.setLivenessDetectionMode(0);
    LivenessDetectionFragment fragment = new YituFaceVerificationSDK().getLivenessDetectionFragment(activity, user,
        parameter, handler, new FaceImageVerificationClientAdapter(new FaceImageVerificationClientImpl2()), true);
    fragment.prepareResource();
    fragment.startPairVerificationSession();
    activity.getFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();

    faceTheCamera(photoModule(fragment).cameraProxy.getCamera(), handler, frontal, moved);
    assertEquals(0, handler.done.getCount());
    assertTrue("similarity " + handler.score, handler.success && handler.score >= FaceServer.SAME_PERSON);
  }

  /**
   * Collects the fragment's callbacks. The fields are volatile so that values written on whatever
   * thread calls back are seen by the test thread.
   */
  static class Handler implements LivenessVerificationHandlerIf {
    /**
     * Released only by onPairVerificationImg, so it tells the frame loop to stop; it does not by
     * itself say whether verification succeeded.
     */
    final CountDownLatch done = new CountDownLatch(1);
    volatile boolean success;
    volatile float score;
    volatile List<DetectionFrame> images;

    @Override
    public void onVerificationSuccess(float pairVerificationScore, String scoreExplanation) {
      success = true;
      score = pairVerificationScore;
    }

    @Override
    public void onVerificationFail(int failReason, float pairVerificationScore, String scoreExplanation) {
      score = pairVerificationScore;
    }

    @Override
    public void onPairVerificationImg(List<DetectionFrame> frames, String recordData, String assertedUserId) {
      images = frames;
      done.countDown();
    }
  }

  /**
   * Fixed view id of the host's container; add and replace both use it.
   */
  private static final int CONTAINER = 0x7e000001;

  /** The host's screen: one container that the fragment is put in. */
  private static Activity screen() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout container = new FrameLayout(activity);
    container.setId(CONTAINER);
    activity.setContentView(container);
    return activity;
  }

  /** The user faces the camera and, when asked, moves the head, then faces it again, until the check ends. */
  private static void faceTheCamera(Camera camera, Handler handler, byte[] frontal, byte[] moved) throws Exception {
    ShadowCamera shadowCamera = shadowOf(camera);
    // Up to 1500 frames, ending early once the latch is released. After frame 40, frames 12 to 15
    // of each 16 are moved: i = 44..47 are moved and i = 48 is frontal again.
    for (int i = 0; i < 1500 && handler.done.getCount() > 0; i++) {
      shadowCamera.invokePreviewCallback(i > 40 && i % 16 >= 12 ? moved : frontal);
      // idle runs everything queued on the main looper before the next frame; the sleep leaves
      // real time for other threads.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(15);
    }
  }

  private static PhotoModule photoModule(LivenessDetectionFragment fragment) throws Exception {
    // Throws NoSuchFieldException if the fragment's private field is renamed.
    Field field = LivenessDetectionFragment.class.getDeclaredField("photoModule");
    field.setAccessible(true);
    return (PhotoModule) field.get(fragment);
  }

  /** An NV21 frame of a face (an oval with eyes and a mouth, filling most of the frame), raised by shift rows. */
  static byte[] face(int width, int height, int shift) {
    return face(width, height, shift, 0);
  }

  /** person 1 is someone else: a broader, shorter, darker face, eyes higher and further apart, a narrower mouth */
  static byte[] face(int width, int height, int shift, int person) {
    // NV21 is a full Y plane followed by half as many interleaved chroma bytes: 640 × 480 gives
    // 307200 + 153600 = 460800 bytes.
    byte[] nv21 = new byte[width * height * 3 / 2];
    // For person 0 at 640 × 480 with shift 0: the center is (320, 240) and the radii are 160 and
    // 201.6. The eyes sit 67.2 px either side of center at y = 189.6 with radius 25.6, and the
    // mouth is at y = 340.8 with half-width 72.
    double cx = width / 2.0, cy = height / 2.0 - shift;
    double rx = width * (person == 0 ? 0.25 : 0.3), ry = height * (person == 0 ? 0.42 : 0.36);
    double eyeX = rx * (person == 0 ? 0.42 : 0.5), eyeY = cy - ry * (person == 0 ? 0.25 : 0.1), eyeR = rx * 0.16;
    double mouthY = cy + ry * (person == 0 ? 0.5 : 0.55), mouthW = rx * (person == 0 ? 0.45 : 0.3);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        double dx = (x - cx) / rx, dy = (y - cy) / ry;
        // Background luminance ramps left to right, from 60 at x = 0 to 60 + 30 × 639 / 640 = 89
        // at the last column, by integer division.
        int l = 60 + 30 * x / width;
        // Later checks overwrite earlier ones, so the eyes and mouth are drawn over the oval. The
        // face is 200 (140 for person 1), the eyes 40 and the mouth 100. The mouth band reaches ry
        // × 0.06 ≈ 12.1 rows either side of mouthY.
        if (dx * dx + dy * dy < 1) l = person == 0 ? 200 : 140;
        if (Math.hypot(Math.abs(x - cx) - eyeX, y - eyeY) < eyeR) l = 40;
        if (Math.abs(x - cx) < mouthW && Math.abs(y - mouthY) < ry * 0.06) l = 100;
        nv21[y * width + x] = (byte) l;
      }
    }
    // Chroma 128 is neutral, so the frame is pure grey.
    for (int i = width * height; i < nv21.length; i++) nv21[i] = (byte) 128;
    return nv21;
  }

  /**
   * Reads only the Y plane, turning it into opaque grey pixels; the chroma bytes are ignored.
   */
  static Bitmap picture(byte[] nv21, int width, int height) {
    int[] colors = new int[width * height];
    for (int i = 0; i < colors.length; i++) {
      // & 0xff undoes Java's signed byte: a stored 200 would read as -56 without it.
      int l = nv21[i] & 0xff;
      colors[i] = 0xff000000 | (l << 16) | (l << 8) | l;
    }
    return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
  }
}
