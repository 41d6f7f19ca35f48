// Stand-in for the shop API's "mine" endpoints (the part of service.mall.example / checkout.mall.example
// that the Mine tab, settings, membership, wallet, earnings and customisation screens call), added to
// ShopServer. State: seats, points, members, promoted users, balance logs, cash-out applications,
// earnings, customisable goods and requests of shop-mine.json; the users are ShopServer's, the balances
// (with pay passwords) and addresses ShopScreensHandlers'. Rules: a password change needs the old
// password or the SMS code the server sent, a new member needs a free seat of its level, a seat
// purchase or upgrade paid from the balance checks the pay password and lowers the balance, a cash-out
// can't exceed the balance, an authentication is "under review" until review(...) decides it.
// WeChat Pay (1) and Alipay (2) are outside services: the reply only carries their prepay data and
// nothing is bought.
package com.android.liqiang.ebuy.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ShopMineHandlers {
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private final ShopServer server;
    final ObjectNode mine;
    private final Set<String> uploads = new HashSet<>();
    private int nextId = 50000;

    private ShopMineHandlers(ShopServer server) {
        this.server = server;
        try (InputStream in = ShopMineHandlers.class.getResourceAsStream("shop-mine.json")) {
            mine = (ObjectNode) new ObjectMapper().readTree(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shop-mine.json cannot be read", e);
        }
    }

    /** Adds the "mine" endpoints to the server. */
    public static ShopMineHandlers install(ShopServer s) {
        ShopMineHandlers h = new ShopMineHandlers(s);
        // the app reads an address's id as userAddressId
        for (JsonNode list : s.screens.shop.with("addresses")) {
            for (JsonNode a : list) if (!a.has("userAddressId")) ((ObjectNode) a).put("userAddressId", a.path("id").asLong());
        }
        // profile, points, seats
        s.on("/api/v1/userMember/point", h::points);
        s.on("/api/v1/user/manage/selectUserNumber", h::seats);
        s.on("/api/v1/user/manage/isUserMarker", h::isMarker);
        s.on("/api/v1/common/uploadImg", h::upload);
        s.on("/api/v1/user/updateUserIcon", h::updateIcon);
        s.on("/api/v1/user/updateUserNick", h::updateNick);
        s.on("/api/v1/user/selectOldPass", h::verifyOldPass);
        s.on("/api/v1/user/updateNewPass", h::modifyPassword);
        s.on("/api/v1/userauth/add", h::authenticate);
        // addresses
        s.on("/api/v1/area/isDefault", h::setDefault);
        s.on("/api/v1/area/saveAddress", h::saveAddress);
        s.on("/api/v1/area/isModifyAddress", c -> s.requireUser(c).path("isAddressEdit").asInt(0));
        // members and seats
        s.on("/api/v1/user/manage/selectTermUserList", h::members);
        s.on("/api/v1/user/updateUserClose", h::closeMember);
        // a member's roleLevel as the app numbers it (MemberBean, Param.selectMemList): 0 enterprise (VIP), 1 platinum,
        // 2 super-platinum; a promoted user who is no member yet is -1
        s.on("/api/v1/user/manage/updateUserVip", c -> h.upgradeMember(c, 0));
        s.on("/api/v1/user/manage/updateUserSvip", c -> h.upgradeMember(c, 1));
        s.on("/api/v1/user/manage/updateUserMaker", c -> h.upgradeMember(c, 2));
        s.on("/api/v1/user/manage/addUserVip", c -> h.createMember(c, 0));
        s.on("/api/v1/user/manage/addUserSvip", c -> h.createMember(c, 1));
        s.on("/api/v1/user/manage/addUserMaker", c -> h.createMember(c, 2));
        s.on("/api/v1/tourist/selectPromotUsers", h::promoted);
        s.on("/pay/v1/addVipNumPay/pay", c -> h.buySeats(c, "vip"));
        s.on("/pay/v1/addSvipNumPay/pay", c -> h.buySeats(c, "svip"));
        s.on("/pay/v1/addPartnerNumPay/pay", c -> h.buySeats(c, "partner"));
        s.on("/pay/v1/userUpPay/mergePay", h::upgradeSelf);
        s.on("/pay/v1/userUpPay/renew", h::renew);
        // balance, cash-out, earnings
        s.on("/api/v1/userMember/findTMemberBalanceLogListByMe", c -> ShopScreensHandlers.page(c, h.list("balanceLogs", h.uid(c))));
        s.on("/api/v1/userMember/updateTMemberPayPasswordByMe", h::setPayPassword);
        s.on("/api/v1/cash/addCashApply", h::cashApply);
        s.on("/api/v1/cash/selectUserCashApplyList", h::cashApplies);
        s.on("/api/v1/userProfit/orderPage", c -> ShopScreensHandlers.page(c, h.profits("order", h.uid(c))));
        s.on("/api/v1/userProfit/businessPage", c -> ShopScreensHandlers.page(c, h.profits("business", h.uid(c))));
        s.on("/api/v1/userProfit/memberPage", c -> ShopScreensHandlers.page(c, h.profits("member", h.uid(c))));
        // customisation
        s.on("/api/v1/custom/selectCustom", h::customGoods);
        s.on("/api/v1/custom/addCustomRecord", h::addCustom);
        s.on("/api/v1/custom/selectMyAppCustomList", h::customRecords);
        return h;
    }

    // ---- helpers ----

    private String uid(ShopServer.Call c) throws ShopServer.Failure {
        return server.requireUser(c).path("id").asText();
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private ArrayNode list(String key, String user) {
        return mine.with(key).withArray(user);
    }

    private ArrayNode profits(String kind, String user) {
        return mine.with("profits").with(kind).withArray(user);
    }

    private ObjectNode seatsOf(String user) {
        return mine.with("seats").with(user);
    }

    private ObjectNode account(String user) {
        return server.screens.shop.with("balances").with(user);
    }

    private static ObjectNode pick(JsonNode body, String... keys) {
        ObjectNode out = NODES.objectNode();
        for (String k : keys) out.put(k, body.path(k).asText(""));
        return out;
    }

    private static void require(boolean ok, String code, String message) throws ShopServer.Failure {
        if (!ok) throw new ShopServer.Failure(code, message);
    }

    /** Adds a line to the user's balance log and changes the balance by amount (negative = spent). */
    private void book(String user, double amount, int type, String remarks) {
        ObjectNode acc = account(user);
        double before = acc.path("balance").asDouble();
        acc.put("balance", money(before + amount));
        ObjectNode line = NODES.objectNode();
        line.put("id", Integer.parseInt(newId()));
        line.put("userId", user);
        line.put("operatePoint", money(Math.abs(amount)));
        line.put("originalPoint", money(before));
        line.put("isAdd", amount >= 0 ? 0 : 1); // as BalanceDetailActivity reads it: 0 a credit (+), 1 a debit (-)
        line.put("operateType", type);
        line.put("remarks", remarks);
        line.put("createTime", now());
        list("balanceLogs", user).insert(0, line);
    }

    /**
     * Charges price for a checkout request {payType, password}: from the balance (5) after checking the
     * pay password, or returns the third party's prepay data (1 WeChat, 2 Alipay), in which case nothing
     * is bought (null result from charge = paid).
     */
    private Object charge(ShopServer.Call c, String user, double price, String remarks) throws ShopServer.Failure {
        int payType = c.body.path("payType").asInt();
        if (payType == 5) {
            ObjectNode acc = account(user);
            String set = acc.hasNonNull("payPasswordMd5") ? acc.path("payPasswordMd5").asText()
                    : acc.hasNonNull("payPassword") ? ShopServer.md5(acc.path("payPassword").asText()) : null;
            require(set != null, "1403", "请先设置支付密码");
            require(set.equalsIgnoreCase(c.text("password")), "1404", "支付密码错误");
            require(acc.path("balance").asDouble() >= price, "1405", "余额不足");
            book(user, -price, 2, remarks);
            return null;
        }
        if (payType == 1) {
            ObjectNode prepay = NODES.objectNode();
            prepay.put("appid", "WX_APP_ID_PLACEHOLDER");
            prepay.put("partnerid", "0000000000");
            prepay.put("prepayid", "wx" + newId());
            prepay.put("package1", "Sign=WXPay");
            prepay.put("noncestr", newId());
            prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The WeChat Pay signature is left empty here, so the WeChat SDK in the app cannot
            // start a payment with this data; a real prepay reply carries a signature that WeChat
            // Pay checks.
            prepay.put("sign", "");
            return prepay;
        }
        if (payType == 2) return "alipay_order_" + newId();
        throw new ShopServer.Failure("1406", "不支持的支付方式");
    }

    private ObjectNode member(String user, String id) throws ShopServer.Failure {
        for (JsonNode m : mine.withArray("members")) {
            if (m.path("id").asText().equals(id) && m.path("superiorId").asText().equals(user)) return (ObjectNode) m;
        }
        for (JsonNode m : mine.withArray("promoted")) {
            if (m.path("userid").asText().equals(id) && m.path("superiorId").asText().equals(user)) return (ObjectNode) m;
        }
        throw new ShopServer.Failure("1601", "会员不存在");
    }

    private static String seatKey(int level) {
        return level == 0 ? "vipSeats" : level == 1 ? "svipSeats" : "partnerSeats";
    }

    // ---- profile, points, seats ----

    private Object points(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        ObjectNode bean = NODES.objectNode();
        bean.put("userPoint", mine.with("points").path(user).asDouble());
        bean.put("orderPoint", sum(profits("order", user)));
        bean.put("businessPoint", sum(profits("business", user)));
        bean.put("managePoint", sum(profits("member", user)));
        return bean;
    }

    private static double sum(ArrayNode lines) {
        double total = 0;
        for (JsonNode l : lines) total += l.path("operatePoint").asDouble();
        return money(total);
    }

    /** NumberPointBean: members opened per level (vipNum, svipNum) and the seats left (vipBalance, svipBalance). */
    private Object seats(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        ObjectNode s = seatsOf(user);
        int vips = 0, svips = 0;
        for (JsonNode m : mine.withArray("members")) {
            if (!m.path("superiorId").asText().equals(user)) continue;
            if (m.path("roleLevel").asInt() == 0) vips++;
            if (m.path("roleLevel").asInt() == 1) svips++;
        }
        ObjectNode bean = NODES.objectNode();
        bean.put("vipNum", vips);
        bean.put("svipNum", svips);
        bean.put("vipBalance", s.path("vipSeats").asInt());
        bean.put("svipBalance", s.path("svipSeats").asInt());
        bean.put("svipYear", s.path("svipYear").asInt());
        bean.put("svipYearThree", s.path("svipYearThree").asInt());
        return bean;
    }

    private Object isMarker(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        ObjectNode bean = NODES.objectNode();
        bean.put("isOld", user.path("roleLevel").asInt() >= 2 ? 1 : 0);
        bean.put("url", user.path("shareUrl").asText());
        return bean;
    }

    /** Multipart {file, type}: keeps the image, serves it and answers its address (callers prefix http://). */
    private Object upload(ShopServer.Call c) throws ShopServer.Failure {
        server.requireUser(c);
        int type = c.body.path("type").asInt(-1);
        require(type == 3 || type == 4 || type == 5 || type == 6 || type == 10086, "1501", "图片类型错误");
        byte[] image = c.body.path("file").isBinary() ? ((BinaryNode) c.body.get("file")).binaryValue() : new byte[0];
        require(image.length > 0, "1502", "请选择图片");
        require(image.length > 2 && (image[0] == (byte) 0xFF && image[1] == (byte) 0xD8 || image[0] == (byte) 0x89 && image[1] == 'P'), "1506", "请上传JPG或PNG图片");
        String file = "/upload/" + type + "/" + newId() + ".jpg";
        server.file(file, image);
        String path = server.url().replaceFirst("^http://", "") + file;
        uploads.add(path);
        return path;
    }

    private boolean uploaded(String url) {
        return uploads.contains(url.replaceFirst("^https?://", ""));
    }

    private Object updateIcon(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        require(uploaded(c.text("param")), "1503", "头像未上传");
        user.put("userHeadIcourl", c.text("param"));
        return null;
    }

    private Object updateNick(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        String nick = c.text("param").trim();
        require(!nick.isEmpty(), "1504", "昵称不能为空");
        require(nick.length() <= 16, "1505", "昵称不能超过16个字");
        user.put("nickname", nick);
        return null;
    }

    private static String passwordOf(ObjectNode user) {
        return user.has("passwordMd5") ? user.path("passwordMd5").asText() : ShopServer.md5(user.path("password").asText());
    }

    private Object verifyOldPass(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        require(user.path("phone").asText().equals(c.text("userPhone")), "1006", "手机号与账号不符");
        require(passwordOf(user).equalsIgnoreCase(c.text("pass")), "1002", "原密码错误");
        return null;
    }

    /** {pass, userPhone, newPass}: the old password must match; the user's sessions end. */
    private Object modifyPassword(ShopServer.Call c) throws ShopServer.Failure {
        verifyOldPass(c);
        ObjectNode user = server.requireUser(c);
        require(!c.text("newPass").isEmpty(), "1005", "密码不能为空");
        require(!c.text("newPass").equalsIgnoreCase(c.text("pass")), "1007", "新密码不能与原密码相同");
        user.remove("password");
        user.put("passwordMd5", c.text("newPass").toUpperCase());
        for (Iterator<JsonNode> it = server.data.with("sessions").elements(); it.hasNext(); ) {
            JsonNode s = it.next();
            if (s.path("userId").asText().equals(user.path("id").asText())) ((ObjectNode) s).put("expired", true);
        }
        return null;
    }

    /** {userName, legalName, contact, licenseUrl (a path or a list of one)}: the application waits for review (isAuth2 2). */
    private Object authenticate(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        require(user.path("isAuth2").asInt() != 1, "1701", "已认证");
        require(!c.text("userName").trim().isEmpty(), "1702", "请输入企业名称");
        require(!c.text("legalName").trim().isEmpty(), "1703", "请输入法人姓名");
        require(c.text("contact").matches("1\\d{10}"), "1704", "联系电话格式不正确");
        JsonNode licence = c.body.path("licenseUrl");
        require(uploaded(licence.isArray() ? licence.path(0).asText() : licence.asText()), "1705", "请上传营业执照");
        ObjectNode app = mine.with("auth").putObject(user.path("id").asText());
        app.setAll((ObjectNode) c.body);
        app.put("createTime", now());
        user.put("isAuth2", 2);
        user.remove("rejectDesc");
        return null;
    }

    /** The review of a user's authentication: approved (isAuth2 1) or rejected with a reason (3). */
    public void review(String userId, boolean approved, String reason) {
        for (JsonNode u : server.data.withArray("users")) {
            if (!u.path("id").asText().equals(userId)) continue;
            ((ObjectNode) u).put("isAuth2", approved ? 1 : 3);
            if (!approved) ((ObjectNode) u).put("rejectDesc", reason);
        }
    }

    // ---- addresses ----

    private ArrayNode addresses(ShopServer.Call c) throws ShopServer.Failure {
        return server.screens.shop.with("addresses").withArray(uid(c));
    }

    private static String addressId(JsonNode a) {
        return a.has("userAddressId") ? a.path("userAddressId").asText() : a.path("id").asText();
    }

    private Object setDefault(ShopServer.Call c) throws ShopServer.Failure {
        ArrayNode all = addresses(c);
        ObjectNode chosen = null;
        for (JsonNode a : all) if (addressId(a).equals(c.text("objId"))) chosen = (ObjectNode) a;
        require(chosen != null, "1801", "地址不存在");
        for (JsonNode a : all) ((ObjectNode) a).put("isDefault", a == chosen ? 1 : 0);
        return addressId(chosen);
    }

    /** saveAddressParams: a new address without id, else the change of one; answers its id. */
    private Object saveAddress(ShopServer.Call c) throws ShopServer.Failure {
        ArrayNode all = addresses(c);
        require(!c.text("acceptName").trim().isEmpty(), "1802", "请输入收货人");
        require(c.text("mobile").matches("1\\d{10}"), "1803", "手机号格式不正确");
        require(!c.text("provinceId").isEmpty() && !c.text("cityId").isEmpty(), "1804", "请选择所在地区");
        require(!c.text("address").trim().isEmpty(), "1805", "请输入详细地址");
        ObjectNode address = null;
        if (!c.text("id").isEmpty()) {
            for (JsonNode a : all) if (addressId(a).equals(c.text("id"))) address = (ObjectNode) a;
            require(address != null, "1801", "地址不存在");
        } else {
            address = all.addObject();
            String id = newId();
            address.put("id", Long.parseLong(id));
            address.put("userAddressId", Long.parseLong(id));
        }
        for (String key : new String[]{"acceptName", "mobile", "phone", "provinceId", "cityId", "areaId", "secondAreaId", "address", "zip"}) {
            address.put(key, c.text(key));
        }
        // the region names the address rows show, from the server's area table
        address.put("provinceName", mine.path("areas").path(c.text("provinceId")).asText());
        address.put("cityName", mine.path("areas").path(c.text("cityId")).asText());
        address.put("areaName", mine.path("areas").path(c.text("areaId")).asText());
        boolean makeDefault = "1".equals(c.text("isDefault")) || all.size() == 1;
        for (JsonNode a : all) {
            if (makeDefault) ((ObjectNode) a).put("isDefault", a == address ? 1 : 0);
        }
        if (!makeDefault) address.put("isDefault", 0);
        return addressId(address);
    }

    // ---- members and seats ----

    /** {roleLevel: 0 the enterprise (VIP) list, 1 the platinum list, param: search}. */
    private Object members(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        int level = c.body.has("roleLevel") ? c.body.path("roleLevel").asInt() : -1;
        String search = c.text("param");
        ArrayNode found = NODES.arrayNode();
        for (JsonNode m : mine.withArray("members")) {
            if (!m.path("superiorId").asText().equals(user)) continue;
            if (level >= 0 && m.path("roleLevel").asInt() != level) continue;
            if (!search.isEmpty() && !m.path("username").asText().contains(search) && !m.path("nickname").asText().contains(search)
                    && !m.path("userPhone").asText().contains(search)) continue;
            found.add(m);
        }
        return ShopScreensHandlers.page(c, found);
    }

    /** {param: member id, paramTwo: 1 close / 0 open}. */
    private Object closeMember(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = member(uid(c), c.text("param"));
        require("0".equals(c.text("paramTwo")) || "1".equals(c.text("paramTwo")), "1602", "参数错误");
        m.put("isClose", Integer.parseInt(c.text("paramTwo")));
        return null;
    }

    /** {param: member id}: raises the member to level, using one seat of that level. */
    private Object upgradeMember(ShopServer.Call c, int level) throws ShopServer.Failure {
        String user = uid(c);
        ObjectNode m = member(user, c.text("param"));
        require(m.path("roleLevel").asInt() < level, "1603", "该用户已是此等级或更高");
        ObjectNode seats = seatsOf(user);
        require(seats.path(seatKey(level)).asInt() > 0, "1604", "名额不足，请先购买名额");
        seats.put(seatKey(level), seats.path(seatKey(level)).asInt() - 1);
        m.put("roleLevel", level);
        if (m.has("userid")) {
            // a promoted user becomes a member of the caller
            m.remove("roleLevel");
            ObjectNode nm = mine.withArray("members").addObject();
            nm.put("id", m.path("userid").asText());
            nm.put("superiorId", user);
            nm.put("username", m.path("username").asText());
            nm.put("nickname", m.path("username").asText());
            nm.put("userPhone", m.path("userphone").asText());
            nm.put("roleLevel", level);
            nm.put("isClose", 0);
            nm.put("createTime", now());
            m.put("roleLevel", level);
        }
        return null;
    }

    /** createMemberParam {username, password, userPhone, code}: needs the SMS code and a seat of level. */
    private Object createMember(ShopServer.Call c, int level) throws ShopServer.Failure {
        String user = uid(c);
        String phone = c.text("userPhone");
        require(!c.text("username").trim().isEmpty(), "1605", "请输入用户名");
        require(!c.text("password").isEmpty(), "1005", "密码不能为空");
        require(phone.matches("1\\d{10}"), "1003", "手机号格式不正确");
        String sent = server.smsCodeSentTo(phone);
        require(sent != null && sent.equals(c.text("code")), "1004", "验证码错误");
        for (JsonNode u : server.data.withArray("users")) {
            require(!u.path("username").asText().equals(c.text("username")), "1606", "用户名已存在");
        }
        for (JsonNode u : mine.withArray("members")) {
            require(!u.path("username").asText().equals(c.text("username")), "1606", "用户名已存在");
        }
        ObjectNode seats = seatsOf(user);
        require(seats.path(seatKey(level)).asInt() > 0, "1604", "名额不足，请先购买名额");
        seats.put(seatKey(level), seats.path(seatKey(level)).asInt() - 1);
        ObjectNode m = mine.withArray("members").addObject();
        m.put("id", newId());
        m.put("superiorId", user);
        m.put("username", c.text("username"));
        m.put("nickname", c.text("username"));
        m.put("userPhone", phone);
        m.put("passwordMd5", c.text("password"));
        m.put("roleLevel", level);
        m.put("isClose", 0);
        m.put("isAuth", 0);
        m.put("createTime", now());
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        m.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        return null;
    }

    private Object promoted(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        ArrayNode found = NODES.arrayNode();
        for (JsonNode p : mine.withArray("promoted")) if (p.path("superiorId").asText().equals(user)) found.add(p);
        return ShopScreensHandlers.page(c, found);
    }

    /** AddPartnerNumPayRequest {num, payType, password}. */
    private Object buySeats(ShopServer.Call c, String kind) throws ShopServer.Failure {
        String user = uid(c);
        int num = c.body.path("num").asInt();
        require(num > 0, "1607", "请输入购买数量");
        double price = money(mine.path("prices").path(kind).asDouble() * num);
        Object third = charge(c, user, price, "购买名额");
        if (third != null) return third;
        String key = "vip".equals(kind) ? "vipSeats" : "svip".equals(kind) ? "svipSeats" : "partnerSeats";
        ObjectNode seats = seatsOf(user);
        seats.put(key, seats.path(key).asInt() + num);
        return "支付成功";
    }

    /** UpgradePayRequest {payType, password}: the caller's own level goes up by one. */
    private Object upgradeSelf(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        int level = Math.max(0, user.path("roleLevel").asInt());
        require(level < 3, "1608", "已是最高等级");
        double price = mine.path("prices").path("upgrade").path(String.valueOf(level)).asDouble();
        Object third = charge(c, user.path("id").asText(), price, "升级");
        if (third != null) return third;
        user.put("roleLevel", level + 1);
        user.put("roleName", mine.path("roleNames").path(String.valueOf(level + 1)).asText());
        return "支付成功";
    }

    /** {param: member id}: one more year for a member, using a one-year seat. */
    private Object renew(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        ObjectNode m = member(user, c.text("param"));
        ObjectNode seats = seatsOf(user);
        require(seats.path("svipYear").asInt() > 0, "1609", "续费名额不足");
        seats.put("svipYear", seats.path("svipYear").asInt() - 1);
        Calendar end = Calendar.getInstance();
        try {
            Date old = new SimpleDateFormat("yyyy-MM-dd").parse(m.path("endTime").asText());
            if (old.after(end.getTime())) end.setTime(old);
        } catch (Exception ignored) {
            // no end date yet: a year from today
        }
        end.add(Calendar.YEAR, 1);
        m.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        m.put("isClose", 0);
        return null;
    }

    // ---- balance, cash-out ----

    /** {payPassword (MD5), smsCode, userPhone}: the SMS code sent to the user's own phone sets the password. */
    private Object setPayPassword(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        String phone = c.text("userPhone");
        require(user.path("phone").asText().equals(phone), "1006", "手机号与账号不符");
        String sent = server.smsCodeSentTo(phone);
        require(sent != null && sent.equals(c.text("smsCode")), "1004", "验证码错误");
        require(c.text("payPassword").length() == 32, "1005", "密码不能为空");
        ObjectNode acc = account(user.path("id").asText());
        acc.remove("payPassword");
        acc.put("payPasswordMd5", c.text("payPassword").toUpperCase());
        return null;
    }

    private Object cashApply(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        double amount;
        try {
            amount = Double.parseDouble(c.text("applyMoney"));
        } catch (NumberFormatException e) {
            throw new ShopServer.Failure("1901", "请输入提现金额");
        }
        require(amount > 0, "1901", "请输入提现金额");
        require(amount <= account(user).path("balance").asDouble(), "1902", "提现金额不能大于余额");
        require(!c.text("accountName").trim().isEmpty(), "1903", "请输入开户名");
        require(!c.text("bankDeposit").trim().isEmpty(), "1904", "请输入开户行");
        require(uploaded(c.text("proofImg")), "1905", "请上传凭证");
        book(user, -amount, 3, "提现申请");
        ObjectNode apply = NODES.objectNode();
        apply.put("id", Integer.parseInt(newId()));
        apply.put("applyMoney", money(amount));
        apply.put("status", 0);
        apply.put("approvalDesc", "");
        apply.put("approvalImg", "");
        apply.put("createTime", now());
        apply.setAll(pick(c.body, "accountName", "bankDeposit", "bankAdress", "province", "city", "area"));
        list("cashApplies", user).insert(0, apply);
        return null;
    }

    /** UserCashListBean: one page of the applications and the sum of those not rejected (status 2: not paid, with the reason). */
    private Object cashApplies(ShopServer.Call c) throws ShopServer.Failure {
        ArrayNode all = list("cashApplies", uid(c));
        ObjectNode page = ShopScreensHandlers.page(c, all);
        double sum = 0;
        for (JsonNode a : all) if (a.path("status").asInt() != 2) sum += a.path("applyMoney").asDouble();
        page.put("applyMoneySum", money(sum));
        return page;
    }

    // ---- customisation ----

    private Object customGoods(ShopServer.Call c) throws ShopServer.Failure {
        uid(c);
        JsonNode g = mine.with("customGoods").get(c.text("param"));
        require(g != null, "2001", "该商品不支持定制");
        return g;
    }

    /** addCustomRecord: at least the goods' minimum number, a receiver, a phone and an address. */
    private Object addCustom(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        JsonNode g = mine.with("customGoods").get(c.text("modelId"));
        require(g != null, "2001", "该商品不支持定制");
        int num;
        try {
            num = Integer.parseInt(c.text("customNum").trim());
        } catch (NumberFormatException e) {
            throw new ShopServer.Failure("2002", "请输入定制数量");
        }
        require(num >= g.path("customNum").asInt(1), "2003", "定制数量不能少于" + g.path("customNum").asInt(1));
        require(!c.text("acceptName").trim().isEmpty(), "1802", "请输入收货人");
        require(c.text("mobile").matches("1\\d{10}"), "1803", "手机号格式不正确");
        require(!c.text("address").trim().isEmpty(), "1805", "请输入详细地址");
        ObjectNode r = NODES.objectNode();
        r.put("id", Integer.parseInt(newId()));
        r.put("uid", user);
        r.put("modelId", c.text("modelId"));
        r.put("modelName", g.path("modelName").asText());
        r.put("customNum", num);
        r.put("customPrice", money(g.path("customPrice").asDouble() * num));
        r.put("status", 0);
        r.put("createTime", now());
        r.setAll(pick(c.body, "acceptName", "mobile", "address", "acceptDesc", "provinceName", "cityName"));
        list("customRecords", user).insert(0, r);
        return null;
    }

    private Object customRecords(ShopServer.Call c) throws ShopServer.Failure {
        ArrayNode all = list("customRecords", uid(c));
        String status = c.text("param");
        ArrayNode found = NODES.arrayNode();
        for (JsonNode r : all) if (status.isEmpty() || r.path("status").asText().equals(status)) found.add(r);
        return ShopScreensHandlers.page(c, found);
    }
}
