/*
 * Opens two activities of the older mall package directly by intent after logging in, and checks
 * that each one loads the server's data. The mall home's tv_complete leads to the reserve fund
 * log, which must show both of its record types, and member management lists its members.
 */
package com.android.liqiang.ebuy.activity.mall;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Orphans of activity/mall, opened as their own intents would: the older mall home with its
 * "明细" (the reserve-fund log), and the older member management.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMallScreensTest {

    @Test
    public void olderMallHomeOpensTheReserveFundLog() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity mall = MallJobs.open(MallJobs.intent(".activity.mall.MallActivity"));
            // tv_complete is clicked by id. The log it opens must show both the opening top-up
            // record and the member exchange record.
            mall.findViewById(MallJobs.id(mall, "tv_complete")).performClick();
            Activity log = MallJobs.next(mall);
            String shown = MallJobs.texts(log).toString();
            assertTrue(shown, shown.contains("开通小店储备金") && shown.contains("会员兑换礼品"));
        }
    }

    @Test
    public void olderMemberManagementListsTheMembers() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity members = MallJobs.open(MallJobs.intent(".activity.mall.membership.view.MemberManagementActivity"));
            String shown = MallJobs.texts(members).toString();
            // The member list must show both members' phone numbers along with a 2.
            assertTrue(shown, shown.contains("2") && shown.contains("13900000001") && shown.contains("13900000002"));
        }
    }
}
