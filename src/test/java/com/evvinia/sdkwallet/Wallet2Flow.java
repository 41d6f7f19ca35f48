package com.evvinia.sdkwallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.gateway.ServerConfig;

import com.evvinia.sdkwallet.facade.TlWalletSdk;
import com.evvinia.sdkwallet.facade.WalletVerifyDelegate;
import com.evvinia.sdkwallet.stub.WalletGateway;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller of the wallet SDK for the second-half jobs: the local gateway from stubs/ (ebuy.wallet.gateway), a host
 * screen, and a delegate that answers onLogin with verifyWallet for user 13800000002 (pay password set), as the
 * shop app does. Screens the SDK starts are opened in turn; texts on screen can be read and typed into.
 */
public class Wallet2Flow implements WalletVerifyDelegate {
    public static final String PHONE = "13800000002";

    public final WalletGateway gateway = new WalletGateway();
    public final List<String> errors = new ArrayList<>();
    public final List<String> successes = new ArrayList<>();
    public final Activity host;
    public Activity screen;

    public Wallet2Flow() throws Exception {
        System.setProperty(ServerConfig.GATEWAY_PROPERTY, gateway.start());
        System.setProperty(ServerConfig.UPLOAD_PROPERTY, gateway.uploadAddress());
        ServerConfig.configure(false, 1, false);
        app.helper.RealmExtensionsKt.setAppContext(RuntimeEnvironment.getApplication()); // until main sets it
        app.model.UserSession.clearSession(); // a new process: no session of an earlier test's gateway
        app.action.RequestSender.instance.sessionId = "";
        host = Robolectric.buildActivity(Activity.class).setup().get();
        screen = host;
    }

    public void stop() {
        gateway.stop();
        System.clearProperty(ServerConfig.GATEWAY_PROPERTY);
        System.clearProperty(ServerConfig.UPLOAD_PROPERTY);
    }

    @Override
    public void onLogin() {
        TlWalletSdk.verifyWallet(host, PHONE, "shop-user-2", "tok-user-2");
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void onDismissLoading() {
    }

    @Override
    public void onSuccess(int code, String message) {
        successes.add(message);
    }

    @Override
    public void onError(int code, String message) {
        errors.add(message);
    }

    /** the caller opens a wallet function by its code (toCustomActivity) and the screen it maps to */
    public Activity custom(String function) throws Exception {
        TlWalletSdk.toCustomActivity(function, "WALLET", this);
        return next();
    }

    /** opens the screen the program started last (after its requests settle); null when none was started */
    public Activity next() throws Exception {
        settle();
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        if (intent == null) {
            System.out.println("no screen started; " + trace());
            return null;
        }
        return open(intent);
    }

    /** opens the screen of this intent */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    /** the intent the program started last, without opening it */
    public Intent started() {
        settle();
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        return intent;
    }

    public View view(String id) {
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    public void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** types the text key by key, as a user does */
    public void typeKeys(String id, String text) {
        for (char c : text.toCharArray()) {
            ((EditText) view(id)).append(String.valueOf(c));
        }
        settle();
    }

    /** taps a button of one row of a list (the row as the list's adapter makes it) */
    public void tapInRow(String listId, int row, String buttonId) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(listId);
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(screen.getResources().getIdentifier(buttonId, "id", screen.getPackageName())).performClick();
        settle();
    }

    public void tap(String id) {
        view(id).performClick();
        settle();
    }

    /** every visible text of the current screen, one a line */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000); // lists make their rows in a layout pass
        collect(root, out);
        return out.toString();
    }

    /** every text of the dialogs shown */
    public String dialogText() {
        StringBuilder out = new StringBuilder();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** the delegate's errors and the actions the gateway received, for failure messages */
    public String trace() {
        StringBuilder out = new StringBuilder("errors=" + errors + " requests=");
        synchronized (gateway.received) {
            for (JSONObject r : gateway.received) {
                out.append(r.optString("action")).append(' ');
            }
        }
        return out.toString();
    }

    /** the requests the gateway received for this action */
    public List<JSONObject> requests(String action) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (gateway.received) {
            for (JSONObject r : gateway.received) {
                if (action.equals(r.optString("action"))) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.Adapter adapter = ((android.widget.AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) { // the rows the list shows, as its adapter makes them
                View row = adapter.getView(i, null, (ViewGroup) view);
                if (row != null) {
                    collect(row, out);
                }
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** taps a digit key of a keypad the user sees */
    public static void tapKey(View keyboard, char digit) {
        android.widget.GridView keys = (android.widget.GridView) keyboard.findViewById(R.id.gv_keyboard);
        int position = digit - '1';
        View key = keys.getChildAt(position - keys.getFirstVisiblePosition());
        org.junit.Assert.assertTrue(key.isShown() && key.getWidth() > 0 && key.getHeight() > 0);
        org.junit.Assert.assertEquals(String.valueOf(digit), ((TextView) key.findViewById(R.id.tv_keyboard_keys)).getText().toString());
        keys.performItemClick(key, position, position);
    }

    /** lets the requests to the local gateway finish and their results reach the main thread */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
