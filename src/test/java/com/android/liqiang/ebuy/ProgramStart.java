package com.android.liqiang.ebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.liqiang.ebuy.stub.ShopServer;
import com.evvinia.sdkwallet.stub.WalletGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program (README): the app boots from its manifest under Robolectric with the local shop server and
 * wallet gateway from stubs/, the launcher activity opens, and each screen on the way to home is printed:
 * splash, log in (a user of the shop server's data file), home.
 * Run: mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        ShopServer shop = new ShopServer().start(0);
        WalletGateway wallet = new WalletGateway();
        System.setProperty("ebuy.shop.server", shop.url());
        System.setProperty("ebuy.wallet.gateway", wallet.start());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = open(launch);
            for (int step = 0; step < 4 && screen != null; step++) {
                if (screen.getClass().getSimpleName().equals("LoginActivity")) logIn(screen);
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null ? null : open(next);
            }
        } finally {
            shop.stop();
            wallet.stop();
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        Activity activity = controller.get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private void logIn(Activity login) {
        ((EditText) login.findViewById(id(login, "et_input_login_phone"))).setText("13800000001");
        ((EditText) login.findViewById(id(login, "et_input_login_pass"))).setText("123456");
        System.out.println("   (log in as 13800000001)");
        login.findViewById(id(login, "tv_login")).performClick();
        settle();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Lets the app's background requests to the local servers finish and their results reach the main thread. */
    private static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
