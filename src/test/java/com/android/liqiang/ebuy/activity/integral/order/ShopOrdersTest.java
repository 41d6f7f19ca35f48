package com.android.liqiang.ebuy.activity.integral.order;

import android.app.Activity;
import android.content.Intent;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The orders tile lists the mall's orders by state; a shipped order shows its receiver and its logistics. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    @Test
    public void ordersListDetailAndLogistics() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity orders = MallJobs.fromHome("订单管理");
            String list = MallJobs.texts(orders).toString();
            assertTrue(list, list.contains("JF2024050001") && list.contains("JF2024050002") && list.contains("已发货"));

            // MallOrderFragment's row opens the detail with the order id
            Intent detail = MallJobs.intent(".activity.integral.order.MallOrderDetailActivity").putExtra("INTENT_ID", "9002");
            Activity order = MallJobs.open(detail);
            String shown = MallJobs.texts(order).toString();
            assertTrue(shown, shown.contains("赵六") && shown.contains("快件已签收"));

            // the latest step opens the order's tracking
            MallJobs.press(order, "rl_wuliu");
            Activity logistics = MallJobs.next(order);
            String steps = MallJobs.texts(logistics).toString();
            assertTrue(steps, steps.contains("顺丰速运") && steps.contains("SF100200300"));
        }
    }
}
