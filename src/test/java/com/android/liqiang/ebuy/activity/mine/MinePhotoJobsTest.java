package com.android.liqiang.ebuy.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With a picked photo: avatar, enterprise authentication, cash-out application. */
@RunWith(RobolectricTestRunner.class)
public class MinePhotoJobsTest extends MineScreens {
    private boolean rejected;

    @Override
    protected void beforeLogIn() {
        if (rejected) shop.mine.review("1001", false, "营业执照不清晰");
    }

    /** The picker the screen started answered with a small JPEG the user picked (a file in the app's cache). */
    private static void pickPhoto(Activity screen) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "picked.jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ImageIO.write(image, "jpg", photo);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** Settings → personal → a picked photo becomes the user's avatar. */
    @Test
    public void newAvatar() throws Exception {
        Activity settings = open("activity.mine.setting.SettingActivity");
        click(settings, "rl_personal_data");
        Activity personal = next(settings);
        click(personal, "tv_update_user_img");
        pickPhoto(personal);
        String avatar = api("/api/v1/user/selectUser", "{}").path("userHeadIcourl").asText();
        assertTrue(avatar, avatar.startsWith(shop.url() + "/upload/5/"));
        try (java.io.InputStream in = new java.net.URL(avatar).openStream()) {
            assertEquals(0xD8FF, (in.read() | in.read() << 8)); // the picked JPEG, served at the new avatar's address
        }
    }

    /** After a rejection, the form sent again with a licence photo waits for review. */
    @Test
    public void authenticationWithLicencePhoto() throws Exception {
        rejected = true;
        stop();
        startAndLogIn();
        // the device's picture folder, where the screen keeps the watermarked copy it uploads
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
        FragmentActivity auth = (FragmentActivity) open("activity.mine.common.AuthenticationActivity");
        click(auth, "tv_reauthentication");
        type(auth, "et_companyname", "北京示例科技有限公司");
        type(auth, "et_corporation", "张三");
        type(auth, "et_phone", "13800000001");
        click(auth, "iv_pic1");
        pickPhoto(auth);
        click(auth, "tv_next");
        Fragment shown = null; // the step last added (steps are added over each other)
        for (Fragment f : auth.getSupportFragmentManager().getFragments()) if (f.getView() != null) shown = f;
        assertEquals("等待审核中", ((TextView) shown.requireView().findViewById(auth.getResources().getIdentifier("tv_title", "id", auth.getPackageName()))).getText().toString());
        assertEquals(2, api("/api/v1/user/selectUser", "{}").path("isAuth2").asInt());
    }

    /** My wallet → cash out with a proof photo: the application is sent and the balance lowered. */
    @Test
    public void cashOutWithProofPhoto() throws Exception {
        Activity wallet = open("activity.mine.wallet.view.MyWalletActivity", "point", "500.00");
        click(wallet, "tv_put_forward");
        Activity cash = next(wallet);
        click(cash, "ll_checkbox");
        type(cash, "et_money", "120");
        type(cash, "et_company", "北京示例科技有限公司");
        type(cash, "et_account", "6222020200001234567");
        ((TextView) view(cash, "tv_location")).setText("北京市北京市朝阳区");
        type(cash, "et_bank", "工商银行建国路支行");
        click(cash, "ll_upload");
        pickPhoto(cash);
        click(cash, "tv_btn");
        assertEquals("申请成功", toast());
        assertTrue(cash.isFinishing());
        assertEquals(120.0, api("/api/v1/cash/selectUserCashApplyList", "{}").path("list").path(0).path("applyMoney").asDouble(), 0.001);
        assertEquals("380.00", text(open("activity.mine.wallet.view.MyWalletActivity", "point", "0"), "tv_wallet_money"));
    }
}
