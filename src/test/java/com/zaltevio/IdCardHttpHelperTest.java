/*
 * Runs a JDK HttpServer on a loopback port as the remote side for the ID-card helpers. Two paths
 * answer with fixed JSON for the ID check and its follow-up lookup, and any other path echoes the
 * posted form body. The tests check the POST helper's reply and its null on failure, the fields of
 * IDCardRZMsgResult, and the preview lifecycle tied to the texture view. They also check that form
 * values come back intact after URL decoding.
 */
package com.zaltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import org.robolectric.RuntimeEnvironment;

import com.calvonix.entry.IDCardRZMsgResult;
import com.calvonix.entry.UserInfo;
import com.calvonix.utils.CameraInterface;
import com.calvonix.utils.HttpsURLConnectionPostMap;
import com.calvonix.view.CameraTextureView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller posts a form through the ID-card HTTP helper and gets the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class IdCardHttpHelperTest {
  private HttpServer server;
  private String base;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port; base is built from the bound port after start.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      InputStream in = exchange.getRequestBody();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
      String form = body.toString("UTF-8");
      String path = exchange.getRequestURI().getPath();
      String reply;
      if (path.endsWith("/getIDCardIsTrue")) {
        // The ID check succeeds only when the form carries the one expected certseq; any other
        // value gets error_no 1 with bad id.
        reply = form.contains("certseq=110101199001011234")
            ? "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":[{\"sysseqnb\":\"F100\"}]}"
            : "{\"error_no\":\"1\",\"error_info\":\"bad id\",\"results\":[]}";
      } else if (path.endsWith("/getIDCardFromFlowno")) {
        reply = "{\"error_no\":\"0\",\"error_info\":\"ok\",\"results\":[{\"status\":\"1\",\"respcd\":\"0000\",\"facePicMPS\":\"QUJD\"}]}";
      } else {
        reply = "echo:" + form;
      }
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
    // Clears the property so this test's server address does not reach later tests.
    System.clearProperty("calvonix.server");
  }

  @Test
  public void postsFormAndChecksIdCard() {
    HashMap<String, String> form = new HashMap<>();
    form.put("name", "zhang");
    // Each pair is sent with a leading &, so the echo is &name=zhang. A one-entry map keeps
    // HashMap ordering out of the expected text.
    assertEquals("echo:&name=zhang", HttpsURLConnectionPostMap.SendHttpsPOST(base + "/echo", form));
    // Port 1 is expected to refuse the connection, and the helper must then return null.
    assertNull(HttpsURLConnectionPostMap.SendHttpsPOST("http://127.0.0.1:1/none", form));

    System.setProperty("calvonix.server", base);
    UserInfo user = UserInfo.getUserInfo();
    user.usernm = "zhang";
    user.certseq = "110101199001011234";
    // The test expects the new result to hold the stub's replies for the current user's certseq.
    IDCardRZMsgResult result = new IDCardRZMsgResult();
    assertEquals("0", result.getError_no());
    assertEquals("F100", result.getSysseqnb());
    assertEquals("0000", result.getRespcd());
    assertEquals("QUJD", result.getImageStr());

    // The test relies on getUserInfo handing back the instance edited above, so this certseq draws
    // the error reply.
    user.certseq = "1";
    assertTrue(new IDCardRZMsgResult().getError_info().contains("bad id"));

    CameraTextureView view = new CameraTextureView(RuntimeEnvironment.getApplication(), null);
    SurfaceTexture texture = new SurfaceTexture(0);
    view.onSurfaceTextureAvailable(texture, 640, 480);
    assertTrue(CameraInterface.getInstance().doOpenCamera(0));
    CameraInterface.getInstance().doStartPreview(view._getSurfaceTexture());
    assertTrue(CameraInterface.getInstance().isPreviewing());
    view.onSurfaceTextureDestroyed(texture);
    assertFalse(CameraInterface.getInstance().isPreviewing());
  }

  /** A value with form characters (a photo's Base64, with "+", "/", "=") reaches the server as it was sent */
  @Test
  public void postsFormValuesWhole() throws Exception {
    HashMap<String, String> form = new HashMap<>();
    form.put("jpgFile", "/9j/4A+Q==");
    String echoed = HttpsURLConnectionPostMap.SendHttpsPOST(base + "/echo", form);
    // A raw + would decode as a space, so the exact match shows the helper encoded the value
    // before sending it.
    assertEquals("/9j/4A+Q==", java.net.URLDecoder.decode(echoed.substring("echo:&jpgFile=".length()), "UTF-8"));
  }
}
