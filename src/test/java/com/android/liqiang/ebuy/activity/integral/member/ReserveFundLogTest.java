package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 1.67: the reserve fund's "明细" lists the fund's log (top-up at opening, a member's exchange). */
@RunWith(RobolectricTestRunner.class)
public class ReserveFundLogTest {

    @Test
    public void reserveFundLogListsItsRecords() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity fund = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundActivity"));
            MallJobs.tap(fund, "明细");
            Activity log = MallJobs.next(fund);
            String shown = MallJobs.texts(log).toString();
            assertTrue(shown, shown.contains("开通小店储备金") || shown.contains("3000"));
            assertTrue(shown, shown.contains("会员兑换礼品") || shown.contains("1200"));
        }
    }
}
