/*
 * Checks, over HTTP and without any screen, the error codes the local shop server's account,
 * payment, cash-out and upload endpoints answer. Before each test a fresh server starts and
 * zhangsan logs in; the reply's token is kept and sent with every later call. Each test then posts
 * JSON bodies and compares the reply's code field, and the server is stopped after each test.
 */
package com.android.liqiang.ebuy.activity.mine;

import com.android.liqiang.ebuy.activity.ShopFlow;
import com.android.liqiang.ebuy.stub.ShopServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;


import static org.junit.Assert.assertEquals;

/** The rules of the local shop server's "mine" endpoints (ShopMineHandlers) that the screens rely on. */
public class ShopMineServerRulesTest {
    private final ObjectMapper json = new ObjectMapper();
    private ShopServer server;
    /**
     * Set by logIn and sent by call, so logIn must run first; the password-change test ends this
     * session.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        // Every call builds its address from server.url(), so no fixed port is written here.
        server = new ShopServer().start(0);
        token = call("/api/v1/user/login", "{\"name\":\"zhangsan\",\"pass\":\"E10ADC3949BA59ABBE56E057F20F883E\"}").path("data").path("token").asText();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the whole reply, not its data, so tests can read the code field.
     */
    private JsonNode call(String path, String body) throws Exception {
        return ShopFlow.reply(server.url() + path, body, token);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        String wrongOld = "{\"pass\":\"00000000000000000000000000000000\",\"userPhone\":\"13800000001\",\"newPass\":\"E3CEB5881A0A1FDAAD01296D7554868D\"}";
        // The wrong old password yields 1002, and the same change with the right one then passes.
        assertEquals("1002", call("/api/v1/user/updateNewPass", wrongOld).path("code").asText());
        String right = "{\"pass\":\"E10ADC3949BA59ABBE56E057F20F883E\",\"userPhone\":\"13800000001\",\"newPass\":\"E3CEB5881A0A1FDAAD01296D7554868D\"}";
        assertEquals("200", call("/api/v1/user/updateNewPass", right).path("code").asText());
        // the session ends with the change
        assertEquals("2004", call("/api/v1/user/selectUser", "{}").path("code").asText());
    }

    @Test
    public void seatsBoughtFromTheBalanceNeedThePayPasswordAndEnoughMoney() throws Exception {
        // Zero-filled but digest-length, so only the password's value is wrong, giving 1404.
        String wrongPassword = "{\"num\":1,\"payType\":5,\"password\":\"" + "0".repeat(32) + "\"}";
        assertEquals("1404", call("/pay/v1/addVipNumPay/pay", wrongPassword).path("code").asText());
        String md5Of147258 = "{\"num\":1,\"payType\":5,\"password\":\"" + ShopFlow.md5("147258") + "\"}";
        // The computed digest on the platinum-seat endpoint gets 1405, a code apart from the
        // wrong-password one.
        assertEquals("1405", call("/pay/v1/addSvipNumPay/pay", md5Of147258).path("code").asText());
        // no free platinum seat: a member can't be raised to it
        assertEquals("1604", call("/api/v1/user/manage/updateUserSvip", "{\"param\":\"2003\"}").path("code").asText());
    }

    @Test
    public void aCashOutCannotExceedTheBalance() throws Exception {
        String tooMuch = "{\"applyMoney\":\"600\",\"accountName\":\"张三\",\"bankDeposit\":\"工商银行\",\"proofImg\":\"x\"}";
        assertEquals("1902", call("/api/v1/cash/addCashApply", tooMuch).path("code").asText());
    }

    @Test
    public void onlyAnUploadedPictureCanBecomeTheAvatar() throws Exception {
        okhttp3.RequestBody text = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), "not a picture");
        okhttp3.RequestBody form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", "a.jpg", text).addFormDataPart("type", "5").build();
        // Sent with OkHttp directly, the token in X-Auth-Token, because the form is multipart.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + "/api/v1/common/uploadImg")
                .header("X-Auth-Token", token).post(form).build()).execute()) {
            assertEquals("1506", json.readTree(r.body().string()).path("code").asText());
        }
        // An address no upload returned is refused with 1503.
        assertEquals("1503", call("/api/v1/user/updateUserIcon", "{\"param\":\"http://127.0.0.1/upload/5/1.jpg\"}").path("code").asText());
    }}
