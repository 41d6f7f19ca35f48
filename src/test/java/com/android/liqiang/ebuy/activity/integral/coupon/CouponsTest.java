package com.android.liqiang.ebuy.activity.integral.coupon;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coupons tile lists the mall's coupons; a new one (dates from the picker) is refused without a name or with a count
 * past ten thousand, and published with both. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void couponIsPublishedOnceItHasAName() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity coupons = MallJobs.fromHome("优惠券");
            assertTrue(MallJobs.texts(coupons).toString(), MallJobs.texts(coupons).contains("满100减10"));

            MallJobs.tap(coupons, "创建优惠券");
            Activity create = MallJobs.next(coupons);
            fill(create, "et_reach", "50");
            fill(create, "et_reduce", "5");
            pickDate(create, "et_start_time", 2030, 0, 1);
            pickDate(create, "et_end_time", 2030, 1, 1);
            assertEquals("2030-01-01", ((EditText) create.findViewById(MallJobs.id(create, "et_start_time"))).getText().toString());
            fill(create, "et_coupon_count", "20");
            create.findViewById(MallJobs.id(create, "tv_publish")).performClick();
            MallJobs.tapInDialog("发布");
            assertEquals("请输入优惠券名称", ShadowToast.getTextOfLatestToast());

            fill(create, "et_coupon_name", "新客立减");
            // a count past an int's range is refused with the limit, not a crash
            fill(create, "et_coupon_count", "99999999999");
            create.findViewById(MallJobs.id(create, "tv_publish")).performClick();
            MallJobs.tapInDialog("发布");
            assertEquals("发放数量最多一万 ", ShadowToast.getTextOfLatestToast());

            fill(create, "et_coupon_count", "20");
            create.findViewById(MallJobs.id(create, "tv_publish")).performClick();
            MallJobs.tapInDialog("发布");
            // the success dialog ("发布优惠券成功"): back to the list
            MallJobs.tapInDialog("返回");
            Activity again = MallJobs.open(MallJobs.intent(".activity.integral.coupon.CouponActivity"));
            assertTrue(MallJobs.texts(again).toString(), MallJobs.texts(again).contains("新客立减"));
        }
    }

    /** Taps the date field and sets the date in its picker. */
    private static void pickDate(Activity activity, String field, int year, int month, int day) {
        MallJobs.press(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        MallJobs.press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void fill(Activity activity, String field, String text) {
        ((EditText) activity.findViewById(MallJobs.id(activity, field))).setText(text);
    }
}
