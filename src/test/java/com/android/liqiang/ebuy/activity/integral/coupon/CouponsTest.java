package com.android.liqiang.ebuy.activity.integral.coupon;

import android.app.Activity;
import android.widget.EditText;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1.62: the coupons tile lists the mall's coupons; a new one is refused without a name and published with one. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void couponIsPublishedOnceItHasAName() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "优惠券");
            Activity coupons = MallJobs.next(home);
            assertTrue(MallJobs.texts(coupons).toString(), MallJobs.texts(coupons).contains("满100减10"));

            Activity create = MallJobs.open(MallJobs.intent(".activity.integral.coupon.CreateCouponActivity"));
            fill(create, "et_reach", "50");
            fill(create, "et_reduce", "5");
            fill(create, "et_start_time", "2030-01-01");
            fill(create, "et_end_time", "2030-02-01");
            fill(create, "et_coupon_count", "20");
            create.findViewById(MallJobs.id(create, "tv_publish")).performClick();
            MallJobs.tapInDialog("发布");
            assertEquals("请输入优惠券名称", ShadowToast.getTextOfLatestToast());

            fill(create, "et_coupon_name", "新客立减");
            create.findViewById(MallJobs.id(create, "tv_publish")).performClick();
            MallJobs.tapInDialog("发布");
            // the success dialog ("发布优惠券成功"): back to the list
            MallJobs.tapInDialog("返回");
            Activity again = MallJobs.open(MallJobs.intent(".activity.integral.coupon.CouponActivity"));
            assertTrue(MallJobs.texts(again).toString(), MallJobs.texts(again).contains("新客立减"));
        }
    }

    private static void fill(Activity activity, String field, String text) {
        ((EditText) activity.findViewById(MallJobs.id(activity, field))).setText(text);
    }
}
