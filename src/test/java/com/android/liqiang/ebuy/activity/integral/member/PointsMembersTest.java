/*
 * Drives the points-mall member screens against the local shop server as merchant lisi. It covers
 * the members tile's totals and list, a member's point history, and adding a member with points
 * through the add screen and its dialogs. Screens are reached by tapping their text or id and are
 * checked through MallJobs.texts; the adding test then finds the new member in the server's member
 * list.
 */
package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;
import android.widget.EditText;

import com.android.liqiang.ebuy.activity.integral.MallJobs;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The members tile shows the member and point totals, member management lists the members and their point history, a member is added. */
@RunWith(RobolectricTestRunner.class)
public class PointsMembersTest {

    @Test
    public void membersTileShowsTotalsAndTheMemberList() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity members = MallJobs.fromHome("会员管理");
            List<String> totals = MallJobs.texts(members);
            // two members, 5800 points given out
            assertTrue(totals.toString(), totals.contains("会员累计（人）") && totals.contains("2"));
            // Each entry of texts is one TextView's whole text, so the points total must be a text
            // of its own.
            assertTrue(totals.toString(), totals.contains("5800"));

            // The same words as the home tile; tap takes the first visible match on this screen.
            MallJobs.tap(members, "会员管理");
            Activity list = MallJobs.next(members);
            List<String> rows = MallJobs.texts(list);
            // Members are listed by phone number.
            assertTrue(rows.toString(), rows.contains("13900000001") && rows.contains("13900000002"));

            // a member's point history: the header opens to the details and closes, the bottom bar adds points
            MallJobs.tap(list, "13900000001");
            Activity history = MallJobs.next(list);
            // press needs iv_open shown with a size, and opening must then show the address row.
            MallJobs.press(history, "iv_open");
            assertTrue(history.findViewById(MallJobs.id(history, "rl_address")).isShown());
            MallJobs.press(history, "iv_close");
            // Only the started intent's class is checked; the add-points screen itself is never
            // opened.
            MallJobs.tap(history, "加积分");
            assertEquals(MallJobs.PACKAGE + ".activity.mall.membership.view.AddScoreActivity",
                    shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aMemberIsAddedWithPoints() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity members = MallJobs.fromHome("会员管理");
            MallJobs.tap(members, "添加会员");
            Activity add = MallJobs.next(members);
            ((EditText) add.findViewById(MallJobs.id(add, "et_phone"))).setText("13900000003");
            ((EditText) add.findViewById(MallJobs.id(add, "point"))).setText("300");
            // Opens the sex choice as a dialog; tapInDialog picks from the dialog shown last.
            MallJobs.press(add, "select_sex");
            MallJobs.tapInDialog("女");
            MallJobs.press(add, "selectIndustry");
            MallJobs.tapInDialog("教育业");
            // 确定充值 first shows a confirm dialog, and the member is saved only after its 确定.
            MallJobs.tap(add, "确定充值");
            MallJobs.tapInDialog("确定");

            JsonNode added = null;
            // Keeps the entry with the new phone; if none is found, added stays null and the test
            // fails.
            for (JsonNode m : jobs.call("/api/v1/jfuser/selectJfUserList", "{}")) if (m.path("userPhone").asText().equals("13900000003")) added = m;
            assertEquals(300, added.path("remainPoint").asInt());
            assertEquals(0, added.path("sex").asInt());
            // The test expects 女 to be stored as sex 0 and 教育业 as industry id 7.
            assertEquals(7, added.path("industryId").asInt());
        }
    }
}
