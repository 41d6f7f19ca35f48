package com.android.liqiang.ebuy;

import android.content.Intent;
import android.os.Looper;

import com.android.liqiang.ebuy.activity.home.view.HomeActivity;
import com.android.liqiang.ebuy.activity.home.view.LoginActivity;
import com.android.liqiang.ebuy.data.db.LoginBean;
import com.android.liqiang.ebuy.stub.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.helper.RealmExtensionsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A shop reply with code 2004 (token expired) logs the user out and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start(0);
        System.setProperty("ebuy.shop.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("ebuy.shop.server");
        server.stop();
    }

    @Test
    public void expiredTokenLogsOutToTheLoginScreen() throws Exception {
        // a member whose stored token the shop no longer accepts
        LoginBean login = new LoginBean();
        login.setToken("expired-token-1001");
        login.setScale("10");
        login.setRoleLevel(1);
        EbuyApp.Companion.applyLoginBean(login);

        // Home is created, started and resumed (it asks the shop for the user and the cart badge); it is not drawn:
        // its first frame builds the Mine tab, which stops at the icon array the first commit empties
        // (MineFragment.getMines), before any reply could arrive.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().resume().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("no screen was opened", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // the stored login is replaced by an empty one
        assertNull(RealmExtensionsKt.findFirstCopied(new LoginBean()).getToken());
    }
}
