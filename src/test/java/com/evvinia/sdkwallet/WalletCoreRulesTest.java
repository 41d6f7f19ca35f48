/*
 * Checks three wallet-core rules under Robolectric: where the gateway address comes from, how the
 * JSON reply envelope is read with defaults, and how gateway dates are converted. One test sets a
 * system property, and it is cleared after each test so that the others see the built-in address.
 */
package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.gateway.ServerConfig;
import app.helper.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the wallet core that are in the build: the gateway setting, the reply envelope, date conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCoreRulesTest {
    /**
     * Without this the gateway property would leak into later tests in the same JVM and change
     * their server address.
     */
    @After
    public void clearSetting() {
        System.clearProperty(ServerConfig.GATEWAY_PROPERTY);
    }

    @Test
    public void gatewaySettingPointsTheSdkAtTheLocalServerElseTheCodesAddressStays() {
        ServerConfig.configure(false, 1, false);
        assertEquals("https://wallet.payservice.example/apmp/mobile.action", ServerConfig.getServerUrl());

        System.setProperty(ServerConfig.GATEWAY_PROPERTY, "http://127.0.0.1:18999/");
        // configure is called again after the property is set; the property's host replaces the
        // built-in one, the path stays, and its trailing slash is not doubled.
        ServerConfig.configure(false, 1, false);
        assertEquals("http://127.0.0.1:18999/apmp/mobile.action", ServerConfig.getServerUrl());
    }

    @Test
    public void replyEnvelopeReadsReturnValueAndDefaults() throws Exception {
        RequestParams reply = new RequestParams("{\"status\":\"ok\",\"returnValue\":{\"YHBH\":\"U1\",\"KYYE\":\"1250\","
                + "\"ZHLB\":[{\"ZH\":\"622588\"},{\"ZH\":\"436742\"}]}}");
        RequestParams value = reply.getObject("returnValue");
        assertEquals("U1", value.getString("YHBH"));
        // The string "1250" is read as the number 1250; an absent key such as MMED returns the
        // supplied default.
        assertEquals(1250L, value.getLong("KYYE", 0L));
        assertEquals(7L, value.getLong("MMED", 7L));
        // A missing key reads as "" through getString but as null through get.
        assertEquals("", value.getString("ZFMM"));
        assertNull(value.get("ZFMM"));
        JsonArray list = value.getArray("ZHLB");
        assertEquals(2, list.length());
        assertEquals("436742", list.getObject(1).getString("ZH"));
        assertNull(reply.getObject("missing"));
        try {
            // An HTML error page must throw JsonParseException, not yield an empty reply.
            new RequestParams("<!DOCTYPE html><html></html>");
            fail("an HTML page is not a reply");
        } catch (JsonParseException expected) {
            assertTrue(expected.getMessage() != null);
        }
    }

    @Test
    public void gatewayDatesAreShownInTheTargetPatternAndBadOnesStayAsSent() {
        assertEquals("2024-03-05 08:09:10", DateUtils.convertDateFormat("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "20240305080910"));
        assertEquals("2024.03.05", DateUtils.formatDate("yyyy.MM.dd", "20240305"));
        // Text that fails to parse comes back unchanged, while parse returns null for an
        // out-of-range time like 25:99.
        assertEquals("not-a-date", DateUtils.convert("yyyyMMdd", "yyyy-MM-dd", "not-a-date"));
        assertNull(DateUtils.parse("HH:mm", "25:99"));
    }
}
