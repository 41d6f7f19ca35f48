package com.evvinia.sdkwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.gateway.ServerConfig;
import app.model.UserSession;
import app.pay.settings.PayConfig;

import com.evvinia.sdkwallet.activity.SettingPayCodeActivity;
import com.evvinia.sdkwallet.common.GridPasswordView;
import com.evvinia.sdkwallet.facade.TlWalletSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK set-up of the app start, verify wallet user, open the wallet, set the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFacadeJobsTest extends WalletJobs {

    /** EbuyAppLike.onCreate initializes the SDK from the manifest's meta-data and sets its flags. */
    @Test
    public void appStartSetsTheSdkUpAgainstTheConfiguredGateway() {
        assertEquals(System.getProperty("ebuy.wallet.gateway") + "/apmp/mobile.action", ServerConfig.getServerUrl());
        assertEquals("M365001", PayConfig.merchantId);
        assertFalse(PayConfig.sdkInitialized);
        assertFalse(ServerConfig.enabled);
        assertFalse(PayConfig.loggingEnabled);
        assertEquals("365壹企购", PayConfig.wxPayParams.getMerchantAppName());
        assertTrue(PayConfig.payTypeParams.isPayTypeWeChatPay());
        // without open-token mode the caller must pass a token
        TlWalletSdk.toMyWalletActivity(as("13800000002", "shop-user-2", ""));
        assertEquals("[token不可为空]", caller.errors.toString());
    }

    /** A wrong token is refused by the gateway; the right one saves the session and opens the target screen. */
    @Test
    public void verifyWalletSavesTheSessionAndOpensTheTarget() {
        TlWalletSdk.toMyWalletActivity(as("13800000002", "shop-user-2", "tok-wrong"));
        settle();
        assertTrue(caller.errors.toString(), caller.errors.get(0).contains("token失效"));
        assertNull(shadowOf(host).getNextStartedActivity());

        TlWalletSdk.toMyWalletActivity(walletUser());
        settle();
        assertEquals("U10002", UserSession.userId);
        assertFalse(UserSession.sessionId.isEmpty());
        assertEquals(UserSession.sessionId, gateway.sessions.keySet().stream().filter(
                s -> gateway.sessions.get(s).equals("U10002")).findFirst().orElse(""));
        Intent target = shadowOf(host).getNextStartedActivity();
        assertEquals("com.evvinia.sdkwallet.facade.MyWalletActivity", target.getComponent().getClassName());
    }

    /** A merchant user without a wallet registers with the SMS code the gateway sent (a wrong code first). */
    @Test
    public void newUserOpensTheWalletWithTheSmsCode() throws Exception {
        TlWalletSdk.toMyWalletActivity(as("13800000003", "shop-user-3", "tok-user-3"));
        Activity register = first();
        assertEquals("TlRegisterActivity", register.getClass().getSimpleName());
        tap(register, "register_verification_btn");
        String code = gateway.lastSmsCode("13800000003");
        type(register, "register_verification_et", code.equals("000000") ? "111111" : "000000");
        tap(register, "register_next_btn");
        assertEquals(register.getString(R.string.msg_error_verify), lastToast());
        type(register, "register_verification_et", code);
        tap(register, "register_next_btn");
        assertTrue(gateway.user("SHHYID", "shop-user-3") != null);
        assertEquals("SetPayPasswordActivity", next(register).getClass().getSimpleName());
    }

    /** First use: two different passwords are refused, two equal ones set it and the target screen opens. */
    @Test
    public void firstUseSetsThePayPassword() throws Exception {
        TlWalletSdk.toMyWalletActivity(as("13800000001", "shop-user-1", "tok-user-1"));
        Activity set = first();
        assertEquals("SetPayPasswordActivity", set.getClass().getSimpleName());
        enter(view(set, "pay_password_001"), "123456");
        enter(view(set, "pay_password_002"), "123450");
        assertEquals(set.getString(R.string.tow_password_error), lastToast());
        assertEquals("", gateway.user("YHBH", "U10001").optString("payPassword"));
        enter(view(set, "pay_password_002"), "123456");
        settle();
        assertEquals(set.getString(R.string.set_password_success), lastToast());
        assertTrue(gateway.user("YHBH", "U10001").optString("payPassword").startsWith("_CKB2_"));
        assertEquals("com.evvinia.sdkwallet.facade.MyWalletActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pay-password guide after registering shows a skip button that leaves it */
    @Test
    public void skipLeavesThePayPasswordGuide() {
        Activity guide = Robolectric.buildActivity(SettingPayCodeActivity.class,
                new Intent(app, SettingPayCodeActivity.class).putExtra("fromPage", "TlRegisterActivity")).setup().get();
        assertTrue(view(guide, "btn_right").isShown());
        tap(guide, "btn_right");
        assertTrue(guide.isFinishing());
    }

    /** types digits on the password grid's own keyboard input */
    static void enter(GridPasswordView grid, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            grid.onKeyInput(digits.substring(i, i + 1), grid.boxes.get(i));
        }
    }
}
