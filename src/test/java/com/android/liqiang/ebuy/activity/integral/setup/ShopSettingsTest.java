package com.android.liqiang.ebuy.activity.integral.setup;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1.57 and 1.58: the mall's basic settings (names, freight) and its skin. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    @Test
    public void basicSettingsShowTheNamesAndSaveTheFreightChoice() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tapLast(home, "基础配置");
            Activity setup = MallJobs.next(home);
            assertTrue(MallJobs.texts(setup).toString(), MallJobs.texts(setup).contains("李四积分小店") && MallJobs.texts(setup).contains("李四小店"));
            setup.findViewById(MallJobs.id(setup, "iv_unselect")).performClick();
            MallJobs.settle();
            assertEquals(1, jobs.call("/api/v1/jfmall/selectJfMallBasics", "{}").path("isFreight").asInt());
        }
    }

    @Test
    public void skinScreenShowsTheSkinInUse() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "小店换肤");
            Activity skin = MallJobs.next(home);
            assertTrue(MallJobs.texts(skin).toString(), MallJobs.texts(skin).contains("经典红") && MallJobs.texts(skin).contains("使用中"));
        }
    }
}
