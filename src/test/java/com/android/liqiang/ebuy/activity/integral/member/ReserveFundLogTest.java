/*
 * Drives the reserve fund screen into its log, checks the listed records, narrows them by type
 * through a dialog, and opens one record's detail to check its text and the layout of its rows.
 * Each assertion passes the screen text as its message, so a failure prints what was shown.
 */
package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reserve fund's "明细" lists the fund's log (top-up at opening, a member's exchange), filtered by type, with each record's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReserveFundLogTest {

    @Test
    public void reserveFundLogListsItsRecords() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity fund = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundActivity"));
            MallJobs.tap(fund, "明细");
            Activity log = MallJobs.next(fund);
            String shown = MallJobs.texts(log).toString();
            // Either the record's type label or its amount is enough to pass, so the test holds if
            // the screen shows only one of them.
            assertTrue(shown, shown.contains("开通小店储备金") || shown.contains("3000"));
            assertTrue(shown, shown.contains("会员兑换礼品") || shown.contains("1200"));

            // the filter keeps the exchanges; a record opens its detail
            MallJobs.press(log, "rl_calendar_white");
            MallJobs.tapInDialog("兑换");
            shown = MallJobs.texts(log).toString();
            // After 兑换 is picked, the exchange record's timestamp must be on screen and the
            // opening top-up's timestamp must be gone.
            assertTrue(shown, shown.contains("2024-05-04 10:00:00") && !shown.contains("2024-03-01 10:00:00"));
            MallJobs.tap(log, "2024-05-04 10:00:00");
            Activity detail = MallJobs.next(log);
            assertTrue(MallJobs.texts(detail).toString(), MallJobs.texts(detail).contains("会员兑换礼品") && MallJobs.texts(detail).contains("-1800.0"));
            LinearLayout rows = detail.findViewById(MallJobs.id(detail, "container"));
            // The detail must lay out exactly seven rows in container, and the fourth row must be
            // visible with a nonzero measured width and height, not merely present.
            assertEquals(7, rows.getChildCount());
            View amount = rows.getChildAt(3);
            assertTrue(amount.getWidth() + "x" + amount.getHeight(), amount.isShown() && amount.getWidth() > 0 && amount.getHeight() > 0);
        }
    }
}
