// Stand-in for the shop's HTTP API (service.mall.example / checkout.mall.example / shop-api.example,
// which can't be had): a small local server answering the ApiService.IApi endpoints that jobs call,
// in the envelope IData reads ({code: "200", message, timestamp, data}; code "2004" for an expired
// token). Its state comes from shop-data.json (users with passwords, sessions, version,
// categories, goods, carts) and changes as requests arrive (tokens issued, SMS codes sent, passwords
// reset). One handler per path: add an endpoint with on(path, handler).
// Start: new ShopServer().start(port) from a test (port 0 = a free one), or
//   java -cp <class path> com.android.liqiang.ebuy.stub.ShopServer [port]
// and point the app at it with -Debuy.shop.server=http://127.0.0.1:PORT.
package com.android.liqiang.ebuy.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {
    /** The reply code IData treats as success, and the one IPresenter turns into a forced logout. */
    public static final String OK = "200";
    public static final String TOKEN_EXPIRED = "2004";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    final ObjectNode data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** A request as a handler sees it: its path, JSON body and the user its token belongs to. */
    public static class Call {
        public final String path;
        public final JsonNode body;
        public final String token;
        ObjectNode user;

        Call(String path, JsonNode body, String token) {
            this.path = path;
            this.body = body;
            this.token = token;
        }

        public String text(String key) {
            JsonNode n = body.get(key);
            return n == null || n.isNull() ? "" : n.asText();
        }
    }

    /** A handler returns the reply's data, or throws Failure for a reply with another code. */
    public interface Handler {
        Object handle(Call call) throws Failure;
    }

    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public ShopServer() {
        this(ShopServer.class.getResourceAsStream("shop-data.json"));
    }

    public ShopServer(InputStream dataFile) {
        try (InputStream in = dataFile) {
            data = (ObjectNode) JSON.readTree(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shop-data.json cannot be read", e);
        }
        on("/api/v1/common/version", c -> data.get("version"));
        on("/api/v1/user/login", this::login);
        on("/api/v1/user/sendMessage", this::sendMessage);
        on("/api/v1/user/touristLogin", this::touristLogin);
        on("/api/v1/user/isCode", c -> checkSms(c.text("userPhone"), c.text("code")));
        on("/api/v1/user/updateForgetPass", this::resetPassword);
        on("/api/v1/user/selectUser", this::userInfo);
        on("/api/v1/user/superior", this::superior);
        on("/api/v2/homePage/index", c -> data.get("home"));
        on("/api/v1/homePage/titleModel", this::platinumHome);
        on("/api/v1/homePage/titleModelPage", this::platinumGoods);
        on("/api/v1/category/selectAll", c -> data.get("categories"));
        on("/api/v1/goodscar/goodsNum", this::cartGoodsNum);
        screens = ShopScreensHandlers.install(this);
        mine = ShopMineHandlers.install(this);
        mall = ShopMallHandlers.install(this);
        orders = ShopOrderHandlers.install(this);
        start = ShopStartHandlers.install(this);
    }

    /** The start-up ad (ShopStartHandlers). */
    public final ShopStartHandlers start;

    /** The invoicing side of the order jobs (ShopOrderHandlers). */
    public final ShopOrderHandlers orders;

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Serves raw bytes at a path (a download such as an issued invoice's PDF). */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The Mine tab, settings, membership, wallet, earnings and customisation endpoints (ShopMineHandlers). */
    public final ShopMineHandlers mine;

    /** The goods, cart, order and payment endpoints (ShopScreensHandlers). */
    public final ShopScreensHandlers screens;

    /** The points-mall endpoints (ShopMallHandlers). */
    public final ShopMallHandlers mall;

    /** Adds (or replaces) the handler of a path. */
    public ShopServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    public ShopServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the ebuy.shop.server setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The last SMS code sent to a phone (what the user would read on it), or null. */
    public String smsCodeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("shop server on " + s.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        ObjectNode reply = NODES.objectNode();
        // the time as UpgradeActivity parses it (yyyy-MM-dd HH:mm:ss)
        reply.put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        try {
            Handler handler = handlers.get(exchange.getRequestURI().getPath());
            if (handler == null) throw new Failure("404", "接口不存在: " + exchange.getRequestURI().getPath());
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonNode body = raw.length == 0 ? NODES.objectNode()
                    : type != null && type.startsWith("multipart/") ? multipart(raw, type) : JSON.readTree(raw);
            Object result;
            synchronized (this) {
                result = handler.handle(new Call(exchange.getRequestURI().getPath(), body, exchange.getRequestHeaders().getFirst("X-Auth-Token")));
            }
            reply.put("code", OK);
            reply.put("message", "成功");
            reply.set("data", JSON.valueToTree(result));
        } catch (Failure f) {
            reply.put("code", f.code);
            reply.put("message", f.getMessage());
            reply.putNull("data");
        } catch (Exception e) {
            reply.put("code", "500");
            reply.put("message", "服务器错误: " + e);
        }
        byte[] out = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A multipart/form-data body as {name: text} for text parts and {name: bytes} for files. */
    private static ObjectNode multipart(byte[] raw, String type) {
        ObjectNode body = NODES.objectNode();
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.substring(0, split).contains("filename=")) body.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            else body.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    // ---- users and sessions ----

    /** Upper-case hex MD5, as the app's ITools.md5Pass sends passwords. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ObjectNode findUser(String nameOrPhone) {
        for (JsonNode u : data.withArray("users")) {
            if (nameOrPhone.equals(u.path("username").asText()) || nameOrPhone.equals(u.path("phone").asText())) return (ObjectNode) u;
        }
        return null;
    }

    private ObjectNode userById(String id) {
        for (JsonNode u : data.withArray("users")) if (id.equals(u.path("id").asText())) return (ObjectNode) u;
        return null;
    }

    /** The user of the call's token; an unknown or expired token is code 2004. */
    ObjectNode requireUser(Call call) throws Failure {
        JsonNode session = call.token == null ? null : data.with("sessions").get(call.token);
        if (session == null || session.path("expired").asBoolean()) throw new Failure(TOKEN_EXPIRED, "登录已失效，请重新登录");
        ObjectNode user = userById(session.path("userId").asText());
        if (user == null) throw new Failure(TOKEN_EXPIRED, "登录已失效，请重新登录");
        return user;
    }

    private ObjectNode newSession(ObjectNode user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        ObjectNode session = data.with("sessions").putObject(token);
        session.put("userId", user.path("id").asText());
        session.put("expired", false);
        ObjectNode login = NODES.objectNode();
        login.put("token", token);
        login.put("scale", user.path("scale").asText("10"));
        login.put("roleLevel", user.path("roleLevel").asInt());
        return login;
    }

    private Object login(Call c) throws Failure {
        ObjectNode user = findUser(c.text("name"));
        if (user == null || user.path("roleLevel").asInt() == -1) throw new Failure("1001", "用户不存在");
        String digest = user.has("passwordMd5") ? user.path("passwordMd5").asText() : md5(user.path("password").asText());
        if (!digest.equals(c.text("pass"))) throw new Failure("1002", "密码错误");
        return newSession(user);
    }

    private Object sendMessage(Call c) throws Failure {
        String phone = c.text("userPhone");
        if (!phone.matches("1\\d{10}")) throw new Failure("1003", "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return null;
    }

    private Object checkSms(String phone, String code) throws Failure {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Failure("1004", "验证码错误");
        return null;
    }

    private Object touristLogin(Call c) throws Failure {
        String phone = c.text("phone");
        checkSms(phone, c.text("smsCode"));
        smsCodes.remove(phone);
        ObjectNode user = findUser(phone);
        if (user == null) {
            user = data.withArray("users").addObject();
            user.put("id", "v" + phone);
            user.put("username", phone);
            user.put("phone", phone);
            user.put("nickname", "游客" + phone.substring(7));
            user.put("roleLevel", -1);
            user.put("roleName", "游客");
            user.put("scale", "10");
        }
        return newSession(user);
    }

    private Object resetPassword(Call c) throws Failure {
        String phone = c.text("userPhone");
        checkSms(phone, c.text("code"));
        ObjectNode user = findUser(phone);
        if (user == null || user.path("roleLevel").asInt() == -1) throw new Failure("1001", "用户不存在");
        if (c.text("pass").isEmpty()) throw new Failure("1005", "密码不能为空");
        smsCodes.remove(phone);
        // The client sends the MD5 only, so the new password is kept as that digest.
        user.remove("password");
        user.put("passwordMd5", c.text("pass"));
        for (Iterator<JsonNode> it = data.with("sessions").elements(); it.hasNext(); ) {
            JsonNode s = it.next();
            if (s.path("userId").asText().equals(user.path("id").asText())) ((ObjectNode) s).put("expired", true);
        }
        return null;
    }

    private Object userInfo(Call c) throws Failure {
        ObjectNode user = requireUser(c);
        ObjectNode bean = user.deepCopy();
        bean.remove("password");
        bean.remove("passwordMd5");
        bean.set("userPhone", user.get("phone"));
        bean.remove("phone");
        return bean;
    }

    private Object superior(Call c) throws Failure {
        ObjectNode user = requireUser(c);
        ObjectNode superior = userById(user.path("superiorId").asText(""));
        ObjectNode bean = NODES.objectNode();
        if (superior != null) {
            bean.put("nick", superior.path("nick").asText());
            bean.put("phone", superior.path("phone").asText());
        }
        return bean;
    }

    // ---- goods and cart ----

    /** The platinum zone (HomeBean): its banner and, in notIsSpecial, the first page of its goods (load-more asks for page 2). */
    private Object platinumHome(Call c) {
        ObjectNode home = data.with("platinumHome").deepCopy();
        home.set("notIsSpecial", platinumPage(1, 10).get("list"));
        return home;
    }

    /** One page of the platinum-zone goods: body {param, pageEntity {pageNum, pageSize}}. */
    private Object platinumGoods(Call c) {
        return platinumPage(Math.max(1, c.body.path("pageEntity").path("pageNum").asInt(1)),
                Math.max(1, c.body.path("pageEntity").path("pageSize").asInt(10)));
    }

    private ObjectNode platinumPage(int pageNum, int pageSize) {
        ArrayNode all = data.withArray("platinumGoods");
        ArrayNode list = NODES.arrayNode();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) list.add(all.get(i));
        ObjectNode page = NODES.objectNode();
        page.set("list", list);
        page.put("pageNum", pageNum);
        page.put("pages", (all.size() + pageSize - 1) / pageSize);
        page.put("total", all.size());
        return page;
    }

    /** The number of goods in the caller's cart (sum of line quantities). */
    private Object cartGoodsNum(Call c) throws Failure {
        ObjectNode user = requireUser(c);
        int n = 0;
        for (JsonNode line : data.with("carts").withArray(user.path("id").asText())) n += line.path("num").asInt();
        return n;
    }
}
