package com.android.liqiang.ebuy.activity.integral;

import com.android.liqiang.ebuy.activity.ShopFlow;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.framework.util.ISp;
import com.android.liqiang.ebuy.stub.ShopServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the points-mall job tests share: the local shop server with a logged-in merchant (token in ISp,
 * EbuyApp.user as the log-in leaves it), screens opened as the app's own intents open them, and what a
 * screen shows. The screens are named by class name, as the manifest and the code's intents name them,
 * so the tests compile while the shop screens are still outside the build and run once they are in.
 */
public final class MallJobs implements AutoCloseable {
    public static final String PACKAGE = "com.android.liqiang.ebuy";

    public final ShopServer server;
    public final String token;

    private MallJobs(ShopServer server, String token) {
        this.server = server;
        this.token = token;
    }

    /** Starts the shop server and logs in (user name and password of its data file) as the app's log-in does. */
    public static MallJobs logIn(String name, String password) throws Exception {
        ShopServer server = new ShopServer().start(0);
        System.setProperty("ebuy.shop.server", server.url());
        JsonNode login = post(server, "/api/v1/user/login", "{\"name\":\"" + name + "\",\"pass\":\"" + ShopFlow.md5(password) + "\"}", null);
        String token = login.path("data").path("token").asText();
        ISp.INSTANCE.setToken(token);
        // EbuyApp.user as the log-in and the user-info refresh leave it: the id and the points mall
        JsonNode user = post(server, "/api/v1/user/selectUser", "{}", token).path("data");
        Class<?> userType = Class.forName(PACKAGE + ".data.db.User");
        Object u = userType.getDeclaredConstructor().newInstance();
        userType.getMethod("setId", String.class).invoke(u, user.path("id").asText());
        userType.getMethod("setJfMallId", long.class).invoke(u, user.path("jfMallId").asLong());
        userType.getMethod("setNick", String.class).invoke(u, user.path("nick").asText());
        Class<?> app = Class.forName(PACKAGE + ".EbuyApp");
        Object companion = app.getField("Companion").get(null);
        companion.getClass().getMethod("setUser", userType).invoke(companion, u);
        companion.getClass().getMethod("setToken", String.class).invoke(companion, token);
        companion.getClass().getMethod("setRoleLevel", int.class).invoke(companion, login.path("data").path("roleLevel").asInt());
        return new MallJobs(server, token);
    }

    /** The intent the code sends for a screen of the app (class name relative to the app's package). */
    public static Intent intent(String screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), PACKAGE + screen);
    }

    /** The points-mall home opened, its tile tapped, and the screen the tile starts opened. */
    public static Activity fromHome(String tile) throws ClassNotFoundException {
        Activity home = open(intent(".activity.integral.member.view.ReservefundHomeActivity"));
        tap(home, tile);
        return next(home);
    }

    /** Opens a screen as Android would for the intent, and lets its requests to the server come back. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen the activity started last, opened. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        return open(next);
    }

    /** Taps a view as a user can: it must be shown with a size. */
    public static void press(View view) {
        if (view == null) throw new AssertionError("no such view");
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(view + " is not shown with a size (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        view.performClick();
        settle();
    }

    /** Taps the activity's view of that id (see press). */
    public static void press(Activity activity, String id) {
        press(activity.findViewById(id(activity, id)));
    }

    /** Taps the item that shows the text (the nearest clickable view holding it). */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Taps the last item that shows the text (a tile named like the card above it, e.g. "基础配置"). */
    public static void tapLast(Activity activity, String text) {
        List<View> all = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), text, all);
        if (all.isEmpty()) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        View view = all.get(all.size() - 1);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Taps the button with the text on the dialog shown last (a confirm dialog's "确定"). */
    public static void tapInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shown");
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            List<String> shown = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), shown);
            throw new AssertionError("no \"" + text + "\" on the dialog " + dialog.getClass().getSimpleName() + ": " + shown);
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", PACKAGE);
    }

    /** Every text the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Lets the background requests to the local server finish and their results reach the main thread. */
    public static void settle() {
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

    /** What the server answers the merchant for a path (the envelope's data). */
    public JsonNode call(String path, String body) throws Exception {
        return post(server, path, body, token).path("data");
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty("ebuy.shop.server");
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void findAll(View view, String text, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static JsonNode post(ShopServer server, String path, String body, String token) throws Exception {
        return ShopFlow.reply(server.url() + path, body, token);
    }
}
