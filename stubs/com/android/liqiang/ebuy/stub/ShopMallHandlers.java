// Stand-in for the shop API's points-mall endpoints (service.mall.example /api/v1/jfmall, jfuser,
// jfturntable, jfGoods and /jf/v1/mallGift, mallGoods, mallCoupons; checkout.mall.example
// /pay/v1/jfUserPay), added to ShopServer. State: the malls, skins, gift categories and the goods
// that can be picked, the gifts in each mall, points members with their point log, lucky wheels
// with prizes and win records, shop orders with logistics, coupons with their takers, and the
// reserve-fund log of shop-mall.json. The caller's mall is the one whose userId is the token's user.
// Opening a mall and topping up its reserve fund cost money: a balance payment (payType 5) checks
// the pay password (ShopScreensHandlers.payFromBalance); WeChat Pay / Alipay only get prepay data
// and nothing is opened or added.
package com.android.liqiang.ebuy.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.function.Predicate;

public class ShopMallHandlers {
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final String SERVICE = "/api/v1/";

    private final ShopServer server;
    final ObjectNode mall;
    private int nextId = 20000;

    private ShopMallHandlers(ShopServer server) {
        this.server = server;
        try (InputStream in = ShopMallHandlers.class.getResourceAsStream("shop-mall.json")) {
            mall = (ObjectNode) new ObjectMapper().readTree(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shop-mall.json cannot be read", e);
        }
    }

    /** Adds the points-mall endpoints to the server. */
    public static ShopMallHandlers install(ShopServer s) {
        ShopMallHandlers h = new ShopMallHandlers(s);
        // the mall, its settings and skin
        s.on(SERVICE + "jfmall/selectMallInfo", h::mallInfo);
        s.on(SERVICE + "jfmall/selectJfMallIndex", h::mallInfo);
        s.on(SERVICE + "jfmall/selectJfMall", h::mallInfo);
        s.on(SERVICE + "jfmall/selectJfMallBasics", h::mallInfo);
        s.on(SERVICE + "jfmall/updateJfMallBasics", h::updateBasics);
        s.on(SERVICE + "jfmall/updateJfMallImg", c -> h.setText(c, "imgUrl"));
        s.on(SERVICE + "jfmall/updateJfMallBusyImg", c -> h.setText(c, "busyImgUrl"));
        s.on(SERVICE + "jfGoods/updateLogistics", h::updateFreight);
        s.on(SERVICE + "jfmall/selectJfMallSkinList", h::skins);
        s.on(SERVICE + "jfmall/updateJfMallSkinImg", h::setSkin);
        s.on(SERVICE + "jfmall/setMallSkin", h::setSkin);
        s.on("/pay/v1/jfUserPay/openmall", h::openMall);
        // reserve fund
        s.on(SERVICE + "jfmall/selectReserveMultiple", c -> h.mall.path("reserveMultiple").asInt());
        s.on("/pay/v1/jfUserPay/chargeReserve", h::chargeReserve);
        s.on(SERVICE + "jfmall/refundReserve", h::refundReserve);
        s.on(SERVICE + "jfmall/selectJfReserveList", c -> page(c, h.ofMall(c, "reserveLogs", o -> c.body.path("param").asInt() == 0 || o.path("type").asInt() == c.body.path("param").asInt()), true));
        s.on(SERVICE + "jfmall/selectReserveLogList", c -> page(c, h.ofMall(c, "reserveLogs", o -> true), true));
        s.on(SERVICE + "jfmall/selectJfReserveLogInfo", c -> h.one(h.ofMall(c, "reserveLogs", o -> o.path("logId").asText().equals(c.text("param"))), "记录不存在"));
        // gifts
        s.on("/jf/v1/mallGift/category", c -> filter(h.mall.withArray("giftCategories"), o -> o.path("supplierId").asInt() == c.body.path("supplierId").asInt(1)));
        s.on("/jf/v1/mallGift/list", h::giftList);
        s.on("/jf/v1/mallGift/delete", h::giftDelete);
        s.on("/jf/v1/mallGift/joinOrUpdate", h::giftJoinOrUpdate);
        s.on("/jf/v1/mallCategory/selectEqgAll", c -> h.menus(1));
        s.on("/jf/v1/mallCategory/selectJxAll", c -> h.menus(2));
        s.on("/jf/v1/mallGoods/eqgList", c -> h.pickable(c, 1));
        s.on("/jf/v1/mallGoods/jxList", c -> h.pickable(c, 2));
        s.on("/jf/v1/mallGoods/eqgInfo", h::pickableInfo);
        s.on("/jf/v1/mallGoods/jxInfo", h::pickableInfo);
        // members and points
        s.on(SERVICE + "jfuser/selectJfUserIndex", h::memberIndex);
        s.on(SERVICE + "jfuser/selectJfUserTotalInfo", h::memberTotals);
        s.on(SERVICE + "jfuser/addJfUser", h::addMember);
        s.on(SERVICE + "jfuser/selectJfUserList", h::memberList);
        s.on(SERVICE + "jfuser/updateJfUserInfo", h::updateMember);
        s.on(SERVICE + "jfuser/addJfUserPoint", h::addPoint);
        s.on(SERVICE + "jfuser/chargeJfPoint", h::addPoint);
        s.on(SERVICE + "jfuser/selectJfUserLogList", c -> page(c, filter(h.mall.withArray("pointLogs"), o -> o.path("targetId").asText().equals(c.text("param"))), true));
        s.on(SERVICE + "jfuser/selectJfPointList", h::pointList);
        // shop orders
        s.on(SERVICE + "jfmall/orderPage", h::orderPage);
        s.on(SERVICE + "jfmall/orderInfo", h::orderInfo);
        s.on(SERVICE + "jfmall/deliveryInfo", h::delivery);
        // coupons
        s.on("/jf/v1/mallCoupons/list", h::couponList);
        s.on("/jf/v1/mallCoupons/saveOrUpdate", h::saveCoupon);
        s.on("/jf/v1/mallCoupons/info", h::couponInfo);
        s.on("/jf/v1/mallCoupons/invalid", h::invalidateCoupon);
        // lucky wheels
        s.on(SERVICE + "jfturntable/selectJfturntalbeList", c -> h.ofMall(c, "turntables", o -> true));
        s.on(SERVICE + "jfturntable/selectJfturntalbeInfo", c -> h.wheel(c, c.body.path("id").asText(c.text("param"))));
        s.on(SERVICE + "jfturntable/addJfturntalbe", c -> h.saveWheel(c, null));
        s.on(SERVICE + "jfturntable/modifyJfturntalbe", c -> h.saveWheel(c, h.wheel(c, c.text("id"))));
        s.on(SERVICE + "jfturntable/enableJfturntalbe", c -> h.wheelStatus(c, 1));
        s.on(SERVICE + "jfturntable/closeJfturntalbe", c -> h.wheelStatus(c, 0));
        s.on(SERVICE + "jfturntable/delJfturntalbe", h::deleteWheel);
        s.on(SERVICE + "jfturntable/selectJfPrizeLogList", h::winRecords);
        s.on(SERVICE + "jfturntable/awardJfturntalbePrize", h::award);
        return h;
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static ArrayNode filter(ArrayNode all, Predicate<JsonNode> keep) {
        ArrayNode out = NODES.arrayNode();
        for (JsonNode n : all) if (keep.test(n)) out.add(n);
        return out;
    }

    /** One page of a list, as the app's list endpoints answer it (the items only). */
    static ArrayNode page(ShopServer.Call c, ArrayNode all, boolean newestFirst) {
        return (ArrayNode) pageObject(c, all, newestFirst).get("list");
    }

    /** One page of a list: body {pageEntity {pageNum, pageSize}} (or page/rows); newest first when asked. */
    static ObjectNode pageObject(ShopServer.Call c, ArrayNode all, boolean newestFirst) {
        JsonNode pe = c.body.path("pageEntity");
        int pageNum = Math.max(1, pe.path("pageNum").asInt(c.body.path("page").asInt(1)));
        int pageSize = Math.max(1, pe.path("pageSize").asInt(c.body.path("rows").asInt(10)));
        ArrayNode list = NODES.arrayNode();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            list.add(all.get(newestFirst ? all.size() - 1 - i : i));
        }
        ObjectNode page = NODES.objectNode();
        page.set("list", list);
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("pages", (all.size() + pageSize - 1) / pageSize);
        page.put("total", all.size());
        return page;
    }

    private JsonNode one(ArrayNode found, String missing) throws ShopServer.Failure {
        if (found.size() == 0) throw new ShopServer.Failure("1701", missing);
        return found.get(0);
    }

    /** The caller's mall; code 1700 when the caller has none (not opened yet). */
    ObjectNode myMall(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        for (JsonNode m : mall.withArray("malls")) {
            if (m.path("userId").asText().equals(user.path("id").asText())) return (ObjectNode) m;
        }
        throw new ShopServer.Failure("1700", "您还没有开通积分商城");
    }

    private ArrayNode ofMall(ShopServer.Call c, String list, Predicate<JsonNode> keep) throws ShopServer.Failure {
        long id = myMall(c).path("id").asLong();
        return filter(mall.withArray(list), o -> o.path("mallId").asLong() == id && keep.test(o));
    }

    /** The reserve-fund log's types as the app filters them (param): 1 top-up, 2 give back, 3 exchange, 4 opening. */
    private static final String[] RESERVE_TYPES = {"", "充值", "退还", "兑换", "开店"};

    private void log(ObjectNode m, int type, boolean add, double amount, String remarks) {
        double before = m.path("remainReserve").asDouble();
        double after = money(before + (add ? amount : -amount));
        m.put("remainReserve", after);
        ObjectNode log = mall.withArray("reserveLogs").addObject();
        log.put("logId", nextId++);
        log.put("mallId", m.path("id").asLong());
        log.put("type", type);
        log.put("jfType", RESERVE_TYPES[type]);
        log.put("operateType", RESERVE_TYPES[type]);
        log.put("isAdd", add ? 1 : 0);
        log.put("operateMoney", money(amount));
        log.put("originalMoney", before);
        log.put("resultMoney", after);
        log.put("remarks", remarks);
        log.put("targetId", "");
        log.put("createTime", now());
    }

    // ---- the mall ----

    /** The mall with its figures: members and orders in all and of today. */
    private Object mallInfo(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        ObjectNode bean = m.deepCopy();
        String today = now().substring(0, 10);
        ArrayNode members = ofMall(c, "members", o -> true);
        ArrayNode orders = ofMall(c, "orders", o -> true);
        bean.put("jfUserNum", members.size());
        bean.put("jfUserDay", filter(members, o -> o.path("createTime").asText().startsWith(today)).size());
        bean.put("jfOrderNum", orders.size());
        bean.put("jfOrderDay", filter(orders, o -> o.path("createTime").asText().startsWith(today)).size());
        bean.put("jfMallId", m.path("id").asLong());
        return bean;
    }

    private Object updateBasics(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        if (c.text("mallName").trim().isEmpty()) throw new ShopServer.Failure("1702", "小店名称不能为空");
        if (c.text("mallNameShort").length() > 6) throw new ShopServer.Failure("1703", "小店简称最多6个字");
        m.put("mallName", c.text("mallName").trim());
        m.put("mallNameShort", c.text("mallNameShort").trim());
        if (c.body.hasNonNull("isFreight")) m.put("isFreight", c.body.path("isFreight").asInt());
        if (!c.text("imgUrl").isEmpty()) m.put("imgUrl", c.text("imgUrl"));
        return null;
    }

    private Object setText(ShopServer.Call c, String field) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        if (c.text("param").isEmpty()) throw new ShopServer.Failure("1704", "图片不能为空");
        m.put(field, c.text("param"));
        return null;
    }

    private Object updateFreight(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        int freight = c.body.path("isFreight").asInt(c.body.path("param").asInt());
        if (freight != 0 && freight != 1) throw new ShopServer.Failure("1705", "运费设置不正确");
        m.put("isFreight", freight);
        return null;
    }

    private Object skins(ShopServer.Call c) throws ShopServer.Failure {
        String current = myMall(c).path("skin").asText("default");
        ArrayNode out = NODES.arrayNode();
        for (JsonNode s : mall.withArray("skins")) {
            ObjectNode skin = s.deepCopy();
            skin.put("isUse", s.path("skin").asText().equals(current) ? 1 : 0);
            skin.put("h5Url", server.url() + "/mall/" + myMall(c).path("id").asLong() + "?skin=" + s.path("skin").asText());
            out.add(skin);
        }
        return out;
    }

    private Object setSkin(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        String wanted = c.text("param").isEmpty() ? c.text("skin") : c.text("param");
        for (JsonNode s : mall.withArray("skins")) {
            if (s.path("skin").asText().equals(wanted) || s.path("id").asText().equals(wanted)) {
                m.put("skin", s.path("skin").asText());
                return s.path("skin").asText();
            }
        }
        throw new ShopServer.Failure("1706", "皮肤不存在");
    }

    /** Opening a mall costs openPrice: payType 5 pays from the balance and opens at once. */
    private Object openMall(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        if (user.path("jfMallId").asLong() != 0) throw new ShopServer.Failure("1707", "积分商城已开通");
        double price = mall.path("openPrice").asDouble();
        int payType = c.body.path("payType").asInt();
        if (payType == 5) {
            server.screens.payFromBalance(user.path("id").asText(), c.text("password"), price);
            return openFor(user);
        }
        return prepay(payType, "open-" + user.path("id").asText(), price);
    }

    private Object openFor(ObjectNode user) {
        ObjectNode m = mall.withArray("malls").addObject();
        long id = nextId++;
        m.put("id", id);
        m.put("userId", user.path("id").asText());
        m.put("mallName", user.path("nickname").asText() + "的积分小店");
        m.put("mallNameShort", "");
        m.put("mallSign", "");
        m.put("skin", "default");
        m.put("status", 0);
        m.put("isFreight", 0);
        m.put("copylink", "http://127.0.0.1/mall/" + id);
        m.put("imgUrl", "");
        m.put("busyImgUrl", "");
        m.put("totalReserve", 0.0);
        m.put("remainReserve", 0.0);
        m.put("createTime", now());
        user.put("jfMallId", id);
        return "开通成功";
    }

    private Object prepay(int payType, String payNo, double amount) throws ShopServer.Failure {
        if (payType != 1 && payType != 2) throw new ShopServer.Failure("1406", "不支持的支付方式");
        mall.with("pending").put(payNo, amount);
        // The Alipay string holds only out_trade_no and total_amount as plain pairs. A real Alipay
        // app-pay order string carries these inside biz_content, together with the app id, method
        // and a signature.
        if (payType == 2) return "out_trade_no=" + payNo + "&total_amount=" + money(amount);
        ObjectNode wx = NODES.objectNode();
        wx.put("appid", "WX_APP_ID_PLACEHOLDER");
        wx.put("partnerid", "0000000000");
        wx.put("prepayid", "wx" + payNo);
        wx.put("package1", "Sign=WXPay");
        wx.put("noncestr", payNo);
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // No signature is computed over the WeChat fields, unlike WeChat Pay, whose app payment
        // request is signed over the other fields.
        wx.put("sign", "");
        return wx;
    }

    // ---- reserve fund ----

    private void topUp(ObjectNode m, double amount) {
        m.put("totalReserve", money(m.path("totalReserve").asDouble() + amount));
        log(m, 1, true, amount, "储备金充值");
    }

    /** Top-up: body {mallId, money, payType, password}; money is a positive multiple of reserveMultiple. */
    private Object chargeReserve(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        if (c.body.path("mallId").asLong() != m.path("id").asLong()) throw new ShopServer.Failure("1708", "小店不存在");
        if (m.path("status").asInt() == 1) throw new ShopServer.Failure("1709", "储备金退还中，暂不能充值");
        double amount;
        try {
            amount = Double.parseDouble(c.text("money"));
        } catch (NumberFormatException e) {
            throw new ShopServer.Failure("1710", "充值金额不正确");
        }
        int multiple = mall.path("reserveMultiple").asInt();
        if (amount <= 0 || amount % multiple != 0) throw new ShopServer.Failure("1710", "充值金额须为" + multiple + "的整数倍");
        int payType = c.body.path("payType").asInt();
        if (payType == 5) {
            server.screens.payFromBalance(m.path("userId").asText(), c.text("password"), amount);
            topUp(m, amount);
            return "充值成功";
        }
        return prepay(payType, "charge-" + m.path("id").asLong() + "-" + (nextId++), amount);
    }

    /** Give back: the remaining fund goes back to the owner's balance and the mall is marked refunding. */
    private Object refundReserve(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        if (m.path("status").asInt() == 1) throw new ShopServer.Failure("1711", "已申请退还，请勿重复提交");
        double remain = m.path("remainReserve").asDouble();
        if (remain <= 0) throw new ShopServer.Failure("1712", "没有可退还的储备金");
        m.put("status", 1);
        log(m, 2, false, remain, "储备金退还");
        return null;
    }

    // ---- gifts ----

    private Object giftList(ShopServer.Call c) throws ShopServer.Failure {
        int supplier = c.body.path("supplierId").asInt(0);
        int category = c.body.path("twoCategoryId").asInt(c.body.path("categoryId").asInt(0));
        ArrayNode out = NODES.arrayNode();
        for (JsonNode g : page(c, ofMall(c, "gifts", o -> (supplier == 0 || o.path("supplierId").asInt() == supplier)
                && (category == 0 || o.path("categoryId").asInt() == category)), false)) {
            out.add(giftVo(g));
        }
        return out;
    }

    /** A gift as the gift list and the goods detail read it: points and price of its one sku, its second-level category. */
    private static ObjectNode giftVo(JsonNode g) {
        ObjectNode gift = g.deepCopy();
        gift.put("jfSkuPoint", g.path("point").asDouble());
        gift.put("jfSkuPrice", g.path("price").asDouble());
        gift.put("twoCategoryId", g.path("categoryId").asInt());
        ObjectNode sku = gift.putArray("skuList").addObject();
        sku.put("goodsId", g.path("goodsId").asText());
        sku.put("specArray", "");
        sku.put("jfSkuPoint", g.path("point").asDouble());
        sku.put("jfSkuPrice", g.path("price").asDouble());
        sku.put("platinumPrice", g.path("price").asDouble());
        return gift;
    }

    private Object giftDelete(ShopServer.Call c) throws ShopServer.Failure {
        long id = myMall(c).path("id").asLong();
        String spu = c.body.path("skuNo").asText(c.text("jfSpuNo"));
        for (Iterator<JsonNode> it = mall.withArray("gifts").elements(); it.hasNext(); ) {
            JsonNode g = it.next();
            if (g.path("mallId").asLong() == id && g.path("jfSpuNo").asText().equals(spu)) {
                it.remove();
                return null;
            }
        }
        throw new ShopServer.Failure("1713", "礼品不存在");
    }

    /** Puts a pickable good into the mall, or updates its price (points), stock, recommend flag. */
    private Object giftJoinOrUpdate(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        // the edit dialog sends its one sku: {skuList: [{goodsId, jfSkuPoint or jfSkuPrice}]}
        JsonNode sku = c.body.path("skuList").path(0);
        long goodsId = c.body.path("id").asLong(c.body.path("goodsId").asLong(sku.path("goodsId").asLong()));
        JsonNode good = null;
        for (JsonNode p : mall.withArray("pickable")) if (p.path("id").asLong() == goodsId) good = p;
        if (good == null) throw new ShopServer.Failure("1714", "商品不存在");
        String spu = "G" + m.path("id").asLong() + "-" + goodsId;
        ObjectNode gift = null;
        for (JsonNode g : mall.withArray("gifts")) if (g.path("jfSpuNo").asText().equals(spu)) gift = (ObjectNode) g;
        int stock = c.body.path("storeNum").asInt(c.body.path("stock").asInt(gift == null ? 1 : gift.path("storeNum").asInt()));
        if (stock < 0) throw new ShopServer.Failure("1715", "库存不能小于0");
        if (stock > good.path("stock").asInt()) throw new ShopServer.Failure("1716", "库存不能大于商品库存" + good.path("stock").asInt());
        if (gift == null) {
            gift = mall.withArray("gifts").addObject();
            gift.put("mallId", m.path("id").asLong());
            gift.put("jfSpuNo", spu);
            gift.put("goodsId", goodsId);
            gift.put("supplierId", good.path("supplierId").asInt());
            gift.put("categoryId", good.path("categoryId").asInt());
            gift.put("goodsName", good.path("goodsName").asText());
            gift.put("price", good.path("price").asDouble());
            gift.put("saleNum", 0);
            gift.put("isAdd", 1);
        }
        gift.put("storeNum", stock);
        int point = c.body.path("point").asInt(sku.path("jfSkuPoint").asInt((int) Math.round(good.path("price").asDouble() * 100)));
        if (point <= 0) throw new ShopServer.Failure("1734", "兑换积分须大于0");
        gift.put("point", point);
        if (c.body.hasNonNull("isAdd")) gift.put("isAdd", c.body.path("isAdd").asInt());
        gift.put("isRecommend", c.body.path("isRecommend").asInt(gift.path("isRecommend").asInt(0)));
        gift.put("sortNum", c.body.path("sortNum").asInt(gift.path("sortNum").asInt(99)));
        return null;
    }

    /** The supplier's gift categories as the picking menu reads them (id, children). */
    private Object menus(int supplier) {
        ArrayNode out = NODES.arrayNode();
        for (JsonNode top : filter(mall.withArray("giftCategories"), o -> o.path("supplierId").asInt() == supplier)) {
            ObjectNode menu = out.addObject();
            menu.put("id", top.path("categoryId").asInt());
            menu.put("pid", 0);
            menu.put("categoryName", top.path("categoryName").asText());
            ArrayNode children = menu.putArray("children");
            for (JsonNode child : top.path("childList")) {
                children.addObject().put("id", child.path("categoryId").asInt()).put("pid", top.path("categoryId").asInt())
                        .put("categoryName", child.path("categoryName").asText());
            }
        }
        return out;
    }

    /** Goods that can be picked (supplier 1: eqg, 2: jx), by second-level category and name; isSelect 1 when in the caller's mall. */
    private Object pickable(ShopServer.Call c, int supplier) throws ShopServer.Failure {
        int category = c.body.path("twoCategoryId").asInt(c.body.path("categoryId").asInt(0));
        String keyword = c.text("vagueName").isEmpty() ? c.text("keyword") : c.text("vagueName");
        ArrayNode gifts = ofMall(c, "gifts", o -> true);
        ObjectNode page = pageObject(c, filter(mall.withArray("pickable"), o -> o.path("supplierId").asInt() == supplier
                && (category == 0 || o.path("categoryId").asInt() == category)
                && o.path("goodsName").asText().contains(keyword)), false);
        ArrayNode found = page.withArray("list");
        ArrayNode list = page.putArray("list");
        for (JsonNode g : found) {
            ObjectNode good = list.addObject().setAll((ObjectNode) g);
            good.put("goodsId", g.path("id").asText());
            good.put("platinumPrice", g.path("price").asDouble());
            good.put("storeNums", g.path("stock").asInt());
            good.put("isSelect", filter(gifts, o -> o.path("goodsId").asText().equals(g.path("id").asText())).size() > 0 ? 1 : 0);
        }
        return page;
    }

    /** A pickable good as the goods detail reads it (the app sends goodsId): stock, its one sku, and giftInfoVo once in the caller's mall. */
    private Object pickableInfo(ShopServer.Call c) throws ShopServer.Failure {
        String id = c.body.path("goodsId").asText(c.body.path("id").asText(c.text("param")));
        JsonNode good = one(filter(mall.withArray("pickable"), o -> o.path("id").asText().equals(id)), "商品不存在");
        ObjectNode bean = good.deepCopy();
        bean.put("storeNums", good.path("stock").asInt());
        bean.put("platinumPrice", good.path("price").asText());
        bean.put("goodsContent", "");
        ObjectNode sku = bean.putArray("goods").addObject();
        sku.put("id", id);
        sku.put("attrValue", "");
        sku.putArray("attrValues");
        sku.put("platinumPrice", good.path("price").asText());
        sku.put("storeNums", good.path("stock").asInt());
        sku.put("imgurl", good.path("imgUrl").asText());
        for (JsonNode g : ofMall(c, "gifts", o -> o.path("goodsId").asText().equals(id))) {
            bean.set("giftInfoVo", giftVo(g));
            sku.put("jfSkuPoint", g.path("point").asInt());
        }
        return bean;
    }

    // ---- members and points ----

    private Object memberIndex(ShopServer.Call c) throws ShopServer.Failure {
        String today = now().substring(0, 10);
        ArrayNode members = ofMall(c, "members", o -> true);
        long points = 0, pointsToday = 0, consumed = 0;
        for (JsonNode l : mall.withArray("pointLogs")) {
            boolean mine = false;
            for (JsonNode m : members) if (m.path("id").asText().equals(l.path("targetId").asText())) mine = true;
            if (!mine) continue;
            long p = l.path("operatePoint").asLong();
            if (l.path("isAdd").asInt() == 1) {
                points += p;
                if (l.path("createTime").asText().startsWith(today)) pointsToday += p;
            } else {
                consumed += p;
            }
        }
        ObjectNode bean = NODES.objectNode();
        bean.put("jfUserNum", members.size());
        bean.put("jfUserDay", filter(members, o -> o.path("createTime").asText().startsWith(today)).size());
        bean.put("jfUserPointNum", points);
        bean.put("jfUserPointDay", pointsToday);
        bean.put("jfUserConsumeNum", consumed);
        return bean;
    }

    /** The member totals as the older member screen reads them (a UserBean: userCount, dailyUserCount). */
    private Object memberTotals(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode index = (ObjectNode) memberIndex(c);
        ObjectNode bean = NODES.objectNode();
        bean.put("userCount", index.path("jfUserNum").asInt());
        bean.put("dailyUserCount", index.path("jfUserDay").asInt());
        return bean;
    }

    private Object addMember(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        String phone = c.body.path("userPhone").asText(c.text("username"));
        if (!phone.matches("1\\d{10}")) throw new ShopServer.Failure("1003", "手机号格式不正确");
        if (ofMall(c, "members", o -> o.path("userPhone").asText().equals(phone)).size() > 0) throw new ShopServer.Failure("1717", "该会员已存在");
        ObjectNode member = mall.withArray("members").addObject();
        member.put("id", "m" + (nextId++));
        member.put("mallId", m.path("id").asLong());
        member.put("username", phone);
        member.put("userPhone", phone);
        member.put("nickname", c.text("nickname"));
        member.put("sex", c.body.path("sex").asInt(0));
        member.put("industryId", c.body.path("industryId").asInt(0));
        member.put("industryName", c.text("industryName"));
        member.put("jfUserRemarks", c.text("jfUserRemarks"));
        long point = c.body.path("point").asLong();
        if (point < 0) throw new ShopServer.Failure("1719", "积分不能小于0");
        member.put("remainPoint", point);
        member.put("createTime", now());
        if (point > 0) pointLog(member, true, point, point, "开卡充值");
        return null;
    }

    private Object memberList(ShopServer.Call c) throws ShopServer.Failure {
        String name = c.text("username");
        return page(c, ofMall(c, "members", o -> o.path("userPhone").asText().contains(name) || o.path("nickname").asText().contains(name)), true);
    }

    private ObjectNode member(ShopServer.Call c, String id) throws ShopServer.Failure {
        return (ObjectNode) one(ofMall(c, "members", o -> o.path("id").asText().equals(id) || o.path("userPhone").asText().equals(id)), "会员不存在");
    }

    private Object updateMember(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode member = member(c, c.text("id"));
        int sex = c.body.path("sex").asInt(member.path("sex").asInt());
        if (sex < 0 || sex > 2) throw new ShopServer.Failure("1718", "性别不正确");
        member.put("sex", sex);
        member.put("industryId", c.body.path("industryId").asInt(member.path("industryId").asInt()));
        if (c.body.has("jfUserRemarks")) member.put("jfUserRemarks", c.text("jfUserRemarks"));
        return null;
    }

    /** Points ± for a member: body {id or username, isAdd 1/0, point}; the balance can't go below 0. */
    private Object addPoint(ShopServer.Call c) throws ShopServer.Failure {
        String id = c.text("id").isEmpty() ? c.text("username") : c.text("id");
        ObjectNode member = member(c, id);
        long point = c.body.path("point").asLong();
        if (point <= 0) throw new ShopServer.Failure("1719", "积分须大于0");
        boolean add = c.body.path("isAdd").asInt(1) == 1;
        long remain = member.path("remainPoint").asLong() + (add ? point : -point);
        if (remain < 0) throw new ShopServer.Failure("1720", "积分不足");
        member.put("remainPoint", remain);
        pointLog(member, add, point, remain, add ? "商家赠送" : "商家扣减");
        return null;
    }

    private void pointLog(ObjectNode member, boolean add, long point, long remain, String remarks) {
        ObjectNode log = mall.withArray("pointLogs").addObject();
        log.put("id", nextId++);
        log.put("targetId", member.path("id").asText());
        log.put("isAdd", add ? 1 : 0);
        log.put("operatePoint", point);
        log.put("remainPoint", remain);
        log.put("remarks", remarks);
        log.put("createTime", now());
    }

    /** The point log of one member (param = member id), or of all the mall's members when param is empty. */
    private Object pointList(ShopServer.Call c) throws ShopServer.Failure {
        String id = c.text("param");
        ArrayNode members = ofMall(c, "members", o -> true);
        return page(c, filter(mall.withArray("pointLogs"), o -> {
            for (JsonNode m : members) {
                if (m.path("id").asText().equals(o.path("targetId").asText())) return id.isEmpty() || id.equals(m.path("id").asText());
            }
            return false;
        }), true);
    }

    // ---- orders ----

    private Object orderPage(ShopServer.Call c) throws ShopServer.Failure {
        JsonNode status = c.body.get("status");
        boolean all = status == null || status.isNull() || status.asInt() == 0;
        return page(c, ofMall(c, "orders", o -> all || o.path("orderStatus").asInt() == status.asInt()), true);
    }

    /** An order with the carrier's steps so far (kuaiDiResp), latest first. */
    private Object orderInfo(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode order = ((ObjectNode) one(ofMall(c, "orders", o -> o.path("id").asText().equals(c.text("param"))), "订单不存在")).deepCopy();
        ArrayNode steps = NODES.arrayNode();
        ArrayNode all = mall.with("deliveries").withArray(order.path("deliveryId").asText());
        for (int i = all.size() - 1; i >= 0; i--) steps.add(all.get(i));
        order.putObject("kuaiDiResp").set("list", steps);
        return order;
    }

    private Object delivery(ShopServer.Call c) throws ShopServer.Failure {
        String key = c.text("param");
        JsonNode order = one(ofMall(c, "orders", o -> o.path("id").asText().equals(key) || o.path("deliveryId").asText().equals(key)), "订单不存在");
        if (order.path("deliveryId").asText().isEmpty()) throw new ShopServer.Failure("1721", "订单尚未发货");
        ArrayNode steps = mall.with("deliveries").withArray(order.path("deliveryId").asText());
        ObjectNode bean = NODES.objectNode();
        bean.put("deliveryId", order.path("deliveryId").asText());
        bean.put("deliveryName", order.path("deliveryName").asText());
        bean.put("orderNo", order.path("orderNo").asText());
        bean.put("state", steps.size() == 0 ? "" : steps.get(steps.size() - 1).path("type").asText());
        bean.set("list", steps);
        return bean;
    }

    // ---- coupons ----

    private Object couponList(ShopServer.Call c) throws ShopServer.Failure {
        return page(c, ofMall(c, "coupons", o -> o.path("isDel").asInt() == 0), true);
    }

    /**
     * Saves a coupon (new without couponsId; status 1 publishes, 0 keeps a draft). The name and
     * count are required, the discount is below the threshold, and the period ends after it starts.
     */
    private Object saveCoupon(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        if (c.body.path("mallId").asLong() != m.path("id").asLong()) throw new ShopServer.Failure("1708", "小店不存在");
        String name = c.text("couponsName").trim();
        if (name.isEmpty()) throw new ShopServer.Failure("1722", "优惠券名称不能为空");
        int num = c.body.path("couponsNum").asInt();
        if (num <= 0) throw new ShopServer.Failure("1723", "发放数量须大于0");
        double reach = c.body.path("reachCash").asDouble(), reduce = c.body.path("reduceCash").asDouble();
        if (reduce <= 0 || reduce >= reach) throw new ShopServer.Failure("1724", "减免金额须大于0且小于使用门槛");
        if (c.text("endTime").compareTo(c.text("startTime")) <= 0) throw new ShopServer.Failure("1725", "结束时间须晚于开始时间");
        ObjectNode coupon;
        JsonNode id = c.body.get("couponsId");
        if (id == null || id.isNull()) {
            coupon = mall.withArray("coupons").addObject();
            coupon.put("id", nextId++);
            coupon.put("mallId", m.path("id").asLong());
            coupon.put("couponsType", 1);
            coupon.put("couponsScope", 0);
            coupon.put("platform", 0);
            coupon.put("isDel", 0);
            coupon.put("createTime", now());
        } else {
            coupon = (ObjectNode) one(ofMall(c, "coupons", o -> o.path("id").asInt() == id.asInt()), "优惠券不存在");
            if (coupon.path("couponsStatus").asInt() != 0) throw new ShopServer.Failure("1726", "已发布的优惠券不能修改");
        }
        coupon.put("couponsName", name);
        coupon.put("couponsNum", num);
        coupon.put("remainNum", num);
        coupon.put("couponsStatus", c.body.path("couponsStatus").asInt());
        coupon.put("reachCash", reach);
        coupon.put("reduceCash", reduce);
        coupon.put("startTime", c.text("startTime"));
        coupon.put("endTime", c.text("endTime"));
        coupon.put("updateTime", now());
        return coupon.path("id").asText();
    }

    /** A coupon with a page of its takers. */
    private Object couponInfo(ShopServer.Call c) throws ShopServer.Failure {
        int id = c.body.path("couponsId").asInt();
        ObjectNode bean = one(ofMall(c, "coupons", o -> o.path("id").asInt() == id), "优惠券不存在").deepCopy();
        bean.set("getList", pageObject(c, filter(mall.withArray("userCoupons"), o -> o.path("couponsId").asInt() == id), true));
        return bean;
    }

    /** Voids a published coupon (status 2); a voided one can't be voided again. */
    private Object invalidateCoupon(ShopServer.Call c) throws ShopServer.Failure {
        int id = c.body.path("couponsId").asInt();
        ObjectNode coupon = (ObjectNode) one(ofMall(c, "coupons", o -> o.path("id").asInt() == id), "优惠券不存在");
        if (coupon.path("couponsStatus").asInt() == 2) throw new ShopServer.Failure("1727", "优惠券已失效");
        coupon.put("couponsStatus", 2);
        coupon.put("updateTime", now());
        return null;
    }

    // ---- lucky wheels ----

    private ObjectNode wheel(ShopServer.Call c, String id) throws ShopServer.Failure {
        return (ObjectNode) one(ofMall(c, "turntables", o -> o.path("id").asText().equals(id)), "大转盘不存在");
    }

    /** Adds or edits a wheel: a name, a period, points per spin and at least one prize. */
    private Object saveWheel(ShopServer.Call c, ObjectNode wheel) throws ShopServer.Failure {
        ObjectNode m = myMall(c);
        if (c.text("schemeName").trim().isEmpty()) throw new ShopServer.Failure("1728", "活动名称不能为空");
        // the picker sends minutes ("yyyy-MM-dd HH:mm"); times are kept to the second, as the edit screen cuts them
        String start = toSecond(c.text("startTime")), end = toSecond(c.text("endTime"));
        if (end.compareTo(start) <= 0) throw new ShopServer.Failure("1725", "结束时间须晚于开始时间");
        if (c.body.path("consumePoint").asInt() <= 0) throw new ShopServer.Failure("1729", "每次消耗积分须大于0");
        JsonNode prizes = c.body.path("prizeItemList");
        if (!prizes.isArray() || prizes.size() == 0) throw new ShopServer.Failure("1730", "请设置奖品");
        if (wheel == null) {
            wheel = mall.withArray("turntables").addObject();
            wheel.put("id", nextId++);
            wheel.put("mallId", m.path("id").asLong());
            wheel.put("isOpen", 0);
        } else if (wheel.path("isOpen").asInt() == 1) {
            throw new ShopServer.Failure("1731", "进行中的大转盘不能修改");
        }
        wheel.put("schemeName", c.text("schemeName").trim());
        wheel.put("startTime", start);
        wheel.put("endTime", end);
        wheel.put("consumePoint", c.body.path("consumePoint").asInt());
        wheel.put("turntableType", c.body.path("turntableType").asInt(1));
        // a new wheel's prizes have all their times left
        if (!wheel.has("prizeItemList")) for (JsonNode p : prizes) ((ObjectNode) p).put("leftTimes", p.path("prizeTimes").asInt());
        wheel.set("prizeItemList", prizes);
        return null;
    }

    private static String toSecond(String time) {
        return time.length() == 16 ? time + ":00" : time;
    }

    /** Enabling a wheel closes the mall's other wheels: one runs at a time. */
    private Object wheelStatus(ShopServer.Call c, int status) throws ShopServer.Failure {
        ObjectNode wheel = wheel(c, c.body.path("id").asText(c.text("param")));
        if (status == 1) for (JsonNode w : ofMall(c, "turntables", o -> true)) ((ObjectNode) w).put("isOpen", 0);
        wheel.put("isOpen", status);
        return null;
    }

    private Object deleteWheel(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode wheel = wheel(c, c.body.path("id").asText(c.text("param")));
        if (wheel.path("isOpen").asInt() == 1) throw new ShopServer.Failure("1732", "请先关闭大转盘");
        for (Iterator<JsonNode> it = mall.withArray("turntables").elements(); it.hasNext(); ) if (it.next() == wheel) it.remove();
        return null;
    }

    /** Win records: isAward 0 (not yet redeemed) or 1 (redeemed); filtered by the winner's phone. */
    private Object winRecords(ShopServer.Call c) throws ShopServer.Failure {
        int flag = c.body.path("isAward").asInt();
        String phone = c.text("uerPhone").isEmpty() ? c.text("userPhone") : c.text("uerPhone");
        return page(c, ofMall(c, "winRecords", o -> o.path("isAward").asInt() == flag && o.path("userPhone").asText().contains(phone)), true);
    }

    private Object award(ShopServer.Call c) throws ShopServer.Failure {
        String id = c.body.path("id").asText(c.text("param"));
        ObjectNode record = (ObjectNode) one(ofMall(c, "winRecords", o -> o.path("id").asText().equals(id)), "中奖记录不存在");
        if (record.path("isAward").asInt() == 1) throw new ShopServer.Failure("1733", "奖品已兑换");
        record.put("isAward", 1);
        return null;
    }
}
