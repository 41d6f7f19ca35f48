// Stand-in for the shop API's goods, cart, order and payment endpoints (the part of
// service.mall.example / checkout.mall.example that the shop screens call), added to ShopServer.
// State: the goods catalogue, comments, announcements, balances with pay passwords, addresses,
// invoices, orders and deliveries of shop-screens.json; the carts live in ShopServer's data
// ("carts": {userId: [{id, goodsId, num}]}). The cart holds what was added, an order is made from
// cart lines or by buy-now, a balance payment (payType 5) checks the pay password and lowers the
// balance, and an order moves on with confirm, cancel, refund and review.
// WeChat Pay (1) and Alipay (2) are outside services: the reply only carries the prepay data the app
// hands to their SDKs; the order stays unpaid.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShopScreensHandlers {
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private final ShopServer server;
    final ObjectNode shop;
    private int nextId = 10000;

    private ShopScreensHandlers(ShopServer server) {
        this.server = server;
        try (InputStream in = ShopScreensHandlers.class.getResourceAsStream("shop-screens.json")) {
            shop = (ObjectNode) new ObjectMapper().readTree(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shop-screens.json cannot be read", e);
        }
    }

    /** Adds the goods, cart, order and payment endpoints to the server. */
    public static ShopScreensHandlers install(ShopServer s) {
        ShopScreensHandlers h = new ShopScreensHandlers(s);
        // goods
        s.on("/api/v1/goods/info", c -> h.goodsDetail(c, h.model(c.text("objId"))));
        s.on("/api/v1/goods/infoByGoodsId", c -> h.goodsDetail(c, h.modelOfSku(c.text("objId"))));
        s.on("/api/v1/modelList/search", h::search);
        s.on("/api/v1/categorygoods/selectGoodsByCategory", c -> h.byCategory(c, false));
        s.on("/api/v1/modelList/firstLevelGooods", c -> h.byCategory(c, true));
        s.on("/api/v1/guess/findTGoodsGuessList", h::guess);
        s.on("/api/v1/comment/selectGoodsCommentList", h::comments);
        s.on("/api/v1/track/saveTGoodsTrack", h::saveTrack);
        s.on("/api/v1/track/findTGoodsTrackList", h::tracks);
        s.on("/api/v1/track/deleteLogicTGoodsTrack", h::deleteTracks);
        s.on("/api/v1/AnnounceMent/page", c -> page(c, h.shop.withArray("announcements")));
        s.on("/api/v1/jfGoods/addJfGoods", h::addToMall);
        // cart
        s.on("/api/v1/goodscar/add", h::cartAdd);
        s.on("/api/v1/goodscar/goods", h::cartGoods);
        s.on("/api/v1/goodscar/num", h::cartNumber);
        s.on("/api/v1/goodscar/del", h::cartDelete);
        // order and payment
        s.on("/api/v1/order/buyNow", c -> h.preview(c, h.buyNowLines(c)));
        s.on("/api/v1/order/goodsCar", c -> h.preview(c, h.cartLines(c)));
        s.on("/api/v1/order/orderBuyNow", c -> h.createOrder(c, h.buyNowLines(c), false));
        s.on("/api/v1/order/goodsCarOrder", c -> h.createOrder(c, h.cartLines(c), true));
        s.on("/api/v1/userMember/findTMemberBalanceByMe", h::balance);
        s.on("/pay/v1/orderPay/pay", h::pay);
        s.on("/api/v1/area/myAddress", c -> h.shop.with("addresses").withArray(h.uid(c)));
        // orders
        s.on("/api/v1/appOrder/all", c -> h.orders(c, o -> true));
        s.on("/api/v1/myOrder/noPay", c -> h.orders(c, o -> o.path("orderStatus").asInt() == 1));
        s.on("/api/v1/myOrder/waitDelivery", c -> h.orderGoods(c, 2));
        s.on("/api/v1/myOrder/waitReceive", c -> h.orderGoods(c, 3));
        s.on("/api/v1/appOrder/received", c -> h.orderGoods(c, 4));
        s.on("/api/v1/myOrder/refund", c -> h.orders(c, o -> o.path("refundStatus").asInt() >= 11));
        s.on("/api/v1/myOrder/orderInfo", c -> h.orderDetail(c, h.order(c, c.text("param"))));
        s.on("/api/v1/myOrder/orderInfo2", c -> h.orderDetail(c, h.order(c, c.text("param"))));
        s.on("/api/v1/myOrder/orderGoodsInfo2", h::orderGoodsDetail);
        s.on("/api/v1/myOrder/confirmReceipt", h::confirm);
        s.on("/api/v1/myOrder/cancel", h::cancel);
        s.on("/api/v1/myOrder/del", h::delete);
        s.on("/api/v1/myOrder/cancelRefund", h::cancelRefund);
        s.on("/api/v1/refundOrder/apply", h::refund);
        s.on("/api/v1/comment/addcomment", h::review);
        s.on("/api/v1/orderGoods/selectKuaiDi", h::delivery);
        // invoices
        s.on("/api/v1/invoice/selectinvoiceList", c -> h.shop.with("invoices").withArray(h.uid(c)));
        s.on("/api/v1/invoice/addinvoice", c -> h.saveInvoice(c, false));
        s.on("/api/v1/invoice/modifyinvoice", c -> h.saveInvoice(c, true));
        s.on("/api/v1/invoice/delInvoice", h::deleteInvoice);
        s.on("/api/v1/orderInvoice/applyInvoice", h::applyInvoice);
        return h;
    }

    // ---- helpers ----

    interface OrderFilter {
        boolean accept(ObjectNode order);
    }

    private String uid(ShopServer.Call c) throws ShopServer.Failure {
        return server.requireUser(c).path("id").asText();
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One page of a list: {list, pageNum, pages, pageCount, total}; the page comes as pageEntity or top-level keys. */
    static ObjectNode page(ShopServer.Call c, ArrayNode all) {
        JsonNode pe = c.body.has("pageEntity") ? c.body.path("pageEntity") : c.body;
        int pageNum = Math.max(1, pe.path("pageNum").asInt(1));
        int pageSize = Math.max(1, pe.path("pageSize").asInt(10));
        ArrayNode list = NODES.arrayNode();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) list.add(all.get(i));
        ObjectNode page = NODES.objectNode();
        page.set("list", list);
        page.put("pageNum", pageNum);
        int pages = (all.size() + pageSize - 1) / pageSize;
        page.put("pages", pages);
        page.put("pageCount", pages);
        page.put("total", all.size());
        return page;
    }

    private ObjectNode model(String modelId) throws ShopServer.Failure {
        for (JsonNode g : shop.withArray("goods")) if (g.path("modelId").asText().equals(modelId)) return (ObjectNode) g;
        throw new ShopServer.Failure("1101", "商品不存在或已下架");
    }

    private ObjectNode modelOfSku(String skuId) throws ShopServer.Failure {
        for (JsonNode g : shop.withArray("goods")) {
            for (JsonNode sku : g.withArray("skus")) if (sku.path("id").asText().equals(skuId)) return (ObjectNode) g;
        }
        throw new ShopServer.Failure("1101", "商品不存在或已下架");
    }

    private JsonNode sku(ObjectNode model, String skuId) throws ShopServer.Failure {
        for (JsonNode sku : model.withArray("skus")) if (sku.path("id").asText().equals(skuId)) return sku;
        throw new ShopServer.Failure("1101", "商品不存在或已下架");
    }

    /** A goods row of the lists (GoodsListBean / NotIsSpecialBean). */
    private static ObjectNode listItem(JsonNode g) {
        ObjectNode item = NODES.objectNode();
        item.put("id", g.path("modelId").asInt());
        item.put("modelId", g.path("modelId").asInt());
        item.put("categoryId", g.path("categoryId").asInt());
        item.put("modelName", g.path("goodsName").asText());
        item.put("modelDesc", g.path("modelDesc").asText());
        item.put("imgurl", g.path("imgurl").asText());
        item.put("marketPrice", g.path("marketPrice").asDouble());
        item.put("sellPrice", g.path("sellPrice").asDouble());
        item.put("platinumPrice", g.path("platinumPrice").asDouble());
        item.put("saleNum", g.path("saleNum").asInt());
        item.put("isFreight", g.path("isFreight").asInt());
        return item;
    }

    /** The price a user pays: platinum price from role level 3 up, else the member price. */
    private static double priceFor(ObjectNode user, JsonNode sku) {
        return user.path("roleLevel").asInt() >= 3 ? sku.path("platinumPrice").asDouble() : sku.path("sellPrice").asDouble();
    }

    // ---- goods ----

    private Object goodsDetail(ShopServer.Call c, ObjectNode g) {
        ObjectNode d = NODES.objectNode();
        JsonNode first = g.withArray("skus").get(0);
        d.put("id", c.path.endsWith("infoByGoodsId") ? c.text("objId") : first.path("id").asText());
        d.put("modelId", g.path("modelId").asText());
        d.put("goodsName", g.path("goodsName").asText());
        d.put("modelSubhead", g.path("modelDesc").asText());
        d.put("goodsPhoto", g.path("imgurl").asText());
        d.set("goodsPhotos", NODES.arrayNode());
        d.put("goodsContent", g.path("goodsContent").asText());
        d.put("marketPrice", money(g.path("marketPrice").asDouble()));
        d.put("sellPrice", money(g.path("sellPrice").asDouble()));
        d.put("platinumPrice", money(g.path("platinumPrice").asDouble()));
        d.put("saleNum", g.path("saleNum").asText());
        d.put("isFreight", g.path("isFreight").asInt());
        d.put("isShow", 1);
        d.put("buyNum", 1);
        int comments = 0;
        for (JsonNode cm : shop.withArray("comments")) if (cm.path("modelId").asText().equals(g.path("modelId").asText())) comments++;
        d.put("commentsNum", String.valueOf(comments));
        // the seller's customer-service id (Ntalker setting id); a seller without one leaves it empty
        d.put("account", g.path("seller").path("serviceId").asText());
        d.set("goodsSellerResp", g.path("seller"));
        ArrayNode goods = d.putArray("goods");
        int store = 0;
        for (JsonNode sku : g.withArray("skus")) {
            ObjectNode b = goods.addObject();
            b.put("id", sku.path("id").asText());
            b.put("attrValue", sku.path("attrValue").asText());
            b.putArray("attrValues").add(sku.path("attrValue").asText());
            b.put("storeNums", sku.path("storeNums").asInt());
            b.put("goodsNumber", 1);
            b.put("saleNum", sku.path("saleNum").asInt());
            b.put("marketPrice", money(sku.path("marketPrice").asDouble()));
            b.put("sellPrice", money(sku.path("sellPrice").asDouble()));
            b.put("platinumPrice", money(sku.path("platinumPrice").asDouble()));
            b.put("imgurl", g.path("imgurl").asText());
            store += sku.path("storeNums").asInt();
        }
        d.put("storeNums", store);
        return d;
    }

    private Object search(ShopServer.Call c) {
        String word = c.text("param");
        ArrayNode found = NODES.arrayNode();
        for (JsonNode g : shop.withArray("goods")) {
            if (word.isEmpty() || g.path("goodsName").asText().contains(word) || g.path("modelDesc").asText().contains(word)) found.add(listItem(g));
        }
        return page(c, found);
    }

    /**
     * Goods of a category (its id, or for the first-level list the id of its parent 10, 20 ... = id / 10), in the order
     * the list's sort tab asks (pageEntity.sortBy): 2 most sold first, 3 cheapest first, 4 dearest first.
     */
    private Object byCategory(ShopServer.Call c, boolean firstLevel) {
        String id = c.text("param");
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode g : shop.withArray("goods")) {
            String cat = g.path("categoryId").asText();
            if (cat.equals(id) || (firstLevel && String.valueOf(g.path("categoryId").asInt() / 10).equals(id))) found.add(listItem(g));
        }
        int sortBy = c.body.path("pageEntity").path("sortBy").asInt();
        if (sortBy == 2) found.sort(Comparator.comparingInt((JsonNode g) -> -g.path("saleNum").asInt()));
        if (sortBy == 3 || sortBy == 4) found.sort(Comparator.comparingDouble((JsonNode g) -> (sortBy == 3 ? 1 : -1) * g.path("sellPrice").asDouble()));
        return page(c, NODES.arrayNode().addAll(found));
    }

    /** Goods not among the given model ids. */
    private Object guess(ShopServer.Call c) {
        Set<String> seen = new HashSet<>();
        for (JsonNode m : c.body.path("modelIds")) seen.add(m.asText());
        ArrayNode found = NODES.arrayNode();
        for (JsonNode g : shop.withArray("goods")) if (!seen.contains(g.path("modelId").asText())) found.add(listItem(g));
        return page(c, found);
    }

    private Object comments(ShopServer.Call c) {
        ArrayNode found = NODES.arrayNode();
        int good = 0;
        for (JsonNode cm : shop.withArray("comments")) {
            if (!cm.path("modelId").asText().equals(c.text("param"))) continue;
            found.add(cm.deepCopy());
            if (cm.path("point").asInt() >= 4) good++;
        }
        // every row carries the goods' comment count and good-review rate (the detail reads them from the first)
        for (JsonNode cm : found) {
            ((ObjectNode) cm).put("commentNum", found.size());
            ((ObjectNode) cm).put("commentScale", String.valueOf(good * 100 / found.size()));
        }
        return page(c, found);
    }

    private Object saveTrack(ShopServer.Call c) throws ShopServer.Failure {
        String user = uid(c);
        ObjectNode g = model(c.text("modelId"));
        ArrayNode tracks = shop.with("tracks").withArray(user);
        for (Iterator<JsonNode> it = tracks.elements(); it.hasNext(); ) {
            if (it.next().path("modelId").asText().equals(g.path("modelId").asText())) it.remove();
        }
        ObjectNode t = NODES.objectNode();
        t.put("id", newId());
        t.put("userId", user);
        t.put("modelId", g.path("modelId").asText());
        t.put("createTime", now());
        t.put("createTimeStr", now().substring(0, 10));
        t.put("delFlag", 0);
        ObjectNode m = listItem(g);
        m.put("modelName", g.path("goodsName").asText());
        t.set("model", m);
        tracks.insert(0, t);
        return null;
    }

    private Object tracks(ShopServer.Call c) throws ShopServer.Failure {
        return page(c, shop.with("tracks").withArray(uid(c)));
    }

    /** type 1 clears all footprints, otherwise the given ids go. */
    private Object deleteTracks(ShopServer.Call c) throws ShopServer.Failure {
        ArrayNode tracks = shop.with("tracks").withArray(uid(c));
        Set<String> ids = new HashSet<>();
        for (JsonNode id : c.body.path("ids")) ids.add(id.asText());
        for (Iterator<JsonNode> it = tracks.elements(); it.hasNext(); ) {
            JsonNode t = it.next();
            if (c.body.path("type").asInt() == 1 || ids.contains(t.path("id").asText())) it.remove();
        }
        return null;
    }

    private Object addToMall(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        if (user.path("jfMallId").asInt() == 0 || !user.path("jfMallId").asText().equals(c.text("mallId"))) {
            throw new ShopServer.Failure("1201", "您还没有开通积分商城");
        }
        ObjectNode g = model(c.text("modelId"));
        ArrayNode mall = shop.with("mallGoods").withArray(c.text("mallId"));
        for (JsonNode m : mall) if (m.asText().equals(g.path("modelId").asText())) throw new ShopServer.Failure("1202", "该商品已在您的商城中");
        mall.add(g.path("modelId").asText());
        return null;
    }

    // ---- cart ----

    private ArrayNode cart(ShopServer.Call c) throws ShopServer.Failure {
        ArrayNode lines = server.data.with("carts").withArray(uid(c));
        for (JsonNode line : lines) if (!line.has("id")) ((ObjectNode) line).put("id", newId());
        return lines;
    }

    private Object cartAdd(ShopServer.Call c) throws ShopServer.Failure {
        int num = c.body.path("num").asInt();
        if (num <= 0) throw new ShopServer.Failure("3000", "购买数量不正确");
        ObjectNode g = modelOfSku(c.text("goodsId"));
        JsonNode sku = sku(g, c.text("goodsId"));
        ArrayNode lines = cart(c);
        for (JsonNode line : lines) {
            if (line.path("goodsId").asText().equals(c.text("goodsId"))) {
                int total = line.path("num").asInt() + num;
                if (total > sku.path("storeNums").asInt()) throw new ShopServer.Failure("3000", "库存不足");
                ((ObjectNode) line).put("num", total);
                return line.path("id").asText();
            }
        }
        if (num > sku.path("storeNums").asInt()) throw new ShopServer.Failure("3000", "库存不足");
        ObjectNode line = lines.addObject();
        line.put("id", newId());
        line.put("goodsId", c.body.path("goodsId").asInt());
        line.put("num", num);
        return line.path("id").asText();
    }

    private Object cartGoods(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        ArrayNode cars = NODES.arrayNode();
        for (JsonNode line : cart(c)) {
            ObjectNode g = modelOfSku(line.path("goodsId").asText());
            JsonNode sku = sku(g, line.path("goodsId").asText());
            ObjectNode b = cars.addObject();
            b.put("goodsCarId", line.path("id").asText());
            b.put("goodsId", line.path("goodsId").asText());
            b.put("goodsName", g.path("goodsName").asText());
            b.put("goodsImgUrl", g.path("imgurl").asText());
            b.put("goodsPrice", priceFor(user, sku));
            b.put("vipPrice", sku.path("sellPrice").asDouble());
            b.put("svipPrice", sku.path("platinumPrice").asDouble());
            b.put("goodsNum", line.path("num").asInt());
            b.put("buyNum", 1);
            b.put("isError", sku.path("storeNums").asInt() > 0 ? 0 : 1);
            b.put("modelId", g.path("modelId").asLong());
            b.putArray("attributes").add(sku.path("attrValue").asText());
        }
        ObjectNode reply = NODES.objectNode();
        reply.set("goodsCars", cars);
        return reply;
    }

    private JsonNode cartLine(ShopServer.Call c, String id) throws ShopServer.Failure {
        for (JsonNode line : cart(c)) if (line.path("id").asText().equals(id)) return line;
        throw new ShopServer.Failure("3000", "购物车中没有该商品");
    }

    private Object cartNumber(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode line = (ObjectNode) cartLine(c, c.text("id"));
        int num = c.body.path("num").asInt();
        JsonNode sku = sku(modelOfSku(line.path("goodsId").asText()), line.path("goodsId").asText());
        if (num <= 0) throw new ShopServer.Failure("3000", "购买数量不正确");
        if (num > sku.path("storeNums").asInt()) throw new ShopServer.Failure("3000", "库存不足");
        line.put("num", num);
        return num;
    }

    private Object cartDelete(ShopServer.Call c) throws ShopServer.Failure {
        Set<String> ids = new HashSet<>();
        for (JsonNode id : c.body.path("ids")) ids.add(id.asText());
        for (Iterator<JsonNode> it = cart(c).elements(); it.hasNext(); ) if (ids.contains(it.next().path("id").asText())) it.remove();
        return null;
    }

    // ---- order and payment ----

    /** Lines [{goodsId, num, cartId?}] to order. */
    private List<ObjectNode> buyNowLines(ShopServer.Call c) throws ShopServer.Failure {
        if (c.body.path("num").asInt() <= 0) throw new ShopServer.Failure("1301", "购买数量不正确");
        ObjectNode line = NODES.objectNode();
        line.put("goodsId", c.text("goodsId"));
        line.put("num", c.body.path("num").asInt());
        List<ObjectNode> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

    private List<ObjectNode> cartLines(ShopServer.Call c) throws ShopServer.Failure {
        List<ObjectNode> lines = new ArrayList<>();
        for (JsonNode id : c.body.path("ids")) {
            JsonNode cl = cartLine(c, id.asText());
            ObjectNode line = NODES.objectNode();
            line.put("goodsId", cl.path("goodsId").asText());
            line.put("num", cl.path("num").asInt());
            line.put("cartId", cl.path("id").asText());
            lines.add(line);
        }
        if (lines.isEmpty()) throw new ShopServer.Failure("1301", "请选择要结算的商品");
        return lines;
    }

    private JsonNode defaultAddress(String user) {
        JsonNode chosen = null;
        for (JsonNode a : shop.with("addresses").withArray(user)) if (chosen == null || a.path("isDefault").asInt() == 1) chosen = a;
        return chosen;
    }

    /** The order confirmation (OrderBean): address, goods and amounts, without creating anything. */
    private Object preview(ShopServer.Call c, List<ObjectNode> lines) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        ObjectNode bean = NODES.objectNode();
        JsonNode address = defaultAddress(user.path("id").asText());
        if (address != null) {
            bean.put("addressId", address.path("id").asInt());
            bean.set("addressUser", address);
        }
        ArrayNode goods = bean.putArray("orderGoods");
        double amount = 0, freight = 0;
        for (ObjectNode line : lines) {
            ObjectNode g = modelOfSku(line.path("goodsId").asText());
            JsonNode sku = sku(g, line.path("goodsId").asText());
            if (line.path("num").asInt() > sku.path("storeNums").asInt()) throw new ShopServer.Failure("1302", "库存不足");
            double price = priceFor(user, sku);
            double lineFreight = g.path("isFreight").asInt() == 1 ? 0 : 10;
            ObjectNode og = goods.addObject();
            og.put("goodsId", line.path("goodsId").asText());
            og.put("goodsName", g.path("goodsName").asText());
            og.put("goodsImgurl", g.path("imgurl").asText());
            og.put("attributeStr", sku.path("attrValue").asText());
            og.put("goodsRealPrice", money(price));
            og.put("vipPrice", money(sku.path("sellPrice").asDouble()));
            og.put("svipPrice", money(sku.path("platinumPrice").asDouble()));
            og.put("freightPrice", money(lineFreight));
            og.put("orderGoodsRealPrice", money(price * line.path("num").asInt()));
            og.put("goodsNum", line.path("num").asInt());
            amount += price * line.path("num").asInt();
            freight += lineFreight;
        }
        bean.put("goodsAmount", money(amount));
        bean.put("realFreight", money(freight));
        bean.put("orderPayAmount", money(amount + freight));
        return bean;
    }

    /** Creates an unpaid order (status 1) and returns its id; cart lines that were ordered leave the cart. */
    private Object createOrder(ShopServer.Call c, List<ObjectNode> lines, boolean fromCart) throws ShopServer.Failure {
        ObjectNode user = server.requireUser(c);
        if (c.text("userAddressId").isEmpty() || "0".equals(c.text("userAddressId"))) throw new ShopServer.Failure("1303", "请选择收货地址");
        ObjectNode preview = (ObjectNode) preview(c, lines);
        ObjectNode order = shop.withArray("orders").addObject();
        String id = newId();
        order.put("orderId", id);
        order.put("goodsOrderNo", "E" + System.currentTimeMillis() + id);
        order.put("userId", user.path("id").asText());
        order.put("orderStatus", 1);
        order.put("refundStatus", 0);
        order.put("refundType", 0);
        order.put("addressId", c.body.path("userAddressId").asInt());
        order.put("invoiceId", c.body.path("invoiceId").asInt(0));
        order.put("userDesc", c.text("userDesc"));
        order.put("createTime", now());
        order.put("payAmount", preview.path("orderPayAmount").asDouble());
        order.put("freight", preview.path("realFreight").asDouble());
        ArrayNode orderLines = order.putArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JsonNode og = preview.withArray("orderGoods").get(i);
            ObjectNode l = orderLines.addObject();
            l.put("orderGoodsId", newId());
            l.put("orderGoodsNo", "G" + System.currentTimeMillis() + i);
            l.put("goodsId", og.path("goodsId").asText());
            l.put("num", og.path("goodsNum").asInt());
            l.put("price", og.path("goodsRealPrice").asDouble());
            l.put("orderGoodsStatus", 1);
            l.put("isComment", 0);
        }
        if (fromCart) {
            Set<String> ordered = new HashSet<>();
            for (ObjectNode line : lines) ordered.add(line.path("cartId").asText());
            for (Iterator<JsonNode> it = cart(c).elements(); it.hasNext(); ) if (ordered.contains(it.next().path("id").asText())) it.remove();
        }
        return id;
    }

    private ObjectNode account(String user) {
        return shop.with("balances").with(user);
    }

    private Object balance(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode acc = account(uid(c));
        ObjectNode bean = NODES.objectNode();
        bean.put("userBalance", money(acc.path("balance").asDouble()));
        bean.put("isPayPassword", acc.hasNonNull("payPassword") || acc.hasNonNull("payPasswordMd5"));
        return bean;
    }

    private ObjectNode order(ShopServer.Call c, String orderId) throws ShopServer.Failure {
        String user = uid(c);
        for (JsonNode o : shop.withArray("orders")) {
            if (o.path("orderId").asText().equals(orderId) && o.path("userId").asText().equals(user)) return (ObjectNode) o;
        }
        throw new ShopServer.Failure("1401", "订单不存在");
    }

    /** The order and line of an order-goods id. */
    private ObjectNode[] orderLine(ShopServer.Call c, String orderGoodsId) throws ShopServer.Failure {
        String user = uid(c);
        for (JsonNode o : shop.withArray("orders")) {
            if (!o.path("userId").asText().equals(user)) continue;
            for (JsonNode l : o.withArray("lines")) {
                if (l.path("orderGoodsId").asText().equals(orderGoodsId)) return new ObjectNode[]{(ObjectNode) o, (ObjectNode) l};
            }
        }
        throw new ShopServer.Failure("1401", "订单不存在");
    }

    private void setPaid(ObjectNode order) {
        order.put("orderStatus", 2);
        order.put("payTime", now());
        for (JsonNode l : order.withArray("lines")) ((ObjectNode) l).put("orderGoodsStatus", 2);
    }

    /** Pays an order: balance (5) checks the pay password (MD5) and lowers the balance; WeChat (1) and Alipay (2) return prepay data and leave it unpaid. */
    private Object pay(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode order = order(c, c.text("orderId"));
        if (order.path("orderStatus").asInt() != 1) throw new ShopServer.Failure("1402", "订单状态已变更，无法支付");
        int payType = c.body.path("payType").asInt();
        double amount = order.path("payAmount").asDouble();
        switch (payType) {
            case 5: {
                ObjectNode acc = account(order.path("userId").asText());
                String set = acc.hasNonNull("payPasswordMd5") ? acc.path("payPasswordMd5").asText()
                        : acc.hasNonNull("payPassword") ? ShopServer.md5(acc.path("payPassword").asText()) : null;
                if (set == null) throw new ShopServer.Failure("1403", "请先设置支付密码");
                if (!set.equalsIgnoreCase(c.text("password"))) throw new ShopServer.Failure("1404", "支付密码错误");
                if (acc.path("balance").asDouble() < amount) throw new ShopServer.Failure("1405", "余额不足");
                acc.put("balance", new BigDecimal(acc.path("balance").asDouble()).subtract(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP).doubleValue());
                setPaid(order);
                return "支付成功";
            }
            case 1: {
                ObjectNode prepay = NODES.objectNode();
                prepay.put("appid", "WX_APP_ID_PLACEHOLDER");
                prepay.put("partnerid", "0000000000");
                prepay.put("prepayid", "wx" + order.path("orderId").asText());
                prepay.put("package1", "Sign=WXPay");
                prepay.put("noncestr", newId());
                prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is left empty in this stub, whereas a WeChat Pay app payment request
                // has to carry a signature over these fields, which the WeChat client checks
                // before it opens the payment.
                prepay.put("sign", "");
                return prepay;
            }
            case 2:
                // This stub returns only the trade number and amount, whereas the order string the
                // Alipay app SDK takes also has to carry the app id, method and a signature, which
                // Alipay checks before it starts the payment.
                return "out_trade_no=" + order.path("goodsOrderNo").asText() + "&total_amount=" + money(amount);
            default:
                throw new ShopServer.Failure("1406", "不支持的支付方式");
        }
    }

    /** A balance payment (payType 5) outside the order flow, e.g. the points mall's fees: checks the pay password, lowers the balance. */
    public void payFromBalance(String userId, String password, double amount) throws ShopServer.Failure {
        ObjectNode acc = account(userId);
        String set = acc.hasNonNull("payPasswordMd5") ? acc.path("payPasswordMd5").asText()
                : acc.hasNonNull("payPassword") ? ShopServer.md5(acc.path("payPassword").asText()) : null;
        if (set == null) throw new ShopServer.Failure("1403", "请先设置支付密码");
        if (!set.equalsIgnoreCase(password)) throw new ShopServer.Failure("1404", "支付密码错误");
        if (acc.path("balance").asDouble() < amount) throw new ShopServer.Failure("1405", "余额不足");
        acc.put("balance", new BigDecimal(acc.path("balance").asDouble()).subtract(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP).doubleValue());
    }

    private String imageOf(String goodsId) {
        try {
            return modelOfSku(goodsId).path("imgurl").asText();
        } catch (ShopServer.Failure e) {
            return "";
        }
    }

    private String nameOf(String goodsId) {
        try {
            return modelOfSku(goodsId).path("goodsName").asText();
        } catch (ShopServer.Failure e) {
            return "";
        }
    }

    /** Order rows (MyOrderBean, whole orders), newest first. */
    private Object orders(ShopServer.Call c, OrderFilter filter) throws ShopServer.Failure {
        String user = uid(c);
        ArrayNode rows = NODES.arrayNode();
        ArrayNode all = shop.withArray("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            ObjectNode o = (ObjectNode) all.get(i);
            if (!o.path("userId").asText().equals(user) || o.path("deleted").asBoolean() || !filter.accept(o)) continue;
            ObjectNode r = rows.addObject();
            r.put("orderId", o.path("orderId").asText());
            r.put("goodsOrderNo", o.path("goodsOrderNo").asText());
            r.put("orderStatus", o.path("orderStatus").asInt());
            r.put("refundStatus", o.path("refundStatus").asInt());
            r.put("refundType", o.path("refundType").asInt());
            r.put("orderPayAmount", o.path("payAmount").asDouble());
            r.put("goodsRealPrice", o.path("payAmount").asDouble());
            ArrayNode imgs = r.putArray("goodsImgurls");
            ArrayNode attr = r.putArray("attribute");
            int num = 0;
            for (JsonNode l : o.withArray("lines")) {
                imgs.add(imageOf(l.path("goodsId").asText()));
                num += l.path("num").asInt();
            }
            attr.add(nameOf(o.withArray("lines").get(0).path("goodsId").asText()));
            r.put("ordersNum", num);
            r.put("goodsName", nameOf(o.withArray("lines").get(0).path("goodsId").asText()));
        }
        return page(c, rows);
    }

    /** Order-goods rows (MyOrderBean, one per line) in a line status. */
    private Object orderGoods(ShopServer.Call c, int status) throws ShopServer.Failure {
        String user = uid(c);
        ArrayNode rows = NODES.arrayNode();
        for (JsonNode o : shop.withArray("orders")) {
            if (!o.path("userId").asText().equals(user) || o.path("deleted").asBoolean() || o.path("refundStatus").asInt() == 11) continue;
            for (JsonNode l : o.withArray("lines")) {
                int ls = l.path("orderGoodsStatus").asInt();
                if (ls != status && !(status == 4 && ls == 5)) continue;
                ObjectNode r = rows.addObject();
                r.put("orderId", o.path("orderId").asText());
                r.put("orderGoodsId", l.path("orderGoodsId").asText());
                r.put("orderGoodsNo", l.path("orderGoodsNo").asText());
                r.put("goodsOrderNo", o.path("goodsOrderNo").asText());
                r.put("orderGoodsStatus", ls);
                r.put("orderStatus", o.path("orderStatus").asInt());
                r.put("isComment", l.path("isComment").asInt());
                r.put("deliveryId", l.path("deliveryId").asText(""));
                r.put("goodsImgurl", imageOf(l.path("goodsId").asText()));
                r.put("goodsName", nameOf(l.path("goodsId").asText()));
                r.put("goodsNum", l.path("num").asInt());
                r.put("goodsPrice", l.path("price").asDouble());
                r.putArray("attributes").add(nameOf(l.path("goodsId").asText()));
            }
        }
        return page(c, rows);
    }

    private ObjectNode goodsOfLine(JsonNode l) {
        ObjectNode g = NODES.objectNode();
        g.put("orderGoodsId", l.path("orderGoodsId").asText());
        g.put("orderGoodsNo", l.path("orderGoodsNo").asText());
        g.put("goodsId", l.path("goodsId").asText());
        g.put("goodsName", nameOf(l.path("goodsId").asText()));
        g.put("goodsImgurl", imageOf(l.path("goodsId").asText()));
        g.put("goodsPrice", money(l.path("price").asDouble()));
        g.put("orderGoodsRealPrice", money(l.path("price").asDouble() * l.path("num").asInt()));
        g.put("buyNum", l.path("num").asInt());
        g.put("goodsNum", l.path("num").asInt());
        g.put("orderGoodsStatus", l.path("orderGoodsStatus").asInt());
        g.put("deliveryId", l.path("deliveryId").asText(""));
        g.putArray("attributes");
        return g;
    }

    private JsonNode invoiceOf(ObjectNode order) {
        if (order.has("invoice")) return order.get("invoice");
        for (JsonNode inv : shop.with("invoices").withArray(order.path("userId").asText())) {
            if (inv.path("id").asInt() == order.path("invoiceId").asInt()) return inv;
        }
        return null;
    }

    private Object orderDetail(ShopServer.Call c, ObjectNode o) {
        ObjectNode d = NODES.objectNode();
        d.put("orderId", o.path("orderId").asText());
        d.put("orderNo", o.path("goodsOrderNo").asText());
        d.put("orderStatus", o.path("orderStatus").asInt());
        d.put("refundStatus", o.path("refundStatus").asInt());
        d.put("refundType", o.path("refundType").asInt());
        d.put("createTime", o.path("createTime").asText());
        d.put("payTime", o.path("payTime").asText(""));
        d.put("cancelInfo", o.path("cancelInfo").asText(""));
        d.put("refundInfo", o.path("refundInfo").asText(""));
        d.put("userDesc", o.path("userDesc").asText(""));
        d.put("orderPayAmount", money(o.path("payAmount").asDouble()));
        d.put("realFreight", money(o.path("freight").asDouble()));
        d.put("goodsAmount", money(o.path("payAmount").asDouble() - o.path("freight").asDouble()));
        for (JsonNode a : shop.with("addresses").withArray(o.path("userId").asText())) {
            if (a.path("id").asInt() == o.path("addressId").asInt()) d.set("addressInfo", a);
        }
        ArrayNode goods = d.putArray("orderGoodsList");
        for (JsonNode l : o.withArray("lines")) goods.add(goodsOfLine(l));
        JsonNode inv = invoiceOf(o);
        if (inv != null) d.set("orderInvoiceResp", inv);
        return d;
    }

    private Object orderGoodsDetail(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode[] ol = orderLine(c, c.text("param"));
        ObjectNode o = ol[0], l = ol[1];
        ObjectNode d = NODES.objectNode();
        d.put("orderId", o.path("orderId").asText());
        d.put("orderNo", o.path("goodsOrderNo").asText());
        d.put("goodsOrderNo", l.path("orderGoodsNo").asText());
        d.put("orderGoodsid", l.path("orderGoodsId").asText());
        d.put("goodsId", l.path("goodsId").asText());
        d.put("goodsName", nameOf(l.path("goodsId").asText()));
        d.put("goodsImgurl", imageOf(l.path("goodsId").asText()));
        d.put("goodsRealPrice", money(l.path("price").asDouble()));
        d.put("orderGoodsRealPrice", money(l.path("price").asDouble() * l.path("num").asInt()));
        d.put("goodsNum", l.path("num").asInt());
        d.put("buyNum", l.path("num").asInt());
        d.put("goodsOrderStatus", l.path("orderGoodsStatus").asInt());
        d.put("deliveryId", l.path("deliveryId").asText(""));
        d.putArray("attributes");
        d.put("createTime", o.path("createTime").asText());
        d.put("realFreight", money(o.path("freight").asDouble()));
        for (JsonNode a : shop.with("addresses").withArray(o.path("userId").asText())) {
            if (a.path("id").asInt() == o.path("addressId").asInt()) {
                d.put("acceptName", a.path("acceptName").asText());
                d.put("telphone", a.path("mobile").asText());
                d.put("address", a.path("address").asText());
            }
        }
        JsonNode inv = invoiceOf(o);
        if (inv != null) d.set("orderInvoiceResp", inv);
        return d;
    }

    /** Confirms receipt of an order-goods line (objId); the order is complete once every line is received. */
    private Object confirm(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode[] ol = orderLine(c, c.text("objId"));
        if (ol[1].path("orderGoodsStatus").asInt() != 3) throw new ShopServer.Failure("1407", "该商品尚未发货");
        ol[1].put("orderGoodsStatus", 4);
        boolean all = true;
        for (JsonNode l : ol[0].withArray("lines")) all &= l.path("orderGoodsStatus").asInt() >= 4;
        if (all) ol[0].put("orderStatus", 5);
        return null;
    }

    private Object cancel(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode o = order(c, c.text("objId"));
        if (o.path("orderStatus").asInt() != 1) throw new ShopServer.Failure("1408", "只能取消待付款的订单");
        o.put("orderStatus", 20);
        o.put("cancelInfo", c.text("info"));
        return null;
    }

    private Object delete(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode o = order(c, c.text("objId"));
        int s = o.path("orderStatus").asInt();
        if (s != 20 && s != 5 && s != 6) throw new ShopServer.Failure("1409", "该订单不能删除");
        o.put("deleted", true);
        return null;
    }

    /** A refund before shipment (refundType 2): the paid order's money is held until approval (refundStatus 11). */
    private Object refund(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode o = order(c, c.text("orderId"));
        int s = o.path("orderStatus").asInt();
        if (s < 2 || s > 4) throw new ShopServer.Failure("1410", "该订单不能申请退款");
        if (c.text("info").isEmpty()) throw new ShopServer.Failure("1411", "请选择退款原因");
        o.put("refundStatus", 11);
        o.put("refundType", 2);
        o.put("refundInfo", c.text("info"));
        o.set("refundGoods", c.body.path("refundOrderGoods"));
        return null;
    }

    /** The goods a refund request of the order asked for, as the app sent them ([{orderGoodsId, num}]); missing before one. */
    public JsonNode refundGoodsOf(String orderId) {
        synchronized (server) {
            for (JsonNode o : shop.withArray("orders")) {
                if (o.path("orderId").asText().equals(orderId)) return o.path("refundGoods");
            }
            return NODES.missingNode();
        }
    }

    private Object cancelRefund(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode o = order(c, c.text("objId"));
        if (o.path("refundStatus").asInt() != 11) throw new ShopServer.Failure("1412", "没有进行中的退款");
        o.put("refundStatus", 15);
        return null;
    }

    /** A review of a received line: stars 1-5 and some text; the line is then complete. */
    private Object review(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode[] ol = orderLine(c, c.text("orderGoodsId"));
        ObjectNode l = ol[1];
        if (l.path("orderGoodsStatus").asInt() < 4) throw new ShopServer.Failure("1413", "确认收货后才能评价");
        if (l.path("isComment").asInt() == 1) throw new ShopServer.Failure("1414", "该商品已评价");
        int point = c.body.path("point").asInt();
        if (point < 1 || point > 5) throw new ShopServer.Failure("1415", "请为商品打分");
        ObjectNode user = server.requireUser(c);
        ObjectNode cm = shop.withArray("comments").addObject();
        cm.put("modelId", modelOfSku(l.path("goodsId").asText()).path("modelId").asInt());
        cm.put("nickname", user.path("nickname").asText());
        cm.put("point", point);
        cm.put("contents", c.text("contents"));
        cm.put("contentImgs", c.text("contentImgs"));
        cm.put("commentTime", now());
        l.put("isComment", 1);
        l.put("orderGoodsStatus", 5);
        return null;
    }

    private Object delivery(ShopServer.Call c) throws ShopServer.Failure {
        JsonNode d = shop.with("deliveries").get(c.text("deliveryId"));
        if (d == null) throw new ShopServer.Failure("1416", "暂无物流信息");
        ObjectNode bean = NODES.objectNode();
        bean.put("deliveryId", c.text("deliveryId"));
        bean.put("deliveryName", d.path("company").asText());
        bean.set("list", d.path("traces"));
        return bean;
    }

    // ---- invoices ----

    private Object saveInvoice(ShopServer.Call c, boolean edit) throws ShopServer.Failure {
        ArrayNode list = shop.with("invoices").withArray(uid(c));
        if (c.text("recipient").isEmpty() || c.text("recipientmobile").isEmpty()) throw new ShopServer.Failure("1501", "请填写收票人信息");
        if ("2".equals(c.text("ticketType")) && c.text("taxnumber").isEmpty()) throw new ShopServer.Failure("1502", "请填写纳税人识别号");
        ObjectNode inv = null;
        if (edit) {
            for (JsonNode i : list) if (i.path("id").asText().equals(c.text("id"))) inv = (ObjectNode) i;
            if (inv == null) throw new ShopServer.Failure("1503", "发票抬头不存在");
        } else {
            inv = list.addObject();
            inv.put("id", Integer.parseInt(newId()));
        }
        for (Iterator<String> it = c.body.fieldNames(); it.hasNext(); ) {
            String key = it.next();
            if (!"id".equals(key)) inv.set(key, c.body.get(key));
        }
        return null;
    }

    private Object deleteInvoice(ShopServer.Call c) throws ShopServer.Failure {
        for (Iterator<JsonNode> it = shop.with("invoices").withArray(uid(c)).elements(); it.hasNext(); ) {
            if (it.next().path("id").asText().equals(c.text("param"))) it.remove();
        }
        return null;
    }

    private Object applyInvoice(ShopServer.Call c) throws ShopServer.Failure {
        ObjectNode[] ol = orderLine(c, c.text("orderGoodsId"));
        boolean found = false;
        for (JsonNode i : shop.with("invoices").withArray(uid(c))) found |= i.path("id").asText().equals(c.text("invoiceId"));
        if (!found) throw new ShopServer.Failure("1503", "发票抬头不存在");
        ol[0].put("invoiceId", c.body.path("invoiceId").asInt());
        return null;
    }
}
