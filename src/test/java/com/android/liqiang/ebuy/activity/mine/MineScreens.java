package com.android.liqiang.ebuy.activity.mine;

import com.android.liqiang.ebuy.activity.ShopFlow;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.framework.util.ISp;
import com.android.liqiang.ebuy.EbuyApp;
import com.android.liqiang.ebuy.data.bean.UserBean;
import com.android.liqiang.ebuy.data.db.LoginBean;
import com.android.liqiang.ebuy.data.db.User;
import com.android.liqiang.ebuy.stub.ShopServer;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

/**
 * What the mine job tests share: the local shop server, a session as the log-in leaves it (logged in as
 * zhangsan of the server's data, or the user() a test names), screens opened by the intent the code sends, and
 * the screens' views by id name.
 */
public abstract class MineScreens {
    protected ShopServer shop;

    @Before
    public void startAndLogIn() throws Exception {
        shop = new ShopServer().start(0);
        System.setProperty("ebuy.shop.server", shop.url());
        beforeLogIn();
        // The log-in screen cannot pass: ITools.md5Pass hides its digest name (MessageDigest.getInstance("")),
        // so the session is the one LoginActivity.loginSuccess and MineFragment.userInfoSuccess keep for the
        // server's answers to the right password. Home itself stops at MineFragment's emptied grid (it builds
        // the Mine tab with the others), so the screens are opened by the intents the grid's branches send.
        String[] user = user();
        JsonNode login = post("/api/v1/user/login", "{\"name\":\"" + user[0] + "\",\"pass\":\"" + ShopFlow.md5(user[1]) + "\"}", null);
        LoginBean bean = new LoginBean();
        bean.setToken(login.path("token").asText());
        bean.setScale(login.path("scale").asText());
        bean.setRoleLevel(login.path("roleLevel").asInt());
        EbuyApp.Companion.saveLoginBean(bean);
        JsonNode reply = reply("/api/v1/user/selectUser", "{}", bean.getToken());
        UserBean info = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .treeToValue(reply.path("data"), UserBean.class);
        User u = new User();
        u.setTimestamp(reply.path("timestamp").asText());
        info.convert(u);
        EbuyApp.Companion.setUser(u);
    }

    /** The user of the server's data the test logs in as: name and password. */
    protected String[] user() {
        return new String[]{"zhangsan", "123456"};
    }

    /** Server state a test sets before the program starts. */
    protected void beforeLogIn() {
    }

    /** How many rows a list (RecyclerView or AdapterView) holds. */
    protected static int rows(Activity a, String id) {
        View v = view(a, id);
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = ((androidx.recyclerview.widget.RecyclerView) v).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        return ((android.widget.AdapterView<?>) v).getAdapter().getCount();
    }

    @After
    public void stop() {
        if (shop != null) shop.stop();
        System.clearProperty("ebuy.shop.server");
    }

    /** The screen an intent opens, created, started and resumed, with its first requests answered. */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A screen of the app by class name, opened as the code's own startActivity would. */
    protected static Activity open(String className, Object... extras) throws ClassNotFoundException {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.android.liqiang.ebuy." + className);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof android.os.Parcelable) intent.putExtra((String) extras[i], (android.os.Parcelable) v);
            else intent.putExtra((String) extras[i], String.valueOf(v));
        }
        return open(intent);
    }

    /** The screen the given one started last, opened; null if it started none. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // intents without a component (system screens, browsers) are passed over
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    protected static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    protected static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    protected static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected static void click(Activity a, String id) {
        view(a, id).performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app's requests to the local server finish and their results reach the main thread. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The server's answer to a request made with the app's own token (what the server now holds). */
    protected JsonNode api(String path, String body) throws Exception {
        return post(path, body, ISp.INSTANCE.getToken());
    }

    private JsonNode post(String path, String body, String token) throws Exception {
        return reply(path, body, token).path("data");
    }

    private JsonNode reply(String path, String body, String token) throws Exception {
        return ShopFlow.reply(shop.url() + path, body, token);
    }
}
