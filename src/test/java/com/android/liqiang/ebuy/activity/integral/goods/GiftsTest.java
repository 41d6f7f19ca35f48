package com.android.liqiang.ebuy.activity.integral.goods;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/** Jobs 1.55 and 1.56: the mall's gifts by category, and the supplier's goods to pick from. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    @Test
    public void giftManagementListsTheGiftsOfTheFirstCategory() throws Exception {
        assumeTrue("the shop screens are not in the build yet", MallJobs.inBuild());
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "礼品管理");
            Activity gifts = MallJobs.next(home);
            String shown = MallJobs.texts(gifts).toString();
            assertTrue(shown, shown.contains("办公数码") && shown.contains("中性笔 0.5mm 12支"));
        }
    }

    @Test
    public void pickingListsTheGoodsOfACategory() throws Exception {
        assumeTrue("the shop screens are not in the build yet", MallJobs.inBuild());
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "礼品挑选");
            Activity pick = MallJobs.next(home);
            MallJobs.tap(pick, "办公用品");
            Activity goods = MallJobs.next(pick);
            String shown = MallJobs.texts(goods).toString();
            assertTrue(shown, shown.contains("A4复印纸 70g 500张") && !shown.contains("激光打印机 黑白"));
        }
    }
}
