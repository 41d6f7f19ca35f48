package com.android.liqiang.ebuy.activity.mall.custom;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1.59: the lucky-wheel tile lists the mall's wheels; "点击启用" starts one. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    @Test
    public void wheelIsListedAndEnabled() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "大转盘");
            Activity wheels = MallJobs.next(home);
            assertTrue(MallJobs.texts(wheels).toString(), MallJobs.texts(wheels).contains("五一大转盘"));
            MallJobs.tap(wheels, "点击启用");
            assertEquals(1, jobs.call("/api/v1/jfturntable/selectJfturntalbeList", "{}").get(0).path("isOpen").asInt());
            assertTrue(MallJobs.texts(wheels).toString(), MallJobs.texts(wheels).contains("点击禁用"));
        }
    }
}
