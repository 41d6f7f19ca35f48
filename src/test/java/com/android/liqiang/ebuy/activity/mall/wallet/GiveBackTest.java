/*
 * Opens the give-back screen by intent and confirms in its dialog. The mall is then read back from
 * the server: its status must be 1 and its remaining reserve 0.
 */
package com.android.liqiang.ebuy.activity.mall.wallet;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Giving the reserve fund back, confirmed in the dialog, marks the mall as refunding. */
@RunWith(RobolectricTestRunner.class)
public class GiveBackTest {

    @Test
    public void confirmedGiveBackRefundsTheFund() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity giveBack = MallJobs.open(MallJobs.intent(".activity.mall.wallet.view.GiveBackActivity"));
            giveBack.findViewById(MallJobs.id(giveBack, "tv_ok")).performClick();
            // settle runs between the click and the dialog tap, so the dialog that the tv_ok click
            // opens can be found when 确定 is looked up.
            MallJobs.settle();
            MallJobs.tapInDialog("确定");
            JsonNode mall = jobs.call("/api/v1/jfmall/selectMallInfo", "{}");
            assertEquals(1, mall.path("status").asInt());
            assertEquals(0.0, mall.path("remainReserve").asDouble(), 0.001);
        }
    }
}
