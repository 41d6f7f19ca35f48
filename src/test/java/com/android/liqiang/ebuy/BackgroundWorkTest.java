package com.android.liqiang.ebuy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.GreedyScheduler;

import com.android.liqiang.ebuy.activity.goods.GoodsFlow;
import com.android.framework.util.ISp;
import com.android.liqiang.ebuy.activity.home.view.HomeActivity;
import com.android.liqiang.ebuy.activity.home.view.SplashActivity;
import com.android.liqiang.ebuy.data.db.LoginBean;
import com.android.liqiang.ebuy.data.db.User;
import com.android.liqiang.ebuy.stub.ShopServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.helper.RealmExtensionsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 0.2: work a screen or the splash queues for IService runs once a network is there, against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest extends GoodsFlow {

    /** The nickname screen queues "userInfo": the worker fetches the user anew and stores it. */
    @Test
    public void aNewNicknameIsFetchedBackIntoTheStoredUser() throws Exception {
        member("zhangsan", "123456");
        Activity nick = open(screen("activity.mine.setting.view.ModifyNickActivity"));
        networkUp(app);
        type(nick, "et_nicer_name", "小张");
        tap(nick, "tv_sure_update");
        for (int i = 0; i < 10 && !"小张".equals(EbuyApp.Companion.getUser().getNickname()); i++) settle();
        assertEquals("小张", RealmExtensionsKt.findAllCopied(new User()).get(0).getNickname());
    }

    /**
     * "updateApp", queued by the splash of a visitor (13900000009, referred by lisi): home, created (its first frame
     * stops at the Mine tab's emptied icons), offers the newer version the server names, and the referrer's phone is
     * fetched into the stored user.
     */
    @Test
    public void updateIsOfferedAndTheVisitorsReferrerFetched() throws Exception {
        com.fasterxml.jackson.databind.ObjectMapper json = new com.fasterxml.jackson.databind.ObjectMapper();
        com.fasterxml.jackson.databind.node.ObjectNode data = (com.fasterxml.jackson.databind.node.ObjectNode)
                json.readTree(ShopServer.class.getResourceAsStream("shop-data.json"));
        data.with("version").put("version", "1.4.3").put("url", "http://127.0.0.1/ebuy.apk");
        data.withArray("users").addObject().put("id", "1009").put("phone", "13900000009").put("roleLevel", -1).put("scale", "10").put("superiorId", "1002");
        shop.stop();
        shop = new ShopServer(new java.io.ByteArrayInputStream(json.writeValueAsBytes(data))).start(0);
        System.setProperty("ebuy.shop.server", shop.url());
        api("/api/v1/user/sendMessage", "{\"userPhone\":\"13900000009\"}", null);
        JsonNode login = api("/api/v1/user/touristLogin", "{\"phone\":\"13900000009\",\"smsCode\":\"" + shop.smsCodeSentTo("13900000009") + "\"}", null);
        LoginBean bean = new LoginBean();
        bean.setToken(login.path("token").asText());
        bean.setRoleLevel(login.path("roleLevel").asInt());
        EbuyApp.Companion.applyLoginBean(bean);
        EbuyApp.Companion.setUser(new User());
        ISp.INSTANCE.setFirstIntoApp(false);
        networkUp(app);
        // the splash goes home as soon as the start-up ad service answers; home is created then (the worker's answer
        // reaches the main thread only when it runs again)
        Activity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        android.content.Intent toHome = null;
        for (int i = 0; i < 300 && toHome == null; i++) {
            android.content.Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null && started.getComponent() != null) toHome = started;
            if (started == null) {
                Thread.sleep(10);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
        }
        Robolectric.buildActivity(HomeActivity.class, toHome).create();
        for (int i = 0; i < 10 && !"13800000002".equals(EbuyApp.Companion.getUser().getSuperiorPhone()); i++) settle();
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != null && offer.isShowing() && textOf(offer.getWindow().getDecorView()).contains("发现推荐升级版本:v1.4.3"));
        assertEquals("13800000002", EbuyApp.Companion.getUser().getSuperiorPhone());
    }

    /**
     * The app's main process with a validated network, which WorkManager's NETWORK CONNECTED constraint asks for.
     * (On a device the main process's ApplicationInfo.processName is the package name; Robolectric leaves it null
     * for sdk 28+, so WorkManager took the process for a secondary one and scheduled nothing in it.)
     */
    public static void networkUp(Application app) throws Exception {
        app.getApplicationInfo().processName = app.getPackageName();
        for (Scheduler s : WorkManagerImpl.getInstance(app).getSchedulers()) {
            if (s instanceof GreedyScheduler) {
                java.lang.reflect.Field checked = GreedyScheduler.class.getDeclaredField("mInDefaultProcess");
                checked.setAccessible(true);
                checked.set(s, null);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
