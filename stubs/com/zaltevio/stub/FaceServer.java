// Stand-in for the face verification backend (start / verify / end pair-verify session, status
// upload, database image upload) that the face SDK reaches through YituServiceConfigSDK.setServiceURL,
// and for the camera configuration service (cameraCoreSvr.php, reached through CameraAttrs.mRequestUrl)
// that hands out the newest device adaptation file (zip of the AES-encrypted XML) to older versions.
// A local JDK HTTP server: requests are checked against the app's access key (HMAC-SHA256 of the
// body in x-signature), live images are compared with the user's registered image (grey 16x16
// thumbnails of the framing of one picture within the other that fits best, as the face SDK sends
// the face cropped), sessions count their verified images.
package com.zaltevio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONObject;

public class FaceServer {
    /** Similarity (0-100) from which two faces are the same person. */
    public static final double SAME_PERSON = 75;

    private final HttpServer server;
    private final Map<String, String> accessKeys = new HashMap<>();
    private final Map<String, Picture> registered = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<JSONObject> statusUploads = new ArrayList<>();

    private static class Session {
        String userId;
        int expected;
        int verified;
        double similaritySum;
        boolean ended;
    }

    public FaceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/face/", this::handle);
        server.createContext("/services/", this::handleCameraConfig);
    }

    private String cameraConfigVersion = "0";
    private byte[] cameraConfigZip;

    /** Publishes a device adaptation file (plain XML); clients with another version get it. */
    public synchronized void publishCameraConfig(String version, String xml) throws Exception {
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                .digest("encrypt_phone_attrs_config.dat".getBytes(StandardCharsets.UTF_8));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(digest, 16), "AES"),
                new javax.crypto.spec.IvParameterSpec(iv));
        byte[] body = cipher.doFinal(xml.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped);
        zip.putNextEntry(new java.util.zip.ZipEntry("encrypt_phone_attrs_config.dat"));
        zip.write(iv);
        zip.write(body);
        zip.closeEntry();
        zip.close();
        cameraConfigZip = zipped.toByteArray();
        cameraConfigVersion = version;
    }

    /** http://127.0.0.1:PORT/services/cameraCoreSvr.php */
    public String cameraConfigUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/cameraCoreSvr.php";
    }

    private void handleCameraConfig(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/phone_attrs_config.zip") && cameraConfigZip != null) {
                out = cameraConfigZip;
                type = "application/zip";
            } else if (path.endsWith("/cameraCoreSvr.php")) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                JSONObject reply = new JSONObject();
                try {
                    boolean newer = cameraConfigZip != null && !cameraConfigVersion.equals(form.get("curCamCoreVersion"));
                    reply.put("ret", newer ? "1" : "0");
                    if (newer) {
                        reply.put("camCoreConfUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/services/phone_attrs_config.zip");
                        reply.put("curCamCoreVersion", cameraConfigVersion);
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public FaceServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/face/ — service paths: start_session, verify, end_session, status, database_image. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/face/";
    }

    public synchronized void addAccess(String accessId, String accessKey) {
        accessKeys.put(accessId, accessKey);
    }

    public synchronized boolean isRegistered(String userId) {
        return registered.containsKey(userId);
    }

    /** Similarity (0-100) of a face picture (JPEG) with the user's registered photo; -1 when none is registered. */
    public synchronized double compareWithRegistered(String userId, byte[] jpeg) throws IOException {
        Picture face = registered.get(userId);
        Picture query = thumbnail(Base64.getEncoder().encodeToString(jpeg));
        return face == null ? -1 : query == null ? 0 : similarity(query, face);
    }

    public synchronized List<JSONObject> statusUploads() {
        return new ArrayList<>(statusUploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String accessId = exchange.getRequestHeaders().getFirst("x-access-id");
            String signature = exchange.getRequestHeaders().getFirst("x-signature");
            String key;
            synchronized (this) {
                key = accessId == null ? null : accessKeys.get(accessId);
            }
            if (key == null || !sign(key, body).equals(signature)) {
                reply = error(401, "invalid access or signature");
            } else {
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String path = exchange.getRequestURI().getPath();
                String action = path.substring(path.lastIndexOf('/') + 1);
                synchronized (this) {
                    reply = dispatch(action, request);
                }
            }
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JSONObject dispatch(String action, JSONObject request) throws Exception {
        switch (action) {
            case "database_image": {
                Picture face = thumbnail(request.optString("database_image_content"));
                if (face == null) {
                    return error(1, "image unreadable");
                }
                registered.put(request.getString("user_id"), face);
                return ok();
            }
            case "start_session": {
                String userId = request.getString("user_id");
                if (!registered.containsKey(userId)) {
                    return error(2, "user not registered");
                }
                Session session = new Session();
                session.userId = userId;
                session.expected = Math.max(1, request.getJSONObject("verification_config").optInt("query_image_number", 1));
                String id = UUID.randomUUID().toString();
                sessions.put(id, session);
                return ok().put("session_id", id);
            }
            case "verify":
                return request.has("session_id") ? verifyInSession(request) : verifyOnce(request);
            case "end_session": {
                Session session = sessions.remove(request.optString("session_id"));
                if (session == null) {
                    return error(3, "no such session");
                }
                double similarity = session.verified == 0 ? 0 : session.similaritySum / session.verified;
                return ok().put("session_pair_verify_similarity", similarity)
                        .put("session_pair_verify_result", similarity >= SAME_PERSON ? 0 : 1);
            }
            case "status":
                statusUploads.add(request);
                return ok();
            default:
                return error(404, "unknown service " + action);
        }
    }

    /** One image against the user's registered one (liveness-only clients). */
    private JSONObject verifyOnce(JSONObject request) throws Exception {
        Picture registeredFace = registered.get(request.optString("user_id"));
        if (registeredFace == null) {
            return error(2, "user not registered");
        }
        Picture face = thumbnail(request.optString("query_image_content"));
        if (face == null) {
            return error(1, "image unreadable");
        }
        double similarity = similarity(face, registeredFace);
        return ok().put("pair_verify_similarity", similarity)
                .put("pair_verify_result", similarity >= SAME_PERSON ? 0 : 1)
                .put("logid", UUID.randomUUID().toString());
    }

    /** The action image (and the query image, if any) of one action in a session. */
    private JSONObject verifyInSession(JSONObject request) throws Exception {
        Session session = sessions.get(request.getString("session_id"));
        if (session == null || session.ended) {
            return error(3, "no such session");
        }
        Picture registeredFace = registered.get(session.userId);
        Picture action = thumbnail(request.optString("query_image_content_action"));
        if (action == null) {
            return error(1, "image unreadable");
        }
        double similarity = similarity(action, registeredFace);
        Picture query = thumbnail(request.optString("query_image_content"));
        if (query != null) {
            similarity = Math.min(similarity, similarity(query, registeredFace));
        }
        session.verified++;
        session.similaritySum += similarity;
        JSONObject reply = ok().put("pair_verify_similarity", similarity)
                .put("pair_verify_result", similarity >= SAME_PERSON ? 0 : 1);
        session.ended = session.verified >= session.expected;
        reply.put("session_result_flag", session.ended);
        if (session.ended) {
            double mean = session.similaritySum / session.verified;
            reply.put("session_pair_verify_similarity", mean)
                    .put("session_pair_verify_result", mean >= SAME_PERSON ? 0 : 1);
        }
        return reply;
    }

    /** 100 for the same picture, falling with the mean grey difference of the thumbnails. */
    static double similarity(double[] a, double[] b) {
        double diff = 0;
        for (int i = 0; i < a.length; i++) diff += Math.abs(a[i] - b[i]);
        diff /= a.length;
        return Math.max(0, 100 - diff * 100 / 64);
    }

    /** The best similarity of one picture's thumbnail with a framing (a window of at least half its width and height) of the other's. */
    static double similarity(Picture a, Picture b) {
        return Math.max(bestFraming(a.grid(0, 0, 1, 1), b), bestFraming(b.grid(0, 0, 1, 1), a));
    }

    /** windows on a coarse grid, then finer steps around the best one */
    private static double bestFraming(double[] face, Picture in) {
        double[] best = {0, 0, 1, 1};
        double bestScore = similarity(face, in.grid(0, 0, 1, 1));
        for (double step = 0.05; step > 0.01; step /= 2) {
            double[] around = best.clone();
            double span = step == 0.05 ? 1 : step * 2;
            for (double w = Math.max(0.5, around[2] - span); w <= Math.min(1, around[2] + span) + 1e-9; w += step) {
                for (double h = Math.max(0.5, around[3] - span); h <= Math.min(1, around[3] + span) + 1e-9; h += step) {
                    for (double x = Math.max(0, around[0] - span); x <= Math.min(1 - w, around[0] + span) + 1e-9; x += step) {
                        for (double y = Math.max(0, around[1] - span); y <= Math.min(1 - h, around[1] + span) + 1e-9; y += step) {
                            double score = similarity(face, in.grid(x, y, w, h));
                            if (score > bestScore) {
                                bestScore = score;
                                best = new double[] {x, y, w, h};
                            }
                        }
                    }
                }
            }
        }
        return bestScore;
    }

    /** A picture's grey levels summed from its top left corner: the mean of any cell is read at once. */
    static class Picture {
        final int width;
        final int height;
        final double[] sums;

        Picture(BufferedImage image) {
            if (image.getWidth() < 128) { // a small picture (the SDK's thumbnail) is enlarged so that cells of a window are whole pixels
                int scale = (127 + image.getWidth()) / image.getWidth();
                BufferedImage large = new BufferedImage(image.getWidth() * scale, image.getHeight() * scale, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = large.createGraphics();
                g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(image, 0, 0, large.getWidth(), large.getHeight(), null);
                g.dispose();
                image = large;
            }
            width = image.getWidth();
            height = image.getHeight();
            sums = new double[(width + 1) * (height + 1)];
            for (int y = 0; y < height; y++) {
                double row = 0;
                for (int x = 0; x < width; x++) {
                    int rgb = image.getRGB(x, y);
                    row += (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3.0;
                    sums[(y + 1) * (width + 1) + x + 1] = sums[y * (width + 1) + x + 1] + row;
                }
            }
        }

        /** mean grey of 16x16 cells over the window (left, top, width, height as shares of the picture) */
        double[] grid(double left, double top, double w, double h) {
            double[] grid = new double[16 * 16];
            for (int gy = 0; gy < 16; gy++) {
                int y0 = Math.min(height - 1, (int) Math.round((top + h * gy / 16) * height));
                int y1 = Math.max(y0 + 1, Math.min(height, (int) Math.round((top + h * (gy + 1) / 16) * height)));
                for (int gx = 0; gx < 16; gx++) {
                    int x0 = Math.min(width - 1, (int) Math.round((left + w * gx / 16) * width));
                    int x1 = Math.max(x0 + 1, Math.min(width, (int) Math.round((left + w * (gx + 1) / 16) * width)));
                    double sum = sums[y1 * (width + 1) + x1] - sums[y0 * (width + 1) + x1]
                            - sums[y1 * (width + 1) + x0] + sums[y0 * (width + 1) + x0];
                    grid[gy * 16 + gx] = sum / ((x1 - x0) * (y1 - y0));
                }
            }
            return grid;
        }
    }

    static Picture thumbnail(String base64) throws IOException {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        return image == null ? null : new Picture(image);
    }

    static String sign(String key, byte[] body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("rtn", 0).put("message", "ok");
    }

    private static JSONObject error(int rtn, String message) {
        try {
            return new JSONObject().put("rtn", rtn).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
