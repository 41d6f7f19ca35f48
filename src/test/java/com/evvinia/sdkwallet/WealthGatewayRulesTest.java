/*
 * Drives the local wallet gateway over plain HTTP to check its LCB transfer rules. logIn starts
 * the gateway and logs one user in before the test, call posts each action with the session cookie
 * it keeps, and transfer builds one transfer request on top of call. The test walks a name check,
 * a transfer refused before the declaration, the SMS check for a new device, transfers in and out
 * against their limits, and the transaction list. JUnit makes a new instance per test, so each
 * test gets its own gateway, stopped afterwards.
 */
package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;

import com.evvinia.sdkwallet.stub.WalletGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The rules of the local wallet gateway's 理财宝 transfers (WalletWealthHandlers), which no screen reaches: the LCB
 * transfer screen sends with emptied service codes, and the LCB recharge (LcbTransferPresenter) is offered only once
 * its callers have found the LCB product by an emptied product code.
 */
public class WealthGatewayRulesTest {
    private final WalletGateway gateway = new WalletGateway();
    private String base;
    /**
     * JSESSIONID of the gateway; null until a reply sets a cookie, then sent with every later
     * call.
     */
    private String session;

    @Before
    public void logIn() throws Exception {
        base = gateway.start();
        // Runs first, so the calls of the test go out with the session cookie this login reply
        // sets.
        call("1006_0004_78_00003_02", "{\"SJHM\":\"13800000002\",\"SHHYID\":\"shop-user-2\",\"TOKE\":\"tok-user-2\"}");
    }

    @After
    public void stop() {
        gateway.stop();
    }

    private JSONObject call(String action, String business) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + WalletGateway.PATH).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-APTerminalID", "T-0001");
        if (session != null) {
            c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        }
        // The action name is merged into the business JSON, so the body is one form field:
        // "params=" plus the URL-encoded JSON.
        String params = new JSONObject(business).put("action", action).toString();
        try (OutputStream out = c.getOutputStream()) {
            out.write(("params=" + URLEncoder.encode(params, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String cookie = c.getHeaderField("Set-Cookie");
        if (cookie != null) {
            // Keeps the id between "JSESSIONID=" and the first ';'; a cookie without ';' makes
            // indexOf return -1 and substring throw.
            session = cookie.substring("JSESSIONID=".length(), cookie.indexOf(';'));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A reply with status "ok" is unwrapped to its returnValue; any other reply comes back
            // whole, so tests can read its errorCode.
            return "ok".equals(reply.optString("status")) ? reply.getJSONObject("returnValue") : reply;
        }
    }

    /**
     * The amount in cents goes out as DDJE and also names the order: 3000 gives SHDD "S3000".
     */
    private JSONObject transfer(String direction, long cents, String sms, String serial) throws Exception {
        return call("1007_0001_31_00003_02", new JSONObject().put("JGBH", "JG0001").put("SHDD", "S" + cents).put("CPBH", "LCB001")
                .put("DDJE", Long.toString(cents)).put("ZFMM", "_CKB2_BLOCK").put("KHCZ", direction)
                .put("DXYZ", sms).put("FSLS", serial).toString());
    }

    @Test
    public void lcbTransfersMoveTheAmountBetweenTheWalletBalanceAndTheAccount() throws Exception {
        assertEquals("王小明", call("1007_0001_30_00003_02",
                "{\"JGBH\":\"JG0001\",\"SHBH\":\"M365001\",\"XYLX\":\"02\",\"TLXY\":\"XY6225880000001234\"}").optString("XM"));
        assertEquals("7006", transfer("CH", 3000, "", "").optString("errorCode")); // before the tax-residence declaration
        call("appservice/saveLcbOpenAcctUserInfo", "{\"userId\":\"U10002\",\"orgId\":\"JG0001\"}");

        JSONObject check = call("1007_0001_55_00003_02", "{\"JGBH\":\"JG0001\",\"DDJE\":\"3000\",\"DXLX\":1}");
        assertEquals("1", check.optString("SFYZDX")); // a new device: a code goes to the reserved phone
        String code = gateway.lastSmsCode("13800000002");
        // 4001 is one cent over the 40.00 available, so it is refused with 5202.
        assertEquals("5202", transfer("CH", 4001, code, check.optString("FSLS")).optString("errorCode")); // 40.00 available
        JSONObject in = transfer("CH", 3000, code, check.optString("FSLS"));
        assertEquals("S", call("1007_0001_36_00003_02", new JSONObject().put("TLDD", in.optString("TLDD")).toString()).optString("DDZT"));
        assertEquals(2000L, gateway.data.getJSONArray("accounts").getJSONObject(1).optLong("YE"));

        assertEquals("0", call("1007_0001_55_00003_02", "{\"JGBH\":\"JG0001\",\"DDJE\":\"1000\",\"DXLX\":1}").optString("SFYZDX"));
        // After 3000 moved in and 1000 moved back, the balance reads 3000. So 3001 cents out is
        // refused, while the 1000 out below is accepted.
        assertEquals("7007", transfer("WH", 3001, "", "").optString("errorCode"));
        transfer("WH", 1000, "", "");
        assertEquals(3000L, gateway.data.getJSONArray("accounts").getJSONObject(1).optLong("YE"));
        JSONObject list = call("1007_0001_28_00003_02", "{\"JGBH\":\"JG0001\",\"YEMA\":\"1\",\"MYTS\":\"20\"}");
        assertEquals("6", list.getJSONArray("TXN").getJSONObject(0).optString("DDZT")); // newest: transfer out done
        // Two transfers, one in and one out, so ZTS is 2, and the newest comes first.
        assertEquals(2, list.optInt("ZTS"));
    }
}
