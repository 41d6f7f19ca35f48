// Stands in for the wallet gateway's fixed-term (DJS) and bank wealth (XLB) services, and holds the 半月宝 (BYB) product: the fixed-term products and
// the user's risk test, the 理财宝 account state, the XLB fund account with its transfers in and out (checked pay
// password and amounts, balance moved), its product info, bound card and the change of that card by an SMS code
// the gateway issued, utility bills of saved accounts: handlers installed into WalletGateway, working on its data and on wallet-fixed-data.json.
package com.evvinia.sdkwallet.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFixedHandlers {

    public final WalletGateway gateway;
    public final JSONObject fixed;
    public long serial = 700000;

    public WalletFixedHandlers(WalletGateway gateway) {
        this.gateway = gateway;
        try {
            this.fixed = new JSONObject(WalletGateway.read(WalletFixedHandlers.class.getResourceAsStream("wallet-fixed-data.json")));
        } catch (Exception e) {
            throw new IllegalStateException("wallet-fixed-data.json cannot be read", e);
        }
        try {
            gateway.data.put("fixed", fixed);
            // the 半月宝 product joins the wealth products (1007_0001_27/31 serve it)
            if (!gateway.data.has("wealthProducts")) {
                gateway.data.put("wealthProducts", new JSONArray());
            }
            for (int i = 0; i < fixed.getJSONArray("bybProducts").length(); i++) {
                gateway.data.getJSONArray("wealthProducts").put(fixed.getJSONArray("bybProducts").getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the available amount (KYYE) of a user's XLB fund account, or -1 */
    public static long xlbBalance(WalletGateway gateway, String userNo) throws JSONException {
        JSONArray all = gateway.data.getJSONObject("fixed").getJSONArray("xlbAssets");
        for (int i = 0; i < all.length(); i++) {
            if (userNo.equals(all.getJSONObject(i).optString("YHBH"))) {
                return all.getJSONObject(i).optLong("KYYE");
            }
        }
        return -1;
    }

    public static void install(WalletGateway gateway) {
        WalletFixedHandlers h = new WalletFixedHandlers(gateway);
        gateway.handlers.put("1007_0002_01_00003_02", h::djsList);
        gateway.handlers.put("1007_0002_02_00003_02", h::djsDetail);
        gateway.handlers.put("1007_0001_17_00003_02", h::riskExam);
        gateway.handlers.put("1007_0001_29_00003_02", h::lcbAccount);
        gateway.handlers.put("1007_0001_03_00003_02", h::xlbAssets);
        gateway.handlers.put("1007_0001_08_00003_02", h::xlbProduct);
        gateway.handlers.put("1007_0001_04_00003_02", h::xlbCard);
        gateway.handlers.put("1007_0001_52_00003_02", h::xlbTransfer);
        gateway.handlers.put("1007_0001_02_00003_02", h::xlbQuickOut);
        gateway.handlers.put("1007_0001_53_00003_02", h::xlbRegular);
        gateway.handlers.put("1007_0001_21_00003_02", h::xlbChangeCard);
        final WalletGateway.Handler tags = gateway.handlers.get("getTagsById");
        gateway.handlers.put("getTagsById", (req, call) -> h.withSavedAccounts(tags.handle(req, call), call));
        gateway.handlers.put("selectQueryExt", h::queryExts);
        gateway.handlers.put("getBillsForDataCenter", h::utilityBills);
    }

    /*------------------------------ helpers ------------------------------*/
    JSONObject find(String list, String key, String value) throws JSONException {
        return WalletPayHandlers.first(fixed.getJSONArray(list), key, value);
    }

    JSONObject xlb(WalletGateway.Call call) throws JSONException {
        JSONObject asset = find("xlbAssets", "YHBH", WalletPayHandlers.userNo(gateway, call));
        if (asset == null) {
            throw new WalletGateway.Fail("6101", "尚未开通上海银行理财账户");
        }
        return asset;
    }

    /** the pay-password block of the request (as the client encrypts it), checked against the user's */
    void checkPassword(JSONObject req, WalletGateway.Call call) {
        JSONObject user = gateway.sessionUser(call);
        if (user.optString("payPassword").isEmpty()) {
            throw new WalletGateway.Fail("5502", "未设置支付密码");
        }
        if (!WalletGateway.require(req, "ZFMM", "支付密码").startsWith("_CKB2_")) {
            throw new WalletGateway.Fail("5503", "支付密码不正确");
        }
    }

    /** the user's saved utility accounts (data "utilityAccounts": tags with their tagItems), as the user left them */
    JSONArray savedAccounts(WalletGateway.Call call) throws JSONException {
        String userNo = WalletPayHandlers.userNo(gateway, call);
        JSONArray all = gateway.data.optJSONArray("utilityAccounts");
        JSONArray mine = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            if (userNo.equals(all.getJSONObject(i).optString("YHBH"))) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    /*------------------------------ handlers ------------------------------*/
    /** getTagsById (addition): the tags with saved utility accounts join the history */
    JSONObject withSavedAccounts(JSONObject reply, WalletGateway.Call call) throws JSONException {
        JSONArray mine = savedAccounts(call);
        for (int i = 0; i < mine.length(); i++) {
            reply.getJSONArray("historys").put(mine.getJSONObject(i));
        }
        return reply;
    }

    /** selectQueryExt (member route): the extra query fields saved with the account itemId */
    JSONObject queryExts(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONArray mine = savedAccounts(call);
        for (int i = 0; i < mine.length(); i++) {
            JSONArray items = mine.getJSONObject(i).getJSONArray("tagItems");
            for (int k = 0; k < items.length(); k++) {
                if (items.getJSONObject(k).optLong("id") == req.optLong("itemId", -1)) {
                    JSONArray exts = items.getJSONObject(k).optJSONArray("queryExts");
                    return new JSONObject().put("queryExts", exts == null ? new JSONArray() : exts);
                }
            }
        }
        throw new WalletGateway.Fail("2010", "缴费记录不存在");
    }

    /** getBillsForDataCenter (member route): the unpaid bills of account billKey at company companyId */
    JSONObject utilityBills(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        String billKey = WalletGateway.require(req, "billKey", "缴费户号");
        String companyId = WalletGateway.require(req, "companyId", "缴费单位");
        JSONArray all = fixed.getJSONArray("utilityBills");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (billKey.equals(b.optString("billKey")) && companyId.equals(b.optString("companyId"))) {
                long sum = 0;
                JSONArray each = b.getJSONArray("eachBills");
                for (int k = 0; k < each.length(); k++) {
                    sum += each.getJSONObject(k).optLong("billAmount");
                }
                String now = WalletScreensHandlers.now("yyyyMMddHHmmss");
                return new JSONObject().put("bills", new JSONObject().put("companyId", companyId).put("billAmount", String.valueOf(sum))
                        .put("qry_date", now.substring(0, 8)).put("qry_time", now.substring(8)).put("qry_seq", "Q" + (++serial))
                        .put("eachBills", each));
            }
        }
        throw new WalletGateway.Fail("2011", "未查询到该户号的账单，请核对");
    }

    /** 1007_0002_01: the fixed-term products on sale (LCCP) */
    JSONObject djsList(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONArray list = new JSONArray(fixed.getJSONArray("djsProducts").toString());
        for (int i = 0; i < list.length(); i++) { // the list's rate is read as SYLL, the detail's as CPLL
            list.getJSONObject(i).put("SYLL", Double.parseDouble(list.getJSONObject(i).optString("CPLL", "0")));
        }
        return new JSONObject().put("LCCP", list);
    }

    /** 1007_0002_02: one fixed-term product by CPDM */
    JSONObject djsDetail(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONObject p = find("djsProducts", "CPDM", WalletGateway.require(req, "CPDM", "产品代码"));
        if (p == null) {
            throw new WalletGateway.Fail("6001", "产品不存在");
        }
        return new JSONObject(p.toString()).put("CXRQ", req.optString("CXRQ"));
    }

    /** 1007_0001_17: the user's risk test: level LCFGLX, tests left SYPCCS, valid until PCYXQZ (none: level 1) */
    JSONObject riskExam(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject exam = find("riskExams", "YHBH", WalletPayHandlers.userNo(gateway, call));
        return exam == null ? new JSONObject().put("LCFGLX", "1").put("SYPCCS", "3") : new JSONObject(exam.toString());
    }

    /** 1007_0001_29: the user's 理财宝 account: opened SFKH, available QRFE, state ZHZT */
    JSONObject lcbAccount(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject acc = find("lcbAccounts", "YHBH", WalletPayHandlers.userNo(gateway, call));
        return acc == null ? new JSONObject().put("SFKH", "0").put("QRFE", 0).put("ZHZT", "0") : new JSONObject(acc.toString());
    }

    /** 1007_0001_03: the user's XLB fund accounts (CPDM list, LCBK B) */
    JSONObject xlbAssets(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject asset = find("xlbAssets", "YHBH", WalletPayHandlers.userNo(gateway, call));
        return new JSONObject().put("CPDM", asset == null ? new JSONArray() : new JSONArray().put(asset));
    }

    /** 1007_0001_08 (sendServiceCode1007_08): product info of CPDM: rules link, 7-day yields, limits */
    JSONObject xlbProduct(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONObject p = find("xlbProducts", "CPDM", WalletGateway.require(req, "CPDM", "产品代码"));
        if (p == null) {
            throw new WalletGateway.Fail("6001", "产品不存在");
        }
        JSONObject asset = find("xlbAssets", "YHBH", WalletPayHandlers.userNo(gateway, call));
        JSONObject out = new JSONObject(p.toString());
        if (asset != null) {
            out.put("BDKH", asset.optString("BDKH")).put("YHSJ", asset.optString("YHSJ"));
        }
        return out;
    }

    /** 1007_0001_04: the card bound to the XLB account */
    JSONObject xlbCard(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject a = xlb(call);
        return new JSONObject().put("BDKH", a.optString("BDKH")).put("YHMC", a.optString("YHMC")).put("YHDM", a.optString("YHDM"))
                .put("DBXE", a.optString("DBXE")).put("DRXE", a.optString("DRXE"));
    }

    /** 1007_0001_52: transfer in from the bound card (KHCZ CH, at least 100元) or normal redemption (WH), with the pay password */
    JSONObject xlbTransfer(JSONObject req, WalletGateway.Call call) throws JSONException {
        checkPassword(req, call);
        JSONObject a = xlb(call);
        long amount = req.optLong("DDJE");
        String kind = WalletGateway.require(req, "KHCZ", "操作类型");
        if ("CH".equals(kind)) {
            if (amount < 10000) {
                throw new WalletGateway.Fail("6102", "投资金额过小，100元起购");
            }
            a.put("KYYE", a.optLong("KYYE") + amount);
        } else if ("WH".equals(kind)) {
            if (amount <= 0 || amount > a.optLong("KYYE")) {
                throw new WalletGateway.Fail("6103", "可转出金额不足");
            }
            a.put("KYYE", a.optLong("KYYE") - amount);
        } else {
            throw new WalletGateway.Fail("10002", "操作类型不正确");
        }
        String now = WalletScreensHandlers.now("yyyyMMddHHmmss");
        return new JSONObject().put("ZFDD", "XLB" + (++serial)).put("SHJE", String.valueOf(amount)).put("SLSJ", now)
                .put("JSSY", now.substring(0, 8)).put("SYDZ", now.substring(0, 8)).put("ZJDZ", now.substring(0, 8)).put("ZCQR", now.substring(0, 8));
    }

    /** 1007_0001_02: quick redemption of a redemption order TLDD (made by 1006_0004_02), at most 1万 */
    JSONObject xlbQuickOut(JSONObject req, WalletGateway.Call call) throws JSONException {
        checkPassword(req, call);
        JSONObject a = xlb(call);
        String orderNo = WalletGateway.require(req, "TLDD", "订单号");
        JSONArray orders = gateway.data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (orderNo.equals(o.optString("DDBH")) && a.optString("YHBH").equals(o.optString("YHBH"))) {
                long amount = o.optLong("DDJE");
                if ("paid".equals(o.optString("ZT"))) {
                    throw new WalletGateway.Fail("5605", "订单状态不正确");
                }
                if (amount > 1000000 || amount > a.optLong("KYYE")) {
                    throw new WalletGateway.Fail("6103", "可转出金额不足或超过快速赎回限额");
                }
                a.put("KYYE", a.optLong("KYYE") - amount);
                o.put("ZT", "paid").put("ZFSJ", WalletScreensHandlers.now("yyyyMMddHHmmss"));
                return new JSONObject().put("ZFDD", "XLB" + (++serial)).put("SHJE", String.valueOf(amount))
                        .put("SLSJ", WalletScreensHandlers.now("yyyyMMddHHmmss"));
            }
        }
        throw new WalletGateway.Fail("5602", "订单不存在");
    }

    /** 1007_0001_53: the user's automatic transfers (DSLB); FLAG 1 queries them */
    JSONObject xlbRegular(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject a = xlb(call);
        if (!"1".equals(req.optString("FLAG"))) {
            throw new WalletGateway.Fail("10002", "操作类型不正确");
        }
        JSONArray list = a.optJSONArray("DSLB");
        return new JSONObject().put("DSLB", list == null ? new JSONArray() : list);
    }

    /** 1007_0001_21: replaces the XLB account's card YHKH by XYHKH (bank XSJHM) once the SMS code of serial FSLS matches */
    JSONObject xlbChangeCard(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject a = xlb(call);
        String[] sms = gateway.smsCodes.get(req.optString("FSLS"));
        if (sms == null || !sms[1].equals(req.optString("DXYZM"))) {
            throw new WalletGateway.Fail("5301", "短信验证码不正确");
        }
        if (!a.optString("BDKH").equals(req.optString("YHKH"))) {
            throw new WalletGateway.Fail("6104", "原银行卡不符");
        }
        if (a.optLong("ZHYE") != 0 || a.optLong("KYJJFE") != 0) {
            throw new WalletGateway.Fail("6105", "账户尚有在途资金，暂不能更换银行卡");
        }
        String cardNo = WalletGateway.require(req, "XYHKH", "新银行卡号");
        JSONObject bin = null;
        JSONArray bins = gateway.data.getJSONArray("cardBins");
        for (int i = 0; i < bins.length(); i++) {
            if (cardNo.startsWith(bins.getJSONObject(i).optString("bin"))) {
                bin = bins.getJSONObject(i);
            }
        }
        if (bin == null) {
            throw new WalletGateway.Fail("5202", "暂不支持该银行卡");
        }
        gateway.smsCodes.remove(req.optString("FSLS"));
        a.put("BDKH", cardNo).put("YHMC", bin.optString("YHMC")).put("YHDM", bin.optString("YHDM"))
                .put("YHSJ", WalletGateway.require(req, "XSJHM", "银行预留手机号"));
        return new JSONObject().put("JYJG", "0000");
    }
}
