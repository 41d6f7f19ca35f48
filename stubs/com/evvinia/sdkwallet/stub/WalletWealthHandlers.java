// Stands in for the wallet gateway's wealth services (理财, 理财宝 LCB): the product list with rates and banners, the
// latest bound card, opening an LCB account with the user's data and a bound card, the account's detail, transfers in
// (from the wallet balance) and out (back to it) checked against balance and pay password, terminal SMS checks, order
// status, the transaction list, changing the bound card and the bank-reserved phone (SMS codes the gateway issues),
// subscriptions, trust login, loan links, the tax-residence declaration and the region list.
// Handlers installed into WalletGateway, working on its data; wallet-wealth-data.json holds the products, banners,
// investors' identity data, agreement cards, limits and regions. Products live in data "wealthProducts" (other handlers
// may add theirs), accounts in "wealthAccounts", orders in "wealthOrders", card changes in "wealthCardChanges".
package com.evvinia.sdkwallet.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class WalletWealthHandlers {

    public final WalletGateway gateway;
    public final JSONObject data;
    public final JSONObject wealth;
    private long serial = 7000;

    public WalletWealthHandlers(WalletGateway gateway) {
        this.gateway = gateway;
        this.data = gateway.data;
        try {
            this.wealth = new JSONObject(WalletGateway.read(WalletWealthHandlers.class.getResourceAsStream("wallet-wealth-data.json")));
            for (String list : new String[]{"wealthProducts", "wealthAccounts", "wealthOrders", "wealthCardChanges"}) {
                if (!data.has(list)) {
                    data.put(list, new JSONArray());
                }
            }
            JSONArray products = wealth.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                data.getJSONArray("wealthProducts").put(products.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException("wallet-wealth-data.json cannot be read", e);
        }
    }

    public static void install(WalletGateway gateway) {
        WalletWealthHandlers h = new WalletWealthHandlers(gateway);
        final WalletGateway.Handler mapping = gateway.handlers.get("1006_0004_44_00003_02");
        gateway.handlers.put("1006_0004_44_00003_02", (req, call) -> h.functionMapping(req, call, mapping));
        final WalletGateway.Handler coupons = gateway.handlers.get("1006_0004_45_00003_02");
        gateway.handlers.put("1006_0004_45_00003_02", (req, call) -> h.withWealthCoupons(req, call, coupons.handle(req, call)));
        final WalletGateway.Handler billOrders = gateway.handlers.get("1007_0000_00_00003_02");
        gateway.handlers.put("1007_0000_00_00003_02", (req, call) -> req.optString("QSRQ").isEmpty() || billOrders == null
                ? h.products(req, call) : billOrders.handle(req, call));
        gateway.handlers.put("1007_0000_01_00003_02", h::banners);
        gateway.handlers.put("1007_0001_15_00003_02", h::latestCard);
        gateway.handlers.put("1007_0001_23_00003_02", h::agreementCards);
        gateway.handlers.put("1007_0001_27_00003_02", h::detail);
        gateway.handlers.put("1007_0001_28_00003_02", h::transList);
        gateway.handlers.put("1007_0001_37_00003_02", h::transList);
        gateway.handlers.put("1007_0001_30_00003_02", h::openAccount);
        gateway.handlers.put("1007_0001_31_00003_02", h::transfer);
        gateway.handlers.put("1007_0001_36_00003_02", h::orderStatus);
        gateway.handlers.put("1007_0001_55_00003_02", h::terminalCheck);
        gateway.handlers.put("1007_0001_61_00003_02", h::checkOrderSms);
        gateway.handlers.put("1007_0001_32_00003_02", h::applyCardChange);
        gateway.handlers.put("1007_0001_35_00003_02", h::cardChangeStatus);
        gateway.handlers.put("1007_0001_34_00003_02", h::cancelCardChange);
        gateway.handlers.put("1007_0001_49_00003_02", h::changePhone);
        gateway.handlers.put("1007_0001_56_00003_02", h::subscribe);
        gateway.handlers.put("1007_0001_60_00003_02", h::trustLogin);
        gateway.handlers.put("userservice/getDddUrl", h::dddUrl);
        gateway.handlers.put("userservice/getmsxftoken", h::msxfToken);
        gateway.handlers.put("appservice/saveLcbOpenAcctUserInfo", h::saveUserInfo);
        gateway.handlers.put("appservice/queryCityList", h::cityList);
    }

    /*------------------------------ helpers ------------------------------*/
    String userNo(WalletGateway.Call call) {
        return gateway.sessionUser(call).optString("YHBH");
    }

    JSONObject product(String productCode, String orgCode) throws JSONException {
        JSONArray all = data.getJSONArray("wealthProducts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (productCode.isEmpty() ? orgCode.equals(p.optString("LCJG")) : productCode.equals(p.optString("CPDM"))) {
                return p;
            }
        }
        throw new WalletGateway.Fail("7001", "理财产品不存在");
    }

    /** the user's account at the institution, or null */
    public JSONObject account(String userNo, String orgCode) throws JSONException {
        JSONArray all = data.getJSONArray("wealthAccounts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (userNo.equals(a.optString("YHBH")) && (orgCode == null || orgCode.equals(a.optString("JGBH")))) {
                return a;
            }
        }
        return null;
    }

    JSONObject openedAccount(String userNo, String orgCode) throws JSONException {
        JSONObject a = account(userNo, orgCode);
        if (a == null) {
            throw new WalletGateway.Fail("7002", "尚未开通理财账户");
        }
        return a;
    }

    /** the user's bank cards: those bound to the wallet and the agreement (quick-pay) cards */
    JSONArray cards(String userNo) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONArray list : new JSONArray[]{data.getJSONArray("cards"), wealth.getJSONArray("agreementCards")}) {
            for (int i = 0; i < list.length(); i++) {
                if (userNo.equals(list.getJSONObject(i).optString("YHBH"))) {
                    out.put(list.getJSONObject(i));
                }
            }
        }
        return out;
    }

    static String agreementNo(JSONObject card) {
        return "XY" + card.optString("YHKH");
    }

    JSONObject cardByAgreement(String userNo, String agreement) throws JSONException {
        JSONArray cards = cards(userNo);
        for (int i = 0; i < cards.length(); i++) {
            if (agreementNo(cards.getJSONObject(i)).equals(agreement)) {
                return cards.getJSONObject(i);
            }
        }
        throw new WalletGateway.Fail("7003", "签约协议不存在");
    }

    JSONObject walletAccount(String userNo) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (userNo.equals(accounts.getJSONObject(i).optString("YHBH"))) {
                return accounts.getJSONObject(i);
            }
        }
        throw new WalletGateway.Fail("5201", "钱包账户不存在");
    }

    String next(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++serial);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** checks the SMS code of serial FSLS sent to phone, and uses it up */
    void checkSms(JSONObject req, String phone) {
        String[] sms = gateway.smsCodes.get(req.optString("FSLS"));
        if (sms == null || (phone != null && !sms[0].equals(phone)) || !sms[1].equals(req.optString(req.has("DXYZ") ? "DXYZ" : "DXMA"))) {
            throw new WalletGateway.Fail("5301", "短信验证码不正确");
        }
        gateway.smsCodes.remove(req.optString("FSLS"));
    }

    String issueSms(String phone) {
        String fsls = next("");
        gateway.smsCodes.put(fsls, new String[]{phone, String.format("%06d", (int) (Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 1000000))});
        return fsls;
    }

    /*------------------------------ handlers ------------------------------*/
    /** 1006_0004_44 (addition): the wealth functions; other codes go on to the mapping before */
    JSONObject functionMapping(JSONObject req, WalletGateway.Call call, WalletGateway.Handler before) throws JSONException {
        JSONArray functions = wealth.getJSONArray("functions");
        for (int i = 0; i < functions.length(); i++) {
            if (functions.getJSONObject(i).optString("GNBH").equals(req.optString("GNBH"))) {
                gateway.sessionUser(call);
                return new JSONObject(functions.getJSONObject(i).toString()).put("ZGNBH", req.optString("ZGNBH"));
            }
        }
        return before.handle(req, call);
    }

    /** 1006_0004_45 (addition): the user's usable wealth coupons (their function opens the wealth list) on the first page */
    JSONObject withWealthCoupons(JSONObject req, WalletGateway.Call call, JSONObject reply) throws JSONException {
        String userNo = userNo(call);
        if (!"1".equals(req.optString("KYZT", "1")) || req.optLong("DQYM", 1) > 1) {
            return reply;
        }
        JSONArray own = wealth.getJSONArray("coupons");
        for (int i = 0; i < own.length(); i++) {
            if (userNo.equals(own.getJSONObject(i).optString("YHBH"))) {
                reply.getJSONArray("KQLB").put(own.getJSONObject(i));
                reply.put("JLZTS", reply.optLong("JLZTS") + 1);
            }
        }
        return reply;
    }

    /** 1007_0000_00: the products (LCCP) with their rates; an account product carries the user's state and assets */
    JSONObject products(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONArray all = data.getJSONArray("wealthProducts");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = new JSONObject(all.getJSONObject(i).toString());
            p.remove("QTSYL");
            p.remove("WFSY");
            JSONObject a = account(userNo, p.optString("LCJG"));
            p.put("SFKH", a == null ? "0" : "1").put("ZZC", a == null ? 0 : a.optLong("CYZC"))
                    .put("ZHZT", a == null ? "0" : a.optString("ZHZT")).put("SFLR", a != null && "1".equals(a.optString("SFLR")) ? "1" : "0")
                    .put("SFDY", subscribed(userNo, p.optString("CPDM")) ? "1" : "0").put("CXRQ", req.optString("CXRQ"));
            list.put(p);
        }
        return new JSONObject().put("LCCP", list);
    }

    boolean subscribed(String userNo, String productCode) throws JSONException {
        JSONArray subs = data.optJSONArray("wealthSubscriptions");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            if (subs.getString(i).equals(userNo + "/" + productCode)) {
                return true;
            }
        }
        return false;
    }

    /** 1007_0000_01: the banners (BKLB) and notices (GGLB) of the page YMLX */
    JSONObject banners(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONObject page = wealth.getJSONObject("banners").optJSONObject(WalletGateway.require(req, "YMLX", "页面类型"));
        if (page == null) {
            throw new WalletGateway.Fail("10002", "页面类型不存在");
        }
        return new JSONObject(page.toString());
    }

    /** 1007_0001_15: the card bound to the wallet last (an empty YHKH when none) with its agreement and limits */
    JSONObject latestCard(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONArray bound = data.getJSONArray("cards");
        for (int i = bound.length() - 1; i >= 0; i--) {
            if (userNo.equals(bound.getJSONObject(i).optString("YHBH"))) {
                return cardInfo(bound.getJSONObject(i));
            }
        }
        return new JSONObject().put("YHKH", "");
    }

    JSONObject cardInfo(JSONObject card) throws JSONException {
        JSONObject limits = wealth.getJSONObject("cardLimits");
        return new JSONObject().put("YHKH", card.optString("YHKH")).put("YHMC", card.optString("YHMC")).put("TLXY", agreementNo(card))
                .put("YHID", card.optString("YHDM")).put("YHLX", card.optString("KLX")).put("SJHM", card.optString("SJHM"))
                .put("DBXE", limits.optLong("DBXE")).put("DRXE", limits.optLong("DRXE")).put("MRXE", limits.optLong("MRXE"))
                .put("YLSJ", card.optString("SJHM"));
    }

    /** 1007_0001_23: the user's quick-pay agreement cards (CARD) */
    JSONObject agreementCards(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONArray cards = cards(userNo(call));
        JSONArray list = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject info = cardInfo(cards.getJSONObject(i));
            list.put(info.put("SYMC", info.optString("YHMC")).put("QKLX", info.optString("YHLX")).put("QKMC", info.optString("YHMC")));
        }
        return new JSONObject().put("CARD", list);
    }

    /** 1007_0001_27: the product and the user's account in it (SFKH 0 when not opened), the other products (LCCP) */
    JSONObject detail(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject p = product(req.optString("CPDM"), req.optString("JGBH"));
        JSONObject reply = new JSONObject(p.toString());
        JSONObject a = account(userNo, p.optString("LCJG"));
        JSONObject wallet = walletAccount(userNo);
        reply.put("YHBH", userNo).put("SFKH", a == null ? "0" : "1").put("ZHZT", a == null ? "0" : a.optString("ZHZT"))
                .put("YEZC", wallet.optLong("YE") - wallet.optLong("DJJE")).put("YELC", "");
        JSONObject investor = wealth.getJSONObject("investors").optJSONObject(userNo);
        if (investor != null) {
            reply.put("XM", investor.optString("XM")).put("CSRQ", investor.optString("CSRQ")).put("XB", investor.optString("XB"));
        }
        if (a != null) {
            long holdings = a.optLong("CYZC");
            reply.put("YHKH", a.optString("YHKH")).put("TLXY", a.optString("TLXY")).put("YHID", a.optString("YHID"))
                    .put("YHMC", a.optString("YHMC")).put("YHLX", a.optString("YHLX")).put("KHSJ", a.optString("KHSJ"))
                    .put("CYZC", holdings).put("KZCJE", holdings).put("QXJE", holdings).put("DR_SYZCJE", holdings)
                    .put("LJSY", a.optLong("LJSY")).put("ZYSY", a.optLong("ZYSY")).put("SDJE", 0)
                    .put("SFLR", "1".equals(a.optString("SFLR")) ? "1" : "0");
        }
        JSONArray others = new JSONArray();
        JSONArray all = data.getJSONArray("wealthProducts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (!o.optString("CPDM").equals(p.optString("CPDM"))) {
                others.put(new JSONObject().put("LCBK", o.optString("LCBK")).put("CPMC", o.optString("CPMC")).put("CPDM", o.optString("CPDM"))
                        .put("CPLX", o.optString("CPLX")).put("LCJG", o.optString("LCJG")).put("LCSH", o.optString("LCSH"))
                        .put("SYLL", o.optDouble("SYLL")).put("SFJR", o.optString("SFJR", "1")).put("BJRDZ", o.optString("BJRDZ")));
            }
        }
        return reply.put("LCCP", others);
    }

    /** 1007_0001_28 (all products of the institution) and 1007_0001_37 (one product): the user's orders, newest first, by page */
    JSONObject transList(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        String org = WalletGateway.require(req, "JGBH", "机构编号");
        int page = Math.max(1, req.optInt("YEMA", 1));
        int size = Math.max(1, req.optInt("MYTS", 20));
        JSONArray all = data.getJSONArray("wealthOrders");
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            if (userNo.equals(o.optString("YHBH")) && org.equals(o.optString("JGBH"))
                    && (req.optString("CPDM").isEmpty() || req.optString("CPDM").equals(o.optString("CPDM")))) {
                mine.put(o);
            }
        }
        JSONArray txn = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.length(), page * size); i++) {
            JSONObject o = mine.getJSONObject(i);
            txn.put(new JSONObject().put("JYLX", o.optString("JYLX")).put("JYJE", o.optString("DDJE")).put("JYSJ", o.optString("JYSJ"))
                    .put("DDBH", o.optString("TLDD")).put("JEBZ", o.optString("JEBZ")).put("DDZT", listState(o))
                    .put("TIME", o.optJSONArray("TIME")));
        }
        return new JSONObject().put("TXN", txn).put("ZTS", mine.length()).put("SFJS", page * size < mine.length() ? "1" : "0");
    }

    /** the list's order state: 1/2/3 transfer in accepted/done/failed, 5/6/7 transfer out */
    static String listState(JSONObject o) {
        int base = "1".equals(o.optString("JYLX")) ? 1 : 5;
        return Integer.toString(base + "PSF".indexOf(o.optString("DDZT")));
    }

    /** 1007_0001_30: opens the user's account at the institution with the card of agreement TLXY; replies the user's identity data */
    JSONObject openAccount(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        String org = WalletGateway.require(req, "JGBH", "机构编号");
        product("", org);
        if (account(userNo, org) != null) {
            throw new WalletGateway.Fail("7004", "理财账户已开通");
        }
        JSONObject investor = wealth.getJSONObject("investors").optJSONObject(userNo);
        if (investor == null) {
            throw new WalletGateway.Fail("7005", "请先完成实名认证");
        }
        JSONObject card = cardByAgreement(userNo, WalletGateway.require(req, "TLXY", "签约协议号"));
        data.getJSONArray("wealthAccounts").put(new JSONObject().put("YHBH", userNo).put("JGBH", org).put("SHBH", req.optString("SHBH"))
                .put("YHKH", card.optString("YHKH")).put("TLXY", agreementNo(card)).put("YHID", card.optString("YHDM"))
                .put("YHMC", card.optString("YHMC")).put("YHLX", card.optString("KLX")).put("KHSJ", card.optString("SJHM"))
                .put("CYZC", 0).put("LJSY", 0).put("ZYSY", 0).put("ZHZT", "1").put("SFLR", "0").put("KHRQ", now()));
        return new JSONObject().put("JYJG", "0000").put("XM", investor.optString("XM")).put("CSRQ", investor.optString("CSRQ"))
                .put("XB", investor.optString("XB"));
    }

    /** appservice/saveLcbOpenAcctUserInfo: the user declares the tax residence for the account at orgId (or every account waiting for it) */
    JSONObject saveUserInfo(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        if (!userNo.equals(req.optString("userId"))) {
            throw new WalletGateway.Fail("10004", "会话与用户不符，请重新登录");
        }
        String org = req.optString("orgId");
        int saved = 0;
        JSONArray all = data.getJSONArray("wealthAccounts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (userNo.equals(a.optString("YHBH")) && (org.isEmpty() || "null".equals(org) ? "0".equals(a.optString("SFLR")) : org.equals(a.optString("JGBH")))) {
                a.put("SFLR", "1");
                saved++;
            }
        }
        if (saved == 0) {
            throw new WalletGateway.Fail("7002", "尚未开通理财账户");
        }
        return new JSONObject().put("result", "0000").put("saved", saved);
    }

    /** 1007_0001_55: a first transfer from this device asks for a code sent to the account's reserved phone */
    JSONObject terminalCheck(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject a = openedAccount(userNo(call), WalletGateway.require(req, "JGBH", "机构编号"));
        String terminal = call.header("X-APTerminalID") == null ? "" : call.header("X-APTerminalID");
        if (terminal.equals(a.optString("ZDID"))) {
            return new JSONObject().put("SFYZDX", "0");
        }
        String phone = a.optString("KHSJ");
        a.put("ZDDX", terminal);
        return new JSONObject().put("SFYZDX", "1").put("FSLS", issueSms(phone)).put("SJHM", phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** 1007_0001_31: transfer in (KHCZ CH, from the wallet balance) or out (WH, back to it) with the pay password */
    JSONObject transfer(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject a = openedAccount(userNo, WalletGateway.require(req, "JGBH", "机构编号"));
        if (!"1".equals(a.optString("SFLR"))) {
            throw new WalletGateway.Fail("7006", "请先完成开户信息确认");
        }
        if (!WalletGateway.require(req, "ZFMM", "支付密码").startsWith("_CKB2_")) {
            throw new WalletGateway.Fail("5503", "支付密码不正确");
        }
        long amount = Long.parseLong(WalletGateway.require(req, "DDJE", "金额"));
        if (amount <= 0) {
            throw new WalletGateway.Fail("10002", "金额不正确");
        }
        boolean in = !"WH".equals(req.optString("KHCZ"));
        JSONObject wallet = walletAccount(userNo);
        if (in && amount > wallet.optLong("YE") - wallet.optLong("DJJE")) {
            throw new WalletGateway.Fail("5202", "余额不足");
        }
        if (!in && amount > a.optLong("CYZC")) {
            throw new WalletGateway.Fail("7007", "转出金额超过可转出金额");
        }
        if (!req.optString("FSLS").isEmpty() || !a.optString("ZDDX").isEmpty()) {
            checkSms(req, a.optString("KHSJ"));
            a.put("ZDID", a.optString("ZDDX")).remove("ZDDX");
        }
        wallet.put("YE", wallet.optLong("YE") + (in ? -amount : amount));
        a.put("CYZC", a.optLong("CYZC") + (in ? amount : -amount));
        String orderNo = next("LC");
        String time = now();
        data.getJSONArray("wealthOrders").put(new JSONObject().put("TLDD", orderNo).put("SHDD", req.optString("SHDD")).put("YHBH", userNo)
                .put("JGBH", a.optString("JGBH")).put("CPDM", req.optString("CPBH")).put("JYLX", in ? "1" : "3")
                .put("DDJE", Long.toString(amount)).put("JYSJ", time).put("DDZT", "S").put("JEBZ", in ? "余额转入" : "转出到余额")
                .put("TIME", new JSONArray().put(new JSONObject().put("SJBT", in ? "转入成功" : "转出成功").put("SJNR", time).put("SFWC", "1"))
                        .put(new JSONObject().put("SJBT", in ? "开始计算收益" : "资金到账").put("SJNR", in ? "T+1日" : time).put("SFWC", in ? "0" : "1"))));
        return new JSONObject().put("TLDD", orderNo).put("YDBZ", "0").put("SJHM", a.optString("KHSJ")).put("DDZT", "S")
                .put("JYSJ", time).put("JSSY", a.optLong("LJSY"));
    }

    JSONObject order(String userNo, String orderNo) throws JSONException {
        JSONArray all = data.getJSONArray("wealthOrders");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (orderNo.equals(o.optString("TLDD")) && userNo.equals(o.optString("YHBH"))) {
                return o;
            }
        }
        throw new WalletGateway.Fail("7008", "订单不存在");
    }

    /** 1007_0001_36: the state of an order (DDZT S/P/F) */
    JSONObject orderStatus(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject o = order(userNo(call), WalletGateway.require(req, "TLDD", "订单号"));
        return new JSONObject().put("TLDD", o.optString("TLDD")).put("DDZT", o.optString("DDZT")).put("DDJE", o.optString("DDJE"));
    }

    /** 1007_0001_61: the SMS code of an order the bank asked to confirm */
    JSONObject checkOrderSms(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject o = order(userNo, WalletGateway.require(req, "TLDD", "订单号"));
        String code = gateway.lastSmsCode(openedAccount(userNo, o.optString("JGBH")).optString("KHSJ"));
        if (code == null || !code.equals(req.optString("DXMA"))) {
            throw new WalletGateway.Fail("5301", "短信验证码不正确");
        }
        return new JSONObject().put("TLDD", o.optString("TLDD")).put("DDZT", o.optString("DDZT"));
    }

    /** 1007_0001_32: applies to replace the account's card (LKKH) by another agreement card of the user */
    JSONObject applyCardChange(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject a = openedAccount(userNo, WalletGateway.require(req, "JGBH", "机构编号"));
        if (!a.optString("YHKH").equals(req.optString("LKKH"))) {
            throw new WalletGateway.Fail("7009", "原卡与理财宝绑定卡不符");
        }
        JSONObject card = cardByAgreement(userNo, WalletGateway.require(req, "XKXY", "新卡协议号"));
        if (card.optString("YHKH").equals(a.optString("YHKH")) || !card.optString("YHKH").equals(req.optString("XKKH"))) {
            throw new WalletGateway.Fail("7010", "请选择一张可用的新卡");
        }
        if (pendingChange(userNo, a.optString("JGBH")) != null) {
            throw new WalletGateway.Fail("7011", "已有换卡申请在审核中");
        }
        String slls = next("HK");
        data.getJSONArray("wealthCardChanges").put(new JSONObject().put("SLLS", slls).put("YHBH", userNo).put("JGBH", a.optString("JGBH"))
                .put("XKKH", card.optString("YHKH")).put("YHDM", card.optString("YHDM")).put("YHMC", card.optString("YHMC"))
                .put("KALX", card.optString("KLX")).put("SQZT", "2").put("ZTMS", "审核中"));
        return new JSONObject().put("SLLS", slls).put("SQZT", "2");
    }

    JSONObject pendingChange(String userNo, String org) throws JSONException {
        JSONArray all = data.getJSONArray("wealthCardChanges");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            if (userNo.equals(c.optString("YHBH")) && org.equals(c.optString("JGBH")) && "2".equals(c.optString("SQZT"))) {
                return c;
            }
        }
        return null;
    }

    /** 1007_0001_35: the state of the card change (SQZT 1 none pending, 2 in review) */
    JSONObject cardChangeStatus(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject a = openedAccount(userNo, WalletGateway.require(req, "JGBH", "机构编号"));
        JSONObject c = pendingChange(userNo, a.optString("JGBH"));
        if (c == null) {
            return new JSONObject().put("SQZT", "1").put("ZTMS", "可申请换卡").put("SLLS", "");
        }
        return new JSONObject(c.toString());
    }

    /** 1007_0001_34: withdraws the card change of serial SLLS */
    JSONObject cancelCardChange(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject c = pendingChange(userNo, WalletGateway.require(req, "JGBH", "机构编号"));
        if (c == null || !c.optString("SLLS").equals(req.optString("SLLS"))) {
            throw new WalletGateway.Fail("7012", "换卡申请不存在");
        }
        c.put("SQZT", "6").put("ZTMS", "已撤销");
        return new JSONObject().put("SLLS", c.optString("SLLS")).put("SQZT", "6");
    }

    /** 1007_0001_49: the account's bank-reserved phone becomes SJHM, proven by the SMS code sent to it */
    JSONObject changePhone(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject a = openedAccount(userNo, req.optString("JGBH").isEmpty() ? null : req.optString("JGBH"));
        String phone = WalletGateway.require(req, "SJHM", "手机号");
        checkSms(req, phone);
        a.put("KHSJ", phone);
        return new JSONObject().put("JYJG", "0000").put("KHSJ", phone);
    }

    /** 1007_0001_56: subscribes to (CZLX 1) or cancels (0) the sale notice of a product */
    JSONObject subscribe(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        String code = product(WalletGateway.require(req, "CPDM", "产品代码"), "").optString("CPDM");
        if (!data.has("wealthSubscriptions")) {
            data.put("wealthSubscriptions", new JSONArray());
        }
        JSONArray subs = data.getJSONArray("wealthSubscriptions");
        for (int i = subs.length() - 1; i >= 0; i--) {
            if (subs.getString(i).equals(userNo + "/" + code)) {
                subs.remove(i);
            }
        }
        if ("1".equals(req.optString("CZLX"))) {
            subs.put(userNo + "/" + code);
        }
        return new JSONObject().put("JYJG", "0000").put("SFDY", req.optString("CZLX"));
    }

    /** 1007_0001_60: the signed login request (DLBW.Request, QMZF) for a partner's product page */
    JSONObject trustLogin(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = userNo(call);
        JSONObject investor = wealth.getJSONObject("investors").optJSONObject(userNo);
        JSONObject request = new JSONObject().put("UserId", userNo).put("IdType", "0").put("IdNo", "")
                .put("Flag", req.optString("FLAG")).put("EvviniaNo", req.optString("JGBH"))
                .put("Name", investor == null ? "" : investor.optString("XM")).put("Timestamp", now()).put("FundCode", req.optString("CPDM"));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(request.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b));
            }
            return new JSONObject().put("DLBW", new JSONObject().put("Request", request)).put("QMZF", sign.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** userservice/getDddUrl: the loan page of the user */
    JSONObject dddUrl(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        return new JSONObject().put("url", wealth.getJSONObject("loanPages").optString("ddd") + "?mobile=" + user.optString("SJHM"));
    }

    /** userservice/getmsxftoken: a visit token for the partner loan page */
    JSONObject msxfToken(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("msxfToken", token);
        return new JSONObject().put("visitToken", token);
    }

    /** appservice/queryCityList: the provinces, or the cities of provinceId (dataList of id and name) */
    JSONObject cityList(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONArray regions = wealth.getJSONArray("regions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < regions.length(); i++) {
            JSONObject r = regions.getJSONObject(i);
            if (req.optString("provinceId").isEmpty()) {
                list.put(new JSONObject().put("id", r.optString("id")).put("name", r.optString("name")));
            } else if (r.optString("id").equals(req.optString("provinceId")) && req.optString("cityId").isEmpty()) {
                list = r.getJSONArray("cities");
            }
        }
        return new JSONObject().put("dataList", list);
    }
}
