// Stands in for the wallet gateway's services behind the wallet homes (first half of the wallet screens): balance log,
// balance account opening, limits by security level, SMS-code check, pay-password reset proof, free-amount settings,
// supported banks. Handlers installed into WalletGateway, working on its data; wallet-home-data.json adds users with
// and without cards, the limits of each level, the free-amount choices and the supported banks.
package com.evvinia.sdkwallet.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class WalletHomeHandlers {

    public final WalletGateway gateway;
    public final JSONObject data;
    public final JSONObject home;

    public WalletHomeHandlers(WalletGateway gateway) {
        this.gateway = gateway;
        this.data = gateway.data;
        try {
            this.home = new JSONObject(WalletGateway.read(WalletHomeHandlers.class.getResourceAsStream("wallet-home-data.json")));
            for (String list : new String[]{"users", "accounts", "cards", "orders"}) {
                JSONArray extra = home.getJSONArray(list);
                for (int i = 0; i < extra.length(); i++) {
                    data.getJSONArray(list).put(extra.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("wallet-home-data.json cannot be read", e);
        }
    }

    public static void install(WalletGateway gateway) {
        WalletHomeHandlers h = new WalletHomeHandlers(gateway);
        gateway.handlers.put("1006_0004_10_00003_02", h::balanceLog);
        gateway.handlers.put("1006_0003_03_00003_02", h::createAccount);
        gateway.handlers.put("1006_0001_12_00003_02", h::limits);
        gateway.handlers.put("1013_0000_02_00003_02", h::checkSmsCode);
        gateway.handlers.put("appservice/R4001_0001_12", h::pwdBankCard);
        gateway.handlers.put("1006_0001_11_00003_02", h::freeAmounts);
        gateway.handlers.put("1006_0001_09_00003_02", h::setFree);
        gateway.handlers.put("1006_0002_04_00003_02", h::supportBanks);
    }

    JSONObject account(String userNo) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (userNo.equals(accounts.getJSONObject(i).optString("YHBH"))) {
                return accounts.getJSONObject(i);
            }
        }
        throw new WalletGateway.Fail("5201", "钱包账户不存在");
    }

    /**
     * 1006_0004_10: the session user's paid orders as balance log (SZLB), newest first; DZFX 1 income, 0 expenses.
     * An order paid at once (the seeded bill orders) carries no pay time ZFSJ: its creation time CJSJ is its pay time.
     */
    JSONObject balanceLog(JSONObject req, WalletGateway.Call call) throws JSONException {
        String userNo = gateway.sessionUser(call).optString("YHBH");
        long balance = account(userNo).optLong("YE");
        JSONArray all = data.getJSONArray("orders");
        List<JSONObject> orders = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (userNo.equals(o.optString("YHBH")) && "paid".equals(o.optString("ZT"))) {
                orders.add(o);
            }
        }
        orders.sort(Comparator.comparing((JSONObject o) -> o.optString("ZFSJ", o.optString("CJSJ"))).reversed());
        JSONArray log = new JSONArray();
        for (JSONObject o : orders) {
            boolean income = "10".equals(o.optString("YWLX"));
            long amount = o.optLong("DDJE");
            String direction = req.optString("DZFX");
            String paidAt = o.optString("ZFSJ", o.optString("CJSJ"));
            if (direction.isEmpty() || direction.equals(income ? "1" : "0")) {
                log.put(new JSONObject().put("JYRQ", paidAt.substring(0, 8)).put("JYSJ", paidAt.substring(8))
                        .put("JYJE", income ? amount : -amount).put("ZHYE", balance).put("JYMC", income ? "充值" : o.optString("DDMC"))
                        .put("SHDD", o.optString("DDBH")).put("BZXX", "").put("ZHLX", "1"));
            }
            balance -= income ? amount : -amount;
        }
        return new JSONObject().put("SZLB", log).put("ZJLS", log.length());
    }

    /** 1006_0003_03: opens the session user's balance account (once) */
    JSONObject createAccount(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject acc = account(gateway.sessionUser(call).optString("YHBH"));
        if ("0".equals(acc.optString("KTZT", "1"))) {
            acc.put("KTZT", "1");
        }
        return new JSONObject().put("JYJG", "0000").put("ZH", acc.optString("ZH"));
    }

    /** 1006_0001_12: the limits of each security level, and the user's level */
    JSONObject limits(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        JSONObject levels = home.getJSONObject("limitsByLevel");
        JSONObject reply = new JSONObject(levels.toString());
        return reply.put("HYDJ", user.optLong("safetyLevel", 1));
    }

    /** 1013_0000_02: checks an SMS code against the serial FSLS it was sent under; the code stays valid for the next step */
    JSONObject checkSmsCode(JSONObject req, WalletGateway.Call call) throws JSONException {
        String[] sms = gateway.smsCodes.get(req.optString("FSLS"));
        if (sms == null || !sms[1].equals(req.optString("DXMA"))) {
            throw new WalletGateway.Fail("5301", "短信验证码不正确");
        }
        return new JSONObject().put("JYJG", "0000");
    }

    /** appservice/R4001_0001_12: what a reset by ID and card asks for: the bank phone and the first bound card */
    JSONObject pwdBankCard(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        JSONArray all = data.getJSONArray("cards");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (user.optString("YHBH").equals(c.optString("YHBH"))) {
                String no = c.optString("YHKH");
                return new JSONObject().put("MOBILE_NO", c.optString("SJHM")).put("cardNo", no.substring(0, 4) + "********" + no.substring(no.length() - 4))
                        .put("bankName", c.optString("YHMC")).put("accountType", c.optString("KLX")).put("orgCode", c.optString("YHDM"));
            }
        }
        throw new WalletGateway.Fail("5103", "未绑定银行卡");
    }

    /** 1006_0001_11: the free-amount choices (EDLB) */
    JSONObject freeAmounts(JSONObject req, WalletGateway.Call call) throws JSONException {
        gateway.sessionUser(call);
        JSONArray list = new JSONArray();
        JSONArray amounts = home.getJSONArray("freeAmounts");
        for (int i = 0; i < amounts.length(); i++) {
            list.put(new JSONObject().put("MMED", amounts.getLong(i)));
        }
        return new JSONObject().put("EDLB", list);
    }

    /** 1006_0001_09: free payment off (SFMM 0), or on up to one of the offered amounts MMED with the pay password */
    JSONObject setFree(JSONObject req, WalletGateway.Call call) throws JSONException {
        JSONObject user = gateway.sessionUser(call);
        if ("0".equals(req.optString("SFMM"))) {
            user.put("SFMM", "0");
            return new JSONObject().put("JYJG", "0000");
        }
        if (!WalletGateway.require(req, "ZFMM", "支付密码").startsWith("_CKB2_")) {
            throw new WalletGateway.Fail("5503", "支付密码不正确");
        }
        long amount = req.optLong("MMED");
        JSONArray amounts = home.getJSONArray("freeAmounts");
        for (int i = 0; i < amounts.length(); i++) {
            if (amounts.getLong(i) == amount) {
                user.put("SFMM", "1").put("MMED", amount);
                return new JSONObject().put("JYJG", "0000").put("MMED", amount);
            }
        }
        throw new WalletGateway.Fail("10002", "免密金额不在可选范围内");
    }

    /** 1006_0002_04: the banks whose cards can be bound, with their limits */
    JSONObject supportBanks(JSONObject req, WalletGateway.Call call) throws JSONException {
        return new JSONObject().put("YHLB", home.getJSONArray("supportBanks"));
    }
}
