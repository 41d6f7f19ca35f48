package com.android.liqiang.ebuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.liqiang.ebuy.activity.ShopFlow;
import com.android.liqiang.ebuy.activity.home.LogInTest;
import com.evvinia.sdkwallet.stub.WalletGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program (README): the app boots from its manifest under Robolectric with the local shop server and
 * wallet gateway from stubs/, the launcher activity opens, and each screen on the way is printed as a user goes:
 * splash, the first-run intro, log in with a user of the shop server's data file, and the server's answer.
 * Run: mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart extends ShopFlow {

    @Test
    public void start() throws Exception {
        WalletGateway wallet = new WalletGateway();
        System.setProperty("ebuy.wallet.gateway", wallet.start());
        System.setProperty("ebuy.wallet.upload", wallet.uploadAddress());
        try {
            Activity login = LogInTest.toLogin(this);
            type(login, "et_input_login_phone", "13800000001");
            type(login, "et_input_login_pass", "123456");
            System.out.println("   (log in as 13800000001)");
            tap(login, "tv_login");
            Intent next = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null) open(next);
            else System.out.println("   (stays on log in: " + lastToast() + ")");
        } finally {
            wallet.stop();
        }
    }

    @Override
    protected Activity open(Intent intent) throws Exception {
        Activity activity = super.open(intent);
        System.out.println("== " + name(activity));
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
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
