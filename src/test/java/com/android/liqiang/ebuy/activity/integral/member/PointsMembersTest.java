package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job 1.60: the members tile shows the member and point totals, and member management lists the members. */
@RunWith(RobolectricTestRunner.class)
public class PointsMembersTest {

    @Test
    public void membersTileShowsTotalsAndTheMemberList() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "会员管理");
            Activity members = MallJobs.next(home);
            List<String> totals = MallJobs.texts(members);
            // two members, 5800 points given out
            assertTrue(totals.toString(), totals.contains("会员累计（人）") && totals.contains("2"));
            assertTrue(totals.toString(), totals.contains("5800"));

            MallJobs.tap(members, "会员管理");
            Activity list = MallJobs.next(members);
            List<String> rows = MallJobs.texts(list);
            assertTrue(rows.toString(), rows.contains("13900000001") && rows.contains("13900000002"));
        }
    }
}
