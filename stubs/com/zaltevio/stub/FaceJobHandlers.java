// Stand-in for the wallet's face-check services behind the result screen (FaceVerificationResult):
// userservice/getReqToken (a one-time upload token and the server path of the face picture), the
// file server the picture goes to (app.gateway.UploadThread's socket protocol: 2-byte length + head
// JSON, answer "sourceid=..;pos=..", then the file; the app reaches it by the setting ebuy.wallet.upload)
// and 1013_0001_06 faceIdentification (the uploaded picture compared with the photo the face backend
// stand-in FaceServer holds for the user; SBZT 0 success, 2 failure, with the day's attempts).
// Installed by WalletGateway.start() next to FaceWalletServices.
package com.zaltevio.stub;

import com.evvinia.sdkwallet.stub.WalletGateway;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class FaceJobHandlers {
    public static final int FAILS_PER_DAY = 3;

    private final WalletGateway gateway;
    private final FaceServer faces;
    /** upload token → {user number, server path} */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** server path → {user number, picture} */
    public final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final ServerSocket uploads;

    private FaceJobHandlers(WalletGateway gateway, FaceServer faces) throws IOException {
        this.gateway = gateway;
        this.faces = faces;
        uploads = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptUploads, "face-uploads");
        accept.setDaemon(true);
        accept.start();
    }

    public static FaceJobHandlers install(WalletGateway gateway, FaceServer faces) throws IOException {
        FaceJobHandlers handlers = new FaceJobHandlers(gateway, faces);
        gateway.handlers.put("userservice/getReqToken", handlers::getReqToken);
        gateway.handlers.put("1013_0001_06_00003_02", handlers::faceIdentification);
        return handlers;
    }

    /** the file server's port (value for ServerConfig.serverCode) */
    public int uploadPort() {
        return uploads.getLocalPort();
    }

    public void stop() throws IOException {
        uploads.close();
    }

    /** userservice/getReqToken: a token for one upload of the session user, and where the file goes */
    JSONObject getReqToken(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = sessionUser(call);
        if (!"reqtoken".equals(req.optString("reqType"))) {
            throw new WalletGateway.Fail("10002", "reqType 不对");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String path = "face/" + userNo + "/" + token.substring(0, 12) + "." + req.optString("fileFormat", "jpg");
        tokens.put(token, new String[]{userNo, path});
        return new JSONObject().put("token", token).put("fileUrl", path);
    }

    /** 1013_0001_06: the uploaded picture ZMLJ compared with the user's registered photo */
    JSONObject faceIdentification(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = sessionUser(call);
        Object[] file = files.get(req.optString("ZMLJ"));
        if (file == null || !userNo.equals(file[0])) {
            throw new WalletGateway.Fail("10002", "人脸照片未上传");
        }
        double similarity;
        try {
            similarity = faces.compareWithRegistered(userNo, (byte[]) file[1]);
        } catch (IOException e) {
            similarity = 0;
        }
        if (similarity < 0) {
            throw new WalletGateway.Fail("5601", "请先完成身份证登记");
        }
        JSONObject reply = new JSONObject().put("YHBH", userNo).put("SHDD", req.optString("SHDD"));
        if (similarity >= FaceServer.SAME_PERSON) {
            return reply.put("SBZT", 0);
        }
        int failed = failures.merge(userNo, 1, Integer::sum);
        return reply.put("SBZT", 2).put("SFRZ", failed < FAILS_PER_DAY ? "1" : "0")
                .put("SBZS", FAILS_PER_DAY).put("SBCS", failed);
    }

    private String sessionUser(WalletGateway.Call call) {
        String userNo = call.sessionId == null ? null : gateway.sessions.get(call.sessionId);
        if (userNo == null || gateway.user("YHBH", userNo) == null) {
            throw new WalletGateway.Fail("10004", "会话已失效，请重新登录");
        }
        return userNo;
    }

    /*------------------------------ file server ------------------------------*/
    private void acceptUploads() {
        while (!uploads.isClosed()) {
            try (Socket socket = uploads.accept()) {
                receive(socket);
            } catch (Exception e) {
                // a broken upload leaves no file; the client reports its own failure
            }
        }
    }

    /** head, "sourceid=..;pos=0" (the client reads it to the end of the stream), then the file to the client's end */
    private void receive(Socket socket) throws IOException, JSONException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] headBytes = new byte[in.readUnsignedShort()];
        in.readFully(headBytes);
        JSONObject head = new JSONObject(new String(headBytes, StandardCharsets.UTF_8));
        String[] grant = tokens.remove(head.optString("token"));
        if (!"upload".equals(head.optString("reqtype")) || grant == null || !grant[1].equals(head.optString("filename"))
                || !grant[0].equals(gateway.sessions.get(head.optString("sessionid")))) {
            out.write("refused: token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String sourceId = UUID.randomUUID().toString().replace("-", "");
        out.write(("sourceid=" + sourceId + ";pos=0").getBytes(StandardCharsets.UTF_8));
        socket.shutdownOutput();
        byte[] body = readAll(in);
        int length = (int) head.optLong("filelength");
        if (body.length < length) {
            return;
        }
        byte[] picture = Arrays.copyOf(body, length);
        CRC32 crc = new CRC32();
        crc.update(picture);
        if (crc.getValue() == head.optLong("crc")) {
            files.put(grant[1], new Object[]{grant[0], picture});
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
