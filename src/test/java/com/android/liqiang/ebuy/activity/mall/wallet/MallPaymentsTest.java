/*
 * Follows both kinds of payment, opening a mall and topping up its reserve fund, as far as the
 * pay-type dialog. It then checks that picking 微信支付 changes nothing on the server. The first test
 * logs in as a user whose jfMallId is 0. The second uses a mall whose fund holds 1200.0, the same
 * balance ReserveFundTest reads.
 */
package com.android.liqiang.ebuy.activity.mall.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Opening a mall and topping up its reserve fund go to the payment, which stays unpaid (WeChat stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MallPaymentsTest {

    @Test
    public void openingAMallByWeChatStaysUnpaid() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("zhangsan", "123456")) {
            // MineFragment: jfMallId == 0 starts UpgradeMallActivity
            Activity upgrade = MallJobs.open(MallJobs.intent(".activity.mall.wallet.view.UpgradeMallActivity"));
            upgrade.findViewById(MallJobs.id(upgrade, "tvSubmit")).performClick();
            MallJobs.settle();
            MallJobs.tapInDialog("微信支付");
            // A jfMallId still at 0 and a screen that is not finishing together show that no mall
            // was opened and the user stays on the page.
            assertEquals(0, jobs.call("/api/v1/user/selectUser", "{}").path("jfMallId").asLong());
            assertFalse(upgrade.isFinishing());
        }
    }

    @Test
    public void topUpGoesToThePaymentInStepsOfTheMultiple() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity fund = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundActivity"));
            fund.findViewById(MallJobs.id(fund, "tv_recharge")).performClick();
            Activity recharge = MallJobs.next(fund);
            assertTrue(MallJobs.texts(recharge).toString(), MallJobs.texts(recharge).contains("储备金充值必须是1000的整数倍"));
            MallJobs.press(recharge, "iv_add");
            // One press of iv_add must show 2000, which is a multiple of 1000 as the hint on the
            // screen requires.
            assertEquals("2000", ((TextView) recharge.findViewById(MallJobs.id(recharge, "tv_money"))).getText().toString());
            recharge.findViewById(MallJobs.id(recharge, "tv_confirm")).performClick();
            MallJobs.settle();
            MallJobs.tapInDialog("微信支付");
            // After 微信支付 is picked, the fund balance stays at 1200.0, so the 2000 top-up was not
            // credited.
            assertEquals(1200.0, jobs.call("/api/v1/jfmall/selectMallInfo", "{}").path("remainReserve").asDouble(), 0.001);
        }
    }
}
