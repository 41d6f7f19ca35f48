/*
 * Checks the mall's order screens against the server's data. The first test reaches the order list
 * from the home tile, then opens one shipped order's detail directly by intent, then that order's
 * logistics screen. The second test edits that same order, id 9002, inside the server's data and
 * then checks the price line that mixes points and cash. The try block closes the logged-in
 * MallJobs on exit, whether the test passes or fails.
 */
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

    /** An order paid with points and cash shows its points and the goods' price. */
    @Test
    public void pointsAndCashOrderShowsItsPrice() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            // Reflection reads the private mall field of the server's mall object as an
            // ObjectNode. Its orders array is then changed in place before the detail screen is
            // opened.
            java.lang.reflect.Field data = jobs.server.mall.getClass().getDeclaredField("mall");
            data.setAccessible(true);
            for (com.fasterxml.jackson.databind.JsonNode o : ((com.fasterxml.jackson.databind.node.ObjectNode) data.get(jobs.server.mall)).get("orders")) {
                // Only the order whose id is 9002 is changed, and it is the same id the detail
                // intent carries below.
                if (o.path("id").asInt() == 9002) ((com.fasterxml.jackson.databind.node.ObjectNode) o).put("orderPrice", 9.5).put("goodsPrice", 9.5);
            }
            Activity order = MallJobs.open(MallJobs.intent(".activity.integral.order.MallOrderDetailActivity").putExtra("INTENT_ID", "9002"));
            String price = ((android.widget.TextView) order.findViewById(MallJobs.id(order, "tv_price_count"))).getText().toString();
            // With orderPrice and goodsPrice both set to 9.5, the price text must hold the points
            // figure 1800 and end with the cash part, 9.5.
            assertTrue(price, price.contains("1800") && price.endsWith("9.5"));
        }
    }
}
