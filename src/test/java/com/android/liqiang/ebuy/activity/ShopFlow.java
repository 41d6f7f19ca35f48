package com.android.liqiang.ebuy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.liqiang.ebuy.stub.ShopServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: screens are opened from the intents the app itself starts (found by class name, so
 * the shop screens are reached only through the launcher), views by their resource names; the local shop server
 * from stubs/ answers the app's requests.
 */
public abstract class ShopFlow {
    protected ShopServer shop;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // frames run only when the clock moves: the endless scrolling backgrounds of splash and log in stay still
        ShadowChoreographer.setPaused(true);
        shop = new ShopServer().start(0);
        System.setProperty("ebuy.shop.server", shop.url());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void stopServer() {
        if (shop != null) shop.stop();
        System.clearProperty("ebuy.shop.server");
    }

    static boolean exists(String cls) {
        try {
            Class.forName(cls);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The launcher entry of the manifest. */
    protected Activity launch() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the given one started (skipping intents without a screen of this app, e.g. permission requests). */
    protected Activity next(Activity from) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen (last message: " + lastToast() + ")");
        return open(intent);
    }

    // the same steps for helpers outside this package
    public Activity launchScreen() throws Exception { return launch(); }
    public Activity nextScreen(Activity from) throws Exception { return next(from); }
    public void tapView(Activity a, String id) { tap(a, id); }
    public View viewOf(Activity a, String id) { return view(a, id); }
    public static void settleAll() { settle(); }

    protected static String name(Activity a) {
        return a.getClass().getSimpleName();
    }

    protected <T extends View> T view(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        T v = a.findViewById(res);
        if (v == null) throw new AssertionError(name(a) + " has no view " + id);
        return v;
    }

    protected void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected void tap(Activity a, String id) {
        view(a, id).performClick();
        settle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Everything the screen shows as text, one string. */
    public static String screenText(Activity a) {
        return textOf(a.getWindow().getDecorView());
    }

    /** The texts a view and the views in it show, one a line. */
    public static String textOf(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** The shop server's whole answer (its envelope) to a JSON body posted to url, with the token when one is given. */
    public static JsonNode reply(String url, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("X-Auth-Token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    /** A password as the server keeps it: its MD5, 32 upper-case hex digits. */
    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The screen laid out and drawn as a phone of 720×1280 px draws it. */
    public static Bitmap drawn(Activity a) {
        return drawn(a.getWindow().getDecorView());
    }

    /** A window's views laid out and drawn as a phone of 720×1280 px draws them. */
    private static Bitmap drawn(View decor) {
        decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }

    /**
     * On the drawn screen (or dialog) the control, or a text in it, shows the word with a size, and the word
     * can be seen: drawn without its letters, enough of its place looks different.
     */
    public static void showsWord(View control, String word) {
        TextView t = textWith(control, word);
        Rect place = new Rect();
        Bitmap with = drawn(control.getRootView());
        if (t == null || !t.isShown() || !t.getGlobalVisibleRect(place) || place.width() < 20 || place.height() < 20) {
            throw new AssertionError("\"" + word + "\" is not drawn with a size: " + textOf(control) + place);
        }
        android.content.res.ColorStateList colour = t.getTextColors();
        t.setTextColor(0);
        Bitmap without = drawn(t.getRootView());
        t.setTextColor(colour);
        int differ = 0;
        for (int x = place.left; x < place.right; x++) {
            for (int y = place.top; y < place.bottom; y++) {
                int p = with.getPixel(x, y), q = without.getPixel(x, y);
                if (Math.abs((p & 0xff) - (q & 0xff)) + Math.abs((p >> 8 & 0xff) - (q >> 8 & 0xff)) + Math.abs((p >> 16 & 0xff) - (q >> 16 & 0xff)) > 90) differ++;
            }
        }
        if (differ < 10) throw new AssertionError("\"" + word + "\" can't be seen against what is behind it " + place + " " + differ);
    }

    private static TextView textWith(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(word)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textWith(((ViewGroup) v).getChildAt(i), word);
            if (t != null) return t;
        }
        return null;
    }

    /** Lets requests to the local server finish and their answers reach the main thread. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Log in from the login screen: a wrong password first (the server refuses it), then the right one; returns home. */
    protected Activity logIn(Activity login, String user, String password) throws Exception {
        type(login, "et_input_login_phone", user);
        type(login, "et_input_login_pass", password + "0");
        tap(login, "tv_login");
        if (!"密码错误".equals(lastToast())) throw new AssertionError("wrong password not refused: " + lastToast());
        type(login, "et_input_login_pass", password);
        Thread.sleep(1100); // the app takes one tap a second on a view (throttled clicks)
        tap(login, "tv_login");
        return next(login);
    }
}
