// Stands in for the wallet gateway's services of the second-half wallet screens (function mapping, wallet coupons,
// prepaid cards and points, ST cards, health cards and the red-packet (gift) account, bill statistics, flash-sale
// products and sessions, top-ups, utility companies, bills and labels, transfers with their fee rules and payees,
// wealth products):
// handlers installed into WalletGateway, working on its data (users, accounts, orders) and on wallet-pay-data.json.
package com.evvinia.sdkwallet.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Simulates wallet gateway services by reading the wallet-pay-data.json resource once, appending
 * its billOrders to the gateway's shared orders list, and failing with IllegalStateException if
 * the resource cannot be read. install registers the handlers by service code or route name, and
 * it wraps whatever handler is already registered for 1006_0003_01, so that handler must be
 * installed first; otherwise the wrapper fails when called. Most handlers resolve the session
 * user, filter the loaded data by YHBH, and raise WalletGateway.Fail when nothing matches.
 * unbindPrepaid and addUtilityTag change the loaded data in place, so their effects last for the
 * life of this instance.
 */
public class WalletPayHandlers {

    public final WalletGateway gateway;
    public final JSONObject data;
    public final JSONObject pay;

    public WalletPayHandlers(WalletGateway gateway) {
        this.gateway = gateway;
        this.data = gateway.data;
        try {
            this.pay = new JSONObject(WalletGateway.read(WalletPayHandlers.class.getResourceAsStream("wallet-pay-data.json")));
            JSONArray seed = pay.getJSONArray("billOrders");
            for (int i = 0; i < seed.length(); i++) {
                data.getJSONArray("orders").put(seed.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException("wallet-pay-data.json cannot be read", e);
        }
    }

    public static void install(WalletGateway gateway) {
        WalletPayHandlers h = new WalletPayHandlers(gateway);
        final WalletGateway.Handler accountInfo = gateway.handlers.get("1006_0003_01_00003_02");
        gateway.handlers.put("1006_0003_01_00003_02", (req, call) -> h.withPrepaid(accountInfo.handle(req, call), call));
        gateway.handlers.put("1006_0004_44_00003_02", h::functionMapping);
        gateway.handlers.put("1006_0004_45_00003_02", h::coupons);
        gateway.handlers.put("1006_0006_11_00003_02", h::prepaidBalances);
        gateway.handlers.put("1006_0006_12_00003_02", h::prepaidTrans);
        gateway.handlers.put("1006_0006_21_00003_02", h::stCardBalance);
        gateway.handlers.put("1006_0006_01_00003_02", h::healthCardBalance);
        gateway.handlers.put("1006_0006_23_00003_02", h::redPacketBalance);
        gateway.handlers.put("1006_0002_03_00003_02", h::unbindPrepaid);
        gateway.handlers.put("1006_0004_12_00003_02", h::billStatistics);
        gateway.handlers.put("1007_0000_00_00003_02", h::productQuery);
        gateway.handlers.put("1006_0004_37_00003_02", h::flashSale);
        gateway.handlers.put("getTagsById", h::utilityTags);
        gateway.handlers.put("1006_0001_31_00003_02", h::payeeInfo);
        gateway.handlers.put("1006_0005_01_00003_02", h::transferRule);
        gateway.handlers.put("getAreasByFirstLetter", h::utilityCities);
        gateway.handlers.put("getAvailableItemTypes", h::utilityItemTypes);
        gateway.handlers.put("1004_0004_03_00003_02", h::oilCardQuery);
        gateway.handlers.put("1006_0004_11_00003_02", h::transferFee);
        gateway.handlers.put("1006_0005_11_00003_02", h::transferContacts);
        gateway.handlers.put("1006_0004_40_00003_02", h::flashSaleSessions);
        gateway.handlers.put("1006_0004_39_00003_02", h::flashSaleSessionProducts);
        gateway.handlers.put("getCompanysList", h::utilityCompanies);
        gateway.handlers.put("addTag", h::addUtilityTag);
    }

    /*------------------------------ helpers ------------------------------*/
    JSONArray mine(String list, String userNo) throws JSONException {
        JSONArray all = pay.getJSONArray(list);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (userNo.equals(all.getJSONObject(i).optString("YHBH"))) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    JSONObject prepaidCard(String userNo, String cardNo) throws JSONException {
        return card("prepaidCards", userNo, cardNo);
    }

    /** the user's account numbered cardNo (ZH) of the given list */
    JSONObject card(String list, String userNo, String cardNo) throws JSONException {
        JSONObject card = first(mine(list, userNo), "ZH", cardNo);
        if (card == null) throw new WalletGateway.Fail("5901", "卡片不存在或不属于该用户");
        return card;
    }

    /** the first object of the array whose key holds value, or null */
    static JSONObject first(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** the account fields the homes read (KID, ZH, KLX, BDSJ, YHBH, KYZT) of each of the user's accounts of a list */
    JSONArray listed(String list, String userNo) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray own = mine(list, userNo);
        for (int i = 0; i < own.length(); i++) {
            JSONObject c = own.getJSONObject(i);
            out.put(new JSONObject().put("KID", c.optLong("KID")).put("ZH", c.optString("ZH")).put("KLX", c.optString("KLX"))
                    .put("BDSJ", c.optString("BDSJ")).put("YHBH", userNo).put("KYZT", c.optString("KYZT", "1")));
        }
        return out;
    }

    /** the balance (YE) of a user's wallet account */
    public static long balance(WalletGateway gateway, String userNo) throws JSONException {
        JSONArray accounts = gateway.data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (userNo.equals(accounts.getJSONObject(i).optString("YHBH"))) {
                return accounts.getJSONObject(i).optLong("YE");
            }
        }
        return -1;
    }

    static String userNo(WalletGateway gateway, WalletGateway.Call call) {
        return gateway.sessionUser(call).optString("YHBH");
    }

    /*------------------------------ handlers ------------------------------*/
    /**
     * 1006_0003_01 (addition): the user's prepaid cards (ALLINPAYCARD), points account (BONUS), ST cards (STCARD),
     * health cards (HEALTHYCARD) and red-packet account (HK)
     */
    JSONObject withPrepaid(JSONObject info, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray cards = new JSONArray();
        JSONArray own = mine("prepaidCards", userNo);
        for (int i = 0; i < own.length(); i++) {
            JSONObject c = own.getJSONObject(i);
            cards.put(new JSONObject().put("KID", c.optLong("KID")).put("ZH", c.optString("ZH")).put("KLX", c.optString("KLX"))
                    .put("BDSJ", c.optString("BDSJ")).put("YHBH", userNo));
        }
        JSONObject zhxx = info.getJSONObject("ZHXX").put("ALLINPAYCARD", cards);
        JSONArray points = mine("points", userNo);
        if (points.length() > 0) {
            zhxx.put("BONUS", new JSONObject().put("YE", points.getJSONObject(0).optLong("YE"))
                    .put("DJJE", points.getJSONObject(0).optLong("DJJE")).put("KTZT", "1"));
        }
        zhxx.put("STCARD", listed("stCards", userNo)).put("HEALTHYCARD", listed("healthCards", userNo));
        JSONArray packets = listed("redPacketAccounts", userNo);
        if (packets.length() > 0) {
            zhxx.put("HK", packets.getJSONObject(0).put("KTZT", "1"));
        }
        return info;
    }

    /** 1006_0004_44: what a function code of the wallet opens (GNZT 1 valid, 2 withdrawn, 3 under maintenance) */
    JSONObject functionMapping(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String code = WalletGateway.require(req, "GNBH", "功能编号");
        JSONArray functions = pay.getJSONArray("functions");
        for (int i = 0; i < functions.length(); i++) {
            JSONObject f = functions.getJSONObject(i);
            if (code.equals(f.optString("GNBH"))) {
                return new JSONObject(f.toString()).put("ZGNBH", req.optString("ZGNBH"));
            }
        }
        throw new WalletGateway.Fail("5701", "功能不存在: " + code);
    }

    /** 1006_0004_45: the user's wallet coupons of state KYZT (1 usable, 2 used, 3 expired), page DQYM of MYTS */
    JSONObject coupons(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONArray own = mine("coupons", userNo(gateway, call));
        String state = req.optString("KYZT", "1");
        JSONArray match = new JSONArray();
        for (int i = 0; i < own.length(); i++) {
            if (state.equals(own.getJSONObject(i).optString("KYZT"))) {
                match.put(own.getJSONObject(i));
            }
        }
        long size = Math.max(1, req.optLong("MYTS", 10));
        long page = Math.max(1, req.optLong("DQYM", 1));
        JSONArray list = new JSONArray();
        for (long i = (page - 1) * size; i < Math.min(match.length(), page * size); i++) {
            list.put(match.getJSONObject((int) i));
        }
        return new JSONObject().put("KQLB", list).put("JLZTS", match.length()).put("DQYM", page)
                .put("JLZYS", (match.length() + size - 1) / size);
    }

    /** 1006_0006_21: the balance (KYYE), validity and state of the user's ST card STKH, as WBKLB's one entry */
    JSONObject stCardBalance(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject c = card("stCards", userNo(gateway, call), WalletGateway.require(req, "STKH", "卡号"));
        return new JSONObject().put("WBKLB", new JSONArray().put(new JSONObject().put("STKH", c.optString("ZH"))
                .put("KYYE", c.optLong("KYYE")).put("KYXQ", c.optString("KYXQ")).put("KZT", c.optLong("KZT"))));
    }

    /** 1006_0006_01: the available balance (KYYE) of the user's health cards */
    JSONObject healthCardBalance(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONArray own = mine("healthCards", userNo(gateway, call));
        if (own.length() == 0) {
            throw new WalletGateway.Fail("5901", "未绑定健康卡");
        }
        long balance = 0;
        for (int i = 0; i < own.length(); i++) {
            balance += own.getJSONObject(i).optLong("KYYE");
        }
        return new JSONObject().put("KYYE", balance);
    }

    /** 1006_0006_23: the balance (KYYE), validity, state and product of the user's red-packet account BDKH, in WBKLB */
    JSONObject redPacketBalance(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject c = card("redPacketAccounts", userNo(gateway, call), WalletGateway.require(req, "BDKH", "账户号"));
        return new JSONObject().put("WBKLB", new JSONArray().put(new JSONObject().put("BDKH", c.optString("ZH"))
                .put("KYYE", c.optLong("KYYE")).put("KYXQ", c.optString("KYXQ")).put("KZT", c.optLong("KZT"))
                .put("CPBH", c.optString("CPBH"))));
    }

    /** 1006_0006_11: balances of the prepaid cards named in TLKH (comma separated) */
    JSONObject prepaidBalances(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray list = new JSONArray();
        for (String cardNo : WalletGateway.require(req, "TLKH", "卡号").split(",")) {
            JSONObject c = prepaidCard(userNo, cardNo.trim());
            list.put(new JSONObject().put("TLKH", c.optString("ZH")).put("ZH", c.optString("ZH")).put("KLX", c.optString("KLX"))
                    .put("XM", c.optString("XM")).put("KYXQ", c.optString("KYXQ")).put("YE", c.optLong("YE"))
                    .put("DJYE", c.optLong("DJYE")));
        }
        return new JSONObject().put("WBKLB", list);
    }

    /** 1006_0006_12: transactions of one prepaid card between QSRQ and JSRQ, of state JYZT (all when empty), by page */
    JSONObject prepaidTrans(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject c = prepaidCard(userNo(gateway, call), WalletGateway.require(req, "TLKH", "卡号"));
        JSONArray trans = c.optJSONArray("trans");
        String state = req.optString("JYZT");
        JSONArray match = new JSONArray();
        for (int i = 0; trans != null && i < trans.length(); i++) {
            JSONObject t = trans.getJSONObject(i);
            String day = t.optString("JYSJ").substring(0, 8);
            if ((state.isEmpty() || state.equals(t.optString("JYZT"))) && day.compareTo(req.optString("QSRQ", "0")) >= 0
                    && day.compareTo(req.optString("JSRQ", "99999999")) <= 0) {
                match.put(t);
            }
        }
        int size = Math.max(1, req.optInt("YEDX", 10));
        int page = Math.max(1, req.optInt("DQYM", 1));
        JSONArray list = pageOf(match, size, page);
        return new JSONObject().put("FHLB", list).put("ZTS", match.length());
    }

    /** 1006_0002_03: unbinds one of the user's prepaid cards (BKLX 11) */
    JSONObject unbindPrepaid(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        String cardNo = WalletGateway.require(req, "KAHA", "卡号");
        JSONArray all = pay.getJSONArray("prepaidCards");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (cardNo.equals(c.optString("ZH")) && userNo.equals(c.optString("YHBH"))) {
                all.remove(i);
                return new JSONObject().put("JYJG", "0000");
            }
        }
        throw new WalletGateway.Fail("5901", "卡片不存在或不属于该用户");
    }

    /** paid orders of the user between QSRQ and JZRQ (yyyyMMdd) */
    JSONArray paidOrders(String userNo, String from, String to) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        JSONArray out = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            String day = o.optString("CJSJ").length() >= 8 ? o.optString("CJSJ").substring(0, 8) : "";
            if (userNo.equals(o.optString("YHBH")) && "paid".equals(o.optString("ZT"))
                    && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                out.put(o);
            }
        }
        return out;
    }

    /** 1006_0004_12: income (recharges, YWLX 10) and expense totals of paid orders by month, newest first */
    JSONObject billStatistics(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray orders = paidOrders(userNo, WalletGateway.require(req, "QSRQ", "起始日期"), WalletGateway.require(req, "JZRQ", "截止日期"));
        TreeMap<String, long[]> months = new TreeMap<>(java.util.Collections.reverseOrder());
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            long[] sums = months.computeIfAbsent(o.optString("CJSJ").substring(0, 6), k -> new long[2]);
            sums["10".equals(o.optString("YWLX")) ? 0 : 1] += o.optLong("DDJE");
        }
        JSONArray income = new JSONArray();
        JSONArray expense = new JSONArray();
        for (java.util.Map.Entry<String, long[]> m : months.entrySet()) {
            income.put(new JSONObject().put("JYRQ", m.getKey()).put("SRZE", m.getValue()[0]).put("ZCZE", m.getValue()[1]));
            expense.put(new JSONObject().put("JYRQ", m.getKey()).put("SRZE", m.getValue()[0]).put("ZCZE", m.getValue()[1]));
        }
        return new JSONObject().put("SRLB", income).put("ZCLB", expense).put("SXLB", pay.getJSONArray("billFilters"));
    }

    /**
     * 1007_0000_00: with a date range (QSRQ/JZRQ), the user's paid orders of that range (the bill screen reads them
     * under returnValue.returnValue.DDLB); else the wealth product list.
     */
    JSONObject productQuery(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        if (!req.optString("QSRQ").isEmpty()) {
            JSONArray orders = paidOrders(userNo, req.optString("QSRQ"), WalletGateway.require(req, "JZRQ", "截止日期"));
            JSONArray list = new JSONArray();
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                list.put(new JSONObject().put("DDBH", o.optString("DDBH")).put("DDJE", o.optLong("DDJE"))
                        .put("SCRQ", o.optString("CJSJ")).put("DDZT", "4").put("DDLX", o.optString("DDLX"))
                        .put("JYBZ", o.optString("DDMC")).put("YWLX", o.optString("YWLX")).put("YWZL", o.optString("YWZL")));
            }
            return new JSONObject().put("returnValue", new JSONObject().put("DDLB", list).put("ZTS", list.length()));
        }
        return new JSONObject().put("CPLB", pay.optJSONArray("products") == null ? new JSONArray() : pay.getJSONArray("products"));
    }

    /** 1006_0004_37: the products of flash-sale activity EJYID, page DQYM of YEDX */
    JSONObject flashSale(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String id = WalletGateway.require(req, "EJYID", "活动编号");
        JSONArray sales = pay.getJSONArray("flashSales");
        for (int i = 0; i < sales.length(); i++) {
            JSONObject s = sales.getJSONObject(i);
            if (id.equals(s.optString("EJYID"))) {
                JSONArray all = s.getJSONArray("products");
                int size = Math.max(1, req.optInt("YEDX", 25));
                int page = Math.max(1, req.optInt("DQYM", 1));
                JSONArray list = pageOf(all, size, page);
                return new JSONObject().put("EJYID", id).put("EJYMC", s.optString("EJYMC")).put("BKLB", list)
                        .put("SFJS", page * size < all.length() ? "1" : "0").put("JSHH", String.valueOf(page * size));
            }
        }
        throw new WalletGateway.Fail("5702", "活动不存在");
    }

    /** getTagsById (member route): the user's saved bill accounts (tags) by company, the history of utility bills */
    JSONObject utilityTags(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray list = new JSONArray();
        JSONArray tags = pay.getJSONArray("utilityTags");
        for (int i = 0; i < tags.length(); i++) {
            if (userNo.equals(tags.getJSONObject(i).optString("YHBH"))) {
                list.put(tags.getJSONObject(i));
            }
        }
        return new JSONObject().put("historys", list);
    }

    /** getAreasByFirstLetter (member route): cities with utility companies, by name order asc/desc */
    JSONObject utilityCities(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONArray cities = pay.getJSONArray("utilityCities");
        JSONArray list = new JSONArray();
        String first = req.optString("firstPinyin");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if (first.isEmpty() || first.equalsIgnoreCase(c.optString("cityGroup"))) {
                list.put(new JSONObject().put("areaId", c.optString("areaId")).put("areaName", c.optString("areaName"))
                        .put("cityGroup", c.optString("cityGroup")));
            }
        }
        return new JSONObject().put("cityList", list);
    }

    /** getAvailableItemTypes (member route): the kinds of bills of city areaId; status true where a company takes them */
    JSONObject utilityItemTypes(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String areaId = WalletGateway.require(req, "areaId", "城市");
        JSONObject city = first(pay.getJSONArray("utilityCities"), "areaId", areaId);
        if (city == null) throw new WalletGateway.Fail("5703", "该城市暂未开通缴费");
        JSONArray items = new JSONArray(city.getJSONArray("items").toString());
        for (int k = 0; k < items.length(); k++) {
            JSONObject item = items.getJSONObject(k);
            item.put("status", companies(areaId, item.optLong("itemType")).length() > 0);
        }
        return new JSONObject().put("availableItemTypes", items);
    }

    /** the utility companies of a city that take bills of itemType */
    JSONArray companies(String areaId, long itemType) throws JSONException {
        JSONArray all = pay.getJSONArray("utilityCompanies");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (areaId.equals(c.optString("areaId")) && itemType == c.optLong("itemType")) {
                out.put(c);
            }
        }
        return out;
    }

    /** getCompanysList (member route): the companies of city areaId for bills of itemType */
    JSONObject utilityCompanies(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String areaId = WalletGateway.require(req, "areaId", "城市");
        return new JSONObject().put("companys", companies(areaId, req.optLong("itemType")));
    }

    /** addTag (member route): a new label of the user's bill accounts (at most eight); its tagId */
    JSONObject addUtilityTag(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray tags = pay.getJSONArray("utilityTags");
        long next = 1;
        int own = 0;
        for (int i = 0; i < tags.length(); i++) {
            next = Math.max(next, tags.getJSONObject(i).optLong("tagId") + 1);
            own += userNo.equals(tags.getJSONObject(i).optString("YHBH")) ? 1 : 0;
        }
        if (own >= 8) {
            throw new WalletGateway.Fail("5707", "最多只能添加八个标签");
        }
        JSONObject tag = new JSONObject().put("YHBH", userNo).put("tagId", next).put("tagName", req.optString("tagName"))
                .put("tagItems", new JSONArray());
        tags.put(tag);
        return new JSONObject().put("tagId", next).put("tagName", tag.optString("tagName"));
    }

    /** 1004_0004_03: the top-up packages of fuel card JBHM at unit SYDW */
    JSONObject oilCardQuery(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String cardNo = WalletGateway.require(req, "JBHM", "卡号");
        JSONArray cards = pay.getJSONArray("oilCards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            if (cardNo.equals(c.optString("JBHM")) && c.optString("SYDW").equals(req.optString("SYDW"))) {
                return new JSONObject().put("JBHM", cardNo).put("SYDW", c.optString("SYDW")).put("JYLS", req.optString("SHDD"))
                        .put("JYRQ", WalletScreensHandlers.now("yyyyMMdd")).put("JYSJ", WalletScreensHandlers.now("HHmmss"))
                        .put("JYJG", "0000").put("CXJG", c.getJSONArray("packages"));
            }
        }
        throw new WalletGateway.Fail("5704", "加油卡号不存在，请核对");
    }

    /** 1006_0001_31: the payee of a transfer, by the uuid of a collection QR code (HYID) or by phone (SJHM) */
    JSONObject payeeInfo(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONObject payee = null;
        String name = "";
        JSONArray codes = pay.getJSONArray("qrCodes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).optString("uuid").equals(req.optString("HYID"))) {
                payee = gateway.user("YHBH", codes.getJSONObject(i).optString("YHBH"));
                name = codes.getJSONObject(i).optString("MC");
            }
        }
        if (payee == null && !req.optString("SJHM").isEmpty()) {
            payee = gateway.user("SJHM", req.optString("SJHM"));
            name = payee == null ? "" : payee.optString("idcardName");
        }
        if (payee == null) {
            throw new WalletGateway.Fail("5705", "收款账户不存在");
        }
        long level = payee.optLong("safetyLevel", 1);
        return new JSONObject().put("YHBH", Long.parseLong(payee.optString("YHBH").substring(1)))
                .put("SHJ", payee.optString("SJHM")).put("MC", name).put("SFSM", level >= 2 ? "1" : "0");
    }

    /** 1006_0005_01: the payer's transfer limits: available balance KYJE, single limit DBXE, counts left */
    JSONObject transferRule(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray accounts = data.getJSONArray("accounts");
        long available = 0;
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (userNo.equals(a.optString("YHBH"))) {
                available += a.optLong("YE") - a.optLong("DJJE");
            }
        }
        JSONObject rule = pay.getJSONObject("transferRules");
        return new JSONObject(rule.toString()).put("KYJE", available).put("YWLX", req.optString("YWLX"));
    }

    /** 1006_0004_11: the fee rule of business YWLX (SXFLX 1 fixed GDSXF, 2 rate SXFL within ZDSXF..ZGSXF, 0 none) */
    JSONObject transferFee(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String type = WalletGateway.require(req, "YWLX", "业务类型");
        JSONObject fee = first(pay.getJSONArray("transferFees"), "YWLX", type);
        if (fee != null) return new JSONObject(fee.toString()).put("DDLX", req.optString("DDLX"));
        return new JSONObject().put("YWLX", type).put("SXFLX", 0).put("DDLX", req.optString("DDLX"));
    }

    /**
     * 1006_0005_11: the payees of the user's paid transfers (YWLX 30 to a wallet user, ZHLX 1; 31 to a bank card,
     * ZHLX 2), newest first, each once, page DQYM of MYTS
     */
    JSONObject transferContacts(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(gateway, call);
        JSONArray orders = data.getJSONArray("orders");
        JSONArray all = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            boolean toUser = "30".equals(o.optString("YWLX")) && !o.optString("DFHY").isEmpty();
            boolean toCard = "31".equals(o.optString("YWLX")) && !o.optString("YHKH").isEmpty();
            if (!userNo.equals(o.optString("YHBH")) || !"paid".equals(o.optString("ZT")) || !(toUser || toCard)
                    || !seen.add(toUser ? "U" + o.optString("DFHY") : o.optString("YHKH"))) {
                continue;
            }
            JSONObject payee = toUser ? gateway.user("YHBH", "U" + o.optString("DFHY")) : null;
            all.put(new JSONObject().put("YHBH", toUser ? o.optString("DFHY") : "").put("ZHLX", toUser ? 1 : 2)
                    .put("SJH", payee == null ? "" : payee.optString("SJHM")).put("YHKH", o.optString("YHKH"))
                    .put("YHMC", o.optString("YHMC")).put("YHDM", o.optString("YHDM"))
                    .put("HYMC", payee == null ? o.optString("KHMC") : payee.optString("idcardName")).put("TXDZ", ""));
        }
        int size = Math.max(1, req.optInt("MYTS", 20));
        int page = Math.max(1, req.optInt("DQYM", 1));
        JSONArray list = pageOf(all, size, page);
        return new JSONObject().put("LXRLB", list).put("ZTS", all.length());
    }

    /** 1006_0004_40: the flash-sale sessions (CCLB) by start time */
    JSONObject flashSaleSessions(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        java.util.List<JSONObject> sessions = new java.util.ArrayList<>();
        JSONArray all = pay.getJSONArray("msSessions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            sessions.add(new JSONObject().put("EJYID", s.optString("EJYID")).put("EJYMC", s.optString("EJYMC"))
                    .put("KSSJ", s.optString("KSSJ")).put("JSSJ", s.optString("JSSJ")));
        }
        sessions.sort((a, b) -> a.optString("KSSJ").compareTo(b.optString("KSSJ")));
        return new JSONObject().put("CCLB", new JSONArray(sessions));
    }

    /**
     * 1006_0004_39: YEDX products of session EJYID from marker QSHH (empty: the first); JSHH the next marker, SFJS 1 on
     * the last page
     */
    JSONObject flashSaleSessionProducts(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String id = WalletGateway.require(req, "EJYID", "场次编号");
        JSONArray sessions = pay.getJSONArray("msSessions");
        for (int i = 0; i < sessions.length(); i++) {
            if (id.equals(sessions.getJSONObject(i).optString("EJYID"))) {
                JSONArray all = sessions.getJSONObject(i).getJSONArray("products");
                int from = req.optString("QSHH").isEmpty() ? 0 : Integer.parseInt(req.optString("QSHH"));
                int to = Math.min(all.length(), from + Math.max(1, req.optInt("YEDX", 25)));
                JSONArray list = new JSONArray();
                for (int k = from; k < to; k++) {
                    list.put(all.getJSONObject(k));
                }
                return new JSONObject().put("EJYID", id).put("BKLB", list).put("JSHH", String.valueOf(to))
                        .put("SFJS", to >= all.length() ? "1" : "0");
            }
        }
        throw new WalletGateway.Fail("5702", "活动不存在");
    }

    /** the rows of one page (page from 1) of all */
    static JSONArray pageOf(JSONArray all, int size, int page) throws JSONException {
        JSONArray list = new JSONArray();
        for (int k = (page - 1) * size; k < Math.min(all.length(), page * size); k++) {
            list.put(all.getJSONObject(k));
        }
        return list;
    }
}
