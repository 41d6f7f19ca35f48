// Stands in for the wallet gateway (".../apmp/mobile.action"), which can't be had: a small local HTTP server
// (JDK com.sun.net.httpserver) speaking the gateway's protocol — a form POST whose field "params" holds the request
// JSON with its "action" (a service code such as 1006_0001_28_00003_02 or a member path such as
// appservice/queryLoggedUserInfo), the X-AP* headers, a JSESSIONID cookie for the session — and answering
// {"status":"ok","returnValue":{...}} or {"status":"fail","errorCode":..,"message":..}.
// Its state comes from wallet-data.json (users and merchant tokens, accounts and balances, bank cards and card bins,
// orders) and grows while it runs (sessions, SMS codes it issues, registered users, pay passwords, orders, payments).
// One handler per action: add a code with handlers.put(code, this::method).
// start() also starts the face backend (FaceServer) and installs the face services (FaceWalletServices,
// FaceJobHandlers with their upload file server); the app reaches that file server by ebuy.wallet.upload.
// The client's X-APKeyExchange / pay-password blocks are encrypted with keys the protocol does not give a server
// stand-in (the emptied key strings of the client): the server reads the headers and keeps such blocks as sent.
package com.evvinia.sdkwallet.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltevio.stub.FaceJobHandlers;
import com.zaltevio.stub.FaceServer;
import com.zaltevio.stub.FaceWalletServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class WalletGateway {
    public static final String PATH = "/apmp/mobile.action";

    /** a handler gets the request JSON and the call; it returns returnValue or throws Fail */
    public interface Handler {
        JSONObject handle(JSONObject req, Call call) throws JSONException;
    }

    /** a business error: errorCode and message */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** one request: its headers and session */
    public static class Call {
        public final Map<String, String> headers = new HashMap<>();
        public String sessionId;
        public String newSessionId;

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public final Map<String, Handler> handlers = new HashMap<>();
    /** session id → user number */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** SMS serial → {phone, code} */
    public final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** every request JSON received, in order */
    public final List<JSONObject> received = new ArrayList<>();
    public final JSONObject data;
    private final AtomicLong serial = new AtomicLong(100000);
    private HttpServer server;
    /** the face backend holding the users' registered photos (started with the gateway) */
    public FaceServer faces;
    private FaceJobHandlers faceJobs;

    public WalletGateway() {
        this(WalletGateway.class.getResourceAsStream("wallet-data.json"));
    }

    public WalletGateway(InputStream dataFile) {
        try {
            this.data = new JSONObject(read(dataFile));
        } catch (Exception e) {
            throw new IllegalStateException("wallet-data.json cannot be read", e);
        }
        handlers.put("1007_0004_35_00003_02", this::getToken);
        handlers.put("1006_0004_78_00003_02", this::checkUser);
        handlers.put("1013_0000_01_00003_02", this::sendSms);
        handlers.put("1006_0004_79_00003_02", this::registerUser);
        handlers.put("appservice/queryLoggedUserInfo", this::loggedUserInfo);
        handlers.put("1006_0001_28_00003_02", this::queryFree);
        handlers.put("1006_0001_05_00003_02", this::setPayPassword);
        handlers.put("member/logout", this::logout);
        WalletScreensHandlers.install(this);
        WalletPayHandlers.install(this);
        WalletHomeHandlers.install(this);
        WalletResetHandlers.install(this);
        WalletWealthHandlers.install(this);
        WalletFixedHandlers.install(this);
    }

    /** starts on 127.0.0.1 and a free port, with its face services; returns the base address (value for ebuy.wallet.gateway) */
    public String start() throws IOException {
        faces = new FaceServer().start();
        FaceWalletServices.install(this, faces);
        faceJobs = FaceJobHandlers.install(this, faces);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** the face pictures' file server, host:port (value for ebuy.wallet.upload) */
    public String uploadAddress() {
        return "127.0.0.1:" + faceJobs.uploadPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            faces.stop();
            try {
                faceJobs.stop();
            } catch (IOException e) {
                // the file server is closed already
            }
        }
    }

    /** the last SMS code issued to phone (what the user would read on the phone), or null */
    public String lastSmsCode(String phone) {
        String code = null;
        long best = -1;
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            long n = Long.parseLong(e.getKey());
            if (e.getValue()[0].equals(phone) && n > best) {
                best = n;
                code = e.getValue()[1];
            }
        }
        return code;
    }

    public JSONObject user(String field, String value) {
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (value != null && value.equals(u.optString(field))) {
                return u;
            }
        }
        return null;
    }

    /*------------------------------ protocol ------------------------------*/
    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply;
        Call call = new Call();
        try {
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            call.sessionId = cookie(call.header("Cookie"));
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Fail("10001", "只接受 POST");
            }
            String params = form(read(exchange.getRequestBody())).get("params");
            if (params == null) {
                throw new Fail("10001", "缺少 params");
            }
            JSONObject req = new JSONObject(params);
            synchronized (received) {
                received.add(req);
            }
            Handler handler = handlers.get(req.optString("action"));
            if (handler == null) {
                throw new Fail("10003", "未知的交易: " + req.optString("action"));
            }
            JSONObject value;
            synchronized (this) {
                value = handler.handle(req, call);
            }
            reply = new JSONObject().put("status", "ok").put("returnValue", value);
        } catch (Fail f) {
            reply = failure(f.code, f.getMessage());
        } catch (JSONException e) {
            reply = failure("10001", "报文格式不对: " + e.getMessage());
        } catch (RuntimeException e) {
            // an answer in every case: a client waits long for a reply that never comes, and holds a connection slot
            e.printStackTrace();
            reply = failure("99999", "后台系统异常: " + e);
        }
        if (call.newSessionId != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.newSessionId + "; Path=/");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject failure(String code, String message) {
        try {
            return new JSONObject().put("status", "fail").put("errorCode", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String cookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && "JSESSIONID".equals(kv[0])) {
                return kv[1];
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return map;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static String require(JSONObject req, String key, String what) {
        String value = req.optString(key, "").trim();
        if (value.isEmpty()) {
            throw new Fail("10002", what + "不能为空");
        }
        return value;
    }

    /** the user of the call's session; 10004 (log in again) without one */
    JSONObject sessionUser(Call call) {
        String userNo = call.sessionId == null ? null : sessions.get(call.sessionId);
        JSONObject user = user("YHBH", userNo);
        if (user == null) {
            throw new Fail("10004", "会话已失效，请重新登录");
        }
        return user;
    }

    private void openSession(Call call, JSONObject user) {
        call.newSessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(call.newSessionId, user.optString("YHBH"));
    }

    private String merchantToken(String merchantUserId) {
        JSONObject user = user("SHHYID", merchantUserId);
        if (user != null) {
            return user.optString("TOKE");
        }
        JSONArray tokens = data.optJSONArray("merchantTokens");
        for (int i = 0; tokens != null && i < tokens.length(); i++) {
            if (merchantUserId.equals(tokens.optJSONObject(i).optString("SHHYID"))) {
                return tokens.optJSONObject(i).optString("TOKE");
            }
        }
        return null;
    }

    /*------------------------------ handlers ------------------------------*/
    /** 1007_0004_35: the merchant user's wallet token (open-token mode) */
    JSONObject getToken(JSONObject req, Call call) throws JSONException {
        String merchantUserId = require(req, "SHHYID", "商户用户号");
        String token = merchantToken(merchantUserId);
        if (token == null) {
            throw new Fail("5407", "商户用户不存在");
        }
        return new JSONObject().put("TOKE", token);
    }

    /** 1006_0004_78: checks phone + merchant user + token; a known user gets a session, a new one JYJG 5406 */
    JSONObject checkUser(JSONObject req, Call call) throws JSONException {
        String phone = require(req, "SJHM", "手机号");
        String merchantUserId = require(req, "SHHYID", "商户用户号");
        String token = merchantToken(merchantUserId);
        if (token == null || !token.equals(req.optString("TOKE"))) {
            throw new Fail("6", "token失效");
        }
        JSONObject user = user("SHHYID", merchantUserId);
        if (user == null || !phone.equals(user.optString("SJHM"))) {
            return new JSONObject().put("JYJG", "5406").put("YZDXM", "1").put("ZFMM", "0").put("SFYZ", "0");
        }
        openSession(call, user);
        return new JSONObject().put("JYJG", "0000").put("YZDXM", "0").put("YHBH", user.optString("YHBH"))
                .put("ZFMM", user.optString("payPassword").isEmpty() ? "0" : "1").put("SFYZ", "0");
    }

    /** 1013_0000_01: issues a 6-digit SMS code for the phone; the reply carries its serial FSLS */
    JSONObject sendSms(JSONObject req, Call call) throws JSONException {
        String phone = require(req, "SJHM", "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("10002", "手机号不正确");
        }
        String fsls = Long.toString(serial.incrementAndGet());
        String code = String.format("%06d", (int) (Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 1000000));
        smsCodes.put(fsls, new String[]{phone, code});
        return new JSONObject().put("FSLS", fsls).put("JYJG", "0000");
    }

    /** 1006_0004_79: opens the wallet for a new user after the SMS code of serial FSLS is checked */
    JSONObject registerUser(JSONObject req, Call call) throws JSONException {
        String phone = require(req, "SJHM", "手机号");
        String merchantUserId = require(req, "SHHYID", "商户用户号");
        String[] sms = smsCodes.get(req.optString("FSLS"));
        if (sms == null || !sms[0].equals(phone) || !sms[1].equals(req.optString("DXMA"))) {
            throw new Fail("5301", "短信验证码不正确");
        }
        smsCodes.remove(req.optString("FSLS"));
        if (user("SJHM", phone) != null || user("SHHYID", merchantUserId) != null) {
            throw new Fail("5405", "该用户已开通钱包");
        }
        JSONObject user = new JSONObject().put("YHBH", "U" + serial.incrementAndGet()).put("SJHM", phone)
                .put("SHHYID", merchantUserId).put("TOKE", merchantToken(merchantUserId)).put("loginName", phone)
                .put("nickName", "").put("idcardName", req.optString("XM")).put("safetyLevel", 1)
                .put("payPassword", "").put("SFMM", "0");
        data.getJSONArray("users").put(user);
        data.getJSONArray("accounts").put(new JSONObject().put("YHBH", user.optString("YHBH"))
                .put("ZH", "6225" + user.optString("YHBH").substring(1)).put("ZHLX", "1").put("YE", 0).put("DJJE", 0));
        openSession(call, user);
        return new JSONObject().put("JYJG", "0000").put("YHBH", user.optString("YHBH")).put("ZFMM", "0");
    }

    /** appservice/queryLoggedUserInfo: the session user's profile */
    JSONObject loggedUserInfo(JSONObject req, Call call) throws JSONException {
        JSONObject user = sessionUser(call);
        if (!req.optString("userId").isEmpty() && !req.optString("userId").equals(user.optString("YHBH"))) {
            throw new Fail("10004", "会话与用户不符，请重新登录");
        }
        return new JSONObject().put("userId", user.optString("YHBH")).put("loginName", user.optString("loginName"))
                .put("nickName", user.optString("nickName")).put("idcardName", user.optString("idcardName"))
                .put("safetyLevel", user.optLong("safetyLevel")).put("TLQB_SH", data.getJSONArray("merchants").getJSONObject(0).optString("SHBH"));
    }

    /** 1006_0001_28: payment settings and balance of the session user */
    JSONObject queryFree(JSONObject req, Call call) throws JSONException {
        JSONObject user = sessionUser(call);
        long balance = 0;
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (user.optString("YHBH").equals(a.optString("YHBH"))) {
                balance += a.optLong("YE") - a.optLong("DJJE");
            }
        }
        return new JSONObject().put("YHBH", user.optString("YHBH"))
                .put("ZFMM", user.optString("payPassword").isEmpty() ? "0" : "1")
                .put("SFMM", user.optString("SFMM", "0")).put("MMED", user.optLong("MMED", 20000)).put("LJBS", false).put("KYYE", balance);
    }

    /** 1006_0001_05: sets the pay password (the client's encrypted block, kept as sent) once; again only with a reset proof */
    JSONObject setPayPassword(JSONObject req, Call call) throws JSONException {
        JSONObject user = sessionUser(call);
        if (!user.optString("YHBH").equals(req.optString("YHBH"))) {
            throw new Fail("10004", "会话与用户不符，请重新登录");
        }
        String block = require(req, "ZFMM", "支付密码");
        if (!block.startsWith("_CKB2_")) {
            throw new Fail("10002", "支付密码格式不对");
        }
        if (!user.optString("payPassword").isEmpty() && !resetProof(req, user)) {
            throw new Fail("5501", "支付密码已设置");
        }
        user.put("payPassword", block);
        return new JSONObject().put("JYJG", "0000").put("ZFMM", "1");
    }

    /** a reset of a set password: the SMS code of serial FSLS sent to the user's phone, or the user's ID and a bound card */
    private boolean resetProof(JSONObject req, JSONObject user) throws JSONException {
        String[] sms = smsCodes.get(req.optString("FSLS"));
        if (sms != null && sms[0].equals(user.optString("SJHM")) && sms[1].equals(req.optString("DXMA"))) {
            smsCodes.remove(req.optString("FSLS"));
            return true;
        }
        if (req.optString("SFZH").isEmpty() || !req.optString("SFZH").equalsIgnoreCase(user.optString("idcardNo"))) {
            return false;
        }
        JSONArray cards = data.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            if (user.optString("YHBH").equals(c.optString("YHBH")) && c.optString("YHKH").equals(req.optString("YHKH"))) {
                return true;
            }
        }
        return false;
    }

    /** member/logout: ends the session (X-APRoute: member) */
    JSONObject logout(JSONObject req, Call call) throws JSONException {
        if (!"member".equals(call.header("X-APRoute"))) {
            throw new Fail("10003", "登出须走 member 路由");
        }
        boolean ended = call.sessionId != null && sessions.remove(call.sessionId) != null;
        return new JSONObject().put("JYJG", "0000").put("ended", ended);
    }

    /** java ... WalletGateway: runs until stopped and prints its address */
    public static void main(String[] args) throws Exception {
        WalletGateway gateway = new WalletGateway();
        System.out.println("wallet gateway: -Debuy.wallet.gateway=" + gateway.start() + " -Debuy.wallet.upload="
                + gateway.uploadAddress() + " (face backend " + gateway.faces.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
