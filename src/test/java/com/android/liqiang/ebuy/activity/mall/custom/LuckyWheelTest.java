/*
 * Runs the lucky-wheel screens against the server: enabling a wheel and redeeming a win, building
 * a new wheel of eight prizes through the prize dialog, and editing the stored wheel and saving
 * it. Changes made on screen are read back through jobs.call, so the tests check both what the
 * server stored and how the screen redraws. Dialog views are looked up with ids resolved from the
 * activity's resources, because the dialog uses the same app resources.
 */
package com.android.liqiang.ebuy.activity.mall.custom;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.liqiang.ebuy.activity.integral.MallJobs;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lucky-wheel tile lists the mall's wheels; "点击启用" starts one; wheels are added and edited; the win records. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {

    @Test
    public void wheelIsListedAndEnabled() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity wheels = MallJobs.fromHome("大转盘");
            assertTrue(MallJobs.texts(wheels).toString(), MallJobs.texts(wheels).contains("五一大转盘"));
            MallJobs.tap(wheels, "点击启用");
            // Enabling is checked on the server first: the first wheel in the list must have
            // isOpen 1. The list must then redraw its button as 点击禁用.
            assertEquals(1, jobs.call("/api/v1/jfturntable/selectJfturntalbeList", "{}").get(0).path("isOpen").asInt());
            assertTrue(MallJobs.texts(wheels).toString(), MallJobs.texts(wheels).contains("点击禁用"));

            // the win records: a winner who has not redeemed the prize yet
            MallJobs.tap(wheels, "中奖纪录");
            Activity records = MallJobs.next(wheels);
            String shown = MallJobs.texts(records).toString();
            assertTrue(shown, shown.contains("用户:13900000001") && shown.contains("中性笔"));
            MallJobs.tap(records, "兑换");
            MallJobs.tapInDialog("确定");
            // Querying the prize log with isAward 0 must return an empty array, so after the
            // confirmed 兑换 no win is left unredeemed.
            assertEquals(0, jobs.call("/api/v1/jfturntable/selectJfPrizeLogList", "{\"isAward\":0}").size());
        }
    }

    @Test
    public void newWheelOfEightPrizesTakesAThanksPrize() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity wheels = MallJobs.fromHome("大转盘");
            MallJobs.tap(wheels, "新增方案");
            Activity add = MallJobs.next(wheels);
            MallJobs.press(add, "rb_8");
            RecyclerView prizes = add.findViewById(MallJobs.id(add, "rv_recyclerview"));
            // Pressing rb_8 sizes the prize list to eight rows before any prize is filled in.
            assertEquals(8, prizes.getAdapter().getItemCount());

            // the first prize: 谢谢惠顾, its rate from the picker
            MallJobs.press(prizes.getChildAt(0));
            Dialog prize = ShadowDialog.getLatestDialog();
            // rb_1 picks the 谢谢惠顾 prize type, which fills et_name with that same name.
            MallJobs.press(prize.findViewById(MallJobs.id(add, "rb_1")));
            assertEquals("谢谢惠顾", ((EditText) prize.findViewById(MallJobs.id(add, "et_name"))).getText().toString());
            MallJobs.press(prize.findViewById(MallJobs.id(add, "tv_percent")));
            // tv_percent opens the rate picker, and iv_ok accepts the picker without a change,
            // which leaves the rate shown as 0.0%.
            MallJobs.press(prize.findViewById(MallJobs.id(add, "iv_ok")));
            assertEquals("0.0%", ((TextView) prize.findViewById(MallJobs.id(add, "tv_percent"))).getText().toString());
            ((EditText) prize.findViewById(MallJobs.id(add, "et_num"))).setText("1");
            MallJobs.press(prize.findViewById(MallJobs.id(add, "tv_ok")));
            assertTrue(MallJobs.texts(add).toString(), MallJobs.texts(add).contains("谢谢惠顾"));
        }
    }

    @Test
    public void editedWheelKeepsItsTimesToTheMinute() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity wheels = MallJobs.fromHome("大转盘");
            MallJobs.tap(wheels, "编辑");
            Activity add = MallJobs.next(wheels);
            String shown = MallJobs.texts(add).toString();
            // The edit screen shows the stored start time to the minute, without seconds, together
            // with the names of the stored prizes.
            assertTrue(shown, shown.contains("2024-05-01 00:00") && shown.contains("一等奖") && shown.contains("中性笔"));

            // the first prize (a pen) becomes 谢谢惠顾, then the wheel is saved
            RecyclerView prizes = add.findViewById(MallJobs.id(add, "rv_recyclerview"));
            MallJobs.press(prizes.getChildAt(0));
            Dialog prize = ShadowDialog.getLatestDialog();
            MallJobs.press(prize.findViewById(MallJobs.id(add, "rb_1")));
            MallJobs.press(prize.findViewById(MallJobs.id(add, "tv_ok")));
            MallJobs.press(add, "tv_btn");
            // Pressing tv_btn saves the wheel and must close the screen. The saved wheel is then
            // read back with the param 1 query.
            assertTrue(add.isFinishing());
            JsonNode wheel = jobs.call("/api/v1/jfturntable/selectJfturntalbeInfo", "{\"param\":1}");
            // Times that were shown to the minute come back from the server with :00 seconds
            // added, for both the start and the end.
            assertEquals("2024-05-01 00:00:00", wheel.path("startTime").asText());
            assertEquals("2030-05-07 23:59:00", wheel.path("endTime").asText());
            // The first prize is stored as type 1 with the name 谢谢惠顾, the values picked through
            // rb_1 in the dialog.
            assertEquals(1, wheel.path("prizeItemList").get(0).path("prizeType").asInt());
            assertEquals("谢谢惠顾", wheel.path("prizeItemList").get(0).path("prizeName").asText());
        }
    }
}
