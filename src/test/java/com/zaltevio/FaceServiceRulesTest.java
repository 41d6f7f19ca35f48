/*
 * Exercises the local face server's session rules through the verification client directly, with
 * no screen involved. Each test starts a fresh server, registers one access key and points the
 * upload URL at it. Photos are uploaded as whole drawn pictures, while verify requests carry faces
 * cropped by the native liveness engine. The tests cover a start signed with the wrong key, a
 * same-person and a different-person session, and two sessions in a row on one client.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageSDK;
import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
import com.zaltevio.face.nativecode.facial_action.FaceCropper;
import com.zaltevio.face.nativecode.facial_action.NativeFacialActionVerifier;
import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.utilities.datatype.AccessInfo;
import com.zaltevio.face.utilities.datatype.UserInfo;
import com.zaltevio.face.utilities.utils.ImageUtil;
import com.zaltevio.face.yitufaceverificationsdk.datatype.DetectionFrame;
import com.zaltevio.face.yitufaceverificationsdk.YituServiceConfigSDK;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationClientImpl;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationParameter;
import com.zaltevio.face.yitulivenessdetectionsdk.face_image_verification.FaceImageVerificationResult;
import com.zaltevio.stub.FaceServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face service's rules as the pair-verify session client meets them. */
@RunWith(RobolectricTestRunner.class)
public class FaceServiceRulesTest {
  /**
   * The only key the server accepts for app-1; the refusal test signs with a different one.
   */
  private static final String KEY = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
  private FaceServer server;
  private final AccessInfo access = new AccessInfo("app-1", KEY);

  @Before
  public void setUp() throws Exception {
    // A new server per test, stopped in tearDown, so uploaded photos and open sessions do not
    // carry over between tests.
    server = new FaceServer().start();
    server.addAccess("app-1", KEY);
    // The URL is set through a static call, so it has to be re-pointed at each test's server.
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, server.baseUrl() + "database_image");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void requestsSignedWithAnotherKeyAreRefused() throws Exception {
    // A key other than the registered one must make startSession throw IllegalStateException and
    // leave the session id empty; reaching fail means the server accepted the start.
    FaceImageVerificationClientImpl client = client(new AccessInfo("app-1", "00000000000000000000000000000000"));
    try {
      client.startSession("u-1", new FaceImageVerificationParameter(1));
      fail("session started with a wrong key");
    } catch (IllegalStateException expected) {
      assertTrue(client.getSessionId().isEmpty());
    }
  }

  /** The registered photo is the whole picture; the SDK sends the face as LivenessDetectionFragment frames it. */
  @Test
  public void sessionAcceptsTheSameFaceFramedAsTheSdkFramesItAndRefusesAnother() throws Exception {
    int width = 640, height = 480;
    byte[] photo = ImageUtil.convertBitmapToJPEGByteArray(FaceVerificationTest.picture(FaceVerificationTest.face(width, height, 0), width, height), 90);
    assertEquals(0, new DatabaseImageUploaderImpl("d").UploadUserImage(new UserInfo("u-1", "Zhang", "1", access), DatabaseImageSDK.DATABASE_IMAGE_TYPE, photo));

    FaceImageVerificationClientImpl same = client(access);
    same.startSession("u-1", new FaceImageVerificationParameter(1));
    // The verify frames are the engine's crop of the same face, so a match shows that a crop is
    // accepted against the whole registered picture.
    byte[] face = framed(FaceVerificationTest.face(width, height, 0), width, height);
    same.sendImageToVerify(same.getSessionId(), Arrays.asList(frame(face), frame(face)));
    FaceImageVerificationResult result = same.getVerificationResult();
    // result 0 is the accepted verdict, and the similarity must reach the server's SAME_PERSON
    // threshold; the stranger below must get 1.
    assertEquals(0, result.result);
    assertTrue("similarity " + result.similarity, result.similarity >= FaceServer.SAME_PERSON);

    FaceImageVerificationClientImpl other = client(access);
    other.startSession("u-1", new FaceImageVerificationParameter(1));
    byte[] stranger = framed(FaceVerificationTest.face(width, height, 0, 1), width, height);
    other.sendImageToVerify(other.getSessionId(), Arrays.asList(frame(stranger), frame(stranger)));
    assertEquals(1, other.getVerificationResult().result);
  }

  /** A host checks the same user again with its client: the second session is verified as the first. */
  @Test
  public void aSecondSessionOnTheSameClientIsVerified() throws Exception {
    int width = 640, height = 480;
    byte[] photo = ImageUtil.convertBitmapToJPEGByteArray(FaceVerificationTest.picture(FaceVerificationTest.face(width, height, 0), width, height), 90);
    assertEquals(0, new DatabaseImageUploaderImpl("d").UploadUserImage(new UserInfo("u-1", "Zhang", "1", access), DatabaseImageSDK.DATABASE_IMAGE_TYPE, photo));
    byte[] face = framed(FaceVerificationTest.face(width, height, 0), width, height);

    FaceImageVerificationClientImpl client = new FaceImageVerificationClientImpl();
    // initClient is called again before each round, as a host reusing its client would. Both
    // rounds must return 0, and the message names the failing round.
    for (int session = 1; session <= 2; session++) {
      client.initClient(server.baseUrl() + "start_session", server.baseUrl() + "verify", server.baseUrl() + "end_session", access);
      client.startSession("u-1", new FaceImageVerificationParameter(1));
      client.sendImageToVerify(client.getSessionId(), Arrays.asList(frame(face), frame(face)));
      assertEquals("session " + session, 0, client.getVerificationResult().result);
    }
  }

  /** the face image the liveness engine gives out for a frame, cropped as VerificationManager sets the fragment's cropper */
  private static byte[] framed(byte[] nv21, int width, int height) {
    NativeFacialActionVerifier engine = new NativeFacialActionVerifier();
    engine.init();
    // The cropper gets the frame size plus the crop settings from ApplicationParameters, so
    // changing those settings changes what these tests send.
    engine.feedFrame(nv21, new FaceCropper(width, height, ApplicationParameters.FACE_IMAGE_CROP_WIDTH,
        ApplicationParameters.FACE_IMAGE_CROP_HEIGHT, ApplicationParameters.FACE_CROP_WIDTH_PERCENT,
        ApplicationParameters.FACE_VERTICAL_TOP_PERCENT, ApplicationParameters.PRE_ROTATION_DEGREE,
        ApplicationParameters.HORIZONTAL_WHITE_MARGIN, ApplicationParameters.FACE_IMAGE_SHOULD_FLIP), 0, 0);
    return engine.getFrameData(0, false);
  }

  /**
   * Each client built here uses the three session URLs of this test's server and the given access
   * info.
   */
  private FaceImageVerificationClientImpl client(AccessInfo accessInfo) {
    FaceImageVerificationClientImpl client = new FaceImageVerificationClientImpl();
    client.initClient(server.baseUrl() + "start_session", server.baseUrl() + "verify", server.baseUrl() + "end_session", accessInfo);
    return client;
  }

  /**
   * Wraps an image as a frame marked as a passed action; the two type values are the same for
   * every frame these tests send.
   */
  private static DetectionFrame frame(byte[] image) {
    DetectionFrame frame = new DetectionFrame();
    frame.actionSucc = true;
    frame.actionType = 1;
    frame.image = image;
    frame.imageType = 2;
    return frame;
  }
}
