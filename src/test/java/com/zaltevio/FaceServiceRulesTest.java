package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zaltevio.face.databaseimagesdk.upload.DatabaseImageUploaderImpl;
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
  private static final String KEY = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
  private FaceServer server;
  private final AccessInfo access = new AccessInfo("app-1", KEY);

  @Before
  public void setUp() throws Exception {
    server = new FaceServer().start();
    server.addAccess("app-1", KEY);
    YituServiceConfigSDK.setServiceURL(YituServiceConfigSDK.ServiceType.YITU_UPLOAD_DATABASE_IMAGE, server.baseUrl() + "database_image");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void requestsSignedWithAnotherKeyAreRefused() throws Exception {
    FaceImageVerificationClientImpl client = client(new AccessInfo("app-1", "00000000000000000000000000000000"));
    try {
      client.startSession("u-1", new FaceImageVerificationParameter(1));
      fail("session started with a wrong key");
    } catch (IllegalStateException expected) {
      assertTrue(client.getSessionId().isEmpty());
    }
  }

  @Test
  public void sessionComparesActionImagesWithTheRegisteredPhoto() throws Exception {
    byte[] face = jpeg(Color.rgb(180, 140, 120));
    assertEquals(0, new DatabaseImageUploaderImpl("d").UploadUserImage(new UserInfo("u-1", "Zhang", "1", access), 3, face));

    FaceImageVerificationClientImpl same = client(access);
    same.startSession("u-1", new FaceImageVerificationParameter(1));
    same.sendImageToVerify(same.getSessionId(), Arrays.asList(frame(face), frame(face)));
    FaceImageVerificationResult result = same.getVerificationResult();
    assertEquals(0, result.result);
    assertTrue(result.similarity >= FaceServer.SAME_PERSON);

    FaceImageVerificationClientImpl other = client(access);
    other.startSession("u-1", new FaceImageVerificationParameter(1));
    byte[] stranger = jpeg(Color.rgb(20, 30, 40));
    other.sendImageToVerify(other.getSessionId(), Arrays.asList(frame(stranger), frame(stranger)));
    assertEquals(1, other.getVerificationResult().result);
  }

  private FaceImageVerificationClientImpl client(AccessInfo accessInfo) {
    FaceImageVerificationClientImpl client = new FaceImageVerificationClientImpl();
    client.initClient(server.baseUrl() + "start_session", server.baseUrl() + "verify", server.baseUrl() + "end_session", accessInfo);
    return client;
  }

  private static DetectionFrame frame(byte[] image) {
    DetectionFrame frame = new DetectionFrame();
    frame.actionSucc = true;
    frame.actionType = 1;
    frame.image = image;
    frame.imageType = 2;
    return frame;
  }

  private static byte[] jpeg(int color) {
    Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return ImageUtil.convertBitmapToJPEGByteArray(bitmap, 90);
  }
}
