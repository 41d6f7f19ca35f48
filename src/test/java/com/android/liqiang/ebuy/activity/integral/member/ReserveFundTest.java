package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 1.64: the reserve-fund figure of the mall home opens the reserve fund with its balance. */
@RunWith(RobolectricTestRunner.class)
public class ReserveFundTest {

    @Test
    public void reserveFundShowsTheBalance() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "剩余储备金");
            Activity fund = MallJobs.next(home);
            assertTrue(MallJobs.texts(fund).toString(), MallJobs.texts(fund).contains("1200.0"));
        }
    }
}
