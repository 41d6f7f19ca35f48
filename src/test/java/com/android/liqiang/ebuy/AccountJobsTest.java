package com.android.liqiang.ebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.framework.util.ISp;
import com.android.liqiang.ebuy.activity.ShopFlow;
import com.android.liqiang.ebuy.data.db.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push click, WeChat registration, splash of a returning member, visitor SMS log in,
 * forgot password, agreement, visitor mine page, web page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ShopFlow {

    /** Not the first run and nobody logged in: the launcher's splash hands on to log in. */
    private Activity loginScreen() throws Exception {
        ISp.INSTANCE.setFirstIntoApp(false);
        Activity splash = launch();
        Activity login = next(splash);
        assertEquals("LoginActivity", name(login));
        return login;
    }

    /** The screen class the given one started last, without opening it. */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private boolean queued(String tag) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(tag).get().stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED);
    }

    private static void member(String token) {
        LoginBean login = new LoginBean();
        login.setToken(token);
        login.setRoleLevel(1);
        EbuyApp.Companion.applyLoginBean(login);
    }

    /** A push notification's click: its extra goes through the splash to home, which opens the web page it names. */
    @Test
    public void pushClickOpensItsWebPage() throws Exception {
        ISp.INSTANCE.setFirstIntoApp(false);
        member("t-push");
        String extra = "{\"openType\":1,\"openUrl\":\"" + shop.url() + "/news.html\",\"title\":\"新品上架\"}";
        Activity push = open(new Intent().setClassName(app, "com.android.liqiang.ebuy.PushNotifyActivity")
                .putExtra("body", "{\"extra\":" + extra + "}"));
        Activity splash = next(push);
        assertEquals("SplashActivity", name(splash));
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(".activity.home.view.HomeActivity", toHome.getComponent().getShortClassName());
        // home is created, not drawn: its first frame stops at the Mine tab's emptied icon array
        Activity home = Robolectric.buildActivity(com.android.liqiang.ebuy.activity.home.view.HomeActivity.class, toHome).create().get();
        Activity web = next(home);
        assertEquals("WebActivity", name(web));
        assertEquals("新品上架", this.<TextView>view(web, "topTitle").getText().toString());
    }

    /**
     * WeChat's refresh broadcast reaches AppRegister (manifest), which registers the app id with the WeChat SDK;
     * WeChat is not installed on the test device, so the SDK sends it nothing.
     */
    @Test
    public void weChatRefreshReachesAppRegister() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertEquals("com.android.liqiang.ebuy.service.AppRegister",
                app.getPackageManager().queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        app.sendBroadcast(refresh);
        settle();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    /**
     * A member with a stored token goes from the splash to home, with the update check queued. (No start-up ad is
     * online at the shop server, so the splash goes straight on; SplashAdTest has one online.)
     */
    @Test
    public void splashOfAMemberGoesHome() throws Exception {
        ISp.INSTANCE.setFirstIntoApp(false);
        member("t-splash");
        Activity splash = launch();
        assertEquals(".activity.home.view.HomeActivity", started(splash));
        assertTrue(queued("updateApp"));
    }

    /** Log in → visitor → SMS code the server sends → logged in as a visitor, home next. */
    @Test
    public void visitorLogsInBySms() throws Exception {
        Activity verify = nextAfterTap(loginScreen(), "tv_visitor");
        type(verify, "et_input_phone", "13900000009");
        tap(verify, "tv_obtain_verification_code");
        type(verify, "et_input_verification_code", "12345x");
        tap(verify, "tv_submit");
        assertEquals("验证码错误", lastToast());
        type(verify, "et_input_verification_code", shop.smsCodeSentTo("13900000009"));
        Thread.sleep(1100); // one tap a second on a view
        tap(verify, "tv_submit");
        assertEquals(".activity.home.view.HomeActivity", started(verify));
        assertEquals(-1, EbuyApp.Companion.getRoleLevel());
        assertFalse(EbuyApp.Companion.getToken().isEmpty());
        assertTrue(queued("updateApp"));
    }

    /** The visitor's log-in screen (log in's 游客) as drawn: its buttons show their words, its fields what they take. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void visitorScreenShowsItsControls() throws Exception {
        Activity verify = nextAfterTap(loginScreen(), "tv_visitor");
        String[][] controls = {{"tv_back_login", "返回登录"}, {"tv_obtain_verification_code", "获取验证码"},
                {"tv_submit", "下一步"}, {"et_input_phone", "手机号"}, {"et_input_verification_code", "验证码"}};
        for (String[] c : controls) {
            TextView v = view(verify, c[0]);
            if (v instanceof android.widget.EditText) assertTrue(c[0] + " is drawn with a size", v.isShown() && v.getWidth() > 20 && String.valueOf(v.getHint()).contains(c[1]));
            else showsWord(v, c[1]);
        }
    }

    /**
     * Forgot → phone and SMS code checked by the server → new password twice. The app sends the new password's
     * digest, which the first commit hides (MessageDigest.getInstance("") in ITools.md5Pass), so the empty digest is
     * refused and the old password stays.
     */
    @Test
    public void forgotPasswordStopsAtTheEmptiedDigest() throws Exception {
        Activity retrieve = nextAfterTap(loginScreen(), "tv_forget_password");
        type(retrieve, "et_input_phone", "13800000001");
        tap(retrieve, "tv_obtain_verification_code");
        type(retrieve, "et_input_verification_code", shop.smsCodeSentTo("13800000001"));
        tap(retrieve, "tv_submit");
        Activity reset = next(retrieve);
        assertEquals("ResetPasswordActivity", name(reset));
        type(reset, "et_input_reset_new_password", "778899");
        type(reset, "et_input_reset_new_password_again", "778899");
        tap(reset, "tv_submit_modify");
        assertEquals("密码不能为空", lastToast());
        assertFalse(reset.isFinishing());
    }

    /** The login agreement link opens the agreement page; its text is not in the sources, the page shows none. */
    @Test
    public void agreementFromLogIn() throws Exception {
        Activity agreement = nextAfterTap(loginScreen(), "tv_agreement");
        assertEquals("壹企购软件登录协议", this.<TextView>view(agreement, "topTitle").getText().toString());
        assertEquals("", this.<TextView>view(agreement, "tv_content").getText().toString());
    }

    /**
     * The visitor's mine page (home tab 4 of a visitor). It fills its header, then builds its grid from the
     * icon array the first commit empties (intArrayOf() in VisitorActivity) and stops there.
     */
    @Test
    public void visitorMinePageStopsAtTheEmptiedGrid() {
        org.robolectric.android.controller.ActivityController<com.android.liqiang.ebuy.activity.mine.common.VisitorActivity> page =
                Robolectric.buildActivity(com.android.liqiang.ebuy.activity.mine.common.VisitorActivity.class);
        try {
            page.setup();
            throw new AssertionError("the visitor page came up");
        } catch (ArrayIndexOutOfBoundsException stop) {
            assertTrue(Arrays.toString(stop.getStackTrace()).contains("getMine"));
        }
        assertEquals("成为星河商城会员，享受低至一折的采购！", this.<TextView>view(page.get(), "tvGoAuth1").getText().toString());
    }

    /** A web page with its title; the page's script reads the token and, on tokenInv, logs out to log in. */
    @Test
    public void webPageWithItsScriptBridge() throws Exception {
        member("t-web");
        Activity web = open(new Intent().setClassName(app, "com.android.liqiang.ebuy.activity.home.WebActivity")
                .putExtra("webTitle", "帮助").putExtra("webUrl", shop.url() + "/help.html"));
        assertEquals("帮助", this.<TextView>view(web, "topTitle").getText().toString());
        com.tencent.smtt.sdk.WebView page = view(web, "wv");
        assertEquals(shop.url() + "/help.html", page.getUrl());
        com.android.liqiang.ebuy.activity.home.WebActivity bridge = (com.android.liqiang.ebuy.activity.home.WebActivity) web;
        assertEquals("t-web", bridge.toGetTokenAction());
        bridge.tokenInv();
        settle();
        assertEquals("登录失效，请重新登录", lastToast());
        assertEquals("", EbuyApp.Companion.getToken());
        assertEquals("LoginActivity", name(next(web)));
    }

    private Activity nextAfterTap(Activity from, String id) throws Exception {
        tap(from, id);
        return next(from);
    }
}
