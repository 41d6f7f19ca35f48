package com.evvinia.sdkwallet;

import com.android.liqiang.ebuy.activity.ShopFlow;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinia.sdkwallet.facade.WalletVerifyDelegate;
import com.evvinia.sdkwallet.stub.WalletGateway;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts wallet jobs as a host app does: the app boots as the manifest says (EbuyAppLike sets the SDK up, pointed at
 * the local wallet gateway by ebuy.wallet.gateway), a host screen calls a TlWalletSdk.to... method, answers onLogin with
 * verifyWallet, and the screens the SDK then starts are opened from the intents they send.
 */
public abstract class WalletJobs {
    protected static WalletGateway gateway;
    protected Application app;
    protected Activity host;
    protected Caller caller;

    /** the host app's side of the facade: it answers onLogin with verifyWallet for its user */
    public static class Caller implements WalletVerifyDelegate {
        public final List<String> errors = new ArrayList<>();
        public final List<String> successes = new ArrayList<>();
        final Activity host;
        final String phone, merchantUserId, token;

        Caller(Activity host, String phone, String merchantUserId, String token) {
            this.host = host;
            this.phone = phone;
            this.merchantUserId = merchantUserId;
            this.token = token;
        }

        @Override public void onLogin() { com.evvinia.sdkwallet.facade.TlWalletSdk.verifyWallet(host, phone, merchantUserId, token); }
        @Override public void onStartLoading() { }
        @Override public void onDismissLoading() { }
        @Override public void onSuccess(int code, String message) { successes.add(message); }
        @Override public void onError(int code, String message) { errors.add(message); }
    }

    // the app reads the setting when it starts, before each test's own steps
    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new WalletGateway();
        System.setProperty("ebuy.wallet.gateway", gateway.start());
        System.setProperty("ebuy.wallet.upload", gateway.uploadAddress());
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
        System.clearProperty("ebuy.wallet.gateway");
        System.clearProperty("ebuy.wallet.upload");
    }

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the host's user: phone, its merchant user id and token (wallet-data.json) */
    protected Caller as(String phone, String merchantUserId, String token) {
        caller = new Caller(host, phone, merchantUserId, token);
        return caller;
    }

    /** user U10002 of wallet-data.json: pay password set, balance, one bank card */
    protected Caller walletUser() {
        return as("13800000002", "shop-user-2", "tok-user-2");
    }

    /** the screen the SDK started from the host after the to... call */
    protected Activity first() throws Exception {
        settle();
        return next(host);
    }

    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** the next screen the given one started */
    protected Activity next(Activity from) throws Exception {
        Intent intent = null;
        for (int wait = 0; wait < 5 && intent == null; wait++) { // a slower answer gets a few more rounds
            if (wait > 0) settle();
            do {
                intent = shadowOf(from).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen (errors " + caller.errors
                    + ", last message: " + ShadowToast.getTextOfLatestToast() + ", dialog: " + dialogText() + ", last request: "
                    + gateway.received.get(gateway.received.size() - 1) + ", log: " + problems() + ")");
        }
        return open(intent);
    }

    protected <T extends View> T view(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        T v = a.findViewById(res);
        if (v == null) throw new AssertionError(a.getClass().getSimpleName() + " has no view " + id);
        return v;
    }

    protected String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** the user taps into the field and types */
    protected void type(Activity a, String id, String text) {
        TextView field = view(a, id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field); // Robolectric keeps the activity's current focus apart from the views'
        field.setText(text);
    }

    /** the text of the dialog on top */
    protected static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? textOf(d.getWindow().getDecorView()) : "";
    }

    /** taps the button of the dialog on top that shows this text */
    protected static void tapDialogButton(String label) {
        View button = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no dialog button " + label + " in " + dialogText());
        button.performClick();
        settle();
    }

    protected static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void tap(Activity a, String id) {
        view(a, id).performClick();
        settle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** warnings and errors logged, with their exceptions */
    static String problems() {
        StringBuilder sb = new StringBuilder();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (item.type >= android.util.Log.WARN && !item.tag.contains("stetho")) {
                sb.append(item.tag).append(": ").append(item.msg);
                if (item.throwable != null) {
                    String trace = android.util.Log.getStackTraceString(item.throwable);
                    sb.append(" ").append(trace, 0, Math.min(600, trace.length()));
                }
                sb.append(" | ");
            }
        }
        return sb.toString();
    }

    /** a view of the top-most window (screen, dialog or popup) that has it */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T windowView(Activity a, String id) {
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(global));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(res);
                if (v != null) return (T) v;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no window shows " + id);
    }

    /** the texts a view shows */
    protected static String textOf(View v) {
        return ShopFlow.textOf(v);
    }

    /** everything the screen shows as text */
    protected static String screenText(Activity a) {
        return ShopFlow.screenText(a);
    }

    /** lets requests to the gateway finish and their answers reach the main thread */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
