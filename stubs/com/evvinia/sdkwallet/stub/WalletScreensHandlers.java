// Stands in for the wallet gateway's account, card, order and payment services that the wallet screens call
// (wallet homes, balance, recharge, bank cards, cloud quick pay, cashier, red packets and their records): handlers
// installed into WalletGateway, working on its data (users, accounts, cards, card bins, orders) and on
// wallet-screens-data.json (red-packet codes).
package com.evvinia.sdkwallet.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WalletScreensHandlers {

    public final WalletGateway gateway;
    public final JSONObject data;
    public final JSONObject extra;
    public long serial = 500000;

    public WalletScreensHandlers(WalletGateway gateway) {
        this.gateway = gateway;
        this.data = gateway.data;
        try {
            this.extra = new JSONObject(WalletGateway.read(WalletScreensHandlers.class.getResourceAsStream("wallet-screens-data.json")));
        } catch (Exception e) {
            throw new IllegalStateException("wallet-screens-data.json cannot be read", e);
        }
    }

    public static void install(WalletGateway gateway) {
        WalletScreensHandlers h = new WalletScreensHandlers(gateway);
        gateway.handlers.put("1006_0003_01_00003_02", h::accountInfo);
        gateway.handlers.put("1006_0004_05_00003_02", h::tradeRule);
        gateway.handlers.put("1006_0001_27_00003_02", h::serverTime);
        gateway.handlers.put("1006_0001_08_00003_02", h::authenticationQuery);
        gateway.handlers.put("1000_0000_15_00003_02", h::cardBin);
        gateway.handlers.put("1002_0100_01_00003_02", h::bindCardApply);
        gateway.handlers.put("1002_0100_03_00003_02", h::addBankCard);
        gateway.handlers.put("1002_0100_04_00003_02", h::unbindBankCard);
        gateway.handlers.put("1006_0004_01_00003_02", h::createSignedOrder);
        gateway.handlers.put("1006_0004_02_00003_02", h::createOrder);
        gateway.handlers.put("1006_0005_03_00003_02", h::payApply);
        gateway.handlers.put("1006_0001_04_00003_02", h::checkPayPassword);
        gateway.handlers.put("1006_0005_04_00003_02", h::pay);
        gateway.handlers.put("1006_0008_03_00003_02", h::exchangeCode);
        gateway.handlers.put("1006_0008_04_00003_02", h::redPacketRecords);
        gateway.handlers.put("1006_0003_21_00003_02", h::openQuickPay);
    }

    /*------------------------------ helpers ------------------------------*/
    JSONObject account(String userNo) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (userNo.equals(accounts.getJSONObject(i).optString("YHBH"))) {
                return accounts.getJSONObject(i);
            }
        }
        throw new WalletGateway.Fail("5201", "钱包账户不存在");
    }

    JSONArray cards(String userNo) throws JSONException {
        JSONArray all = data.getJSONArray("cards");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (userNo.equals(c.optString("YHBH"))) {
                mine.put(new JSONObject().put("ZH", c.optString("YHKH")).put("YHDM", c.optString("YHDM"))
                        .put("YHMC", c.optString("YHMC")).put("KLX", c.optString("KLX", "0"))
                        .put("SJH", c.optString("SJHM")).put("XYH", "XY" + c.optString("YHKH"))
                        .put("KYZT", "1").put("BDZT", 1).put("YHBH", userNo).put("KID", cardId(c.optString("YHKH")))
                        .put("RXE", 5000000).put("YXE", 20000000).put("DBXE", 5000000));
            }
        }
        return mine;
    }

    /** a card's id in the card list: its last nine digits */
    static long cardId(String cardNo) {
        return Long.parseLong(cardNo.substring(Math.max(0, cardNo.length() - 9)));
    }

    JSONObject bin(String cardNo) throws JSONException {
        JSONArray bins = data.getJSONArray("cardBins");
        for (int i = 0; i < bins.length(); i++) {
            JSONObject b = bins.getJSONObject(i);
            if (cardNo.startsWith(b.optString("bin"))) {
                return b;
            }
        }
        return null;
    }

    JSONObject order(String orderNo) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (orderNo.equals(o.optString("DDBH")) || orderNo.equals(o.optString("ZFDD"))) {
                return o;
            }
        }
        throw new WalletGateway.Fail("5602", "订单不存在");
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /*------------------------------ handlers ------------------------------*/
    /** 1006_0003_01: the session user's balance account (CASH) and bound bank cards (BANKCARD) */
    JSONObject accountInfo(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        String userNo = user.optString("YHBH");
        JSONObject acc = account(userNo);
        long balance = acc.optLong("YE");
        long frozen = acc.optLong("DJJE");
        JSONObject cash = new JSONObject().put("HYZH", 1).put("ZHLXMC", "钱包余额").put("YE", balance).put("DJJE", frozen)
                .put("KTZT", acc.optString("KTZT", "1")).put("KYZT", "1").put("ZHZT", 1).put("HYUID", userNo)
                .put("RXE", 5000000).put("NXE", 20000000).put("KYYE", balance - frozen).put("DLJE", acc.optLong("DLJE"));
        JSONObject zhxx = new JSONObject().put("CASH", cash).put("BANKCARD", cards(userNo));
        return new JSONObject().put("ZHXX", zhxx).put("KYYE", balance - frozen);
    }

    /** 1006_0004_05: the accounts the user may pay with (balance and cards) for the business type asked */
    JSONObject tradeRule(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject info = accountInfo(req, call);
        return info.put("YWLX", req.optString("YWLX")).put("YWZL", req.optString("YWZL")).put("DDLX", req.optString("DDLX"));
    }

    /** 1006_0001_27: the gateway's clock, yyyy-MM-dd HH:mm:ss as the screens parse it */
    JSONObject serverTime(JSONObject req, WalletGateway.Call call) throws JSONException {
        return new JSONObject().put("HTSJ", now("yyyy-MM-dd HH:mm:ss"));
    }

    /** 1006_0001_08: real-name state; a user of safety level 2 or more counts as verified; the face checks allowed and used */
    JSONObject authenticationQuery(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        long level = user.optLong("safetyLevel", 1);
        return new JSONObject().put("SFRZ", level >= 2 ? "1" : "0").put("QDLJ", level).put("HYDJ", level)
                .put("SBZT", 4).put("SHZT", 4).put("ZHFL", 0)
                .put("SBZS", user.optLong("SBZS", com.zaltevio.stub.FaceWalletServices.LIVENESS_PER_DAY)).put("SBCS", user.optLong("SBCS", 0));
    }

    /** 1000_0000_15: the bank of a card number by its bin; an unknown bin is refused */
    JSONObject cardBin(JSONObject req, WalletGateway.Call call) throws JSONException {
        String cardNo = req.optString("YHKH").replace(" ", "");
        JSONObject b = cardNo.matches("\\d{16,19}") ? bin(cardNo) : null;
        if (b == null) {
            throw new WalletGateway.Fail("5101", "暂不支持该银行卡，请核对卡号");
        }
        return new JSONObject().put("YHID", b.optString("YHDM")).put("YHDM", b.optString("YHDM"))
                .put("YHMC", b.optString("YHMC")).put("KLX", b.optString("KLX"))
                .put("SYMC", b.optString("YHMC")).put("YXBD", "0").put("YHKZ", "01".equals(b.optString("KLX")) ? "01" : "00");
    }

    /** card number and user of each bind request, by its serial QYLS */
    public final java.util.Map<String, String[]> pendingBinds = new java.util.HashMap<>();

    /** 1002_0100_01: checks the card, sends an SMS code to the bank phone; the serial QYLS names the request */
    JSONObject bindCardApply(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        String cardNo = req.optString("QYKH", req.optString("YHKH")).replace(" ", "");
        if (cardNo.isEmpty()) {
            throw new WalletGateway.Fail("10002", "银行卡号不能为空");
        }
        if (bin(cardNo) == null) {
            throw new WalletGateway.Fail("5101", "暂不支持该银行卡，请核对卡号");
        }
        String phone = WalletGateway.require(req, "SJHM", "预留手机号");
        JSONObject sms = gateway.handlers.get("1013_0000_01_00003_02").handle(new JSONObject().put("SJHM", phone), call);
        String serialNo = sms.optString("FSLS");
        pendingBinds.put(serialNo, new String[]{cardNo, user.optString("YHBH"), phone});
        return new JSONObject().put("QYLS", serialNo).put("JYJG", "0000");
    }

    /** 1002_0100_03: binds the card of request QYLS once its SMS code QYDX matches */
    JSONObject addBankCard(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        String serialNo = WalletGateway.require(req, "QYLS", "签约流水");
        String[] pending = pendingBinds.get(serialNo);
        String[] sms = gateway.smsCodes.get(serialNo);
        if (pending == null || !pending[1].equals(user.optString("YHBH"))) {
            throw new WalletGateway.Fail("5104", "绑卡申请不存在");
        }
        if (sms == null || !sms[1].equals(req.optString("QYDX"))) {
            throw new WalletGateway.Fail("5301", "短信验证码不正确");
        }
        gateway.smsCodes.remove(serialNo);
        pendingBinds.remove(serialNo);
        String cardNo = pending[0];
        JSONObject b = bin(cardNo);
        JSONArray all = data.getJSONArray("cards");
        for (int i = 0; i < all.length(); i++) {
            if (cardNo.equals(all.getJSONObject(i).optString("YHKH"))) {
                throw new WalletGateway.Fail("5102", "该银行卡已绑定");
            }
        }
        all.put(new JSONObject().put("YHBH", user.optString("YHBH")).put("YHKH", cardNo).put("YHDM", b.optString("YHDM"))
                .put("YHMC", b.optString("YHMC")).put("KLX", b.optString("KLX")).put("SJHM", pending[2]));
        return new JSONObject().put("JYJG", "0000").put("YHMC", b.optString("YHMC"));
    }

    /** 1002_0100_04: unbinds one of the user's cards */
    JSONObject unbindBankCard(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        String cardKey = req.optString("YHKH").replace(" ", "");
        JSONArray all = data.getJSONArray("cards");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            boolean same = cardKey.equals(c.optString("YHKH")) || cardKey.equals(String.valueOf(cardId(c.optString("YHKH"))));
            if (same && user.optString("YHBH").equals(c.optString("YHBH"))) {
                all.remove(i);
                return new JSONObject().put("JYJG", "0000");
            }
        }
        throw new WalletGateway.Fail("5103", "银行卡不存在");
    }

    JSONObject newOrder(JSONObject user, JSONObject req, long amount) throws JSONException {
        if (amount <= 0) {
            throw new WalletGateway.Fail("5603", "订单金额不正确");
        }
        JSONObject order = new JSONObject().put("DDBH", "DD" + (++serial)).put("YHBH", user.optString("YHBH"))
                .put("YWLX", req.optString("YWLX")).put("YWZL", req.optString("YWZL")).put("DDLX", req.optString("DDLX"))
                .put("DDJE", amount).put("DDMC", req.optString("CPMS", "钱包订单")).put("SHDD", req.optString("SHDD"))
                .put("SPBH", req.optString("SPBH")).put("DFHY", req.optString("DFHY")).put("ZT", "created").put("CJSJ", now("yyyyMMddHHmmss"));
        for (String payee : new String[]{"YHKH", "KHMC", "YHMC", "YHDM"}) { // the card of a transfer to a card
            order.put(payee, req.optString(payee));
        }
        data.getJSONArray("orders").put(order);
        return order;
    }

    /** 1006_0004_01: a merchant order for the cashier; the merchant's SIGN must be present */
    JSONObject createSignedOrder(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        WalletGateway.require(req, "SIGN", "签名");
        JSONObject order = newOrder(user, req, req.optLong("DDJE"));
        return new JSONObject().put("DDBH", order.optString("DDBH")).put("DDMC", order.optString("DDMC"))
                .put("SPBH", order.optString("SPBH")).put("DDJE", order.optLong("DDJE"));
    }

    /** 1006_0004_02: a wallet order (recharge YWLX 10, withdraw 20, top-ups, bills) of amount DDJE */
    JSONObject createOrder(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        JSONObject order = newOrder(user, req, req.optLong("DDJE"));
        return new JSONObject().put("DDBH", order.optString("DDBH")).put("DDJE", order.optLong("DDJE"));
    }

    /** 1006_0005_03: payment application of an order; gives the payment order number ZFDD */
    JSONObject payApply(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        JSONObject order = order(WalletGateway.require(req, "TLDD", "订单号"));
        if (!user.optString("YHBH").equals(order.optString("YHBH"))) {
            throw new WalletGateway.Fail("5604", "订单不属于该用户");
        }
        order.put("ZFDD", "ZF" + (++serial)).put("ZT", "applied");
        return new JSONObject().put("ZFDD", order.optString("ZFDD")).put("ZQFS", "3").put("SJHM", user.optString("SJHM"));
    }

    /** 1006_0001_04: the pay password; the client's encrypted block is taken as the user's once one is set */
    JSONObject checkPayPassword(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        if (user.optString("payPassword").isEmpty()) {
            throw new WalletGateway.Fail("5502", "未设置支付密码");
        }
        if (!WalletGateway.require(req, "ZFMM", "支付密码").startsWith("_CKB2_")) {
            throw new WalletGateway.Fail("5503", "支付密码不正确");
        }
        return new JSONObject().put("JYJG", "0000");
    }

    /**
     * 1006_0005_04: pays an applied order. A recharge (YWLX 10) adds its amount to the balance; any
     * other order is paid from the balance, which must hold the amount.
     */
    JSONObject pay(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        JSONObject order = order(WalletGateway.require(req, "TLDD", "订单号"));
        if (!"applied".equals(order.optString("ZT"))) {
            throw new WalletGateway.Fail("5605", "订单状态不正确");
        }
        JSONObject acc = account(user.optString("YHBH"));
        long amount = order.optLong("DDJE");
        if ("10".equals(order.optString("YWLX"))) {
            acc.put("YE", acc.optLong("YE") + amount);
        } else {
            long available = acc.optLong("YE") - acc.optLong("DJJE");
            if (available < amount) {
                throw new WalletGateway.Fail("5601", "余额不足");
            }
            acc.put("YE", acc.optLong("YE") - amount);
            if ("30".equals(order.optString("YWLX")) && !order.optString("DFHY").isEmpty()) { // a transfer reaches its payee
                JSONObject payee = account("U" + order.optString("DFHY"));
                payee.put("YE", payee.optLong("YE") + amount);
            }
        }
        order.put("ZT", "paid").put("ZFSJ", now("yyyyMMddHHmmss"));
        return new JSONObject().put("JYJG", "0000").put("DDBH", order.optString("DDBH")).put("CSJF", amount)
                .put("message", "支付成功");
    }

    /** 1006_0008_03: redeems a red-packet code once; its amount goes to the balance */
    JSONObject exchangeCode(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        String code = WalletGateway.require(req, "DHM", "兑换码").toUpperCase(Locale.ROOT);
        JSONArray codes = extra.getJSONArray("redPacketCodes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject c = codes.getJSONObject(i);
            if (code.equals(c.optString("code"))) {
                if (!c.optString("usedBy").isEmpty()) {
                    throw new WalletGateway.Fail("5802", "兑换码已使用");
                }
                c.put("usedBy", user.optString("YHBH")).put("usedAt", now("yyyyMMddHHmmss"));
                JSONObject acc = account(user.optString("YHBH"));
                acc.put("YE", acc.optLong("YE") + c.optLong("amount"));
                return new JSONObject().put("JYJG", "0000").put("HBJE", c.optLong("amount")).put("DHJE", c.optLong("amount")).put("DHLX", 1);
            }
        }
        throw new WalletGateway.Fail("5801", "兑换码无效");
    }

    /**
     * 1006_0008_04: the red packets the session's user redeemed, newest first, page YEMA of MYBS (the screen's other
     * keys are emptied), as orders under returnValue.DDLB
     */
    JSONObject redPacketRecords(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        JSONArray codes = extra.getJSONArray("redPacketCodes");
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (int i = 0; i < codes.length(); i++) {
            JSONObject c = codes.getJSONObject(i);
            if (user.optString("YHBH").equals(c.optString("usedBy"))) {
                mine.add(new JSONObject().put("DDBH", "HB" + c.optString("code")).put("DDJE", c.optLong("amount"))
                        .put("SCSJ", c.optString("usedAt")).put("DDZT", 4).put("JYBZ", "现金红包").put("YWLX", "06"));
            }
        }
        mine.sort((a, b) -> b.optString("SCSJ").compareTo(a.optString("SCSJ")));
        int size = Math.max(1, req.optInt("MYBS", 10));
        int page = Math.max(1, req.optInt("YEMA", 1));
        JSONArray list = new JSONArray();
        for (int k = (page - 1) * size; k < Math.min(mine.size(), page * size); k++) {
            list.put(mine.get(k));
        }
        return new JSONObject().put("returnValue", new JSONObject().put("DDLB", list).put("ZTS", mine.size()));
    }

    /**
     * 1006_0003_21: opens cloud quick pay with one of the user's bound cards (card no. YHKH, its bank phone YHSJ, the
     * user's ID number ZJHM); once per user; the quick-pay account number DZZH
     */
    JSONObject openQuickPay(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        if (!user.optString("quickPayAccount").isEmpty()) {
            throw new WalletGateway.Fail("5107", "云闪付账户已开通");
        }
        String cardNo = WalletGateway.require(req, "YHKH", "银行卡号");
        JSONObject card = null;
        JSONArray own = cards(user.optString("YHBH"));
        for (int i = 0; i < own.length(); i++) {
            card = cardNo.equals(own.getJSONObject(i).optString("ZH")) ? own.getJSONObject(i) : card;
        }
        if (card == null) {
            throw new WalletGateway.Fail("5103", "银行卡不存在");
        }
        if (!card.optString("SJH").equals(req.optString("YHSJ"))) {
            throw new WalletGateway.Fail("5108", "银行预留手机号不符");
        }
        if (user.optString("idcardNo").isEmpty() || !user.optString("idcardNo").equalsIgnoreCase(req.optString("ZJHM"))) {
            throw new WalletGateway.Fail("5109", "证件号码与实名信息不符");
        }
        user.put("quickPayAccount", "YQ" + user.optString("YHBH").substring(1) + cardNo.substring(cardNo.length() - 4));
        return new JSONObject().put("JYJG", "0000").put("DZZH", user.optString("quickPayAccount"));
    }
}
