/*
 * Opens an HttpURLConnection and writes the UTF-8 JSON body with the signature headers. It then
 * reads the whole reply from the input or error stream and parses it as a JSON object. sign
 * computes the HMAC over the exact bytes that are sent.
 */
package com.zaltevio.face.utilities.backend;

import com.zaltevio.face.utilities.datatype.AccessInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON request to the face service, signed with the access key: header x-access-id names
 * the app, x-signature is the hex HMAC-SHA256 of the body under the access key, x-device-id the
 * device. The reply is the service's JSON object (rtn 0 on success, message otherwise).
 */
public class RequestWithSignatureHelper {
  public static JSONObject requestWithSignature(URL url, String method, AccessInfo accessInfo,
      String deviceId, JSONObject request, int connectTimeout, int readTimeout)
      throws IOException, JSONException {
    // The body is serialized once and used for both the signature and the upload, so the signature
    // matches the bytes the service receives.
    byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    try {
      connection.setRequestMethod(method);
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      // Needed before getOutputStream can send a body.
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      connection.setRequestProperty("x-access-id", accessInfo.getAccessId());
      connection.setRequestProperty("x-signature", sign(accessInfo.getAccessKey(), body));
      if (deviceId != null) {
        connection.setRequestProperty("x-device-id", deviceId);
      }
      OutputStream out = connection.getOutputStream();
      out.write(body);
      out.close();
      int status = connection.getResponseCode();
      // For status 400 and above, the error stream is read, so the service's JSON error reply can
      // still be parsed; getErrorStream can be null, which is reported as an IOException.
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      if (in == null) {
        throw new IOException("HTTP " + status + " from " + url);
      }
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // read returns -1 at the end of the stream, which ends the loop.
      for (int n; (n = in.read(buffer)) > 0;) {
        reply.write(buffer, 0, n);
      }
      in.close();
      // A reply that is not a JSON object throws JSONException.
      return new JSONObject(reply.toString("UTF-8"));
    } finally {
      // Runs on every path, including failures.
      connection.disconnect();
    }
  }

  public static String sign(String accessKey, byte[] body) throws IOException {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      // The key is the UTF-8 bytes of the access key text, used as is.
      mac.init(new SecretKeySpec(accessKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      StringBuilder hex = new StringBuilder();
      for (byte b : mac.doFinal(body)) {
        // Each byte becomes two lowercase hex digits; b & 0xff turns -1 into 255, giving "ff". The
        // 32-byte MAC gives 64 characters.
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      // Any failure to get the algorithm or initialize the key surfaces as IOException.
      throw new IOException("cannot sign request", e);
    }
  }
}
