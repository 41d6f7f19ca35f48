package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The reserve-fund figure of the mall home opens the reserve fund with its balance. */
@RunWith(RobolectricTestRunner.class)
public class ReserveFundTest {

    @Test
    public void reserveFundShowsTheBalance() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity fund = MallJobs.fromHome("剩余储备金");
            assertTrue(MallJobs.texts(fund).toString(), MallJobs.texts(fund).contains("1200.0"));
        }
    }
}
